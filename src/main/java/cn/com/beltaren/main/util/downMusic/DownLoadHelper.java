/*
 * Keeps per-thread download records in a prebuilt SQLite file, which is copied from a classpath
 * resource the first time, and inserts, queries, updates and deletes rows of its download_info
 * table by url. The constructor points dbDir at the app's database directory. initDatabase then
 * probes for the file, copies it if the probe fails, and stores a writable handle that every
 * record method uses.
 */
package cn.com.beltaren.main.util.downMusic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.beltaren.util.dbhelp.DatabaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownLoadHelper extends SQLiteOpenHelper {

	/**
	 * Static, so each constructor call overwrites it for all instances; file names are appended to
	 * it directly, hence the trailing slash.
	 */
	private static String dbDir = DatabaseConfig.DB_DIR;

	private static final int DB_VERSION = 5;
	private static final String DB_NAME = "Musicdownload.db";

	private SQLiteDatabase database;
	private Context context;

	public DownLoadHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
		// copy to the directory SQLiteOpenHelper opens the database from
		dbDir = context.getDatabasePath(DB_NAME).getParent() + "/";
		initDatabase();

	}

	public void initDatabase() {
		boolean dbExist = dbExists();
		Log.e("xx", " dbExist  " + dbExist);
		if (!dbExist) {
			copyDatabase();
		}
		database = this.getWritableDatabase();

	}

	/**
	 * 检查数据库是否存在
	 * @return
	 */
	private boolean dbExists() {
		boolean isExists = false;
		File db_dir = new File(dbDir);
		// A missing directory is created and the method returns false without trying to open
		// anything; otherwise a failed open leaves database null, which also gives false.
		if (!db_dir.exists()) {
			db_dir.mkdir();
		} else {
			try {
				String myPath = dbDir + DB_NAME;
				Log.e("xx", " myPath  " + myPath);
				database = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception exception) {
				// database does't exist yet.
			}
		}
		if (database != null) {
			isExists = true;
		}
		return isExists;
	}

	public void copyDatabase() {
		// Any failure in the copy is printed and swallowed, so initDatabase still goes on to open
		// the database.
		try {
			InputStream is = context.getClassLoader().getResourceAsStream(
					DB_NAME);

			String outFileName = dbDir + DB_NAME;
			Log.e("xx", " outFileName  " + outFileName);
			OutputStream os = new FileOutputStream(outFileName);

			byte[] buff = new byte[2048];
			int length = 0;
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// bytes actually read.
			while ((length = is.read(buff)) > 0) {
				Log.e("xx", " length  " + length);
				os.write(buff, 0, length);
			}
			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both callbacks are empty, so the helper never creates or alters tables; download_info has to
	 * come from the copied file.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * 插入所有线程下载记录
	 * @param infos
	 */
	public void insertAll(List<DownloadInfo> infos) {
		for (DownloadInfo info : infos) {
			Object[] obj = new Object[] { info.getThreadId(),
					info.getStartPos(), info.getEndPos(),
					info.getCompeleteSize(), info.getUrl(), info.getFileSize() };

			// Each record is its own statement, with no transaction. The file size goes into
			// mix_id, which queryByUrl reads back as the sixth constructor argument.
			database.execSQL(
					"insert into download_info("
							+ "thread_id,start_pos, end_pos,"
							+ "compelete_size,url,mix_id) values (?,?,?,?,?,?)",
					obj);
		}

	}

	/**
	 * 查询某url对应所有下载记录
	 * @param url
	 * @return
	 */
	public List<DownloadInfo> queryByUrl(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		try {
			Cursor cursor = database.rawQuery(
					"select thread_id, start_pos, end_pos,"
							+ "compelete_size,url,mix_id from download_info where url=?",
					new String[] { url });
			// Column indexes follow the select list; no matching rows, or an exception, gives an
			// empty list.
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo(cursor.getInt(0),
						cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), cursor.getInt(5));
				list.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新当前已下载完成量
	 * @param threadId
	 * @param compeleteSize
	 * @param url
	 */
	public void updateCompleteSize(int threadId, int compeleteSize, String url) {
		// Array order must match the placeholders: size first, then thread id, then url. If no row
		// matches, nothing changes.
		Object[] obj = new Object[] { compeleteSize, threadId, url };
		database.execSQL(
				"update download_info set " + "compelete_size=? where thread_id=? and url=?",
				obj);
	}

	public void closeDatabase() {
		database.close();
	}

	/**
	 * 删除下载记录
	 * @param mUrl
	 */
	public void deleteByUrl(String mUrl) {
		database.delete("download_info", "url=?", new String[] { mUrl });
	}

}
