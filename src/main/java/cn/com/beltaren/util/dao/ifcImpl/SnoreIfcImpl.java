/*
 * Stores snore blocks received from a sync in the snore table of MendaleSleep.db. The whole batch
 * runs in one transaction, so a write that throws leaves none of it stored. Each block updates the
 * row that has its SnoreID, or is inserted when no such row exists. An empty list commits an empty
 * transaction.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.beltaren.util.dbhelp.DbHelper;
import cn.com.beltaren.util.model.SnoreRecord;

import java.util.List;

/**
 * The snore blocks of the nights (Medix_Pub_Sync_Snore in MendaleSleep.db).
 */
public class SnoreIfcImpl {
	private static final String TABLE = "Medix_Pub_Sync_Snore";
	private Context context;

	public SnoreIfcImpl(Context context) {
		this.context = context;
	}

	/**
	 * Stores synced snore blocks, replacing a block with the same snore id.
	 */
	public void saveSnoreRecords(List<SnoreRecord> records) {
		SQLiteDatabase db = DbHelper.getInstance(context, "MendaleSleep.db").getDatabase();
		// setTransactionSuccessful comes only after the loop, so endTransaction commits everything
		// or nothing.
		db.beginTransaction();
		try {
			for (SnoreRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("SleepID", record.getSleepId());
				values.put("SnoreID", record.getSnoreId());
				values.put("Decibels", record.getDecibels());
				values.put("SampleCount", record.getSampleCount());
				values.put("SnoreCount", record.getSnoreCount());
				values.put("RecordDate", record.getRecordDate());
				values.put("IsDeleted", record.getDeleted());
				values.put("Remark", record.getRemark());
				values.put("Extra", record.getExtra());
				// Matched on SnoreID alone: a block with a known snore id overwrites that row even
				// if its SleepID differs.
				if (db.update(TABLE, values, "SnoreID=?",
						new String[] { String.valueOf(record.getSnoreId()) }) <= 0) {
					db.insert(TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
