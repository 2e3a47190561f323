/*
 * Reads and writes a member's custom sound mixes for sync, against the local tables through
 * DBHelper. queryMixAudios turns each mix_audio_sync row into a MixAudioEntity, taking its name
 * and icon from mix_custom and its sounds from mix_audio_custom and audio_featured. saveMixAudios
 * goes the other way: each incoming entity is written by insertOrUpdateMixAudio, its sound URLs
 * are fetched through SyncUtil and stored, and the app's handler is signalled once the whole list
 * is done. The public entry points open and close their own DBHelper, while the helpers take it as
 * a parameter and leave closing to the caller.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dao.DbWriteDao;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.MixAudioEntity;
import cn.com.beltaren.util.model.MixAudioItem;
import cn.com.beltaren.util.webservice.SyncUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixAudioSyncIfcImpl implements DbWriteDao{
	/**
	 * Used to open DBHelper and to reach the application-wide Config and UserData.
	 */
	private Context context;
	
	public MixAudioSyncIfcImpl(Context context) {
		super();
		this.context = context;
	}
	@Override
	public List<MixAudioEntity> queryMixAudios(int memberId,String pin) {
		DBHelper dbHelper = null;
		List<MixAudioEntity> mas = new ArrayList<MixAudioEntity>();
		dbHelper = new DBHelper(context);
		// Rows come from the cursor that DBHelper.updateMemberId returns for mix_audio_sync,
		// memberId and pin, and one entity is built per row.
		Cursor c = dbHelper.updateMemberId("mix_audio_sync", memberId, pin);
		try {
			MixAudioEntity ma;
			while (c.moveToNext()) {
				ma = new MixAudioEntity();
				ma.setMixAudioId(c.getString(c.getColumnIndexOrThrow("mix_audio_id")));
				ma.setRecordDate(c.getString(c.getColumnIndexOrThrow("record_date")));
				ma.setIsDeleted(c.getInt(c.getColumnIndexOrThrow("is_deleted")));
				ma.setAuthor(c.getString(c.getColumnIndexOrThrow("autor")));
				int mix_id = c.getInt(c.getColumnIndexOrThrow("mix_id"));
				c.getInt(c.getColumnIndexOrThrow("type"));
				Log.e("sync", "mix_id : " + mix_id);
				List<MixAudioItem> audios = new ArrayList<MixAudioItem>();
				Cursor customCursor = dbHelper.queryByColumn(
						"mix_custom",
						new String[] { "name", "icon" }, 
						"id",mix_id);
				// A mix with no mix_custom row gets no name or icon and an empty sound list, but
				// it is still added to the result.
				if (customCursor.getCount() > 0) {
					customCursor.moveToFirst();
					ma.setName(customCursor.getString(customCursor
							.getColumnIndexOrThrow("name")));
					Log.e("sync", "title : " + ma.getName());
					String icon = customCursor.getString(customCursor
							.getColumnIndexOrThrow("icon"));
					// The stored icon is kept only when the sync row also has an icon_url; see
					// resolveIcon.
					icon = resolveIcon(dbHelper, icon, mix_id);
					ma.setIcon(icon);
					Cursor audioCursor = dbHelper.queryByColumn(
							"mix_audio_custom", 
							new String[] { "audio_id", "volume" },
							"mix_id",mix_id);
					while (audioCursor.moveToNext()) {
						MixAudioItem item = new MixAudioItem();
						item.setAudioId(audioCursor.getString(audioCursor.getColumnIndexOrThrow("audio_id")));
						// Volume is stored as fractional text and held as a whole percentage,
						// truncated: "0.5" becomes 50.
						float volume = Float.valueOf(audioCursor.getString(audioCursor.getColumnIndexOrThrow("volume")));
						item.setVolume((int) (volume * 100));
						Cursor typeCursor = dbHelper.queryByAudioId("audio_featured", "type",item.getAudioId());
						// The type stays at the item's default when audio_featured has no row for
						// this sound.
						if (typeCursor.getCount()>0) {
							typeCursor.moveToFirst();
							item.setType(typeCursor.getInt(typeCursor.getColumnIndexOrThrow("type")));
						}
						if (typeCursor!=null) {
							typeCursor.close();
						}
						audios.add(item);
					}
					if (audioCursor != null) {
						audioCursor.close();
					}
				}
				
				if (customCursor != null) {
					customCursor.close();
				}
				ma.setAudios(audios);
				mas.add(ma);
			}
		} catch (Exception e) {
			// Any failure ends the loop, but the entities built so far are still returned; the
			// main cursor and the helper are closed in finally.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			dbHelper.close();
		}
		return mas;
	}
	@Override
	public void saveMixAudios(List<MixAudioEntity> mixAudios) {
		DBHelper dbHelper = new DBHelper(context);
		// Each entity is stored before its URLs are fetched, because saveMixAudioUrls updates the
		// audio_featured rows that insertOrUpdateMixAudio writes for the same audio ids.
		for (MixAudioEntity mixAudio : mixAudios) {
			// 保存到数据库
			insertOrUpdateMixAudio(dbHelper,mixAudio);
			// 根据音效ID查询URL
			saveMixAudioUrls(dbHelper, mixAudio);
		}
		dbHelper.close();
		// The application object must be a Config. The 2025 message goes out only if a handler is
		// registered, and only after the helper is closed.
		Config apiClient = ((Config) context.getApplicationContext());
		if (apiClient.getHandler() != null) {
			apiClient.getHandler().sendEmptyMessage(2025);
		}
	}
	@Override
	public void insertOrUpdateMixAudio(DBHelper dbHelper, MixAudioEntity mixAudio) {
		// The returned local mix id keys the custom sound, featured and sync rows written below.
		int mix_id = dbHelper.insertCustomMix("mix_custom", mixAudio.getName(),
				mixAudio.getIconPath());
		Log.e("MixAudioSyncIfcImpl:insertOrUpdate", "mix_id::"+ mix_id);
		// 删除mix_id对应的声音
		dbHelper.deleteByMixId("mix_audio_custom", mix_id);
		Log.e("MixAudioSyncIfcImpl:insertOrUpdate", " mixAudio.getAudios().size()::"+ mixAudio.getAudios().size());
		
		String name = mixAudio.getName();
		String autor = mixAudio.getAuthor();
		String ico = mixAudio.getIcon();
		
		Log.e("MixAudioSyncIfcImpl:insertOrUpdate", " name::"+ name + " autor::"+ autor + " ico::"+ ico);
		// The mix's old sounds were deleted just above, so the rows written here replace its
		// previous sound set. Each sound also gets an audio_featured row carrying the mix's name,
		// icon, author and id.
		for (MixAudioItem maItem : mixAudio.getAudios()) {
			Log.e("MixAudioSyncIfcImpl:insertOrUpdate", "mixAudio::"+ maItem.toString());
			dbHelper.replaceMixAudioVolume("mix_audio_custom",
					mix_id, maItem.getAudioId(), maItem.getVolume());
			Log.e("MixAudioSyncIfcImpl:insertOrUpdate", "volume::"+ maItem.getVolume());
			dbHelper.insertOrUpdateFeatured("audio_featured",
					maItem.getAudioId(), UserData.getMemberId(context), maItem.getType(),
					name, ico, 4, autor,mix_id);
		}
		
		// sync表
		dbHelper.replaceMixAudioSync("mix_audio_sync",
				UserData.getMemberId(context), mixAudio,mix_id);
	}
	
	@Override
	public void syncMixAudio(DBHelper dbHelper, MixAudioEntity mixAudio) {
		// Same as insertOrUpdateMixAudio, with no URL fetch and no handler message.
		insertOrUpdateMixAudio(dbHelper,mixAudio);
	}
	
	/**
	 * Returns "" for a null, empty or literal "null" icon. Otherwise it reads the first
	 * mix_audio_sync row for the mix. With no row, the icon drops to "". With a row whose icon_url
	 * is empty, the mix is queued for icon upload and "" is returned. The local icon is kept only
	 * when icon_url is set.
	 */
	private String resolveIcon(DBHelper dbHelper, String icon, int mix_id) {
		Log.e("sync", "icon : " + icon + ", mix_id : " + mix_id);
		Log.v("isIconEmpty", "icon::"+icon);
		if (icon == null || icon.equals("")||icon.equals("null")) {
			icon = "";
		} else {
			Cursor localCursor = dbHelper.queryByMix("mix_audio_sync", mix_id);
			String mIconUrl;
			if (localCursor.getCount() > 0) {
				localCursor.moveToFirst();
				mIconUrl = localCursor.getString(localCursor
						.getColumnIndexOrThrow("icon_url"));
				localCursor.close();
				if (mIconUrl == null
						|| mIconUrl.equals("null")
						|| mIconUrl.equals("")) {
					SyncUtil.enqueueIconUpload(mix_id);
					icon = "";
				}
			}else {
				localCursor.close();
				icon = "";
			}
		}
		return icon;
	}
	
	@Override
	public void saveMixAudioUrls(DBHelper dbHelper, MixAudioEntity mixAudio) {
		Log.e("insertOrUpdateMixAudioURL",
				"insertOrUpdateMixAudioURL  mixAudio.getMixAudioId()  "
						+ mixAudio.getMixAudioId());
		JSONArray audiosURLs = SyncUtil.fetchMixAudioUrls(
				mixAudio.getMixAudioId(), context);
		// A null array means nothing is updated. Each entry's audio_id and url are written to
		// audio_featured, and an entry that fails to parse is skipped without stopping the rest.
		if (audiosURLs != null) {
			for (int index_m = 0; index_m < audiosURLs.length(); index_m++) {
				JSONObject audioURL;
				try {
					audioURL = audiosURLs.getJSONObject(index_m);
					String id = audioURL.getString("audio_id");
					String url = audioURL.getString("url");
					Log.e("insertOrUpdateMixAudioURL", "audioId : " + id
							+ "  url : " + url);
					// 更新URL
					dbHelper.updateUrl("audio_featured", id, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
