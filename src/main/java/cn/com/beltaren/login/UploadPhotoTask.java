/*
 * Runs off the UI thread to upload the member's cached avatar. It derives a file name from the
 * current photo URL, reads that file from the avatar cache and Base64-encodes it. It sends the
 * result with member id and client key to "UploadPhoto". On success the returned name becomes the
 * new photo URL and the image is saved under it. A nonzero ret, a null reply or any exception
 * posts an error code to the activity.
 */
package cn.com.beltaren.login;

import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.StreamUtil;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.image.ImageStore;

class UploadPhotoTask implements Runnable
{
    final PersonalDataActivity activity;

    UploadPhotoTask(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            System.out.println("bitmap != null");
            String name = null;
            String urlPhoto = this.activity.family.getPhotoUrl();

            // Derive the cached file name from the photo URL
            if ((urlPhoto != null) && (!urlPhoto.equals("")) && (!urlPhoto.equals("null")))
            {
                String[] temp = null;

                temp = urlPhoto.substring(7).split("/");

                if (temp.length != 1)
                {
                    if (temp[0].equals("static.photos.example"))
                        name = temp[(temp.length - 1)];
                    else
                        name = new StringBuilder(String.valueOf(temp[(temp.length - 2)])).append(".jpg").toString();
                }
                else
                    name = urlPhoto;

            }

            // With a null, empty or "null" URL, name stays null and nothing is uploaded, but the
            // progress indicator is still hidden.
            if (name != null)
            {
                FileInputStream in = new FileInputStream(new StringBuilder(AvatarCache.cacheDir).append("/").append(name).toString());
                Log.v("SetMember::UploadPhoto", new StringBuilder("file=").append(AvatarCache.cacheDir).append("/").append(name).toString());
                Log.v("SetMember::UploadPhoto", new StringBuilder("in=").append(in.toString()).toString());

                byte[] bytes = StreamUtil.readBytes(in);
                // Flag 0 is Base64's default mode, which inserts line breaks into the encoded
                // output.
                byte[] chars = Base64.encode(bytes, 0);

                Map params = new HashMap();
                params.put("memberId", this.activity.config.getMemberId());
                params.put("clientKey", this.activity.config.getClientKey());
                params.put("photoStream", new String(chars));

                String resultStr_ph = ApiClient.request("UploadPhoto", params);
                System.out.println("UploadPhoto::resultStr_ph =" + resultStr_ph);
                JSONObject resultMessage;

                if (resultStr_ph != null)
                {
                    resultMessage = new JSONObject(resultStr_ph);
                    int retCode;

                    retCode = resultMessage.getInt("ret");
                    // Success here posts no result code to the activity; it only updates the photo
                    // URL and saves the image.
                    if (retCode == 0)
                    {
                        Log.d("SetMember::UploadPhoto", "照片提交成功");

                        JSONObject data = resultMessage.getJSONObject("data");

                        this.activity.family.setPhotoUrl(data.getString("name"));
                        Log.d("SetMember::UploadPhoto", new StringBuilder("family=").append(this.activity.family.getPhotoUrl()).toString());
                        ImageStore.saveImage(AvatarCache.cacheDir, name, this.activity.family.getPhotoUrl());
                    }
                    else
                    {
                        int errCode = resultMessage.getInt("err_code");
                        String msg = resultMessage.getString("msg");

                        this.activity.postResult(errCode, msg);
                    }

                }
                else
                {
                    System.out.println("UploadPhoto::resultStr_ph =null");
                    this.activity.postResult(2000, null);
                }

            }

            // An exception skips this call, because the catch block only posts 2000.
            this.activity.hideProgress();
        }
        catch (Exception e)
        {
            System.out.println("UploadPhoto::Exception");
            this.activity.postResult(2000, null);
            e.printStackTrace();
        }
    }
}
