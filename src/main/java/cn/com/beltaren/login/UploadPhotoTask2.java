/*
 * Uploads the chosen avatar, if any, then starts family creation. When photoBitmap is set, the
 * file photoFileName under AvatarCache.PHOTO_DIR is read, Base64-encoded and posted to UploadPhoto
 * with the config's memberId and clientKey. On ret 0, the returned name becomes userInfo's head
 * image, the stored and selected family ids are refreshed, and the local file is renamed to that
 * name. Without a bitmap, the head image is set to an empty string. activity.addFamily then runs
 * unless an exception was thrown.
 */
package cn.com.beltaren.login;

import android.util.Base64;
import android.util.Log;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.StreamUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.image.ImageStore;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

class UploadPhotoTask2 implements Runnable {

    final UserEditActivity activity;

    UploadPhotoTask2(UserEditActivity activity){
        this.activity=activity;
    }


    @Override
    public void run() {
        try {
            // Only the null check on photoBitmap decides whether to upload. The bytes sent come
            // from the file on disk, not from the bitmap itself.
            if (activity.photoBitmap != null) {
                System.out.println("bitmap != null");
                FileInputStream in;
                in = new FileInputStream(
                        AvatarCache.PHOTO_DIR
                                + "/"
                                + activity.photoFileName);
                Log.v("addFamily::UploadPhoto", "in=" + in.toString());
                byte[] photoStream = StreamUtil.readBytes(in);
                // Base64.DEFAULT inserts line breaks into long output. The encoded bytes become a
                // String in the platform charset for the photoStream parameter.
                photoStream = Base64.encode(photoStream, Base64.DEFAULT);
                HashMap<String, Object> params = new HashMap<String, Object>();
                // 封装获取的参数 memberId和clientKey
                params.put("memberId", activity.config.getMemberId());
                params.put("clientKey", activity.config.getClientKey());
                params.put("photoStream", new String(photoStream));
                String resultStr_ph = ApiClient.request(
                        "UploadPhoto", params);
                System.out.println("UploadPhoto::resultStr_ph ="
                        + resultStr_ph);
                if (resultStr_ph != null) {
                    // 更新缓存
                    JSONObject jsonO = new JSONObject(resultStr_ph);
                    int ret = jsonO.getInt("ret");
                    if (ret == 0) {
                        Log.d("addFamily::UploadPhoto", "照片提交成功");
                        String filename = jsonO.getJSONObject("data").getString("name");
                        activity.userInfo.setHeadImage(filename);
                        // 更新缓存
                        UserData.setFamilyId(activity.context,
                                activity.userInfo.getFamilyId());
                        UserData.setSelectedFamilyId(activity.context,
                                activity.userInfo.getFamilyId());
                        Log.d("addFamily::UploadPhoto", "family="
                                + activity.userInfo.getHeadImage());
                        String filePath = AvatarCache.PHOTO_DIR;
                        // Renaming the cached file to the server-side name keeps the local avatar
                        // under the same name as the head image just set.
                        ImageStore.renameFile(filePath, activity.photoFileName,
                                activity.userInfo.getHeadImage());
                    } else {
                        int error_code = jsonO.getInt("err_code");
                        String msg = jsonO.getString("msg");
                        // An error reply is reported but does not stop the flow: addFamily still
                        // runs afterwards, with the head image unchanged.
                        activity.sendMessage(error_code, (Object) msg);
                    }
                } else {
                    System.out.println("UploadPhoto::resultStr_ph =null");
                    activity.sendMessage(2000,
                            null);
                }
            } else {
                System.out.println("UploadPhoto::bitmap = null");
                // no photo: the family's avatar is "", as the service's families hold it
                activity.userInfo.setHeadImage("");
            }
            // 执行addFamily任务
            activity.addFamily();
        } catch (Exception e) {
            System.out.println("UploadPhoto::Exception");
            // A thrown exception, such as a missing photo file or a malformed reply, reports 2000
            // and skips addFamily.
            activity.sendMessage(2000,
                    null);
            e.printStackTrace();
        }
    }

}
