/*
 * Gives read-only lookups in a bundled database, always ordered by ID. The file is first copied by
 * DbHelper.copyIfMissing and then opened directly, without SQLiteOpenHelper. One instance per name
 * sits in a static map. It is replaced when the application context changes or its connection has
 * been closed. The city and district lookups go through queryByColumns, which joins equality tests
 * with AND.
 */
package cn.com.beltaren.util.dbhelp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only access to the bundled Provinces.db (tables Medix_Common_Provinces,
 * Medix_Common_Provinces_City and Medix_Common_Provinces_District, keyed by ID, with Name,
 * ProvinceID and CityID). The first time, the file is copied from the class path into the
 * application's databases directory. Callers close the cursors they get.
 */
public class ProvinceDatabase {

	private static final Map<String, ProvinceDatabase> instances = new HashMap<String, ProvinceDatabase>();

	private final Context context;
	private final SQLiteDatabase database;

	private ProvinceDatabase(Context context, String name) {
		this.context = context;
		// Must come before openDatabase, because opening in read-only mode cannot create a missing
		// file.
		DbHelper.copyIfMissing(context, name);
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static synchronized ProvinceDatabase getInstance(Context context, String name) {
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		ProvinceDatabase db = instances.get(name);
		// A caller that closed the shared connection gets a freshly opened one on the next call.
		if (db == null || db.context != appContext || !db.database.isOpen()) {
			db = new ProvinceDatabase(appContext, name);
			instances.put(name, db);
		}
		return db;
	}

	public Cursor queryAll(String table) {
		// Every row and column of the table.
		return database.query(table, null, null, null, null, null, "ID");
	}

	public Cursor queryById(String table, int id) {
		return queryByInt(table, "ID", id);
	}

	public Cursor queryByInt(String table, String column, int value) {
		// The column name goes into the SQL text as given; the value is passed as a bound
		// argument.
		return database.query(table, null, column + "=?", new String[] { String.valueOf(value) },
				null, null, "ID");
	}

	public Cursor queryByString(String table, String column, String value) {
		return database.query(table, null, column + "=?", new String[] { value }, null, null, "ID");
	}

	/**
	 * Rows whose columns equal the values, pairwise in order.
	 */
	public Cursor queryByColumns(String table, String columns[], int values[]) {
		StringBuilder where = new StringBuilder();
		// columns and values are paired by index. Values past columns.length are ignored, and a
		// shorter values array throws.
		String args[] = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				where.append(" AND ");
			}
			where.append(columns[i]).append("=?");
			// Example: columns {"ProvinceID", "CityID"} with values {11, 1101} give "ProvinceID=?
			// AND CityID=?" and args {"11", "1101"}.
			args[i] = String.valueOf(values[i]);
		}
		return database.query(table, null, where.toString(), args, null, null, "ID");
	}

	public Cursor queryCity(String table, int cityId, int provinceId) {
		// The city row comes back only if it belongs to that province; otherwise the cursor is
		// empty.
		return queryByColumns(table, new String[] { "ID", "ProvinceID" }, new int[] { cityId,
				provinceId });
	}

	public Cursor queryDistrict(String table, int provinceId, int cityId, int districtId) {
		// All three IDs must match, so a district under another city or province gives no rows.
		return queryByColumns(table, new String[] { "ProvinceID", "CityID", "ID" }, new int[] {
				provinceId, cityId, districtId });
	}
}
