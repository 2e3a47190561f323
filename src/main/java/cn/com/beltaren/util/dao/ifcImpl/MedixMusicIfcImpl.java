/*
 * Maps the audio_featured table to AudioItem objects, building a new DBHelper from the stored
 * Context in each method. loadAll and loadById walk a cursor and copy thirteen columns by name
 * into each item. clear, saveAll, updateStatus and getAudioIdCount pass the table name to a
 * matching DBHelper call and do no row mapping themselves.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class MedixMusicIfcImpl implements MedixMusicDao {
	/**
	 * Used only to construct a new DBHelper inside each method; no helper is kept between calls.
	 */
	private Context context;

	public MedixMusicIfcImpl(Context context) {
		this.context = context;
	}

	@Override
	public List<AudioItem> loadAll() {
		List<AudioItem> mMusicList = new ArrayList<AudioItem>();
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryAllRows("audio_featured");
		try {
			while (cursor.moveToNext()) {
				AudioItem item = new AudioItem();
				item.setId(cursor.getInt(cursor
						.getColumnIndexOrThrow("id")));
				item.setAudioId(cursor.getInt(cursor
						.getColumnIndexOrThrow("audioId")));
				// The author is read from a column named autor. getColumnIndexOrThrow throws if a
				// column is missing, and the catch below then ends the loop.
				item.setAuthor(cursor.getString(cursor
						.getColumnIndexOrThrow("autor")));
				item.setIcon(cursor.getString(cursor
						.getColumnIndexOrThrow("icon")));
				item.setLocalId(cursor.getString(cursor
						.getColumnIndexOrThrow("localId")));
				item.setMemberId(cursor.getString(cursor
						.getColumnIndexOrThrow("memberId")));
				item.setName(cursor.getString(cursor
						.getColumnIndexOrThrow("name")));
				item.setNameEn(cursor.getString(cursor
						.getColumnIndexOrThrow("name_en")));
				item.setPath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				item.setStatus(cursor.getInt(cursor
						.getColumnIndexOrThrow("status")));
				item.setType(cursor.getInt(cursor
						.getColumnIndexOrThrow("type")));
				item.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				item.setMixId(cursor.getInt(cursor
						.getColumnIndexOrThrow("mix_id")));
				mMusicList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the helper, on every path, including when reading fails.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return mMusicList;
	}

	@Override
	public void clear() {
		DBHelper db = new DBHelper(context);
		db.clearTable("audio_featured");
	}

	@Override
	public void saveAll(List<AudioItem> list) {
		DBHelper db = new DBHelper(context);
		// The whole list goes to the helper in one call; how the rows are written is decided
		// there.
		db.insertAudioList("audio_featured", list);
	}

	@Override
	public void updateStatus(int audioId, int status) {
		DBHelper db = new DBHelper(context);
		// Passes the audio id and the new status straight to the helper for the audio_featured
		// table.
		db.updateStatus("audio_featured", audioId, status);
	}

	@Override
	public int getAudioIdCount(int id) {
		DBHelper db = new DBHelper(context);
		// The id is passed as-is to the helper's audio-id query on audio_featured, and its int
		// result is returned unchanged.
		return db.queryStatusByAudioId("audio_featured", id);
	}

	@Override
	public AudioItem loadById(int id) {
		// The item is created before the query, so an unknown id or a failed read returns an empty
		// AudioItem rather than null.
		AudioItem item = new AudioItem();
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryByFieldEquals("audio_featured", "id", id);
		try {
			// If several rows match, each one overwrites the fields set by the previous row, so
			// the last row wins.
			while (cursor.moveToNext()) {
				item.setId(cursor.getInt(cursor
						.getColumnIndexOrThrow("id")));
				item.setAudioId(cursor.getInt(cursor
						.getColumnIndexOrThrow("audioId")));
				item.setAuthor(cursor.getString(cursor
						.getColumnIndexOrThrow("autor")));
				item.setIcon(cursor.getString(cursor
						.getColumnIndexOrThrow("icon")));
				item.setLocalId(cursor.getString(cursor
						.getColumnIndexOrThrow("localId")));
				item.setMemberId(cursor.getString(cursor
						.getColumnIndexOrThrow("memberId")));
				item.setName(cursor.getString(cursor
						.getColumnIndexOrThrow("name")));
				item.setNameEn(cursor.getString(cursor
						.getColumnIndexOrThrow("name_en")));
				item.setPath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				item.setStatus(cursor.getInt(cursor
						.getColumnIndexOrThrow("status")));
				item.setType(cursor.getInt(cursor
						.getColumnIndexOrThrow("type")));
				item.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				item.setMixId(cursor.getInt(cursor
						.getColumnIndexOrThrow("mix_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return item;
	}

	@Override
	public String getSyncPath(int audioId) {
		DBHelper dbHelper = new DBHelper(context);
		// Reads the mix_audio_id of the mix from mix_audio_sync, a different table from the rest of
		// this class.
		String path = dbHelper.queryMixAudioIdByMix("mix_audio_sync", audioId);
		// The helper's result is returned unchanged, including null if the helper returns null.
		return path;
	}
}
