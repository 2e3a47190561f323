/*
 * Works out once, at class load, the directory the bundled databases are copied to, and gives the
 * FAQ table name.
 */
package cn.com.beltaren.util.dbhelp;

import android.app.Application;

/**
 * Where the bundled databases are copied to, and the names of the tables that differ by build.
 * The directory is the application's own databases directory, the one SQLiteOpenHelper opens
 * from; without a running application it is the usual /data/data path.
 */
public class DatabaseConfig {

	/**
	 * Must stay above DB_DIR: static fields run in order, and DB_DIR copies this value, so
	 * swapping them would make DB_DIR null.
	 */
	public static final String DATABASE_PATH = databaseDir();
	public static final String DB_DIR = DATABASE_PATH;

	private static final String FAQ_TABLE = "faq";

	public static String getFaqTableName() {
		return FAQ_TABLE;
	}

	private static String databaseDir() {
		try {
			Application app = (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			if (app != null) {
				// Any name would do: only the parent, the databases directory itself, is used,
				// with a slash added.
				return app.getDatabasePath("x").getParent() + "/";
			}
		} catch (Exception e) {
			// no running application: use the fixed path
		}
		return "/data/data/cn.com.beltaren/databases/";
	}
}
