/*
 * Holds the shared state and helpers for syncing a member's sleep data and custom mixes with the
 * server. syncSleepData launches a SleepSyncTask, which stores the response through the save
 * methods here and then calls startIconUpload. Ids queued with enqueueIconUpload are uploaded by
 * IconUploadTask, which uses renameMixPic and updateMixIcon and then calls syncSleepData again.
 * The static fields are package-visible and are read and written by those task classes as well as
 * here. Other helpers fetch a mix's audio URLs, start a QQ upload task and save snore or detail
 * records.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dao.DbWriteDao;
import cn.com.beltaren.util.dao.PlaylistDao;
import cn.com.beltaren.util.dao.RecordDao;
import cn.com.beltaren.util.dao.SyncDao;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MixAudioSyncIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.SnoreIfcImpl;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.MixAudioEntity;
import cn.com.beltaren.util.model.MixAudioItem;
import cn.com.beltaren.util.model.QqSleepData;
import cn.com.beltaren.util.entity.SleepRecord;
import cn.com.beltaren.util.model.SleepSummary;
import cn.com.beltaren.util.model.SnoreRecord;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据同步工具类
 * 
 */
public class SyncUtil {
	/**
	 * Count of consecutive null Sync responses; SleepSyncTask resets it on any response and stops
	 * retrying once it reaches 5.
	 */
	static int failedConnectCount = 0;
	/**
	 * Timestamp from the last successful Sync response, set by SleepSyncTask before it is also
	 * persisted through UserData.
	 */
	static String syncTimestamp;
	/**
	 * Application Config, assigned by the tasks and by saveSleepDetails and saveSleepSummaries;
	 * saveSleepData reads it without assigning, so one of those must have run first.
	 */
	static Config config;
	static String LOG_TAG = "SyncUtil";
	/**
	 * Created on the first enqueueIconUpload call and null until then; startIconUpload checks for
	 * that before starting IconUploadTask, which polls it until empty.
	 */
	static Queue<Integer> pendingIconIds;

	public static void enqueueIconUpload(int id) {
		if (pendingIconIds == null) {
			pendingIconIds = new LinkedList<Integer>();
		}
		pendingIconIds.offer(id);
	}

	public static void startIconUpload(Context context, int syncMode) {
		// With nothing queued no task starts, so the follow-up sync that IconUploadTask would run
		// after uploading is skipped as well.
		if (pendingIconIds != null && !pendingIconIds.isEmpty()) {
			BackgroundExecutor.startThread(new IconUploadTask(context, syncMode));
		}
	}

	/*
	 * 修正图片文件名
	 */
	public static void renameMixPic(String oldFileName, String newFileName) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "samplevendor/zzzsleep/user/mixpic");
		File file = new File(dir.getPath() + "/" + oldFileName);

		// The rename happens only when the old file exists and both the old and new names resolve
		// inside mixpic; otherwise, or if renameTo returns false, nothing changes and no error is
		// reported.
		if (file.exists() && isInsideDir(dir, file)) {
			File newFile = new File(dir.getPath() + "/" + newFileName);
			if (isInsideDir(dir, newFile)) {
				file.renameTo(newFile);
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The appended separator means the directory itself or a sibling such as mixpic2 does
			// not count as inside. An IOException while resolving a path counts as outside.
			return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 修正图标
	 */
	public static void updateMixIcon(DBHelper helper, int id, String icon, String icon_url) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("mix_custom");
		// Single quotes are doubled so the value stays within the SQL string literal, for example
		// it's becomes it''s; String.valueOf turns a null icon into the text null.
		builder.append(" SET ").append("icon").append(" = '").append(String.valueOf(icon).replace("'", "''")).append('\'');
		builder.append(" WHERE ").append("id").append(" = ").append(id);
		helper.execSql(builder.toString());
		builder.setLength(0);
		// Only mix_audio_sync rows with type 0 for this mix are changed, here and in the
		// record_date update below; the three statements run one after another through execSql.
		builder.append("UPDATE ").append("mix_audio_sync");
		builder.append(" SET ").append("icon_url").append(" = '").append(String.valueOf(icon_url).replace("'", "''")).append('\'');
		builder.append(" WHERE ").append("mix_id").append(" = ").append(id);
		builder.append(" and ").append("type").append(" = 0");
		helper.execSql(builder.toString());
		builder.setLength(0);
		builder.append("UPDATE ").append("mix_audio_sync");
		builder.append(" SET ").append("record_date").append(" = '").append(TimeUtil.parseTime(null)).append('\'');
		builder.append(" WHERE ").append("mix_id").append(" = ").append(id);
		builder.append(" and ").append("type").append(" = 0");
		helper.execSql(builder.toString());
	}

	/**
	 * synchronized only covers starting the task; the sync itself runs on the background thread.
	 * getDataTpe is passed on as the sync mode, and 0 selects the full-sync handling in
	 * SleepSyncTask and saveMixAudios.
	 */
	public synchronized static void syncSleepData(final Context context, final Handler handler, final int getDataTpe) {
		try {
			BackgroundExecutor.startThread(new SleepSyncTask(context, getDataTpe, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存睡眠数据
	 * 
	 * @param sleepRecords
	 * @param sileepSummaries
	 */
	public static void saveSleepData(Context context, JSONArray sleepRecords, JSONArray sileepSummaries) {
		// Parses records and summaries into separate lists; an entry missing any field is logged
		// and dropped while the rest are still saved. The member id comes from the static config
		// rather than from the JSON.
		MendaleSleepIfcImpl dao1 = new MendaleSleepIfcImpl(context);
		List<SleepRecord> dataSet1 = new ArrayList<SleepRecord>();
		MendaleSleepAllIfcImpl dao = new MendaleSleepAllIfcImpl(context);
		List<SleepSummary> dataSet = new ArrayList<SleepSummary>();
		for (int i = 0; i < sleepRecords.length(); i++) {
			SleepRecord record = new SleepRecord();
			try {
				JSONObject json = sleepRecords.getJSONObject(i);
				record.setMemberId(config.getMemberId());
				record.setSleepId(json.getString("sleep_id"));
				record.setSampleCount(json.getInt("sample_count"));
				record.setActCount(json.getInt("act_count"));
				record.setTurnCount(json.getInt("turn_count"));
				record.setSleepQuality((float) json.getDouble("sleep_quality"));
				record.setSleepDetailId(json.getString("sleep_detail_id"));
				record.setRecordDate(json.getString("record_date"));
				record.setDeleted(json.getBoolean("is_deleted") ? 1 : 0);
				dataSet1.add(record);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < sileepSummaries.length(); i++) {
			SleepSummary summary = new SleepSummary();
			try {
				JSONObject json = sileepSummaries.getJSONObject(i);
				summary.setMemberId(config.getMemberId());
				summary.setSleepId(json.getString("sleep_id"));
				summary.setInBedTime(json.getInt("in_bed_time"));
				summary.setDeepSleepTime(json.getInt("deep_sleep_time"));
				summary.setSleepScore(json.getInt("sleep_score"));
				summary.setRemark(json.getString("remark"));
				summary.setWakeupState(json.getInt("wakeup_state"));
				summary.setStartDate(TimeUtil.parseTime(json.getString("start_date")));
				summary.setEndDate(TimeUtil.parseTime(json.getString("end_date")));
				summary.setDeleted(json.getBoolean("is_deleted") ? 1 : 0);
				dataSet.add(summary);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		dao1.saveRecords(dataSet1);
		dao.saveSummaries(dataSet);
	}

	private static void runSleepDetailFetch(final Context context) {
		BackgroundExecutor.startThread(new SleepDetailFetchTask(context));
	}

	/**
	 * 保存睡眠明细
	 * 
	 * @param context
	 * @param array
	 */
	public static void saveSleepDetails(Context context, JSONArray array) {
		// The mapping matches saveSleepData's record part but leaves out is_deleted. config is
		// reassigned from the context first, so this does not depend on earlier setup.
		Log.v("setSleepDetail", "data::" + array.toString());
		MendaleSleepIfcImpl dao = new MendaleSleepIfcImpl(context);
		List<SleepRecord> dataSet = new ArrayList<SleepRecord>();
		config = ((Config) context.getApplicationContext());
		for (int i = 0; i < array.length(); i++) {
			SleepRecord record = new SleepRecord();
			try {
				JSONObject json = array.getJSONObject(i);
				record.setMemberId(config.getMemberId());
				record.setSleepId(json.getString("sleep_id"));
				record.setSampleCount(json.getInt("sample_count"));
				record.setActCount(json.getInt("act_count"));
				record.setTurnCount(json.getInt("turn_count"));
				record.setSleepQuality((float) json.getDouble("sleep_quality"));
				record.setSleepDetailId(json.getString("sleep_detail_id"));
				record.setRecordDate(json.getString("record_date"));
				dataSet.add(record);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		dao.saveRecords(dataSet);
	}

	/**
	 * 保存睡眠统计
	 * 
	 * @param context
	 * @param array
	 */
	public static void saveSleepSummaries(Context context, JSONArray array) {
		// Maps every summary field, including snore, breath and device data; an entry missing any
		// key is dropped, and the list is passed to the DAO even when empty.
		MendaleSleepAllIfcImpl dao = new MendaleSleepAllIfcImpl(context);
		List<SleepSummary> dataSet = new ArrayList<SleepSummary>();

		config = ((Config) context.getApplicationContext());

		for (int i = 0; i < array.length(); i++) {
			SleepSummary summary = new SleepSummary();
			try {
				JSONObject json = array.getJSONObject(i);
				summary.setMemberId(config.getMemberId());
				summary.setSleepId(json.getString("sleep_id"));
				summary.setInBedTime(json.getInt("in_bed_time"));
				summary.setSleepTime(json.getInt("sleep_time"));
				summary.setDeepSleepTime(json.getInt("deep_sleep_time"));
				summary.setTurnCount(json.getInt("turn_count"));
				summary.setSleepScore(json.getInt("sleep_score"));
				summary.setRemark(json.getString("remark"));
				summary.setWakeupState(json.getInt("wakeup_state"));
				summary.setStartDate(TimeUtil.parseTime(json.getString("start_date")));
				summary.setEndDate(TimeUtil.parseTime(json.getString("end_date")));
				summary.setDeleted(json.getBoolean("is_deleted") ? 1 : 0);
				summary.setQqHealth(json.getBoolean("qq_health") ? 1 : 0);
				summary.setDeviceName(json.getString("device_name"));
				summary.setSourceType(json.getInt("source_type"));
				summary.setSnoreDuration(json.getInt("snroe_duration"));
				summary.setSnoreCount(json.getInt("snore_count"));
				summary.setBreathRate(json.getInt("breath_rate"));
				dataSet.add(summary);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		dao.saveSummaries(dataSet);
	}

	/**
	 * Compares each stored mix returned by queryMixAudios(memberId, "0") with every server entry
	 * of the same mix_audio_id; when the deleted flags differ, the first item's audio id is
	 * removed from audio_featured. Example: stored deleted 0 and server is_deleted true give 1
	 * versus 0, so the featured row is deleted. A mix with no items throws inside the try and is
	 * only logged. Both custom tables are cleared afterwards regardless of any matches.
	 */
	public static void removeDeletedMixAudios(Context context, JSONArray array) {
		int memberId = UserData.getMemberId(context);
		MixAudioSyncIfcImpl mixAudioDao = new MixAudioSyncIfcImpl(context);
		List<MixAudioEntity> dataSet = mixAudioDao.queryMixAudios(memberId, "0");
		DBHelper helper = new DBHelper(context);

		// 删除状态有变化的组合音频，从精选表中删除其首个音频
		for (int i = 0; i < dataSet.size(); i++) {
			for (int j = 0; j < array.length(); j++) {
				try {
					JSONObject object = array.getJSONObject(j);
					String mixAudioId = object.getString("mix_audio_id");
					int isDeleted = object.getBoolean("is_deleted") ? 1 : 0;
					if (mixAudioId.equals(dataSet.get(i).getMixAudioId())) {
						if (isDeleted != dataSet.get(i).getDeleted()) {
							List<MixAudioItem> singlePlayItems = dataSet.get(i).getItems();
							String audioId = singlePlayItems.get(0).getAudioId();
							helper.deleteByAudioIdStr("audio_featured", audioId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 删除混合音频及混合播放列表
		helper.deleteAll("mix_audio_custom");
		helper.deleteAll("mix_custom");
	}

	/**
	 * 保存组合音频
	 * 
	 * @param context
	 * @param array
	 */
	public static void saveMixAudios(Context context, JSONArray array, int getDataTpe) {

		// Only mode 0 runs the comparison and clears the custom mix tables before the new list is
		// saved.
		if (getDataTpe == 0) {
			removeDeletedMixAudios(context, array);
		}

		List<MixAudioEntity> dataSet = new ArrayList<MixAudioEntity>();
		DbWriteDao dao = new MixAudioSyncIfcImpl(context);
		for (int i = 0; i < array.length(); i++) {
			MixAudioEntity entity = new MixAudioEntity();
			try {
				JSONObject json = array.getJSONObject(i);
				entity.setAuthor(json.getString("author"));
				entity.setMixAudioId(json.getString("mix_audio_id"));
				entity.setTitle(json.getString("title"));
				entity.setIcon(json.getString("icon"));
				entity.setType(json.getInt("type"));
				entity.setIconUrl(json.getString("icon_url"));
				entity.setRecordDate(json.getString("record_date"));
				entity.setDeleted(json.getBoolean("is_deleted") ? 1 : 0);
				Log.v("setMixAudios", " title::" + json.getString("title") + "  url::" + json.getString("icon_url"));
				Log.v("setMixAudios", "is_deleted::" + json.getBoolean("is_deleted"));
				Log.v("setMixAudios", "is_deleted::" + entity.getDeleted());
				// Mixes marked deleted never reach the saved list, and their audios array is not
				// read at all.
				if (entity.getDeleted() != 1) {
					JSONArray itemsArray = json.getJSONArray("audios");
					List<MixAudioItem> items = new ArrayList<MixAudioItem>();
					for (int j = 0; j < itemsArray.length(); j++) {
						MixAudioItem item = new MixAudioItem();
						JSONObject j1 = itemsArray.getJSONObject(j);
						item.setType(j1.getInt("type"));
						item.setAudioId(j1.getString("audio_id"));
						item.setVolume(j1.getInt("volume"));
						items.add(item);
					}
					entity.setItems(items);
					dataSet.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.e(LOG_TAG, "同步的 lis 1 ---" + dataSet.toString());

		// A full sync (mode 0) sets the flag from this batch alone; an incremental one only adds
		// to the mixes already kept.
		if (dataSet.size() > 0) {
			AppMusicState.hasMixAudios = true;
		} else if (getDataTpe == 0) {
			AppMusicState.hasMixAudios = false;
		}

		dao.saveMixAudios(dataSet);
	}

	/**
	 * 获取组合音频包含的音频列表
	 * 
	 * @param mixAudioId
	 * @param context
	 * @return
	 */
	public static JSONArray fetchMixAudioUrls(String mixAudioId, Context context) {
		// Returns null for a null response, a non-zero ret or any exception, so callers must
		// handle null. Success here is read from ret, while the sync calls read err_code.
		JSONArray array = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("app_id", AppConfig.appId);
			map.put("member_id", String.valueOf(UserData.getMemberId(context)));
			map.put("client_key", UserData.getClientKey(context));
			map.put("mix_audio_id", mixAudioId);
			String s = new JSONObject(map).toString();
			Map<String, String> p = new HashMap<String, String>();
			p.put("dataJson", s);

			// 日志中不输出 client_key
			Map<String, String> logParams = new HashMap<String, String>(map);
			logParams.remove("client_key");
			Log.e("getMixAudio", "params::" + logParams.toString());

			String resultStr = ApiClient.request("GetAudiosURLByMixAudioId", p);
			if (resultStr != null) {
				Log.e("getMixAudio", "resultStr::" + resultStr);
				JSONObject json = new JSONObject(resultStr);
				int errCode = json.getInt("ret");
				json.getString("msg");
				if (errCode == 0) {
					JSONObject dObject = json.getJSONObject("data");
					array = dObject.getJSONArray("audios");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	public static void uploadSleepDataToQQ(Context context, List<QqSleepData> list) {

		try {
			Log.v("SyncUtil", "UploadSleepDataToQQ");
			// The upload runs in QqSleepUploadTask on a background thread, so this method returns
			// at once.
			BackgroundExecutor.startThread(new QqSleepUploadTask(list, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other save methods, one bad entry aborts the whole batch: the exception jumps
	 * past saveSnoreRecords, so nothing from the array is stored.
	 */
	public static void saveSnoreData(Context context, JSONArray array) {
		try {
			Log.v("setSnoreData", "data::" + array.toString());
			SnoreIfcImpl dao = new SnoreIfcImpl(context);
			List<SnoreRecord> dataSet = new ArrayList<SnoreRecord>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				SnoreRecord snoreRecord = new SnoreRecord();
				snoreRecord.setSleepId(json.getString("sleep_id"));
				snoreRecord.setSnoreId(json.getString("snore_id"));
				snoreRecord.setDecibels(json.getString("decibels"));
				snoreRecord.setSampleCount(json.getInt("sample_count"));
				snoreRecord.setSnoreCount(json.getInt("snore_count"));
				snoreRecord.setRecordDate(json.getString("record_date"));
				snoreRecord.setDeleted(json.getBoolean("is_deleted") ? 1 : 0);
				// remark and extra are always stored as null for snore rows that come from the
				// server.
				snoreRecord.setRemark(null);
				snoreRecord.setExtra(null);
				dataSet.add(snoreRecord);
			}
			dao.saveSnoreRecords(dataSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
