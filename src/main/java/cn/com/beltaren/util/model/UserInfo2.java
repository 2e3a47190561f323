/*
 * A serializable community user held in four value fields plus labels, with alias accessors that
 * read and write them, and fromJson to build one from a member JSON object. fromJson accepts
 * labels given either as objects or as plain strings.
 */
package cn.com.beltaren.util.model;


import cn.com.beltaren.message.model.UserLabel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A community user as the homepage, likers and messages show it. The callers name one member's id
 * id, user id and member id, its name name, user name and nickname, its picture avatar, head image
 * and avatar URL: each is one value here.
 */
public class UserInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int memberId;
	private String nickname;
	private String avatar;
	private String coverUrl;
	private List<UserLabel> labels;

	public int getId() {
		return memberId;
	}

	public void setId(int id) {
		this.memberId = id;
	}

	public int getUserId() {
		return memberId;
	}

	public void setUserId(int userId) {
		this.memberId = userId;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return nickname;
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public String getUserName() {
		return nickname;
	}

	public void setUserName(String userName) {
		this.nickname = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeadImage() {
		return avatar;
	}

	public void setHeadImage(String headImage) {
		this.avatar = headImage;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public List<UserLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<UserLabel> labels) {
		this.labels = labels;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatar = avatarUrl;
	}

	/**
	 * Reads the data object of GetMemberInfoByMemberId.
	 */
	public static UserInfo2 fromJson(JSONObject json) {
		UserInfo2 user = new UserInfo2();
		// member_id wins; if it is missing or not a number the id key is used, and with neither
		// the id is 0.
		user.setMemberId(json.optInt("member_id", json.optInt("id")));
		// nickname falls back to name, and with neither the nickname stays null.
		user.setNickname(json.optString("nickname", json.optString("name", null)));
		user.setAvatar(json.optString("avatar", null));
		user.setCoverUrl(json.optString("cover", null));
		JSONArray array = json.optJSONArray("labels");
		// A missing labels array leaves labels null rather than an empty list, so callers must
		// check for null.
		if (array != null) {
			List<UserLabel> labels = new ArrayList<UserLabel>();
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for an entry that is not an object, which sends that
				// entry to the string branch.
				JSONObject item = array.optJSONObject(i);
				UserLabel label = new UserLabel();
				if (item != null) {
					label.setId(item.optInt("id"));
					label.setName(item.optString("name", null));
				} else {
					// A plain entry becomes the label's name and its id stays unset; a number
					// entry such as 5 becomes the name "5".
					label.setName(array.optString(i, null));
				}
				// Every entry adds exactly one label, so the list keeps the array's length and
				// order.
				labels.add(label);
			}
			user.setLabels(labels);
		}
		return user;
	}
}
