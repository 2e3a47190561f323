/*
 * SQLite implementation of FamilyDao over the family table; the database is fetched from DbHelper
 * for MendaleSleep.db on each call. Reads return only rows whose UserID is the signed-in member,
 * ordered by row ID. Every write converts a FamilyInfo to the same sixteen columns with toValues.
 * insert updates by FamilyID and falls back to a plain insert, update only overwrites, and
 * addFamily always inserts, filling FamilyID from the new row id when none was given.
 */
package cn.com.beltaren.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DbHelper;
import cn.com.beltaren.util.model.FamilyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The family table of MendaleSleep.db. The list, save and update operations each have the
 * several names their callers use.
 */
public class FamilyIfcImpl implements FamilyDao {
	private static final String TABLE = "family";
	private Context context;

	public FamilyIfcImpl(Context context) {
		this.context = context;
	}

	private SQLiteDatabase getDatabase() {
		return DbHelper.getInstance(context, "MendaleSleep.db").getDatabase();
	}

	/** The signed-in member's families (rows of other members who signed in on this phone stay out). */
	@Override
	public List<FamilyInfo> getFamilyList() {
		List<FamilyInfo> list = new ArrayList<FamilyInfo>();
		// Each read asks UserData for the current member id, so the result follows whoever is
		// signed in at that moment.
		Cursor cursor = getDatabase().query(TABLE, null, "UserID=?",
				new String[] { String.valueOf(UserData.getMemberId(context)) }, null, null, "ID");
		try {
			while (cursor.moveToNext()) {
				FamilyInfo family = new FamilyInfo();
				// getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
				// column, so a schema missing any of these columns fails the whole read.
				family.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
				family.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("UserID")));
				family.setFamilyId(cursor.getInt(cursor.getColumnIndexOrThrow("FamilyID")));
				family.setMemberId(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
				family.setMemberType(cursor.getInt(cursor.getColumnIndexOrThrow("MemberType")));
				family.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("Avatar")));
				family.setHeadImage(cursor.getString(cursor.getColumnIndexOrThrow("HeadImage")));
				family.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
				family.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("RealName")));
				family.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("Nickname")));
				family.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("Gender")));
				family.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("Birthday")));
				family.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("Weight")));
				family.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("Height")));
				family.setWaistline(cursor.getInt(cursor.getColumnIndexOrThrow("Waistline")));
				family.setHipline(cursor.getInt(cursor.getColumnIndexOrThrow("Hipline")));
				family.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
				list.add(family);
			}
		} finally {
			// The cursor is closed in finally, so an exception while reading rows does not leave
			// it open.
			cursor.close();
		}
		return list;
	}

	public List<FamilyInfo> queryAll() {
		return getFamilyList();
	}

	public List<FamilyInfo> findAll() {
		return getFamilyList();
	}

	@Override
	public List<FamilyInfo> getFamilies() {
		return getFamilyList();
	}

	private ContentValues toValues(FamilyInfo family) {
		// ID is never written, so an update does not change a row's ID and an insert leaves it to
		// the table.
		ContentValues values = new ContentValues();
		values.put("UserID", family.getUserId());
		values.put("FamilyID", family.getFamilyId());
		values.put("MemberID", family.getMemberId());
		values.put("MemberType", family.getMemberType());
		values.put("Avatar", family.getAvatar());
		values.put("HeadImage", family.getHeadImage());
		values.put("Name", family.getName());
		values.put("RealName", family.getRealName());
		values.put("Nickname", family.getNickname());
		values.put("Gender", family.getGender());
		values.put("Birthday", family.getBirthday());
		values.put("Weight", family.getWeight());
		values.put("Height", family.getHeight());
		values.put("Waistline", family.getWaistline());
		values.put("Hipline", family.getHipline());
		values.put("Phone", family.getPhone());
		return values;
	}

	@Override
	public void insert(FamilyInfo family) {
		ContentValues values = toValues(family);
		SQLiteDatabase db = getDatabase();
		// update returns the number of rows changed; 0 means no row had this FamilyID, so a new
		// row is inserted. The match is on FamilyID alone, so every row sharing that FamilyID is
		// overwritten, whatever its UserID.
		if (db.update(TABLE, values, "FamilyID=?",
				new String[] { String.valueOf(family.getFamilyId()) }) <= 0) {
			db.insert(TABLE, null, values);
		}
	}

	public void saveFamily(FamilyInfo family) {
		insert(family);
	}

	public void save(FamilyInfo family) {
		insert(family);
	}

	public void update(FamilyInfo family) {
		// Rows with no matching FamilyID stay as they are; nothing is inserted.
		getDatabase().update(TABLE, toValues(family), "FamilyID=?",
				new String[] { String.valueOf(family.getFamilyId()) });
	}

	public void updateFamily(FamilyInfo family) {
		update(family);
	}

	@Override
	public void updateNewProfile(FamilyInfo family) {
		update(family);
	}

	/**
	 * A member without a family id takes the id of its new row.
	 */
	@Override
	public int addFamily(FamilyInfo family) {
		SQLiteDatabase db = getDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, which becomes the -1
		// returned here.
		long row = db.insert(TABLE, null, toValues(family));
		if (row <= 0) {
			return -1;
		}
		if (family.getFamilyId() <= 0) {
			ContentValues values = new ContentValues();
			values.put("FamilyID", row);
			// Finds the new row by its ID using the value insert returned. For example, a member
			// with FamilyID 0 stored as row 7 gets FamilyID 7, and 7 is returned.
			db.update(TABLE, values, "ID=?", new String[] { String.valueOf(row) });
			return (int) row;
		}
		return family.getFamilyId();
	}
}
