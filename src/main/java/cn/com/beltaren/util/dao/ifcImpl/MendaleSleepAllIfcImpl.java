/*
 * Reads and writes the nights table of MendaleSleep.db, fetching the database from DbHelper on
 * every call instead of holding it. A night monitored on the device goes through insert when
 * monitoring starts, then updateResult with the snore engine's counts, then saveSleepResult when
 * it ends. Nights from the server arrive in batches through saveSummaries, and getSleepRecords
 * with withDeleted hands them back for upload. Rows are never removed here: deleteSleep only sets
 * IsDeleted, and every read except the withDeleted one filters on IsDeleted=0. Nights are matched
 * by SleepID plus MemberID, except in saveSummaries, which matches SleepID alone, and
 * saveSleepResult, which targets the highest ID.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.beltaren.util.dbhelp.DbHelper;
import cn.com.beltaren.util.model.ClearMessagesListener;
import cn.com.beltaren.util.model.SleepSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The nights (Medix_Pub_Sync_Sleep in MendaleSleep.db). A night monitored here is stored under
 * its sleep date as sleep id and start date, and gets its results when monitoring stops; nights
 * synced from the server are stored under their sleep id.
 */
public class MendaleSleepAllIfcImpl {
	/**
	 * MendaleSleepIfcImpl reads this same table under the name SLEEP_TABLE, so both strings must
	 * stay equal.
	 */
	private static final String TABLE = "Medix_Pub_Sync_Sleep";
	private Context context;

	public MendaleSleepAllIfcImpl(Context context) {
		this.context = context;
	}

	/**
	 * Nothing is cached in this object; each method asks DbHelper for the MendaleSleep.db database
	 * again.
	 */
	private SQLiteDatabase getDatabase() {
		return DbHelper.getInstance(context, "MendaleSleep.db").getDatabase();
	}

	/**
	 * Starts a night monitored here.
	 */
	public long insert(ClearMessagesListener sleep) {
		ContentValues values = new ContentValues();
		// SleepID and StartDate both get the sleep date, and updateResult later finds this row by
		// matching SleepID against that same sleep date.
		values.put("SleepID", sleep.getSleepDate());
		values.put("MemberID", sleep.getAccountId());
		values.put("StartDate", sleep.getSleepDate());
		values.put("SleepState", sleep.getSleepState());
		values.put("Efficiency", sleep.getEfficiency());
		values.put("Remark", sleep.getRemark());
		values.put("Stage", sleep.getStage());
		values.put("OperatorID", sleep.getOperatorId());
		values.put("DeviceID", sleep.getDeviceId());
		values.put("UploadIDs", sleep.getUploadIds());
		values.put("Model", sleep.getModel());
		values.put("Mode", sleep.getMode());
		values.put("DeviceName", sleep.getModel());
		// New nights start as not deleted, so getRecordCount and getSleepRecords include them at
		// once.
		values.put("IsDeleted", 0);
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
		return getDatabase().insert(TABLE, null, values);
	}

	/**
	 * Writes what the snore engine counted when monitoring stops.
	 */
	public int updateResult(String sleepDate, int accountId, int snoreDuration, int snoreCount,
			int breathRate, int actCount, int turnCount) {
		// Only the five snore-engine columns are set, so everything insert wrote stays as it was.
		// The return value is the number of rows matched, 0 when this member has no night with
		// that sleep date.
		ContentValues values = new ContentValues();
		values.put("SnoreDuration", snoreDuration);
		values.put("SnoreCount", snoreCount);
		values.put("BreathRate", breathRate);
		values.put("ActCount", actCount);
		values.put("TurnCount", turnCount);
		// Both keys must match, so another member's night with the same sleep date is left alone.
		return getDatabase().update(TABLE, values, "SleepID=? AND MemberID=?",
				new String[] { sleepDate, String.valueOf(accountId) });
	}

	/**
	 * Ends the latest night: its wake-up state, end date, result and chart data.
	 */
	public int saveSleepResult(int wakeupState, Object result, String endDate, Object sleepData) {
		// Result and chart data are stored as their toString text; a null argument writes NULL
		// into the column instead of keeping the old value.
		ContentValues values = new ContentValues();
		values.put("WakeupState", wakeupState);
		values.put("EndDate", endDate);
		values.put("SleepResult", result != null ? result.toString() : null);
		values.put("SleepData", sleepData != null ? sleepData.toString() : null);
		// The subquery picks the highest ID in the whole table, whatever its member or deleted
		// flag. It must therefore run while the night being ended is still the newest row, before
		// any other insert, including one from saveSummaries, adds a later row.
		return getDatabase().update(TABLE, values, "ID=(SELECT MAX(ID) FROM " + TABLE + ")", null);
	}

	public int getRecordCount(int memberId) {
		Cursor cursor = getDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE MemberID=? AND IsDeleted=0",
				new String[] { String.valueOf(memberId) });
		try {
			// COUNT(*) always yields one row; the moveToFirst check still returns 0 if the cursor
			// is empty. The finally block closes the cursor even when reading throws.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The member's nights, oldest first.
	 */
	public ArrayList<SleepSummary> getSleepRecords(int memberId) {
		return getSleepRecords(memberId, false);
	}

	/**
	 * The member's nights, oldest first; with withDeleted the deleted ones too (a sync sends them).
	 */
	public ArrayList<SleepSummary> getSleepRecords(int memberId, boolean withDeleted) {
		ArrayList<SleepSummary> list = new ArrayList<SleepSummary>();
		// Sorted by StartDate and then ID, so nights with equal start dates keep their ID order.
		// StartDate is compared as text, which is chronological only while all start dates share
		// one fixed-width format such as yyyy-MM-dd HH:mm:ss.
		Cursor cursor = getDatabase().query(TABLE, null, withDeleted ? "MemberID=?" : "MemberID=? AND IsDeleted=0",
				new String[] { String.valueOf(memberId) }, null, null, "StartDate, ID");
		try {
			while (cursor.moveToNext()) {
				SleepSummary summary = new SleepSummary();
				// getColumnIndexOrThrow throws IllegalArgumentException for a column the table
				// lacks, instead of reading the wrong field.
				summary.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow("MemberID")));
				summary.setSleepId(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
				summary.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
				summary.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
				summary.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
				summary.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
				summary.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
				summary.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
				summary.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
				summary.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
				summary.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
				summary.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
				summary.setQqHealth(cursor.getInt(cursor.getColumnIndexOrThrow("QQHealth")));
				summary.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
				summary.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
				summary.setSnoreDuration(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreDuration")));
				summary.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
				summary.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
				summary.setDataPath(cursor.getString(cursor.getColumnIndexOrThrow("DataPath")));
				list.add(summary);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Marks the night deleted, so the next sync sends the deletion.
	 */
	public int deleteSleep(String sleepId, int memberId) {
		ContentValues values = new ContentValues();
		// Only the flag changes, so the row still comes back from getSleepRecords(memberId, true)
		// for the next sync. Returns the matched row count, 0 when this member has no night with
		// that id.
		values.put("IsDeleted", 1);
		return getDatabase().update(TABLE, values, "SleepID=? AND MemberID=?",
				new String[] { sleepId, String.valueOf(memberId) });
	}

	/**
	 * Stores synced nights, replacing the night with the same sleep id.
	 */
	public void saveSummaries(List<SleepSummary> summaries) {
		SQLiteDatabase db = getDatabase();
		// All summaries are written in one transaction, so if any write throws, none of the batch
		// is kept.
		db.beginTransaction();
		try {
			for (SleepSummary summary : summaries) {
				ContentValues values = new ContentValues();
				values.put("MemberID", summary.getMemberId());
				values.put("SleepID", summary.getSleepId());
				values.put("InBedTime", summary.getInBedTime());
				values.put("SleepTime", summary.getSleepTime());
				values.put("DeepSleepTime", summary.getDeepSleepTime());
				values.put("TurnCount", summary.getTurnCount());
				values.put("SleepScore", summary.getSleepScore());
				values.put("Remark", summary.getRemark());
				values.put("WakeupState", summary.getWakeupState());
				values.put("StartDate", summary.getStartDate());
				values.put("EndDate", summary.getEndDate());
				values.put("IsDeleted", summary.getDeleted());
				values.put("QQHealth", summary.getQqHealth());
				values.put("DeviceName", summary.getDeviceName());
				values.put("SourceType", summary.getSourceType());
				values.put("SnoreDuration", summary.getSnoreDuration());
				values.put("SnoreCount", summary.getSnoreCount());
				values.put("BreathRate", summary.getBreathRate());
				// Update first and insert only when no row has this SleepID. MemberID takes no
				// part in the match, so a synced night replaces any row with that sleep id.
				// Columns missing from values, such as ActCount, DataPath, SleepResult and
				// SleepData, keep their values on update.
				if (db.update(TABLE, values, "SleepID=?",
						new String[] { String.valueOf(summary.getSleepId()) }) <= 0) {
					db.insert(TABLE, null, values);
				}
			}
			// Comes after the loop, so an exception inside it skips this call and endTransaction
			// rolls the whole batch back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
