/*
 * Holds a thread parsed once from the server's JSON by fromJson and then read by the list and
 * detail screens through many getter names. Most fields have two to four getter and setter pairs
 * that all touch one field, so writing through any alias changes what every other alias returns.
 * fromJson fills every field, marks missing ids with -1, and always leaves each list non-null.
 * There is no toJson, so data only flows from the server into this object.
 */
package cn.com.beltaren.community.entity;

import cn.com.beltaren.util.model.MixEntity;
import cn.com.beltaren.util.model.UserInfo2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A community thread as the lists and the detail screen show it.
 */
public class PostEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read and written as getThreadId, getId and getPostId; -1 after fromJson when the JSON has no
	 * id.
	 */
	private int threadId;
	/**
	 * Shared by the userId, memberId and authorId accessors.
	 */
	private int userId;
	/**
	 * Shared by the userName, nickname, nickName and showName accessors; note that getNickname and
	 * getNickName differ only in case and are both kept.
	 */
	private String userName;
	private String avatarUrl;
	private String title;
	/**
	 * The thread body as received; nothing here trims or converts it.
	 */
	private String content;
	/**
	 * Kept as the server's string, with no parsing into a date, so sorting by it is textual.
	 */
	private String createTime;
	private int forumId;
	private String forumName;
	private int topicId;
	private String topicName;
	private int level;
	/**
	 * Filled from review_count and shared with getReplyCount.
	 */
	private int commentCount;
	private int readCount;
	/**
	 * Filled from like_count and shared with getLikeCount; it is not derived from praiseUsers, so
	 * the two can differ.
	 */
	private int praiseCount;
	/**
	 * Shared with getLikeUsers; after fromJson it is an empty list, never null, when like_users is
	 * absent.
	 */
	private List<UserInfo2> praiseUsers;
	/**
	 * One field behind the recommendType, threadType and topType accessors, so they all return the
	 * same number; 0 when the JSON has none.
	 */
	private int recommendType;
	/**
	 * Unlike the other strings, it stays null, not empty, when the JSON has no role; callers must
	 * check for null.
	 */
	private String role;
	/**
	 * Shared by the mixes, mixList and mixAudios accessors, and filled from mix_audios.
	 */
	private List<MixEntity> mixes;
	/**
	 * Shared with getSleepList and filled from the sleeps array.
	 */
	private List<SleepEntity> sleepReports;
	/**
	 * Shared with getPhotoList and filled from the photos array.
	 */
	private List<PhotoEntity> pictures;
	private boolean admin;
	private boolean official;
	private boolean announcement;
	private boolean anonymous;
	private boolean liked;
	private boolean essence;

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getId() {
		return threadId;
	}

	public void setId(int threadId) {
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

	public int getAuthorId() {
		return userId;
	}

	public void setAuthorId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return userName;
	}

	public void setNickname(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return userName;
	}

	public void setNickName(String userName) {
		this.userName = userName;
	}

	public String getShowName() {
		return userName;
	}

	public void setShowName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getReplyCount() {
		return commentCount;
	}

	public void setReplyCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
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

	public List<UserInfo2> getPraiseUsers() {
		return praiseUsers;
	}

	public void setPraiseUsers(List<UserInfo2> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public List<UserInfo2> getLikeUsers() {
		return praiseUsers;
	}

	public void setLikeUsers(List<UserInfo2> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public int getThreadType() {
		return recommendType;
	}

	public void setThreadType(int recommendType) {
		this.recommendType = recommendType;
	}

	public int getTopType() {
		return recommendType;
	}

	public void setTopType(int recommendType) {
		this.recommendType = recommendType;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserRole() {
		return role;
	}

	public void setUserRole(String role) {
		this.role = role;
	}

	public List<MixEntity> getMixes() {
		return mixes;
	}

	public void setMixes(List<MixEntity> mixes) {
		this.mixes = mixes;
	}

	public List<MixEntity> getMixList() {
		return mixes;
	}

	public void setMixList(List<MixEntity> mixes) {
		this.mixes = mixes;
	}

	public List<MixEntity> getMixAudios() {
		return mixes;
	}

	public void setMixAudios(List<MixEntity> mixes) {
		this.mixes = mixes;
	}

	public List<SleepEntity> getSleepReports() {
		return sleepReports;
	}

	public void setSleepReports(List<SleepEntity> sleepReports) {
		this.sleepReports = sleepReports;
	}

	public List<SleepEntity> getSleepList() {
		return sleepReports;
	}

	public void setSleepList(List<SleepEntity> sleepReports) {
		this.sleepReports = sleepReports;
	}

	public List<PhotoEntity> getPictures() {
		return pictures;
	}

	public void setPictures(List<PhotoEntity> pictures) {
		this.pictures = pictures;
	}

	public List<PhotoEntity> getPhotoList() {
		return pictures;
	}

	public void setPhotoList(List<PhotoEntity> pictures) {
		this.pictures = pictures;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isOfficial() {
		return official;
	}

	public void setOfficial(boolean official) {
		this.official = official;
	}

	public boolean isAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(boolean announcement) {
		this.announcement = announcement;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isEssence() {
		return essence;
	}

	public void setEssence(boolean essence) {
		this.essence = essence;
	}

	/**
	 * Builds a thread from one JSON object. Each scalar uses opt reads, so a missing key gives a
	 * default instead of an exception: -1 for the ids, 0 for counts and level, "" for text, false
	 * for flags. Each array key is then read into a new list that is set even when the key is
	 * absent.
	 */
	public static PostEntity fromJson(JSONObject o) {
		PostEntity e = new PostEntity();
		// -1 marks a thread with no id; a real id is expected to be positive.
		e.setThreadId(o.optInt("id", -1));
		e.setUserId(o.optInt("member_id", -1));
		// Prefers user_name, then nickname, then ""; for {"nickname":"x"} userName becomes "x".
		e.setUserName(o.optString("user_name", o.optString("nickname", "")));
		e.setAvatarUrl(o.optString("avatar", ""));
		e.setTitle(o.optString("title", ""));
		e.setContent(o.optString("content", ""));
		e.setCreateTime(o.optString("created_date", ""));
		e.setForumId(o.optInt("forum_id", -1));
		e.setForumName(o.optString("forum_name", ""));
		e.setTopicId(o.optInt("topic_id", -1));
		e.setTopicName(o.optString("topic_name", ""));
		e.setLevel(o.optInt("level", 0));
		e.setCommentCount(o.optInt("review_count", 0));
		e.setReadCount(o.optInt("read_count", 0));
		e.setPraiseCount(o.optInt("like_count", 0));
		e.setRecommendType(o.optInt("recommend_type", 0));
		e.setRole(o.optString("role", null));
		e.setAdmin(o.optBoolean("is_admin", false));
		e.setOfficial(o.optBoolean("is_official", false));
		e.setAnnouncement(o.optBoolean("is_announcement", false));
		// The server key is is_anonymity, mapped to the anonymous flag.
		e.setAnonymous(o.optBoolean("is_anonymity", false));
		e.setLiked(o.optBoolean("is_like", false));
		e.setEssence(o.optBoolean("is_essence", false));
		List<UserInfo2> users = new ArrayList<UserInfo2>();
		JSONArray a = o.optJSONArray("like_users");
		// The a != null test inside the loop condition makes a missing array give zero turns, not
		// an exception.
		for (int i = 0; a != null && i < a.length(); i++) {
			users.add(UserInfo2.fromJson(a.optJSONObject(i)));
		}
		e.setPraiseUsers(users);
		List<MixEntity> mixes = new ArrayList<MixEntity>();
		// The same variable a is reused for each array, so every loop reads only the array fetched
		// just before it.
		a = o.optJSONArray("mix_audios");
		for (int i = 0; a != null && i < a.length(); i++) {
			mixes.add(MixEntity.fromJson(a.optJSONObject(i)));
		}
		e.setMixes(mixes);
		List<SleepEntity> sleeps = new ArrayList<SleepEntity>();
		a = o.optJSONArray("sleeps");
		for (int i = 0; a != null && i < a.length(); i++) {
			sleeps.add(SleepEntity.fromJson(a.optJSONObject(i)));
		}
		e.setSleepReports(sleeps);
		List<PhotoEntity> photos = new ArrayList<PhotoEntity>();
		a = o.optJSONArray("photos");
		for (int i = 0; a != null && i < a.length(); i++) {
			photos.add(PhotoEntity.fromJson(a.optJSONObject(i)));
		}
		e.setPictures(photos);
		return e;
	}

}
