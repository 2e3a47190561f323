/*
 * Assembles the data payload for a sync request from local storage: the current member's sleep
 * records from MendaleSleepAllIfcImpl, their mix audios from MixAudioSyncIfcImpl, and SyncUtil's
 * last sync timestamp. Each record becomes a flat JSON object, int flags become booleans, and each
 * mix audio carries its items as a nested audios array. The method always returns a JSON object
 * string.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;

import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MixAudioSyncIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.MixAudioEntity;
import cn.com.beltaren.util.model.MixAudioItem;
import cn.com.beltaren.util.model.SleepSummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建同步（Sync）请求的 data 参数：本地的睡眠记录、组合音频及上次同步的时间戳。
 * 字段名与服务端返回、SyncUtil 解析的字段一致。
 */
class SleepDataHelper {

	static String build(Context context) {
		// The same member id selects both the sleep rows and the mix audio rows.
		int memberId = UserData.getMemberId(context);
		JSONObject data = new JSONObject();
		try {
			JSONArray sleepArray = new JSONArray();
			List<SleepSummary> summaries = new MendaleSleepAllIfcImpl(context).getSleepRecords(memberId, true);
			for (SleepSummary s : summaries) {
				JSONObject json = new JSONObject();
				json.put("sleep_id", s.getSleepId());
				json.put("in_bed_time", s.getInBedTime());
				json.put("sleep_time", s.getSleepTime());
				json.put("deep_sleep_time", s.getDeepSleepTime());
				json.put("turn_count", s.getTurnCount());
				json.put("sleep_score", s.getSleepScore());
				json.put("remark", s.getRemark());
				json.put("wakeup_state", s.getWakeupState());
				json.put("start_date", s.getStartDate());
				json.put("end_date", s.getEndDate());
				// Only a stored 1 counts as true; 0, 2 or any other value is sent as false, and
				// the same rule applies to qq_health and to the mix audio deleted flag.
				json.put("is_deleted", s.getDeleted() == 1);
				json.put("qq_health", s.getQqHealth() == 1);
				json.put("device_name", s.getDeviceName());
				json.put("source_type", s.getSourceType());
				json.put("snroe_duration", s.getSnoreDuration());
				json.put("snore_count", s.getSnoreCount());
				json.put("breath_rate", s.getBreathRate());
				sleepArray.put(json);
			}
			JSONArray mixArray = new JSONArray();
			List<MixAudioEntity> mixAudios = new MixAudioSyncIfcImpl(context).queryMixAudios(memberId, "0");
			for (MixAudioEntity m : mixAudios) {
				JSONObject json = new JSONObject();
				json.put("mix_audio_id", m.getMixAudioId());
				json.put("author", m.getAuthor());
				json.put("title", m.getTitle());
				json.put("icon", m.getIcon());
				json.put("type", m.getType());
				json.put("icon_url", m.getIconUrl());
				json.put("record_date", m.getRecordDate());
				json.put("is_deleted", m.getDeleted() == 1);
				JSONArray audios = new JSONArray();
				// A mix audio whose item list is null still gets an empty audios array, so the
				// field is always present.
				if (m.getItems() != null) {
					for (MixAudioItem item : m.getItems()) {
						// JSONObject.put returns the same object, which lets the three item fields
						// be chained.
						audios.put(new JSONObject().put("type", item.getType())
								.put("audio_id", item.getAudioId()).put("volume", item.getVolume()));
					}
				}
				json.put("audios", audios);
				mixArray.put(json);
			}
			// The arrays are attached only after both loops finish, so a JSONException in either
			// loop leaves data empty and the method returns "{}".
			data.put("sleep", sleepArray);
			data.put("mix_audio", mixArray);
			// 上次同步的时间戳，首次同步为空
			data.put("timestamp", SyncUtil.syncTimestamp == null ? "" : SyncUtil.syncTimestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
}
