/*
 * Looks up one audio by its audio id in the table named when the object is built. Every call opens
 * a new DBHelper, reads at most one row into an AudioEntry, and closes both the cursor and the
 * helper before returning.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.AudioEntry;

/**
 * Looks up audios of one audio table of Audio4.db (audio_new).
 */
public class SongDaoImpl {
	private Context context;
	/**
	 * The table name given to the constructor, passed to queryByAudioId on every lookup.
	 */
	private String table;

	public SongDaoImpl(Context context, String table) {
		this.context = context;
		this.table = table;
	}

	/**
	 * The stored audio with this audio id; an empty entry when there is none.
	 */
	public AudioEntry findByAudioId(String audioId) {
		// The entry is created before the query, so the caller never gets null; when no row
		// matches, its fields stay as the AudioEntry constructor left them.
		AudioEntry entry = new AudioEntry();
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryByAudioId(table, null, audioId);
		try {
			// Only the first matching row is read; any further rows with the same audio id are
			// ignored.
			if (cursor.moveToFirst()) {
				entry.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				entry.setAudioId(cursor.getInt(cursor.getColumnIndexOrThrow("audioId")));
				entry.setLocalId(cursor.getString(cursor.getColumnIndexOrThrow("localId")));
				entry.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow("memberId")));
				entry.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				entry.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				entry.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
				entry.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
				entry.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
				entry.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
			}
		} finally {
			cursor.close();
			// The helper is closed together with the cursor, so the returned entry is plain data
			// that no longer depends on the database.
			db.close();
		}
		return entry;
	}
}
