/*
 * runTask uploads any photos held in the shared SelectedPhotos list, sends the "AddReview"
 * request, and fills in the CommentEntity from the response and local user data. onTaskDone then
 * reads the success and error fields that runTask left behind. uploadPhotos reports its result
 * through the photo field: each successful upload replaces it, and runTask attaches whatever that
 * field holds afterwards.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import cn.com.beltaren.community.image.ImageScaler;
import cn.com.beltaren.community.image.StreamReader;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.community.request.IdResultRequest;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.toast.ToastUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a review to a thread. Any selected photos are uploaded first, then the author details are
 * filled in (the member's user id, then the first stored family member's name and avatar), and the
 * review is sent to the handler with 6009.
 */
public class AddReviewTask2 extends BaseTask {
	
	private Handler handler;

	private CommentEntity review;
	private PhotoEntity photo;
	boolean success = false;
	private String error = "";
	private String photoUrl;
	
	public AddReviewTask2(Context context, CommentEntity review, Handler handler){
		super(context,false);
		this.handler = handler;
		this.review = review;
	}
	
	@Override
	protected void runTask() throws Exception {		
		if (SelectedPhotos.photos.size() > 0) {
			int length = SelectedPhotos.photos.size();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				list.add(SelectedPhotos.photos.get(i).getImagePath());
			}
			uploadPhotos(list);
		// At most one photo is attached, the last one uploaded successfully; with none, photoUrl
		// stays null and the review is sent without an image.
		if(photo!=null){
			JSONArray jsa = new JSONArray();
			jsa.put(PhotoEntity.toJson(photo));
			photoUrl = photo.getUrl();
			
			List<PhotoEntity> photoList = new ArrayList<PhotoEntity>();
			photoList.add(photo);
			review.setPhotos(photoList);
		}
		}
		
		DataJson dj = new DataJson(context);
		dj.setReview(review.getThreadId(),review.getContent(), photoUrl);
		IdResultRequest request = new IdResultRequest(context, "AddReview", dj.build(), handler);
		success = request.isSuccess();
		// The review is completed locally with the id from the response and the current user's id
		// before it is handed to the handler.
		review.setReviewId(request.getResultId());
		review.setUserId(UserData.getUserId(context));
		
		FamilyIfcImpl familyInfoDaoImpl = new FamilyIfcImpl(context);
		List<FamilyInfo> familyinfoList = familyInfoDaoImpl.getFamilyList();
		// With no stored family members, the nickname, member type, avatar and time are left as
		// they were.
		if(familyinfoList != null && familyinfoList.size() > 0){
			FamilyInfo familyInfo = familyinfoList.get(0);
			review.setNickname(familyInfo.getNickname());
			review.setMemberType(familyInfo.getMemberType());
			review.setAvatar(familyInfo.getAvatar());
			review.setTime(TimeUtil.getTime(null));
		}
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		// Message 6009 carries the completed review as its payload; on failure, a non-null error
		// message is shown as a toast instead.
		if (success && handler != null) {
			sendMessage(handler, 6009, review);
		} else {
			if(error != null){
				ToastUtil.show(context, error);
			}
		}
	}
	
    /**
     * For each path, the file is opened, shrunk if needed, Base64-encoded and posted as
     * "photoStream" together with the member id and client key. A path that can't be opened, or a
     * read or compression error, moves on to the next file. A null response or a non-zero "ret"
     * ends the whole method and leaves photo unchanged.
     */
    private List<String> uploadPhotos(List<String> list) {
		String response;
		List<String> returnList = new ArrayList<String>();
		
        for (int i = 0; i < list.size(); i++) {
			try {
				String fileName = list.get(i);
				FileInputStream fileStream = new FileInputStream(fileName);
				int quality = 11;
				byte[] fileBytes = null; 
			    int fileSize = 30000;
			    // lower the quality step by step until the file fits, then upload once
				while(true)
				{
					try {
						if (quality > 0) {
							// Available bytes divided by 100 are compared with a threshold, which
							// is recomputed as 300*(quality-2)^2 before each decrement. For
							// example, a 2,000,000-byte file gives 20000, which is not above 30000
							// or 24300 but is above 19200, so it is compressed at quality 9. A
							// file of about 30,000 bytes or less ends at quality 2 and is read
							// without compression.
							if ((fileStream.available()/100) > fileSize) {
								InputStream inputStream = ImageScaler.compress(fileStream, quality);
								fileBytes = StreamReader.readBytes(inputStream);
							} else {
								fileSize = 300 * ((quality - 2) * (quality - 2));
								if (quality != 2) {
									quality--;
									continue;
								}
								fileBytes = StreamReader.readBytes(fileStream);
							}
						}
					}catch (Exception ex2) {
						ex2.printStackTrace();
						break;
					}
					try {
						byte[] base64Stream = Base64.encode(fileBytes, Base64.DEFAULT);

						HashMap<String, String> param = new HashMap<String, String>();
				        param.put("memberId", String.valueOf(UserData.getMemberId(context)));
				        param.put("clientKey", UserData.getClientKey(context));
				        param.put("photoStream", new String(base64Stream));
				        response = new String();
						response = ApiClient.request("UploadPhoto", param);
				        if(response != null){
					        JSONObject jsonObj = new JSONObject(response);
					        int ret = jsonObj.getInt("ret");
					        // When "ret" is 0, the url and name from "data" become the photo and
					        // the loop moves on to the next file.
					        if(ret == 0){
					        	photo = new PhotoEntity();
					        	JSONObject jsonObj2 = jsonObj.getJSONObject("data");
					        	photo.setUrl(jsonObj2.getString("url"));
					        	photo.setName(jsonObj2.getString("name"));
					        	fileStream.close();
					        	break;
					        }
				        }
				        return returnList;
			        }catch (Exception ex){
			        	ex.printStackTrace();
			        	break;
			        }
				}
			}catch (FileNotFoundException ex){
	        	ex.printStackTrace();
			}
		}
        return returnList;
    }

}
