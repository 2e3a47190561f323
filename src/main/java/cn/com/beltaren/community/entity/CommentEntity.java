/*
 * Holds one review of a thread as read from the server: ids, author, text, time, like state, flags
 * about the author, photos and the first replies. Several fields have more than one pair of
 * accessors (review id, thread id, member id, name, avatar, time, like count, liked, replies,
 * reply count). Each pair reads and writes the same field, so a value set through one name is seen
 * through all of them. fromJson fills every field from one JSON object with fixed defaults.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A review of a thread, with its first replies.
 */
public class CommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by getReviewId, getCommentId and getId. It is -1 when the JSON had no id.
	 */
	private int reviewId;
	/**
	 * Shared by getThreadId, getForumPostId and getPostId.
	 */
	private int threadId;
	private int userId;
	/**
	 * Read from user_name, otherwise from nickname, otherwise set to an empty string.
	 */
	private String userName;
	private String avatarUrl;
	private String content;
	private String time;
	private int level;
	private int memberType;
	private int praiseCount;
	private boolean liked;
	/**
	 * After fromJson this list is never null: an absent array gives an empty list.
	 */
	private List<ReplyEntity> subReviews;
	/**
	 * The total number of replies. It can differ from subReviews.size() when the server sends its
	 * own count.
	 */
	private int subReviewCount;
	private List<PhotoEntity> photos;
	private boolean official;
	private boolean systemUser;
	private boolean postOwner;
	private boolean anonymous;

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public int getCommentId() {
		return reviewId;
	}

	public void setCommentId(int reviewId) {
		this.reviewId = reviewId;
	}

	public int getId() {
		return reviewId;
	}

	public void setId(int reviewId) {
		this.reviewId = reviewId;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getForumPostId() {
		return threadId;
	}

	public void setForumPostId(int threadId) {
		this.threadId = threadId;
	}

	public int getPostId() {
		return threadId;
	}

	public void setPostId(int threadId) {
		this.threadId = threadId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMemberId() {
		return userId;
	}

	public void setMemberId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUsername() {
		return userName;
	}

	public void setUsername(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return userName;
	}

	public void setNickname(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatar() {
		return avatarUrl;
	}

	public void setAvatar(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreateTime() {
		return time;
	}

	public void setCreateTime(String time) {
		this.time = time;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getLikeCount() {
		return praiseCount;
	}

	public void setLikeCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isPraised() {
		return liked;
	}

	public void setPraised(boolean liked) {
		this.liked = liked;
	}

	public List<ReplyEntity> getSubReviews() {
		return subReviews;
	}

	public void setSubReviews(List<ReplyEntity> subReviews) {
		this.subReviews = subReviews;
	}

	public List<ReplyEntity> getReplies() {
		return subReviews;
	}

	public void setReplies(List<ReplyEntity> subReviews) {
		this.subReviews = subReviews;
	}

	public List<ReplyEntity> getChildren() {
		return subReviews;
	}

	public void setChildren(List<ReplyEntity> subReviews) {
		this.subReviews = subReviews;
	}

	public int getSubReviewCount() {
		return subReviewCount;
	}

	public void setSubReviewCount(int subReviewCount) {
		this.subReviewCount = subReviewCount;
	}

	public int getReplyCount() {
		return subReviewCount;
	}

	public void setReplyCount(int subReviewCount) {
		this.subReviewCount = subReviewCount;
	}

	public List<PhotoEntity> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoEntity> photos) {
		this.photos = photos;
	}

	public boolean isOfficial() {
		return official;
	}

	public void setOfficial(boolean official) {
		this.official = official;
	}

	public boolean isSystemUser() {
		return systemUser;
	}

	public void setSystemUser(boolean systemUser) {
		this.systemUser = systemUser;
	}

	public boolean isPostOwner() {
		return postOwner;
	}

	public void setPostOwner(boolean postOwner) {
		this.postOwner = postOwner;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public static CommentEntity fromJson(JSONObject o) {
		CommentEntity e = new CommentEntity();
		// Ids default to -1, so a missing id, thread or member reads as -1 rather than 0.
		e.setReviewId(o.optInt("id", -1));
		e.setThreadId(o.optInt("thread_id", -1));
		e.setUserId(o.optInt("member_id", -1));
		// The inner optString is evaluated first. With no user_name the nickname is used, and with
		// neither key present the name is empty.
		e.setUserName(o.optString("user_name", o.optString("nickname", "")));
		e.setAvatarUrl(o.optString("avatar", ""));
		e.setContent(o.optString("content", ""));
		e.setTime(o.optString("created_date", ""));
		e.setLevel(o.optInt("level", 0));
		e.setMemberType(o.optInt("member_type", 0));
		e.setPraiseCount(o.optInt("like_count", 0));
		e.setLiked(o.optBoolean("is_like", false));
		e.setOfficial(o.optBoolean("is_official", false));
		e.setSystemUser(o.optBoolean("is_system", false));
		e.setPostOwner(o.optBoolean("is_thread_owner", false));
		e.setAnonymous(o.optBoolean("is_anonymity", false));
		List<ReplyEntity> replies = new ArrayList<ReplyEntity>();
		JSONArray a = o.optJSONArray("subreviews");
		// The null test in the loop condition skips the loop when the key is absent or is not an
		// array. Each element goes to ReplyEntity.fromJson in order.
		for (int i = 0; a != null && i < a.length(); i++) {
			replies.add(ReplyEntity.fromJson(a.optJSONObject(i)));
		}
		e.setSubReviews(replies);
		// subreview_count wins when it is present. Otherwise the count is the number of replies
		// read: 3 items and no count give 3.
		e.setSubReviewCount(o.optInt("subreview_count", replies.size()));
		List<PhotoEntity> photos = new ArrayList<PhotoEntity>();
		// The same local a is reused for the photos array, and the same null test guards it.
		a = o.optJSONArray("photos");
		for (int i = 0; a != null && i < a.length(); i++) {
			photos.add(PhotoEntity.fromJson(a.optJSONObject(i)));
		}
		e.setPhotos(photos);
		return e;
	}

}
