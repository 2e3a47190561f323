/*
 * Copies five FamilyInfo fields into a map under the keys the server expects and returns them as a
 * JSON string.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;

import cn.com.beltaren.util.model.FamilyInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The infoJson of AddFamily/SetFamily: name, avatar, gender, birthday and phone of one family
 * member (the same fields UserEditActivity.userToJson sends).
 */
public class FamilyJsonBuilder {

	public static String buildInfoJson(Context context, FamilyInfo family) {
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("name", family.getName());
		infoMap.put("avatar", family.getAvatar());
		infoMap.put("gender", family.getGender());
		infoMap.put("birthday", family.getBirthday());
		infoMap.put("phone", family.getPhone());
		// The key order in the JSON follows the HashMap, not the order the fields were added.
		return new JSONObject(infoMap).toString();
	}
}
