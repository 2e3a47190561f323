package cn.com.beltaren.main.model;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;

/** A member registered and logged in at the stub, stored as LoginRequestTask leaves it. */
public final class Member {
	public int id;
	String clientKey;
	int familyId;

	public static Member logIn(Context context, String email, String name) throws Exception {
		HashMap<String, Object> register = new HashMap<String, Object>();
		register.put("dataJson", new JSONObject().put("type", 3).put("email", email).put("password", "pw").toString());
		ApiClient.request("Register", register);
		HashMap<String, Object> login = new HashMap<String, Object>();
		login.put("username", email);
		login.put("password", "pw");
		JSONObject data = new JSONObject(ApiClient.call("Login", login)).getJSONObject("data");
		Member m = new Member();
		m.id = data.getInt("id");
		m.clientKey = data.getString("clientKey");
		HashMap<String, Object> family = new HashMap<String, Object>();
		family.put("memberId", m.id);
		family.put("clientKey", m.clientKey);
		family.put("infoJson", new JSONObject().put("name", name).put("avatar", "").toString());
		m.familyId = new JSONObject(ApiClient.request("AddFamily", family)).getJSONObject("data").getInt("family_id");

		UserData.setClientKey(context, m.clientKey);
		UserData.setUserId(context, m.id);
		FamilyInfo info = new FamilyInfo();
		info.setUserId(m.id);
		info.setFamilyId(m.familyId);
		info.setAvatar("");
		info.setName(name);
		info.setNickname(name);
		new FamilyIfcImpl(context).saveFamily(info);
		UserData.setFamilyId(context, m.familyId);
		UserData.setNickname(context, name);
		return m;
	}
}
