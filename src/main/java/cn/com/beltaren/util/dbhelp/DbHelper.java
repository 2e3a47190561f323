/*
 * Opens a bundled database through one cached helper per name, first copying the class path
 * resource of that name into place. The schema comes only from the copied file: the version stays
 * 1 and the create and upgrade callbacks do nothing. The copy runs in the constructor, so it
 * always happens before the first getWritableDatabase call.
 */
package cn.com.beltaren.util.dbhelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The sleep database (MendaleSleep.db): nights (Medix_Pub_Sync_Sleep), their two-minute details
 * (Medix_Pub_Sync_SleepDetail), snore blocks (Medix_Pub_Sync_Snore) and the family table. The
 * first time, the bundled file of the same name is copied from the class path into the
 * application's databases directory.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	/**
	 * Keyed by name only, so a helper for another application context replaces the cached one.
	 */
	private static final Map<String, DbHelper> instances = new HashMap<String, DbHelper>();

	private final Context context;

	private DbHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
		this.context = context;
		// SQLiteOpenHelper opens lazily. If the file were still missing at that point, it would
		// create an empty database, and the empty onCreate would add no tables.
		copyIfMissing(context, name);
	}

	/**
	 * One helper per database name and application.
	 */
	public static synchronized DbHelper getInstance(Context context, String name) {
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		DbHelper helper = instances.get(name);
		// Compared by identity. A different application context builds a new helper, which
		// overwrites the map entry.
		if (helper == null || helper.context != appContext) {
			helper = new DbHelper(appContext, name);
			instances.put(name, helper);
		}
		return helper;
	}

	/**
	 * Copies the class path resource of this name to where the database is opened from, unless
	 * the file is there already.
	 */
	static void copyIfMissing(Context context, String name) {
		File file = context.getDatabasePath(name);
		if (file.exists()) {
			return;
		}
		// The databases directory may not exist yet on a first start.
		file.getParentFile().mkdirs();
		InputStream input = context.getClassLoader().getResourceAsStream(name);
		if (input == null) {
			Log.e("DbHelper", "no bundled " + name);
			return;
		}
		try {
			OutputStream output = new FileOutputStream(file);
			byte buffer[] = new byte[2048];
			int read;
			// Copies 2048 bytes at a time until read reports the end of the stream.
			while ((read = input.read(buffer)) > 0) {
				output.write(buffer, 0, read);
			}
			output.close();
			input.close();
		} catch (Exception e) {
			Log.e("DbHelper", "copy " + name, e);
			// Removes a half-written file. Otherwise the next call would find a file and return
			// early.
			file.delete();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/**
	 * Sets the QQ Health sync flag of every night of the member.
	 */
	public int updateSyncFlag(String table, int memberId, int flag) {
		ContentValues values = new ContentValues();
		// Only QQHealth changes, in whichever table is named. The count of updated rows is
		// returned, 0 when the member has none.
		values.put("QQHealth", flag);
		return getWritableDatabase().update(table, values, "MemberID=?",
				new String[] { String.valueOf(memberId) });
	}
}
