/*
 * A serializable family-member profile whose fields are reached through several alias accessors.
 * Member id and user id share one field, as do name, nickname and nickName, and so do avatar, head
 * image, photo URL and avatar URL; the family id is also exposed as text. Setting any alias
 * overwrites the shared field, so the last write wins.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One family member (profile) of the signed-in account, as kept in the family table.
 */
public class FamilyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int userId;
	private int familyId;
	private int memberType;
	private String avatar;
	private String name;
	private String realName;
	private int gender;
	private String birthday;
	/**
	 * Weight is a float, while height, waistline and hipline are whole numbers.
	 */
	private float weight;
	private int height;
	private int waistline;
	private int hipline;
	private String phone;
	/**
	 * Age is stored on its own; nothing here derives it from the birthday or keeps the two in
	 * step.
	 */
	private int age;
	private String signature;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	/** The member (account) the family belongs to: the same thing as the user id. */
	public int getMemberId() {
		return userId;
	}

	/**
	 * Overwrites userId; there is no separate member id to keep in step.
	 */
	public void setMemberId(int memberId) {
		this.userId = memberId;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** The photo's name at the server: the same thing as the avatar. */
	public String getHeadImage() {
		return avatar;
	}

	public void setHeadImage(String headImage) {
		this.avatar = headImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/** The nickname: the same thing as the name. */
	public String getNickname() {
		return name;
	}

	public void setNickname(String nickname) {
		this.name = nickname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWaistline() {
		return waistline;
	}

	public void setWaistline(int waistline) {
		this.waistline = waistline;
	}

	public int getHipline() {
		return hipline;
	}

	public void setHipline(int hipline) {
		this.hipline = hipline;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPhotoUrl() {
		return avatar;
	}

	public void setPhotoUrl(String photoUrl) {
		this.avatar = photoUrl;
	}

	public String getAvatarUrl() {
		// A read-only alias: there is no setAvatarUrl, so writes go through setAvatar,
		// setHeadImage or setPhotoUrl.
		return avatar;
	}

	public String getNickName() {
		return name;
	}

	public String getFamilyID() {
		// The int is turned into decimal text, so an unset family id reads back as "0".
		return String.valueOf(familyId);
	}

	public void setFamilyID(String familyId) {
		// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text such as
		// "12a", and the old id then stays; "12" sets 12.
		this.familyId = Integer.parseInt(familyId);
	}
}
