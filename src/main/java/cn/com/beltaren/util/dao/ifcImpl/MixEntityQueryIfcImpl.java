/*
 * Builds, from the local database, the mix list shown to the member and the sound lists of single
 * mixes. queryMixEntities fills one list with custom mixes from mix_custom first and built-in
 * mixes from mix after them, sharing one DBHelper that it closes at the end. For a custom mix, the
 * mix_audio_sync table decides whether the mix is shown, its remote id, its icon URL and its sync
 * flag. The mix's sounds in mix_audio_custom, looked up in audio_new, give its local status and
 * whether it holds a local sound. getMixStatus then folds these fields into one status value.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.com.beltaren.util.dao.HistoryDao;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.MixEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MixEntityQueryIfcImpl implements HistoryDao{

	private Context context;

	public MixEntityQueryIfcImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public  ArrayList<MixEntity> queryMixEntities() {
		ArrayList<MixEntity> list = new ArrayList<MixEntity>();
		DBHelper dbHelper = new DBHelper(context);

		fillCustomMixes(dbHelper, list);
		fillOfficialMixes(dbHelper, list);

		dbHelper.close();
		return list;
	}

	@Override
	public ArrayList<HashMap<String, Object>> queryMixCustomAudios(String mixId) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		DBHelper dbHelper = new DBHelper(context);
		Cursor cursor = dbHelper.queryByColumn("mix_audio_custom",
				new String[] { "audio_id,volume" }, "mix_id", mixId);

		while (cursor.moveToNext()) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			String audioId = cursor.getString(cursor.getColumnIndexOrThrow("audio_id"));
			float audioVolume = Float.parseFloat(cursor.getString(cursor
					.getColumnIndexOrThrow("volume")));
			int volume = (int) (audioVolume * 100);

			Cursor typeCursor = dbHelper.queryByAudioId("audio_new",
					"type , status", audioId);
			// The first audio_new row is read without a count check, so every sound of the mix is
			// expected to have one.
			typeCursor.moveToFirst();

			int type = typeCursor.getInt(typeCursor.getColumnIndexOrThrow("type"));
			typeCursor.close();

			hashMap.put("id", audioId);
			hashMap.put("volume", volume);
			// 是不是本地声音
			// 类型
			hashMap.put("type", type);
			Log.v("MixEntityQueryIfcImpl", "findMixCustomAudio::hashMap::"
					+ hashMap);
			list.add(hashMap);
		}

		cursor.close();
		dbHelper.close();
		return list;
	}

	@Override
	public ArrayList<HashMap<String, Object>> queryMixAudios(String id) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		DBHelper dbHelper = new DBHelper(context);
		Cursor cursor = dbHelper.queryByColumn("mix_audio", null, "mix_id", id);

		while (cursor.moveToNext()) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			String audioId = cursor.getString(cursor.getColumnIndexOrThrow("audio_id"));
			String audioVolume = cursor.getString(cursor.getColumnIndexOrThrow("volume"));
			int volume = (int) (Float.parseFloat(audioVolume) * 100);
			hashMap.put("id", audioId);
			hashMap.put("volume", volume);

			Cursor typeCursor = dbHelper.queryByColumn("audio_new",
					new String[] { "type" }, "audioId", audioId);
			typeCursor.moveToFirst();
			int type = typeCursor.getInt(typeCursor
					.getColumnIndexOrThrow("type"));
			typeCursor.close();
			hashMap.put("type", type);
			list.add(hashMap);
		}

		cursor.close();
		dbHelper.close();
		return list;
	}

	@Override
	public boolean isEmptyString(String mStr) {
		if(mStr==null || mStr.equals("")|| mStr.equals("null")){
			return true;
		}
		return false;
	}

	@Override
	public int getMixStatus(MixEntity mix_temp) {
		int status = -1;
		if (mix_temp.getStatus() == -1) {
			if(mix_temp.isHaveLocal()){
				// 有本地声音
				if(mix_temp.getLocalStatus()==0){
					status = 1;
				}else{
					status = 6;
				}
			}
		}else {
			if (mix_temp.getStatus() == 4 && mix_temp.isHaveLocal()) {
				status = 8;
			}else {
				// 其它合成声音状态值不改变
				status = mix_temp.getStatus();
			}
		}
		return status;
	}
	private void fillCustomMixes(DBHelper dbHelper, ArrayList<MixEntity> list) {
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryAll(
					"mix_custom", null);
			// Any exception ends the loop, but mixes added before it stay in the list; the cursor
			// is closed in finally.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				
				// Mixes marked deleted, or owned by another member, in mix_audio_sync are left
				// out.
				if (isMixHidden(dbHelper, id)) {
					continue;
				}
				MixEntity mixEntity = new MixEntity();
				// Null when no sync row exists for this mix and the current member.
				String mixAudioId = queryMixAudioId(dbHelper, id);
				mixEntity.setMixAudioId(mixAudioId);
				
				mixEntity.setId(String.valueOf(id));
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				mixEntity.setName(name);
				String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
				mixEntity.setIcon(resolveCustomIcon(dbHelper, id, icon));
				
				String iconUrl = resolveCustomIconUrl(dbHelper, id, icon);
				mixEntity.setIconUrl(iconUrl);
				
				// Only 4 or -1, the two input values that getMixStatus treats specially.
				int status = getMixCustomSyncFlag(dbHelper, id);
				mixEntity.setStatus(status);
				
				int localStatus = computeCustomStatus(dbHelper, id);
				
				mixEntity.setLocalStatus(localStatus);

				boolean local_isHaveLocal = getMixCustomIsHaveLocal(dbHelper,
						id);
				mixEntity.setHaveLocal(local_isHaveLocal);

				list.add(mixEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void fillOfficialMixes(DBHelper dbHelper, ArrayList<MixEntity> list) {
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryAll(
					"mix", null);
			while (cursor.moveToNext()) {
				MixEntity mixEntity = new MixEntity();
				String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
				mixEntity.setId(id);
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				mixEntity.setName(name);
				String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
				mixEntity.setIcon(icon);
				// Built-in mixes always get localStatus 3. Ids "6" and "7" get status 2, and all
				// others get 0.
				mixEntity.setLocalStatus(3);
				if (id.equals("6") || id.equals("7")) {
					mixEntity.setStatus(2);
				} else {
					mixEntity.setStatus(0);
				}
				list.add(mixEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Only the first sync row for the mix is checked. The mix is hidden when is_deleted is 1 or
	 * the row's memberId differs from the current member; with no sync row the mix is shown.
	 */
	private boolean isMixHidden(DBHelper dbHelper,int id) {
		Cursor geSyncTableCursor = dbHelper.queryByMix("mix_audio_sync", id);
		if (geSyncTableCursor.getCount() > 0) {
			geSyncTableCursor.moveToFirst();
			int is_deleted = geSyncTableCursor
					.getInt(geSyncTableCursor
							.getColumnIndexOrThrow("is_deleted"));
			int memberId = geSyncTableCursor.getInt(geSyncTableCursor
					.getColumnIndexOrThrow("memberId"));
			geSyncTableCursor.close();
			return (is_deleted == 1 || memberId != UserData.getMemberId(context));
		} else if (geSyncTableCursor != null) {
			geSyncTableCursor.close();
		}
		return false;
	}
	/**
	 * A null, empty or "null" icon falls back to queryIcon on mix_audio_custom for this mix id.
	 */
	private String resolveCustomIcon(DBHelper dbHelper, int id, String icon) {
		return isEmptyString(icon) ?
				dbHelper.queryIcon("mix_audio_custom", id + "") : icon;
	}

	/**
	 * Returns the first mix_audio_id recorded for this mix and the current member, or null when
	 * there is none. Both values are ints, so they are appended straight into the SQL text.
	 */
	private String queryMixAudioId(DBHelper dbHelper, int id) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("select mix_audio_id from ").append("mix_audio_sync")
				.append(" where mix_id = ").append(id).append(" and memberId = ")
				.append(UserData.getMemberId(context));
		Cursor mixAudioCur =dbHelper.rawQuery(sBuilder.toString());
		String mixAudioId = null;
		if (mixAudioCur.moveToFirst()) {
			mixAudioId = mixAudioCur.getString(mixAudioCur
					.getColumnIndexOrThrow("mix_audio_id"));
		}
		mixAudioCur.close();
		return mixAudioId;
	}

	/**
	 * Returns null when the mix has no icon. Otherwise it returns the icon_url of the first
	 * mix_audio_sync row, read without a count check, so such a mix is expected to have a sync
	 * row.
	 */
	private String resolveCustomIconUrl(DBHelper dbHelper, int id, String icon) {
		
		if (isEmptyString(icon)) {
			return null;
		}
		
		Cursor iconUrlCursor = dbHelper.queryByMix("mix_audio_sync", id);
		iconUrlCursor.moveToFirst();
		String iconUrl = iconUrlCursor.getString(iconUrlCursor.getColumnIndexOrThrow("icon_url"));
		iconUrlCursor.close();
		return iconUrl;
	}

	/**
	 * The text from queryType is parsed as an int: 1 maps to 4, and anything else maps to -1.
	 */
	private int getMixCustomSyncFlag(DBHelper dbHelper, int id) {
		String status = dbHelper.queryType(
				"mix_audio_sync", String.valueOf(id));
		
		return (Integer.parseInt(status) == 1) ? 4:-1;
	}

	/**
	 * Counts the mix's sounds by their audio_new row. Only type 0 sounds enter the local count and
	 * the status buckets: 0 is unexist, 4 is cloud, 5 is downloading, and 11 or an empty status
	 * (read as 11) is finished. A sound with no audio_new row, or whose row fails to read, counts
	 * as unexist whatever its type.
	 */
	private int computeCustomStatus(DBHelper dbHelper, int id) {
		
		int count_md_local = 0;
		int count_md_unexist = 0;
		int count_md_finish = 0;
		int count_md_dling = 0;
		int count_md_cloud = 0;
			Cursor cursor = dbHelper.queryByColumn(
					"mix_audio_custom", new String[] {
							"audio_id"}, "mix_id", id);

			while (cursor.moveToNext()) {
				Cursor cursorAudio = dbHelper.queryByAudioId(
						"audio_new", "type ,status",
						cursor.getString(cursor.getColumnIndexOrThrow("audio_id")));
				if (cursorAudio.getCount() > 0) {
					cursorAudio.moveToFirst();
					// 是否为本地声音
					try {
						String status =cursorAudio.getString(cursorAudio
								.getColumnIndexOrThrow("status"));
						int s;
						if(isEmptyString(status)){
							s = 11;
						}else{
							s = Integer.parseInt(status);
						}
						int type = cursorAudio.getInt(cursorAudio
								.getColumnIndexOrThrow("type"));
						if (type == 0) {
							count_md_local++;
							if (s == 0) {
								count_md_unexist++;
							} else if (s == 4) {
								count_md_cloud++;
							} else if (s == 5) {
								count_md_dling++;
							} else if (s == 11) {
								count_md_finish++;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						count_md_unexist++;
					}
				} else {
					count_md_unexist++;
				}
				cursorAudio.close();
			}
			cursor.close();

		Log.v("getMixCustomStatus::mixid::" + id, "count_localSum::"
				+ count_md_local);
		Log.v("getMixCustomStatus::mixid::" + id, "count_unexist::"
				+ count_md_unexist);
		Log.v("getMixCustomStatus::mixid::" + id, "count_dling::"
				+ count_md_dling);
		Log.v("getMixCustomStatus::mixid::" + id, "count_cloud::"
				+ count_md_cloud);
		Log.v("getMixCustomStatus::mixid::" + id, "count_finish::"
				+ count_md_finish);

		// No local sound gives 3, even if some sounds have no audio_new row. Otherwise, any
		// unexist gives 0; else any downloading gives 2; else all local in cloud gives 1 and all
		// finished gives 3, while a blend of the two keeps 0. Example: three local sounds with
		// statuses 4, 4 and 11 give cloud 2 and finish 1, neither equal to 3, so the result is 0.
		int status = 0;
		if (count_md_local > 0) {
			if (count_md_unexist > 0) {
				status = 0;
			} else {
				if (count_md_dling > 0) {
					status = 2;
				} else {
					if (count_md_cloud == count_md_local) {
						status = 1;
					} else if (count_md_finish == count_md_local) {
						status = 3;
					}
				}
			}
		} else {
			status = 3;
		}
		return status;
	}

	/**
	 * Joins audio_new to the mix's sounds, matching audio_id against either audioId or localId.
	 * Returns true at the first joined row of type 0, and false if there is none.
	 */
	private boolean getMixCustomIsHaveLocal(DBHelper dbHelper, int id) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ")
				.append("audio_new")
				.append(".type FROM ").append("audio_new")
				.append(" , ")
				.append("mix_audio_custom");
		sb.append(" WHERE ").append("mix_audio_custom").append(".mix_id = ")
				.append(id);
		sb.append(" AND (").append("audio_new").append(".audioId = ")
				.append("mix_audio_custom")
				.append(".audio_id OR ")
				.append("audio_new").append(".localId = ")
				.append("mix_audio_custom").append(".audio_id)");
		Log.v("getMixCustomIsHaveLocal", sb.toString());

		Cursor cursor = dbHelper.rawQuery(sb.toString());
		while (cursor.moveToNext()) {
			int isLocal = cursor
					.getInt(cursor
							.getColumnIndexOrThrow("type"));
			if (isLocal == 0) {
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}
}
