/*
 * Reads and writes the per-night detail table of MendaleSleep.db, and reads sleep ids from the
 * nights table that MendaleSleepAllIfcImpl writes. Rows recorded during monitoring come in one at
 * a time through insert and are read back per night by findBySleepDate. Server rows arrive in
 * batches through saveRecords. Rows marked deleted stay in the tables but are left out of both
 * reads.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.beltaren.util.dbhelp.DbHelper;
import cn.com.beltaren.util.entity.SleepRecord;
import cn.com.beltaren.util.model.TurnRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of the nights (Medix_Pub_Sync_SleepDetail in MendaleSleep.db): the two-minute
 * rows of a night monitored here, keyed by its sleep date, and the detail rows synced from the
 * server, keyed by their detail id.
 */
public class MendaleSleepIfcImpl {
	private static final String TABLE = "Medix_Pub_Sync_SleepDetail";
	/**
	 * The nights table, which querySleepIds reads; it is not the detail table.
	 */
	private static final String SLEEP_TABLE = "Medix_Pub_Sync_Sleep";
	private Context context;

	public MendaleSleepIfcImpl(Context context) {
		this.context = context;
	}

	private SQLiteDatabase getDatabase() {
		return DbHelper.getInstance(context, "MendaleSleep.db").getDatabase();
	}

	public long insert(TurnRecord record) {
		ContentValues values = new ContentValues();
		values.put("MemberID", record.getAccountId());
		// The sleep date goes into SleepID, the same value MendaleSleepAllIfcImpl.insert stores as
		// the night's SleepID, and that links each detail row to its night.
		values.put("SleepID", record.getSleepDate());
		values.put("ActCount", record.getActCount());
		values.put("TurnCount", record.getTurnCount());
		values.put("RecordDate", record.getTime());
		values.put("State", record.getState());
		// The record's level is stored as SleepQuality, and findBySleepDate reads it back with
		// getFloat.
		values.put("SleepQuality", record.getLevel());
		values.put("IsDeleted", 0);
		return getDatabase().insert(TABLE, null, values);
	}

	/**
	 * The two-minute rows of one night, oldest first.
	 */
	public List<TurnRecord> findBySleepDate(String sleepDate, int accountId) {
		List<TurnRecord> list = new ArrayList<TurnRecord>();
		// Ordered by ID rather than RecordDate. A night with no rows, or only deleted ones, gives
		// an empty list.
		Cursor cursor = getDatabase().query(TABLE, null, "SleepID=? AND MemberID=? AND IsDeleted=0",
				new String[] { sleepDate, String.valueOf(accountId) }, null, null, "ID");
		try {
			while (cursor.moveToNext()) {
				TurnRecord record = new TurnRecord();
				record.setAccountId(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
				record.setSleepDate(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
				record.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
				record.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
				record.setTime(cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
				record.setState(cursor.getInt(cursor.getColumnIndexOrThrow("State")));
				record.setLevel(cursor.getFloat(cursor.getColumnIndexOrThrow("SleepQuality")));
				list.add(record);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The sleep ids of the member's stored nights.
	 */
	public List<String> querySleepIds(String memberId) {
		List<String> list = new ArrayList<String>();
		// Returns one SleepID per non-deleted night of the member, ordered by ID. Duplicates are
		// not removed.
		Cursor cursor = getDatabase().query(SLEEP_TABLE, new String[] { "SleepID" },
				"MemberID=? AND IsDeleted=0", new String[] { memberId }, null, null, "ID");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Binds the member id as its decimal text, the same way the other queries here bind member
	 * ids.
	 */
	public List<String> querySleepIds(int memberId) {
		return querySleepIds(String.valueOf(memberId));
	}

	/**
	 * Stores synced detail rows, replacing a row with the same detail id.
	 */
	public void saveRecords(List<SleepRecord> records) {
		SQLiteDatabase db = getDatabase();
		// One transaction for the batch: a throwing write skips setTransactionSuccessful, and
		// endTransaction then rolls back every row.
		db.beginTransaction();
		try {
			for (SleepRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("MemberID", record.getMemberId());
				values.put("SleepID", record.getSleepId());
				values.put("SleepDetailID", record.getSleepDetailId());
				values.put("SampleCount", record.getSampleCount());
				values.put("ActCount", record.getActCount());
				values.put("TurnCount", record.getTurnCount());
				values.put("SleepQuality", record.getSleepQuality());
				values.put("RecordDate", record.getRecordDate());
				values.put("IsDeleted", record.getDeleted());
				// Matched on SleepDetailID only. State, which only insert writes, keeps its value
				// when a synced row updates an existing one.
				if (db.update(TABLE, values, "SleepDetailID=?",
						new String[] { String.valueOf(record.getSleepDetailId()) }) <= 0) {
					db.insert(TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
