/*
 * Uploads a cropped avatar and then saves it as the family's avatar, using two service calls. The
 * file is read whole, Base64-encoded and sent to UploadPhoto; the name in the reply is used to
 * rename the local file and is set on the family, which is then sent to SetFamily as infoJson.
 * Only when SetFamily returns err_code 0 are the family row and the UserData avatar updated.
 */
package cn.com.beltaren.vip;

import android.util.Base64;

import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.StreamUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.image.ImageStore;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.webservice.FamilyJsonBuilder;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runs off the UI thread: uploads the cropped avatar PHOTO_DIR/photoFileName (UploadPhoto, as the
 * first profile's UploadPhotoTask2 does), renames it to the server's name, then saves that name
 * as the family's avatar (SetFamily) and locally. Reports one result through sendResult.
 */
class AvatarUploadRequest implements Runnable {

	final MyInfoActivity activity;
	/** Taken at the start: the screen reloads its family when it resumes. */
	private final FamilyInfo family;
	private final String photoFileName;

	AvatarUploadRequest(MyInfoActivity activity) {
		this.activity = activity;
		this.family = activity.family;
		this.photoFileName = activity.photoFileName;
	}

	public void run() {
		try {
			// A missing or unreadable file throws into the catch and is reported as 2000.
			FileInputStream in = new FileInputStream(AvatarCache.PHOTO_DIR + "/" + photoFileName);
			// Base64.DEFAULT adds line breaks to the encoded text, and those breaks become part of
			// the photoStream string.
			byte[] photoStream = Base64.encode(StreamUtil.readBytes(in), Base64.DEFAULT);
			in.close();
			HashMap<String, Object> params = new HashMap<String, Object>();
			// These requests use camelCase keys as separate fields, not one dataJson string, and
			// take the identity from activity.config instead of UserData.
			params.put("memberId", activity.config.getMemberId());
			params.put("clientKey", activity.config.getClientKey());
			params.put("photoStream", new String(photoStream));
			String resultStr = ApiClient.request("UploadPhoto", params);
			if (resultStr == null) {
				activity.sendResult(2000, null);
				return;
			}
			JSONObject result = new JSONObject(resultStr);
			// UploadPhoto success is judged by ret, not err_code; a nonzero ret passes on err_code
			// and msg.
			if (result.getInt("ret") != 0) {
				activity.sendResult(result.getInt("err_code"), result.getString("msg"));
				return;
			}
			String name = result.getJSONObject("data").getString("name");
			// The rename and setAvatar happen before SetFamily. If that call fails, the local file
			// already has the server's name and the in-memory family holds the new avatar, but
			// neither the family table nor UserData is updated.
			ImageStore.renameFile(AvatarCache.PHOTO_DIR, photoFileName, name);
			family.setAvatar(name);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", activity.config.getMemberId());
			map.put("clientKey", activity.config.getClientKey());
			map.put("familyId", family.getFamilyId());
			map.put("infoJson", FamilyJsonBuilder.buildInfoJson(activity.context, family));
			String s = ApiClient.request("SetFamily", map);
			if (s == null) {
				activity.sendResult(2000, null);
				return;
			}
			JSONObject saved = new JSONObject(s);
			int errCode = saved.getInt("err_code");
			if (errCode == 0) {
				new FamilyIfcImpl(activity.context).updateFamily(family);
				UserData.setAvatar(activity.context, name);
			}
			// msg is sent with every SetFamily code, including 0. A missing msg after a successful
			// save throws after the local updates, so storage holds the new avatar while the
			// result sent is 2000.
			activity.sendResult(errCode, saved.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendResult(2000, null);
		}
	}
}
