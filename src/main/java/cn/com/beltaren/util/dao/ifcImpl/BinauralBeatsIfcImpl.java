/*
 * Reads binaural audio rows from the local audio_new table into BinauralItem objects. Each call
 * opens a new DBHelper and closes both the cursor and the helper before returning.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.main.model2.BinauralItem;
import cn.com.beltaren.util.dao.BinauralBeatsDao;
import cn.com.beltaren.util.dbhelp.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class BinauralBeatsIfcImpl implements BinauralBeatsDao {
	private Context context;

	public BinauralBeatsIfcImpl(Context context) {
		this.context = context;
	}

	/**
	 * 从本地数据库中加载双耳音频
	 */
	@Override
	public List<BinauralItem> loadAll() {
		List<BinauralItem> mMusicList = new ArrayList<BinauralItem>();
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryTable("audio_new");
		// 添加无
		BinauralItem item = new BinauralItem();
		item.setName("无");
		// The placeholder is added before the loop, so index 0 always holds it and the list is
		// never empty, even when there are no rows or reading fails.
		mMusicList.add(item);
		try {
			while (cursor.moveToNext()) {
				// Rows whose name_en is null are skipped, so only rows with an English name follow
				// the placeholder.
				if (cursor.getString(cursor.getColumnIndexOrThrow("name_en")) != null) {
					item = new BinauralItem();
					item.setAudioId(cursor.getInt(cursor
							.getColumnIndexOrThrow("audioId")));
					item.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					// The stored path has no extension; ".ogg" is appended, so a path of
					// "beats/alpha" becomes "beats/alpha.ogg".
					item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path"))
							+ ".ogg");
					// Every loaded item starts at half volume.
					item.setVolume(0.5f);
					item.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
					mMusicList.add(item);
				}
			}
		} catch (Exception e) {
			// A read error ends the loop, but the items gathered so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return mMusicList;
	}

}
