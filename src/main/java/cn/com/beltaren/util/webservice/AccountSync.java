/*
 * Entry points for the app's server requests. Most public methods optionally show a progress
 * dialog and pass a runnable, together with the caller's Handler where one is taken, to
 * BackgroundExecutor, rather than calling the service themselves. The build*Params helpers turn
 * the app id, login credentials from UserData and request fields into JSON strings. The parse*
 * helpers turn response JSON into model lists or records, and the sendMessage helper posts them as
 * Messages. fetchActivation is the exception: it calls ApiClient itself and stores activation
 * flags in UserData before posting the outcome.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.main.model2.ConsultAnswer;
import cn.com.beltaren.main.model2.ConsultItem;
import cn.com.beltaren.main.model2.ConsultRecord;
import cn.com.beltaren.main.model2.MedicalRecordComparator;
import cn.com.beltaren.main.model2.MusicItem;
import cn.com.beltaren.main.model2.PhotoItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.dao.ifcImpl.SongDaoImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.AudioEntry;
import cn.com.beltaren.util.screen.ResultCallback;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.vip.mall.entity.MallAddress;
import cn.com.beltaren.vip.mall.entity.MallExchangeInfo;
import cn.com.beltaren.vip.mall.entity.MallOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSync {

	/**
	 * threadCount selects the progress text: 6 shows share_copying and any other value shows
	 * sharing. The dialog sits in its own try, so a failure there still lets ShareRunnable start
	 * with memberId, handler and threadCount.
	 */
	public static void share(Context context, Handler handler, String memberId, int threadCount) {
		try {
			if (threadCount == 6) {
				DialogUtil2.showProgress(context, R.string.share_copying);
			}else {
				DialogUtil2.showProgress(context, R.string.sharing);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			BackgroundExecutor.startThread(new ShareRunnable(context, memberId, handler, threadCount));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
	}

	
	/**
	 * From here through fetchSearch, a failure to start the task is only printed or logged, and
	 * the handler receives nothing in that case.
	 */
	public static void fetchMemberInfo(Context context, Handler handler, String id) {
		try {
			BackgroundExecutor.startThread(new GetSleepDetailTask(context, id, handler));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
	}
	public static void fetchMxTasks(Context context, Handler handler) {
		try {
			BackgroundExecutor.startThread(new TaskShareMixAudioTask(context, handler));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("AccsessMXTaskWSUtil", "error");
		}
	}
	public static void fetchHomeData(Context context, Handler handler) {
		try {
			BackgroundExecutor.startThread(new TaskSignInTask(context, handler));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HypnotistWSUtil", "error");
		}
	}
	public static void fetchCategory(Context context, Handler handler,int categoryId) {
		try {
			BackgroundExecutor.startThread(new TaskLikeThreadTask(context,categoryId, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void fetchSubCategory(Context context, Handler handler,int categoryId) {
		try {
			BackgroundExecutor.startThread(new TaskReviewThreadTask(context,categoryId, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void fetchSearch(Context context, Handler handler,String key) {
		try {
			BackgroundExecutor.startThread(new SearchRunnable(context,key, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交订单
	 */
	public static MallOrder submitOrder(Context context, Handler handler, MallOrder order){
		// The progress dialog is shown on the calling thread before the task starts, and the same
		// order reference is handed back. No try wraps the start, so an exception from startThread
		// reaches the caller.
		DialogUtil2.showProgress(context, R.string.cancle_sumbit_ing);
		BackgroundExecutor.startThread(new SubmitOrderRunnable(context, order, handler));
		return order;
	}
	
	/**
	 * 积分兑换
	 */
	public static void submitExchange(Context context, Handler handler, MallAddress address, MallExchangeInfo exchangeInfo){
		// Starts without a progress dialog or try block, so an exception from startThread
		// propagates to the caller.
		BackgroundExecutor.startThread(new SubmitExchangeRunnable(context, exchangeInfo, address, handler));
	}
	
	/**
	 * 通知
	 */
	public static void fetchNotices(Context context, Handler handler){
		BackgroundExecutor.startThread(new NoticesRunnable(context, handler));
	}
	/**
	 * 将给定的热门音频，存放到数据库表中
	 * @param context
	 * @param multiple
	 */
	private static void saveMemberAudios(Context context, JSONArray multiple) {
		Log.v("setMemberAudios", "array::" + multiple.toString());
		Log.v("setMemberAudios", "array.size::" + multiple.length());
		// One DBHelper serves the whole batch and is closed in finally, so it is released even
		// when the loop breaks or the outer try fails.
		DBHelper helper = new DBHelper(context);
		try {
			// Only entries from index 41 onward are examined; an array of 41 or fewer entries just
			// logs ok and writes nothing. For example, a 45-entry array processes indexes 41 to
			// 44, which is four entries.
			if (multiple.length() > 41) {
				// 插入数据
				for (int i = 41; i < multiple.length(); i++) {
					try {
						JSONObject result = (JSONObject) multiple.get(i);
						Log.v("setMemberAudios", result.toString());
						String audioid = result.getString("audio_id");
						String type = result.getString("type");
						String name = result.getString("name");
						String path = result.getString("url");
						// An empty name falls back to the audio_id string, so the stored row still
						// carries a name.
						if (name.equals("")||name==null) {
							name = audioid;
						}
						//判断表中是否有相同id的音频
						SongDaoImpl songDaoImpl = new SongDaoImpl(context, "audio_new");
						AudioEntry song = songDaoImpl.findByAudioId(audioid);
						// A row is written only when the looked-up entry has no path, a status
						// that is neither 3 nor 5 or above, and an audioId different from this
						// one; otherwise that entry is only logged. replaceAudio receives the
						// current member id and the fixed value 4 as its last argument.
						if (song.getPath() == null && song.getStatus() != 3 && song.getStatus() <5
						&& song.getAudioId() !=  Integer.valueOf(audioid)) {
							// 插入数据库
							helper.replaceAudio("audio_new", audioid, UserData.getMemberId(context), type, name, path, 4);
							Log.v("setMemberAudios", "insert");
						} else {
							Log.v("setMemberAudios", "song::" + song.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A failure on one entry, such as a missing key or a non-numeric audio_id
						// in Integer.valueOf, ends the loop, so later entries are not processed.
						break;
					}
				}	
			}else {
				Log.v("setMemberAudios", "ok");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}
	
	

	/**
	 * Takes no Handler: BannerRunnable gets only the id and context, and a failure to start it is
	 * only printed.
	 */
	public static void fetchBanner(Context context, String id) {
		try {
			BackgroundExecutor.startThread(new BannerRunnable(id, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 商品列表
	 */
	public static void fetchGoodsList(int id, Context context, Handler handler){
		// Like submitExchange and fetchNotices, this has no try around the start, so startThread
		// exceptions reach the caller.
		BackgroundExecutor.startThread(new GoodsListRunnable(context, id, handler));
	}

	/**
	 * 商品详细
	 */
	public static void fetchStore(String id, Context context, Handler handler){
		BackgroundExecutor.startThread(new StoreRunnable(context, id, handler));
	}
	
	/**
	 * 下载音频
	 */
	public static void fetchSongUrl(Context context, Handler handler,
			String domain, String song, ResultCallback callback) {
		// Both the ResultCallback and the handler go to SongUrlRunnable; if starting it throws,
		// the handler gets code 2000 with no data.
		try {
			BackgroundExecutor.startThread(new SongUrlRunnable(context, domain, song, callback, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}

	/**
	 * 查询激活信息
	 * @param context
	 * @param handler
	 */
	public static void fetchActivation(Context context, Handler handler, int audioid) {
		// Runs the GetMyActivate call on the calling thread rather than through
		// BackgroundExecutor, so the caller waits until ApiClient.callService returns.
		String methodName = "GetMyActivate";
		final Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("member_id", String.valueOf(UserData.getMemberId(context)));
		paramMap.put("client_key", UserData.getClientKey(context));
		// The app id, member id and client key are wrapped as one JSON string and sent under the
		// single parameter dataJson.
		JSONObject jsonObject = new JSONObject(paramMap);
		String dataJson = jsonObject.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataJson", dataJson);
		String resultStr = ApiClient.callService(methodName, params);
		Log.v(methodName, "resultStr::" + resultStr);
		// code starts at 2000, the value posted for every local failure: a null response or any
		// exception while reading it.
		int code = 2000;
		String msg;
		if (resultStr != null) {
			try {
				JSONObject object = new JSONObject(resultStr);
				code = object.getInt("err_code");
				msg = object.getString("msg");
				if (code == 0) {
					// A missing data object throws here and posts 2000 even though err_code was 0.
					// After that, each flag is read with optBoolean, so a flag that is absent or
					// not boolean is stored as false, and a partial data object clears the flags
					// it leaves out.
					object = object.getJSONObject("data");
					// 是否已经激活上传渠道
					boolean is_activate_upload_audio = object.optBoolean("is_activate_upload_audio", false);
					UserData.setActivateUploadAudio(context, is_activate_upload_audio);
					// 是否已经激活骨传导
					boolean is_activate_bone_conduction = object.optBoolean("is_activate_bone_conduction", false);
					UserData.setActivateBoneConduction(context, is_activate_bone_conduction);
					// 是否已激活枕头
					 boolean is_activate_pillow = object.optBoolean("is_activate_pillow", false);
					 UserData.setActivatePillow(context, is_activate_pillow);
					 // 是否已激活头枕
					 boolean is_activate_headrest = object.optBoolean("is_activate_headrest", false);
					 UserData.setActivateHeadrest(context, is_activate_headrest);
					 // 是否已激活打鼾
					 boolean is_activate_snoring = object.optBoolean("is_activate_snoring", false);
					 UserData.setActivateSnoring(context, is_activate_snoring);
					 // 是否已激活床垫
					 boolean is_activate_mattress = object.optBoolean("is_activate_mattress", false);
					 UserData.setActivateMattress(context, is_activate_mattress);
					 // 是否已激活头环
					 boolean is_activate_headband = object.optBoolean("is_activate_headband", false);
					 UserData.setActivateHeadband(context, is_activate_headband);
 					sendMessage(0, handler, msg);
				} else {
					// A nonzero err_code is forwarded as the message's what, with the server msg
					// as obj, so the handler sees whatever codes the server sends.
					sendMessage(code, handler, msg);
				}
			} catch (Exception e) {
				sendMessage(2000, handler, null);
				e.printStackTrace();
			}
		} else {
			sendMessage(2000, handler, null);
		}
	}

	/**
	 * 用激活卡激活设备：卡号和密码交给服务器校验，结果（0 成功，10037 已激活，其他为错误）发给 handler。
	 */
	public static void activate(Context context, Handler handler, String cardNumber, String password, String deviceType) {
		try {
			BackgroundExecutor.startThread(new ActivateDeviceTask(context, handler, cardNumber, password, deviceType));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}

	/**
	 * 重新登录：打开登录页；激活结果只由 activate 发给 handler。
	 */
	public static void login(Context context, Handler handler) {
		// Only starts LoginActivity; the handler is not used. FLAG_ACTIVITY_NEW_TASK lets this
		// start from a non-Activity context such as the application context.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts ActivateBoneConductionTask with no request fields; a start failure posts 2000.
	 */
	public static void fetchProfile(Context context, Handler handler) {
		try {
			BackgroundExecutor.startThread(new ActivateBoneConductionTask(context, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}

	/**
	 * Starts RechargeGoldTask with the auth code and password; a start failure posts 2000.
	 */
	public static void fetchPlayList(Context context, Handler handler,String authCode,String authPassword) {
		try {
			BackgroundExecutor.startThread(new RechargeGoldTask(context, authCode,authPassword, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	public static void fetchRecommend(Context context, Handler handler) {
		try {
			BackgroundExecutor.startThread(new GetMyActivateTask(context, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * JSON of app_id and the integer type, with no member credentials.
	 */
	static String buildTypeParams(Context context, int type) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("type", type);
		return new JSONObject(paramMap).toString();
	}
	
	public static void fetchArticle(Context context, Handler handler, int type) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedAudioRankingTask(context,type, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Same shape as buildTypeParams, but the integer goes under class_id.
	 */
	static String buildClassParams(Context context, int category) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("class_id", category);
		return new JSONObject(paramMap).toString();
	}
	
	public static void fetchCommentList(Context context, Handler handler, int category) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedClassAudiosTask(context,category, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds member_id and client_key from UserData to app_id and id, so requests built from it
	 * carry the stored login.
	 */
	static String buildIdParams(Context context, int id) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("id", id);
		paramMap.put("member_id", UserData.getMemberId(context));
		paramMap.put("client_key", UserData.getClientKey(context));
		return new JSONObject(paramMap).toString();
	}
	public static void fetchTrainingPlan(Context context, Handler handler, int id) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedMixAudioInfoTask(context, id, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Several JSON keys land in setters with other names (author to setDescription, bg_img to
	 * setUpdatedDate, created_date to setDoctorName, price to setViewCount), so ConsultRecord
	 * fields must be read through this mapping. Any missing key throws before message 11900 is
	 * posted.
	 */
	static void parseCourseDetail(JSONObject obj, Handler handler) throws JSONException {
		ConsultRecord consultRecord = new ConsultRecord();
		consultRecord.setRecordId(obj.getInt("id"));
		consultRecord.setFamilyId(obj.getInt("thread_id"));
		consultRecord.setState(obj.getInt("type"));
		consultRecord.setTitle(obj.getString("title"));
		consultRecord.setDescription(obj.getString("author"));
		consultRecord.setCreatedDate(obj.getString("time_duration"));
		consultRecord.setUpdatedDate(obj.getString("bg_img"));
		consultRecord.setSummary(obj.getString("small_map"));
		consultRecord.setResolved(obj.getBoolean("is_buy"));
		consultRecord.setReplyCount(obj.getInt("pay_type"));
		consultRecord.setViewCount(obj.getInt("price"));
		consultRecord.setAvatarUrl(obj.getString("updated_date"));
		consultRecord.setDoctorName(obj.getString("created_date"));
		JSONArray audios = obj.getJSONArray("audios");
		
		List<PhotoItem> items = new ArrayList<PhotoItem>();
		// Only the first element of audios becomes a PhotoItem; an empty array makes
		// getJSONObject(0) throw. Its volume is stored as height and its audio_id as width.
		JSONObject audioObj = audios.getJSONObject(0);
		PhotoItem item = new PhotoItem();
		item.setPhotoId(audioObj.getInt("type"));
		item.setPath(audioObj.getString("url"));
		item.setHeight(audioObj.getInt("volume"));
		item.setWidth(audioObj.getInt("audio_id"));
		items.add(item);
		consultRecord.setPhotos(items);
		sendMessage(11900, handler, consultRecord);
	}
	
	/**
	 * Carries the id under weekly_id rather than id.
	 */
	static String buildWeeklyParams(Context context, int id) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("weekly_id", id);
		return new JSONObject(paramMap).toString();
	}
	
	public static void fetchWeeklyPlan(Context context, Handler handler, int id) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedWeeklyTask(context,id, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * "next" updates the shared pageOffset (the next page LoadMoreTask asks for) before the list is read, so it stays changed
	 * even if a later entry fails.
	 */
	static void parseCourseList(JSONObject responseObj, Handler handler) throws JSONException {
		if(responseObj.has("next")){
			AppMusicState.pageOffset = responseObj.getInt("next");
		}
		JSONArray coursesArr = responseObj.getJSONArray("audios");

		List<MusicItem> courseRecordList = new ArrayList<MusicItem>();
		// Every key except quantity is read with a throwing getter, so one incomplete entry aborts
		// the whole list and message 102 is not sent.
		for (int i = 0; i < coursesArr.length(); i++) {
			JSONObject obj = coursesArr.getJSONObject(i);
			MusicItem item = new MusicItem();
			item.setRecordId(obj.getInt("id"));
			item.setSortKey(obj.getInt("sequence"));
			item.setDoctorId(obj.getInt("type"));
			item.setPatientName(obj.getString("title"));
			item.setYear(obj.getInt("thread_id"));
			item.setMonth(obj.getInt("buy_count"));
			item.setDay(obj.getInt("like_count"));
			item.setStatus(obj.getInt("class_id"));
			item.setDiagnosis(obj.getString("class_name"));
			item.setTreatment(obj.getString("author"));
			item.setRemarks(obj.getString("time_duration"));
			item.setAdvice(obj.getString("bg_img"));
			item.setCreatedAt(obj.getString("small_map"));
			item.setVisitCount(obj.getInt("pay_type"));
			item.setFollowUpCount(obj.getInt("price"));
			// A missing quantity stores 0 through setCostCents rather than failing.
			if(obj.has("quantity")){
				item.setCostCents(obj.getInt("quantity"));
			}else{
				item.setCostCents(0);
			}
			
			courseRecordList.add(item);
		}
		// The list is reordered by MedicalRecordComparator before it is posted as what 102.
		Collections.sort(courseRecordList, new MedicalRecordComparator());
		sendMessage(102, handler, courseRecordList);
	}

	
	/**
	 * JSON holding only app_id.
	 */
	static String buildAppParams(Context context) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("app_id", AppConfig.APP_ID);
		return new JSONObject(paramMap).toString();
	}
	
	public static void fetchRanking(Context context, Handler handler) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedClassTask(context, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds a Message from what and obj and posts it. Unlike JsonResponseUtil.sendMessage there
	 * is no null check, so the handler must be non-null, including in the catch blocks that post
	 * 2000.
	 */
	static void sendMessage(int action, Handler handler, Object data) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	/**
	 * Routes a push id by code: 1001 goes to onSignInPush, 1002 goes to onCallBackPush, and any
	 * other code is ignored.
	 */
	private static void dispatchPush(int ret, String pushID, PushSet pushSet, Context context) {
		if (ret == 1001) {
			pushSet.onSignInPush(context, pushID);
		}else if (ret == 1002) {
			pushSet.onCallBackPush(context, pushID);
		} 
	}
	
	/**
	 * Member id, client key, page size and page number, without the app_id that the other builders
	 * include.
	 */
	private static String buildPageParams(Context context, int count, int page) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("member_id", UserData.getMemberId(context));
		paramMap.put("client_key", UserData.getClientKey(context));
		paramMap.put("count", count);
		paramMap.put("page", page);
		return new JSONObject(paramMap).toString();
	}
	
	/**
	 * Mind the argument order: callers pass page then count, but GetQuestionsTask receives count
	 * then page.
	 */
	public static void fetchPagedList(Context context, Handler handler, int page, int count) {
		try {
			BackgroundExecutor.startThread(new GetQuestionsTask(context, count, page, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}

	
	/**
	 * Each element needs id, created_date, description, family_id and title, plus the attachments
	 * and answers arrays; one bad element aborts the whole parse with JSONException. Unlike
	 * parseCourseList and parseCourseDetail, this returns the list instead of posting it.
	 */
	static List<ConsultItem> parseQuestionList(JSONArray foodPicResponseObj) throws JSONException {
		List<ConsultItem> questionList = new ArrayList<ConsultItem>();
		for (int i = 0; i < foodPicResponseObj.length(); i++) {
			JSONObject obj = foodPicResponseObj.getJSONObject(i);
			ConsultItem item = new ConsultItem();
			item.setId(obj.getInt("id"));
			item.setCreatedDate(obj.getString("created_date"));
			item.setDescription(obj.getString("description"));
			item.setFamilyId(obj.getInt("family_id"));
			item.setTitle(obj.getString("title"));
			item.setPics(parsePictures(obj.getJSONArray("attachments")));
			item.setAnswers(parseAnswers(obj.getJSONArray("answers")));
			questionList.add(item);
		}
		return questionList;
	}

	
	/**
	 * Each array element is read as a string URL and used as both the full and the thumbnail URL;
	 * an empty array gives an empty list.
	 */
	private static List<PhotoEntity> parsePictures(JSONArray picsLis) throws JSONException {
		List<PhotoEntity> pics = new ArrayList<PhotoEntity>();
		Log.e("HypnotistWSUtil", "图片picsLis.length()    " + picsLis.length());
		if (picsLis.length() > 0) {
			String[] urls = picsLis.toString().split(",");
			for (int i = 0; i < picsLis.length(); i++) {
				String url = picsLis.getString(i);
				PhotoEntity pic = new PhotoEntity();
				pic.setUrl(url);
				pic.setThumbUrl(url);
				pics.add(pic);
			}
			return pics;
		} else {
			return pics;
		}

	}

	
	/**
	 * Every answer needs all eleven keys, with is_read as a boolean; the doctor fields are copied
	 * as strings with no checks.
	 */
	private static List<ConsultAnswer> parseAnswers(JSONArray answersArr) throws JSONException {
		List<ConsultAnswer> answerList = new ArrayList<ConsultAnswer>();
		for (int i = 0; i < answersArr.length(); i++) {
			JSONObject obj = answersArr.getJSONObject(i);
			ConsultAnswer item = new ConsultAnswer();
			item.setAnswerDate(obj.getString("answer_date"));
			item.setContent(obj.getString("content"));
			item.setCreatedDate(obj.getString("created_date"));
			item.setCustomerId(obj.getString("customer_id_in_provider"));
			item.setDoctorDepartment(obj.getString("doctor_department"));
			item.setDoctorHospital(obj.getString("doctor_hospital"));
			item.setDoctorIntroduction(obj.getString("doctor_introduction"));
			item.setDoctorName(obj.getString("doctor_name"));
			item.setDoctorPicUrl(obj.getString("doctor_pic_url"));
			item.setDoctorTitle(obj.getString("doctor_title"));
			item.setRead(obj.getBoolean("is_read"));
			answerList.add(item);
		}
		return answerList;
	}
	
	/**
	 * SubmitQuestionTask gets only the keyword and the handler; the context is not passed on.
	 */
	public static void fetchSearchResult(Context context, Handler handler, String keyword) {
		try {
			BackgroundExecutor.startThread(new SubmitQuestionTask(keyword, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}

	
	/**
	 * Starts GetFeaturedAudioShareTask with the record id; a start failure posts 2000.
	 */
	public static void fetchLessonDetail(Context context, Handler handler, int recordId) {
		try {
			BackgroundExecutor.startThread(new GetFeaturedAudioShareTask(context ,recordId, handler));
		} catch (Exception e) {
			sendMessage(2000, handler, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Produces the same four keys as buildIdParams.
	 */
	static String buildMemberIdParams(Context context, int id) {
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("member_id", UserData.getMemberId(context));
		paramMap.put("client_key", UserData.getClientKey(context));
		paramMap.put("app_id", AppConfig.APP_ID);
		paramMap.put("id", id);
		return new JSONObject(paramMap).toString();
	}

}
