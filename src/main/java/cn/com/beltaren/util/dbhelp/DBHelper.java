/*
 * Keeps a prebuilt SQLite database of audio items, mixes, mix members, articles and sync records,
 * and offers query, insert, update and delete helpers over it. The constructor points the helper
 * at the app's database directory and copies the bundled file there when no usable file exists. It
 * then opens the file through SQLiteOpenHelper, so onUpgrade can migrate older files. Every helper
 * runs against one shared handle, so construction must finish before any call, and close ends all
 * use. Query helpers return open Cursors that the caller must close, while write helpers either
 * report success or let exceptions propagate.
 */
package cn.com.beltaren.util.dbhelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.ArticleItem;
import cn.com.beltaren.util.model.AudioEntry;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.model.MixAudioEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The class has no schema creation of its own: onCreate is empty, so tables exist only because the
 * copied file already holds them or because createTable is called. Many helpers splice table and
 * column names, and some values, straight into SQL text, so those arguments must be plain
 * identifiers or numbers.
 */
public class DBHelper extends SQLiteOpenHelper
{

    /**
     * Used after construction to read the bundled file through its class loader and to look up
     * string resources during onUpgrade.
     */
    private Context context;
    /**
     * The one connection every helper uses; checkDatabase may set it to a probe handle, and init
     * then replaces it with the handle from getWritableDatabase.
     */
    private SQLiteDatabase database;
    /**
     * Directory, with trailing slash, where the file is checked and copied; being static, each
     * constructor call overwrites it for all instances.
     */
    private static String dbDirectory = DatabaseConfig.DATABASE_PATH;
    /**
     * Serves both as the database file name given to SQLiteOpenHelper and as the class-loader
     * resource name copied by copyDatabase.
     */
    private static String dbName = "Audio4.db";
    /**
     * Passed to SQLiteOpenHelper; when the opened file records a lower version,
     * getWritableDatabase calls onUpgrade with this value as newVersion.
     */
    private static final int databaseVersion = 4;

    /**
     * Needs a Context whose getDatabasePath and class loader are usable, because init runs before
     * the constructor returns and may copy and open the file at once.
     */
    public DBHelper(Context context)
    {
        // SQLiteOpenHelper only records these arguments here; the file is not opened until
        // getWritableDatabase in init.
        super(context, dbName, null, databaseVersion);
        this.context = context;
        // copy to the directory SQLiteOpenHelper opens the database from
        dbDirectory = context.getDatabasePath(dbName).getParent() + "/";
        // Must follow the directory assignment, since checkDatabase and copyDatabase both build
        // their paths from dbDirectory.
        init();
    }

    /**
     * Order matters: the copy has to land before getWritableDatabase, otherwise SQLiteOpenHelper
     * would create an empty file, call the empty onCreate and leave no tables.
     */
    public void init()
    {
        if (!checkDatabase())
            copyDatabase();
        // Opening through the helper is what applies the version check; for a file whose stored
        // version is below databaseVersion, this call runs onUpgrade before returning.
        database = getWritableDatabase();
    }

    /**
     * Returns true only when the file could be opened read-write. When the directory is absent it
     * is created and false is returned without an open attempt, so a first run always copies.
     */
    private boolean checkDatabase()
    {
        boolean flag = false;
        File file = new File(dbDirectory);
        if (!file.exists())
            file.mkdir();
        else
            try
            {
                // Flags 0 asks for a read-write open without creating the file, so a missing file
                // throws and is swallowed below.
                database = SQLiteDatabase
                    .openDatabase((new StringBuilder(String.valueOf(dbDirectory)))
                                  .append(dbName).toString(), null, 0);
            }
            catch (Exception exception)
            {
                // a missing or unreadable file leaves the database null, so it gets copied
            }
        // The result rests entirely on whether the field was set; on a fresh instance it starts
        // null, so any failed open counts as absent.
        if (database != null)
            flag = true;
        return flag;
    }

    /**
     * Streams the bundled resource into dbDirectory plus dbName in 2048-byte chunks, replacing any
     * file already at that path.
     */
    public void copyDatabase()
    {
        try
        {
            // Resolved through the class loader, so the file has to be packaged as a root resource
            // named exactly dbName; a missing resource yields null, and the read below throws into
            // the catch.
            InputStream input = context.getClassLoader()
                .getResourceAsStream(dbName);
            String path = (new StringBuilder(String.valueOf(dbDirectory)))
                .append(dbName).toString();
            OutputStream output = new FileOutputStream(path);
            byte buffer[] = new byte[2048];
            do
            {
                int read = input.read(buffer);
                // read returns -1 at end of stream; only a completed copy reaches the flush and
                // close calls, while an exception part way jumps straight to the catch.
                if (read <= 0)
                {
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
                output.write(buffer, 0, read);
            }
            while (true);
        }
        catch (Exception exception)
        {
            // Errors are only logged, so init still goes on to getWritableDatabase even when the
            // copy failed.
            Log.e("test", exception.getMessage());
        }
    }

    /**
     * Empty because the schema ships in the copied file; if getWritableDatabase ever has to create
     * a fresh file, that file gets no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Migrates an older copied file up to databaseVersion. The switch is on newVersion, which this
     * class always passes as 4, so the case 4 branch is the one that runs. Upgrading from 2 to 4
     * adds and fills the name_en columns, then ensures the extra mix_audio row. SQLiteOpenHelper
     * runs this inside a transaction, so a thrown exception rolls back every step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.e("test", "onUpgrade is running ");
        Log.e("test", (new StringBuilder("oldVersion=")).append(oldVersion).toString());
        Log.e("test", (new StringBuilder("newVersion=")).append(newVersion).toString());
        switch (newVersion)
        {
            // Version 3 needs no schema change of its own; breaking rather than returning still
            // lets the oldVersion 2 step below run.
            case 3:
                break;

            case 4:
                // Adds the name_en column to audio_new first, because the UPDATE statements in the
                // loop below write into it.
                if (oldVersion < 4)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ALTER TABLE audio_new ADD COLUMN name_en TEXT");
                    db.execSQL(builder.toString());
                    // The loop covers audioId 1 through 45; at 46 the exit branch below switches
                    // to the mix table and then breaks out. Ids 33 and 34 are skipped, so their
                    // name_en stays null.
                    int audioId = 1;
                    do
                    {
                        if (audioId > 45)
                        {
                            builder.setLength(0);
                            builder.append("ALTER TABLE mix ADD COLUMN name_en TEXT");
                            db.execSQL(builder.toString());
                            int mixId = 1;
                            while (mixId <= 7)
                            {
                                builder.setLength(0);
                                // Each mix id from 1 to 7 takes the string resource named
                                // db_4_mix_name_ followed by the id. getIdentifier returns 0 for a
                                // missing name and getString then throws, which aborts the whole
                                // upgrade. The text is placed between single quotes in the SQL, so
                                // resource values must not contain a quote.
                                builder.append((new StringBuilder("UPDATE mix SET name_en = '")).append(context.getString(context.getResources().getIdentifier((new StringBuilder("db_4_mix_name_")).append(mixId).toString(), "string", context.getPackageName()))).append("' WHERE id = ").append(mixId).toString());
                                db.execSQL(builder.toString());
                                mixId++;
                            }
                            break;
                        }
                        if (audioId != 33 && audioId != 34)
                        {
                            builder.setLength(0);
                            // Same lookup for audio rows: resource db_4_audio_name_N fills the row
                            // whose audioId is N, so N=12 reads db_4_audio_name_12.
                            builder.append((new StringBuilder("UPDATE audio_new SET name_en = '")).append(context.getString(context.getResources().getIdentifier((new StringBuilder("db_4_audio_name_")).append(audioId).toString(), "string", context.getPackageName()))).append("' WHERE audioId = ").append(audioId).toString());
                            db.execSQL(builder.toString());
                        }
                        audioId++;
                    } while (true);
                }
                break;
            // Any other target version returns here and skips the version-2 step below.
            default:
                return;
        }
        // Runs after the switch for files coming from version 2. It adds the mix_audio row pairing
        // mix 5 with audio 7 at volume 0.5 unless that row already exists, so a repeated run adds
        // no duplicate.
        if (oldVersion == 2)
        {
            StringBuilder builder = new StringBuilder();
            builder
                .append("SELECT * FROM mix_audio WHERE mix_id = 5 and audio_id = 7");
            Cursor cursor = db.rawQuery(
                builder.toString(), null);
            if (cursor.getCount() <= 0)
            {
                builder.setLength(0);
                builder
                    .append("INSERT INTO mix_audio (mix_id , audio_id , volume) VALUES(5,7,0.5)");
                db.execSQL(builder.toString());
            }
            cursor.close();
        }
    }

    /**
     * Creates one of three tables chosen by number: 0 the download_info table, 1 the sleep summary
     * table, 2 the sleep detail table. These are plain CREATE TABLE statements, so calling this
     * for a table that already exists throws from execSQL.
     */
    public void createTable(SQLiteDatabase db, int table)
    {
        String sql = "";
        switch (table)
        {
            default:
                break;

            case 0:
                sql = "create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer,url char)";
                break;

            case 1:
                sql = "CREATE TABLE Medix_Pub_Sync_Sleep(ID integer NOT NULL PRIMARY KEY AUTOINCREMENT , SleepID varchar(50) NOT NULL, MemberID integer NOT NULL, InBedTime integer NOT NULL, SleepTime integer NOT NULL, DeepSleepTime integer NOT NULL, SleepScore integer NOT NULL, Remark varchar(50) NOT NULL, WakeupState integer NOT NULL,StartDate date NOT NULL,EndDate date NOT NULL,CreatedDate date NOT NULL,UpdatedDate date NOT NULL,IsDeleted integer NOT NULL)";
                break;

            case 2:
                sql = "CREATE TABLE Medix_Pub_Sync_SleepDetail(ID integer NOT NULL PRIMARY KEY AUTOINCREMENT ,MemberID integer NOT NULL,SleepID varchar(50) NOT NULL, SleepDetailID varchar(50) NOT NULL, SleepQuality float NOT NULL, SampleCount integer NOT NULL, ActCount integer NOT NULL, TurnCount integer NOT NULL,CreatedDate date NOT NULL,UpdatedDate date NOT NULL,IsDeleted integer NOT NULL)";
                break;
        }
        db.execSQL(sql);
    }

    /**
     * Filters on pid by concatenating the value; a null pid produces pid=null, which SQL never
     * satisfies, so the cursor is empty. Any exception yields null, so callers must check for null
     * before use and close the cursor afterwards.
     */
    public Cursor queryByPid(String table, String columns[], Integer pid)
    {
        Cursor cursor;
        Cursor noResult;
        cursor = null;
        noResult = null;
        try
        {
            cursor = database.query(table, columns, (new StringBuilder("pid=")).append(pid).toString(), null, null, null, null);
        }
        catch (Exception exception)
        {
            return noResult;
        }
        return cursor;
    }

    /**
     * Returns rows matched on the _id column, or every row of the table when id is null; null is
     * returned instead of throwing on any error.
     */
    public Cursor queryById(String table, String columns[], Integer id)
    {
        Cursor cursor;
        Cursor noResult;
        cursor = null;
        noResult = null;
        try
        {
            if (id != null)
                cursor = database.query(table, columns, (new StringBuilder("_id="))
                                        .append(id).toString(), null, null, null, null);
            else
                cursor = database.query(table, columns, null, null, null, null, null);
        }
        catch (Exception exception)
        {
            return noResult;
        }
        return cursor;
    }

    /**
     * Whole-table query over the given columns; null columns selects all of them, and any failure
     * returns null.
     */
    public Cursor queryAll(String table, String columns[])
    {
        Cursor cursor;
        try
        {
            cursor = database.query(table, columns, null, null, null, null, null);
        }
        catch (Exception exception)
        {
            return null;
        }
        return cursor;
    }

    /**
     * Uses LIKE with the bound code, so % and _ in code act as wildcards, and SQLite matches ASCII
     * letters without regard to case. A null code returns all rows.
     */
    public Cursor queryByCode(String table, String columns[], String code)
    {
        Cursor cursor;
        Cursor noResult;
        cursor = null;
        noResult = null;
        try
        {
            if (code != null)
                cursor = database
                         .query(table,
                                columns,
                                "code like ?", new String[] { code },
                                null, null, null);
            else
                cursor = database.query(table, columns, null, null, null, null, null);
        }
        catch (Exception exception)
        {
            return noResult;
        }
        return cursor;
    }

    /**
     * Builds column=? and binds value.toString(); a null value throws inside the try, and the
     * method then returns null.
     */
    public Cursor queryByColumn(String table, String columns[], String column, Object value)
    {
        Cursor cursor;
        try
        {
            cursor = database.query(
                                    table,
                                    columns,
                                    (new StringBuilder(String.valueOf(column)))
                                    .append("=?").toString(), new String[] { value.toString() },
                                    null, null, null);
        }
        catch (Exception exception)
        {
            return null;
        }
        return cursor;
    }

    /**
     * Splits articles into two lists by running the same equality filter twice, with values[0] and
     * then values[1]. The outer list holds the first list at index 0 and the second at index 1.
     * Any exception stops the filling and returns what was collected so far; a values array of
     * length one, for example, yields a single inner list.
     */
    public ArrayList<ArrayList<ArticleItem>> queryNoticeLists(String table, String columns[], String column, String values[])
    {
        ArrayList<ArrayList<ArticleItem>> lists = new ArrayList<ArrayList<ArticleItem>>();
        ArrayList<ArticleItem> firstList = new ArrayList<ArticleItem>();
        ArrayList<ArticleItem> secondList = new ArrayList<ArticleItem>();
        try
        {
            Cursor cursor = database
                            .query(table,
                                   columns,
                                   (new StringBuilder(String.valueOf(column)))
                                   .append("=?")
                                   .toString(), new String[] { String.valueOf(values[0]) }, null,
                                   null, null);
            while (cursor.moveToNext())
            {
                ArticleItem item = new ArticleItem();
                // _id and content use getColumnIndexOrThrow, so a missing column fails at once,
                // whereas title uses getColumnIndex, which returns -1 for a missing column.
                item.setId(cursor.getInt(cursor
                                         .getColumnIndexOrThrow("_id")));
                item.setTitle(cursor.getString(cursor
                                               .getColumnIndex("title")));
                item.setContent(cursor.getString(cursor
                                                 .getColumnIndexOrThrow("content")));
                firstList.add(item);
            }
            if (cursor != null)
            {
                cursor.close();
                lists.add(firstList);
            }
            Cursor secondCursor = database
                                  .query(table,
                                         columns,
                                         (new StringBuilder(String.valueOf(column)))
                                         .append("=?")
                                         .toString(), new String[] { String.valueOf(values[1]) },
                                         null, null, null);
            while (secondCursor.moveToNext())
            {
                ArticleItem item = new ArticleItem();
                item.setId(secondCursor.getInt(secondCursor
                                               .getColumnIndexOrThrow("_id")));
                item.setTitle(secondCursor.getString(secondCursor
                                                     .getColumnIndex("title")));
                item.setContent(secondCursor.getString(secondCursor
                                                       .getColumnIndexOrThrow("content")));
                secondList.add(item);
            }
            if (secondCursor != null)
            {
                lists.add(secondList);
                secondCursor.close();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return lists;
        }
        return lists;
    }

    /**
     * Same equality filter as queryByColumn, with orderBy passed as the ORDER BY text, such as
     * "name DESC"; null is returned on any error.
     */
    public Cursor queryByColumnOrdered(String table, String columns[], String column, Object value, String groupBy, String having, String orderBy)
    {
        Cursor cursor;
        try
        {
            cursor = database.query(table, columns, (new StringBuilder(String.valueOf(column))).append("=?").toString(), new String[] { value.toString() }, null, null, orderBy);
        }
        catch (Exception exception)
        {
            return null;
        }
        return cursor;
    }

    /**
     * Updates the row with the given _id when id is non-null, otherwise inserts a new row. Returns
     * false when the update touches no row, when insert reports -1, or when anything throws.
     */
    public boolean insertOrUpdateContent(String table, Integer id, String title, String content, String code)
    {
        boolean flag = true;
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("code", code);
        values.put("title", title);
        try
        {
            if (id != null)
            {
                if (database.update(table, values,
                                    (new StringBuilder("_id="))
                                    .append(id).toString(), null) <= 0)
                    flag = false;
            }
            else if (database.insert(table, null, values) <= 0L)
                flag = false;
        }
        catch (Exception exception)
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Same update-or-insert rule as insertOrUpdateContent, writing name, music, volume and choose.
     */
    public boolean insertOrUpdateMusic(String table, Integer id, String name, String music, String volume, Integer choose)
    {
        boolean flag = true;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("music", music);
        values.put("volume", volume);
        values.put("choose", choose);
        try
        {
            if (id != null)
            {
                if (database.update(table, values,
                                    (new StringBuilder("_id="))
                                    .append(id).toString(), null) <= 0)
                    flag = false;
            }
            else if (database.insert(table, null, values) <= 0L)
                flag = false;
        }
        catch (Exception exception)
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Same update-or-insert rule keyed on _id, writing superhypnotistId, share, title and
     * shareName (stored in the sharename column).
     */
    public boolean insertOrUpdateSuperhypnotistFavorite(String table, Integer id, Integer superhypnotistId, Integer share, String title, String shareName)
    {
        boolean flag = true;
        ContentValues values = new ContentValues();
        values.put("superhypnotistId", superhypnotistId);
        values.put("share", share);
        values.put("title", title);
        values.put("sharename", shareName);
        try
        {
            if (id != null)
            {
                if (database.update(table, values,
                                    (new StringBuilder("_id="))
                                    .append(id).toString(), null) <= 0)
                    flag = false;
            }
            else if (database.insert(table, null, values) <= 0L)
                flag = false;
        }
        catch (Exception exception)
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Sets is_deleted and record_date on every row with the given mix_id. isDeleted goes into the
     * SQL text while the date and id are bound; a null recordDate is stored as the text "null"
     * because of String.valueOf.
     */
    public void markDeleted(String table, String mixId, int isDeleted, String recordDate)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append(table).append(" set is_deleted = ")
        .append(isDeleted).append(", record_date = ?")
        .append(" where mix_id = ?");
        database.execSQL(builder.toString(), new Object[] { String.valueOf(recordDate), mixId });
    }

    /**
     * Deletes by superhypnotistId when the table is exactly SuperHypnotist_favorites, otherwise by
     * the id column. Returns false when no row matched or on an exception, which is logged.
     */
    public boolean deleteById(String table, Integer id)
    {
        boolean flag = true;
        try
        {
            if (table.equals("SuperHypnotist_favorites"))
            {
                if (database.delete(table, (new StringBuilder("superhypnotistId="))
                                    .append(id).toString(), null) <= 0)
                    flag = false;
            }
            else if (database.delete(table,
                                     (new StringBuilder("id=")).append(id)
                                     .toString(), null) <= 0)
                flag = false;
        }
        catch (Exception exception)
        {
            Log.e("\u5220\u9664\u51FA\u9519",
                  (new StringBuilder()).append(exception.toString())
                  .toString());
            flag = false;
        }
        return flag;
    }

    /**
     * True only when at least one row with that mix_id was removed; errors give false.
     */
    public boolean deleteByMixId(String table, Integer mixId)
    {
        boolean flag = false;
        try
        {
            if (database.delete(table,
                                (new StringBuilder("mix_id="))
                                .append(mixId).toString(), null) > 0)
                flag = true;
        }
        catch (Exception exception)
        {
            return flag;
        }
        return flag;
    }

    /**
     * Passes the clause and its arguments through unchanged, so a null whereClause deletes every
     * row; returns true only when something was deleted.
     */
    public boolean deleteWhere(String table, String whereClause, String whereArgs[])
    {
        boolean flag = false;
        try
        {
            if (database.delete(table, whereClause, whereArgs) > 0)
                flag = true;
        }
        catch (Exception exception)
        {
            return flag;
        }
        return flag;
    }

    /**
     * super.close closes the helper's own connection first; the isOpen check keeps the field from
     * being closed a second time when it is that same connection.
     */
    @Override
    public synchronized void close()
    {
        super.close();
        if (database.isOpen())
            database.close();
    }

    /**
     * Returns the number of rows updated when id is given (keyed on the id column), or the new row
     * id when inserting; -1 means either a failed insert or a logged exception.
     */
    public long insertOrUpdateMix(String table, Integer id, String name, String icon)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("icon", icon);
        long result;
        try
        {
            if (id != null)
                result = database.update(table, values, (new StringBuilder("id="))
                                         .append(id).toString(), null);
            else
                result = database.insert(table, null, values);
        }
        catch (Exception exception)
        {
            Log.e("\u63D2\u5165\u6216\u66F4\u65B0\u51FA\u9519", exception.toString());
            result = -1L;
        }
        return result;
    }

    /**
     * Update-or-insert keyed on id for a mix member row, storing mix_id, audio_id and volume;
     * returns false when nothing changed or after a logged exception.
     */
    public boolean insertOrUpdateMixAudio(String table, Integer id, int mixId, String audioId, float volume)
    {
        boolean flag;
        ContentValues values;
        flag = true;
        values = new ContentValues();
        values.put("mix_id", Integer.valueOf(mixId));
        values.put("audio_id", audioId);
        values.put("volume", Float.valueOf(volume));
        try
        {
            if (id != null)
            {
                if (database.update(table, values, (new StringBuilder("id="))
                                    .append(id).toString(), null) <= 0)
                    flag = false;
            }
            else if (database.insert(table, null, values) <= 0L)
                flag = false;
        }
        catch (Exception exception)
        {
            Log.e("\u63D2\u5165\u6216\u66F4\u65B0\u51FA\u9519", (new StringBuilder()).append(exception.toString()).toString());
            flag = false;
        }
        return flag;
    }

    /**
     * Like queryById but on mix_id; a null mixId returns the whole table.
     */
    public Cursor queryByMixId(String table, String columns[], Integer mixId)
    {
        Cursor cursor;
        Cursor noResult;
        cursor = null;
        noResult = null;
        try
        {
            if (mixId != null)
                cursor = database.query(table, columns,
                                        (new StringBuilder("mix_id="))
                                        .append(mixId).toString(), null, null, null, null);
            else
                cursor = database.query(table, columns, null, null, null, null, null);
        }
        catch (Exception exception)
        {
            return noResult;
        }
        return cursor;
    }

    /**
     * Inserts into audio_new with id and audioId left null. The member id from UserData, the type
     * and the status go into the SQL text, while localId, name and path are bound; String.valueOf
     * turns null fields into the text "null".
     */
    public void insertAudio(AudioEntry audioEntry, Context context)
        throws IOException
    {
        String sql = (new StringBuilder(
                        "insert or replace into audio_new(id,audioId,localId,memberId,name,type,icon,url,path,status,autor) values( null,null,?,"))
        .append(UserData.getMemberId(context)).append(",?,")
        .append(audioEntry.getType()).append(",").append("null,").append("null,")
        .append("?,").append(audioEntry.getStatus())
        .append(",null)").toString();
        System.out.println((new StringBuilder("sql=")).append(sql).toString());
        database.execSQL(sql, new Object[]
        {
            String.valueOf(audioEntry.getLocalId()),
            String.valueOf(audioEntry.getName()),
            String.valueOf(audioEntry.getPath())
        });
    }

    /**
     * Returns true when audio_new already has a row with this name, this type and the current
     * member id from UserData. Single quotes in name are replaced by spaces before the lookup, so
     * it's is searched as "it s".
     */
    public boolean isAudioExists(String name, String type, Context context)
    {
        if (name.contains("'"))
        {
            System.out.println((new StringBuilder(String.valueOf(name)))
                               .append("::\u5b58\u5728\u5355\u5f15\u53f7").toString());
            name = name.replace("'", " ");
        }
        String sql = (new StringBuilder("select * from audio_new where name=?"))
        .append(" and ").append("type=?")
        .append(" and memberId=?").toString();
        System.out.println((new StringBuilder("sql=")).append(sql).toString());
        Cursor cursor = database.rawQuery(sql, new String[]
        {
            name, String.valueOf(type), String.valueOf(UserData.getMemberId(context))
        });
        boolean flag;
        if (cursor != null && cursor.getCount() > 0)
        {
            System.out.println("\u5b58\u5728\u97f3\u9891::true");
            cursor.close();
            flag = true;
        }
        else
        {
            if (cursor != null)
                cursor.close();
            System.out.println("\u4e0d\u5b58\u5728\u97f3\u9891::false");
            flag = false;
        }
        return flag;
    }

    /**
     * Rows with the bound type and the given member id; the caller owns the cursor and must close
     * it.
     */
    public Cursor queryByTypeAndMember(String table, String unused, String type, int memberId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table)
        .append(" where type = ?")
        .append(" and memberId = ").append(memberId);
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(type) });
        return cursor != null ? cursor : null;
    }

    /**
     * Matches id against either audioId or localId, limited to type, so one lookup finds entries
     * known by either id.
     */
    public Cursor queryByAudioOrLocal(String table, String id, String type)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table)
        .append(" where ( audioId = ?")
        .append(" or localId = ?")
        .append(" ) and type = ?");
        Cursor cursor = database.rawQuery(builder.toString(), new String[]
        {
            String.valueOf(id), String.valueOf(id), String.valueOf(type)
        });
        return cursor != null ? cursor : null;
    }

    /**
     * All rows whose mix_id equals the given number, written into the SQL text.
     */
    public Cursor queryByMixIdRaw(String table, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table).append(" where mix_id=")
        .append(mixId);
        return database.rawQuery(builder.toString(), null);
    }

    public Cursor queryTable(String table)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table);
        return database.rawQuery(builder.toString(), null);
    }

    /**
     * Upserts a downloaded audio by audioId. If a row exists, REPLACE reuses its id; SQLite's
     * REPLACE deletes the old row and inserts a new one, so columns not listed here, such as
     * localId, icon and path, return to their defaults. Otherwise the row is inserted with a new
     * id. bindString rejects null, so audioId, name, type and url must be non-null.
     */
    public void replaceAudio(String table, String audioId, int memberId, String type, String name, String url, int status)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select id from ").append(table)
        .append(" where audioId = ?");
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(audioId) });
        int id;
        SQLiteStatement statement;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            id = cursor
                .getInt(cursor.getColumnIndexOrThrow("id"));
            StringBuilder replaceBuilder = new StringBuilder();
            replaceBuilder.append("Replace INTO ").append(table)
            .append("(id,audioId,memberId,name,type,url,status)");
            replaceBuilder.append(" VALUES( ?,?,?,?, ?, ?, ?)");
            database.beginTransaction();
            statement = database.compileStatement(replaceBuilder
                                                  .toString());
            // Binding the found id makes REPLACE overwrite that row rather than add a second one.
            statement.bindLong(1, id);
            statement.bindString(2, audioId);
            statement.bindLong(3, memberId);
            statement.bindString(4, name);
            statement.bindString(5, type);
            statement.bindString(6, url);
            statement.bindLong(7, status);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        else
        {
            StringBuilder insertBuilder = new StringBuilder();
            insertBuilder.append("Replace INTO ").append(table)
            .append("(audioId,memberId,name,type,url,status)");
            insertBuilder.append(" VALUES( ?,?,?, ?, ?, ?)");
            database.beginTransaction();
            statement = database.compileStatement(insertBuilder
                                                  .toString());
            statement.bindString(1, audioId);
            statement.bindLong(2, memberId);
            statement.bindString(3, name);
            statement.bindString(4, type);
            statement.bindString(5, url);
            statement.bindLong(6, status);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        cursor.close();
    }

    /**
     * Registers a local audio under localId. Existing rows keep their id but keep only memberId,
     * localId and type; otherwise a new row is inserted.
     */
    public void replaceLocalAudio(String table, int memberId, String localId, int type)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select id from ").append(table)
        .append(" where audioId = ?");
        Cursor cursor = database.rawQuery(stringBuilder.toString(), new String[] { String.valueOf(localId) });
        // The lookup is on audioId although the value is a local id; a hit means the value is
        // already used as an audioId, and everything below is skipped.
        if (cursor.getCount() <= 0)
        {
            stringBuilder.setLength(0);
            stringBuilder.append("select id from ").append(table)
            .append(" where localId = ?");
            Cursor localCursor = database.rawQuery(stringBuilder.toString(), new String[] { String.valueOf(localId) });
            SQLiteStatement statement;
            if (localCursor.getCount() > 0)
            {
                localCursor.moveToFirst();
                int id = localCursor.getInt(localCursor
                                            .getColumnIndexOrThrow("id"));
                StringBuilder replaceBuilder = new StringBuilder();
                replaceBuilder.append("Replace INTO ").append(table)
                .append("(id,memberId,localId,type)");
                replaceBuilder.append(" VALUES( ?, ?,?, ?)");
                database.beginTransaction();
                statement = database.compileStatement(replaceBuilder
                                                      .toString());
                statement.bindLong(1, id);
                statement.bindLong(2, memberId);
                statement.bindString(3, localId);
                statement.bindLong(4, type);
                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            else
            {
                StringBuilder insertBuilder = new StringBuilder();
                insertBuilder.append("Replace INTO ").append(table)
                .append("(localId,memberId,type)");
                insertBuilder.append(" VALUES(?, ?,?)");
                database.beginTransaction();
                statement = database.compileStatement(insertBuilder
                                                      .toString());
                statement.bindString(1, localId);
                statement.bindLong(2, memberId);
                statement.bindLong(3, type);
                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            localCursor.close();
        }
        cursor.close();
    }

    /**
     * Adds a row for audioId with status 4 only when none exists yet; an existing row is left
     * untouched.
     */
    public void insertAudioIfAbsent(String table, int memberId, String audioId, int type)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select id from ").append(table)
        .append(" where audioId = ?");

        Cursor cursor = database.rawQuery(stringBuilder.toString(), new String[] { String.valueOf(audioId) });
        if (cursor.getCount() <= 0)
        {
            StringBuilder insertBuilder = new StringBuilder();
            insertBuilder.append("Replace INTO ").append(table)
            .append("(audioId,memberId,type,status)");
            insertBuilder.append(" VALUES(?,?, ?,?)");
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(insertBuilder
                                                                  .toString());
            statement.bindString(1, audioId);
            statement.bindLong(2, memberId);
            statement.bindLong(3, type);
            statement.bindLong(4, 4);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        cursor.close();
    }

    /**
     * First assigns every row still marked with memberId -1 to memberId, then returns that
     * member's rows whose record_date sorts after recordDate. The two steps run in this order, so
     * rows just reassigned appear in the returned cursor.
     */
    public Cursor updateMemberId(String table, int memberId, String recordDate)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append(table).append(" SET memberId = ")
        .append(memberId).append(" WHERE memberId = -1");
        database.execSQL(builder.toString());
        builder.setLength(0);
        builder.append("select * from ").append(table)
        .append(" where memberId =").append(memberId)
        .append(" and record_date>?");
        return database.rawQuery(builder.toString(), new String[] { String.valueOf(recordDate) });
    }

    /**
     * Inserts a mix and returns its id. A null icon, or one without a dot, is stored as an empty
     * string. The id is read back as the largest id with the same name and icon, so the newest
     * duplicate wins; name must be non-null for bindString.
     */
    public int insertCustomMix(String table, String name, String icon)
    {
        if (icon == null || !icon.contains("."))
            icon = "";
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(table).append("(name,icon)");
        builder.append(" VALUES(?,?)");
        database.beginTransaction();
        SQLiteStatement statement = database.compileStatement(builder
                                                              .toString());
        statement.bindString(1, name);
        statement.bindString(2, icon);
        statement.execute();
        database.setTransactionSuccessful();
        database.endTransaction();
        String sql = (new StringBuilder("select id from ")).append(table)
                     .append(" WHERE name =? AND icon = ? ORDER BY id DESC")
                     .toString();
        Cursor cursor = database.rawQuery(sql, (new String[]
        {
            name, icon
        }));
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Volume arrives as a percentage and is stored divided by 100, so 75 becomes 0.75; mixId and
     * the volume are written as quoted literals, while audioId is bound.
     */
    public void replaceMixAudioVolume(String table, int mixId, String audioId, int volume)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Replace INTO ").append(table).append("(mix_id,audio_id,volume)");
        builder.append(" VALUES('").append(mixId).append("',?")
        .append(",'").append((float) volume / 100F).append("')");
        database.execSQL(builder.toString(), new Object[] { String.valueOf(audioId) });
    }

    /**
     * Upserts a synced mix member keyed on mix_audio_id, following the replaceAudio pattern: an
     * existing row keeps its id, and a new one gets a fresh id. A null icon URL is bound as the
     * text "null"; mix audio id, record date and author must be non-null for bindString.
     */
    public void replaceMixAudioSync(String table, int memberId, MixAudioEntity mixAudioEntity, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select id from ").append(table)
        .append(" where mix_audio_id = ?");
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(mixAudioEntity.getMixAudioId()) });
        SQLiteStatement statement;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            int id = cursor
                     .getInt(cursor.getColumnIndexOrThrow("id"));
            StringBuilder replaceBuilder = new StringBuilder();
            replaceBuilder.append("Replace INTO ").append(table)
            .append("(id,memberId,mix_id,mix_audio_id,icon_url,record_date,is_deleted,type,autor)");
            replaceBuilder.append(" VALUES( ?,?, ?, ?, ?,?, ?,?,?)");
            database.beginTransaction();
            statement = database.compileStatement(replaceBuilder
                                                  .toString());
            statement.bindLong(1, id);
            statement.bindLong(2, memberId);
            statement.bindLong(3, mixId);
            statement.bindString(4, mixAudioEntity.getMixAudioId());
            statement.bindString(
                5,
                mixAudioEntity.getIconUrl() != null ? mixAudioEntity
                .getIconUrl() : "null");
            statement.bindString(6, mixAudioEntity.getRecordDate());
            statement.bindLong(7, mixAudioEntity.getIsDeleted());
            statement.bindLong(8, mixAudioEntity.getType());
            statement.bindString(9, mixAudioEntity.getAuthor());
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        else
        {
            StringBuilder insertBuilder = new StringBuilder();
            insertBuilder.append("Replace INTO ").append(table)
            .append("(memberId,mix_id,mix_audio_id,icon_url,record_date,is_deleted,type,autor)");
            insertBuilder.append(" VALUES( ?,?, ?, ?, ?,?, ?,?)");
            database.beginTransaction();
            statement = database.compileStatement(insertBuilder
                                                  .toString());
            statement.bindLong(1, memberId);
            statement.bindLong(2, mixId);
            statement.bindString(3, mixAudioEntity.getMixAudioId());
            statement.bindString(
                4,
                mixAudioEntity.getIconUrl() != null ? mixAudioEntity
                .getIconUrl() : "null");
            statement.bindString(5, mixAudioEntity.getRecordDate());
            statement.bindLong(6, mixAudioEntity.getIsDeleted());
            statement.bindLong(7, mixAudioEntity.getType());
            statement.bindString(8, mixAudioEntity.getAuthor());
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        cursor.close();
    }

    /**
     * Finds mix_audio_id for the custom mix with this name and type by joining with mix_custom.
     * The column qualifiers name mix_audio_sync, so table must be that table. Returns "-1" when
     * nothing matches.
     */
    public String queryMixAudioId(String table, int unused, Object name, Object type)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select mix_audio_id from ").append(table).append(" join mix_custom ON mix_audio_sync.mix_id = mix_custom.id WHERE mix_custom.name = ");
        builder.append("?");
        builder.append(" AND mix_audio_sync.type = ?");
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(name), String.valueOf(type) });
        String mixAudioId;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            mixAudioId = cursor.getString(cursor.getColumnIndexOrThrow("mix_audio_id"));
        }
        else
        {
            mixAudioId = "-1";
        }
        cursor.close();
        return mixAudioId;
    }

    /**
     * Rows of one mix filtered by type; both numbers are written into the SQL text.
     */
    public Cursor queryByMixAndType(String table, int type, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table)
        .append(" where mix_id = ").append(mixId).append(" and type = ")
        .append(type);
        return database.rawQuery(builder.toString(), null);
    }

    public Cursor queryByMix(String table, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table)
        .append(" where mix_id = ").append(mixId);
        return database.rawQuery(builder.toString(), null);
    }

    /**
     * Rows whose audioId equals the bound value.
     */
    public Cursor queryByAudioId(String table, String unused, String audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table)
        .append(" where audioId = ?");
        return database.rawQuery(builder.toString(), new String[] { String.valueOf(audioId) });
    }

    /**
     * Deletes every row with the bound mix_id, then compacts with VACUUM; like every caller of
     * vacuum, it must not run while a transaction is open.
     */
    public void deleteMixAndCompact(String table, String mixId, String unused)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table)
        .append(" where mix_id = ?");
        database.execSQL(builder.toString(), new Object[] { mixId });
        vacuum();
    }

    /**
     * Runs caller-built SQL with no bound arguments; the cursor belongs to the caller.
     */
    public Cursor rawQuery(String sql)
    {
        return database.rawQuery(sql, null);
    }

    /**
     * Executes one caller-built statement; exceptions reach the caller.
     */
    public void execSql(String sql)
    {
        database.execSQL(sql);
    }

    /**
     * Updates audio_new rows matching the entry's localId or audioId. Mode 0 sets status and path,
     * where the path is AppConfig.AUDIO_DIR followed by the file name PathUtils derives from the
     * entry's name; mode 1 sets status only.
     */
    public void updateStatusAndPath(String table, AudioEntry audioEntry, int status, int mode)
    {
        String sql = "";
        Object bindArgs[] = new Object[0];
        // Computed before the switch, so getName must be usable even in mode 1, where no path is
        // written.
        String fileName = PathUtils.getFileName(audioEntry.getName());
        switch (mode)
        {
            case 0:
                sql = (new StringBuilder("update audio_new set status=")).append(status).append(",path=? where localId=? or audioId=?").toString();
                bindArgs = new Object[]
                {
                    (new StringBuilder(String.valueOf(AppConfig.AUDIO_DIR))).append(fileName).toString(),
                    String.valueOf(audioEntry.getLocalId()),
                    String.valueOf(audioEntry.getAudioId())
                };
                break;

            case 1:
                sql = (new StringBuilder("update audio_new set status=")).append(status).append(" where localId=? or audioId=?").toString();
                bindArgs = new Object[]
                {
                    String.valueOf(audioEntry.getLocalId()),
                    String.valueOf(audioEntry.getAudioId())
                };
                break;

            default:
                break;
        }
        database.execSQL(sql, bindArgs);
    }

    /**
     * Writes the numeric audioId onto the row whose localId matches.
     */
    public void updateAudioId(String table, int audioId, String localId)
    {
        ContentValues values = new ContentValues();
        values.put("audioId", Integer.valueOf(audioId));
        database.update(table, values, "localId=?", new String[] { String.valueOf(localId) });
    }

    /**
     * Finds the highest numbered mix name with the given prefix. substr(name,4) takes the name
     * from its fourth character, and abs turns that text into a number for sorting. Suffixes 9 and
     * 10 therefore compare as 9 and 10, and the 10 row comes first, where text order would put 9
     * first; non-numeric suffixes count as 0.
     */
    public Cursor queryMaxMixNumber(String table)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select substr(name,4) from ").append(table).append(" where name like '\u6DF7\u97F3%' ORDER BY abs(substr(name,4)) DESC LIMIT 1");
        return database.rawQuery(builder.toString(), null);
    }

    /**
     * Deletes by audioId written into the SQL, then runs VACUUM.
     */
    public void deleteByAudioIdInt(String table, int audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where audioId=").append(audioId);
        database.execSQL(builder.toString());
        vacuum();
    }

    /**
     * Sets is_deleted on all rows of a mix, logging the statement first.
     */
    public void updateIsDeleted(String table, int mixId, int isDeleted)
    {
        String sql = (new StringBuilder("update ")).append(table).append(" set is_deleted=").append(isDeleted).append(" where mix_id=").append(mixId).toString();
        Log.e("updateIsDeleted", (new StringBuilder("sql=")).append(sql).toString());
        database.execSQL(sql);
    }

    /**
     * Deletes rows with the bound mix_id, then compacts.
     */
    public void deleteByMixIdStr(String table, String mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where mix_id=?");
        database.execSQL(builder.toString(), new Object[] { mixId });
        vacuum();
    }

    /**
     * Deletes by the audioId column; deleteByAudioIdField does the same for tables whose column is
     * audio_id.
     */
    public void deleteByAudioIdStr(String table, String audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where audioId=?");
        Log.v("deleteByAudioID", (new StringBuilder("sql=")).append(builder.toString()).toString());
        database.execSQL(builder.toString(), new Object[] { audioId });
        vacuum();
    }

    public void deleteByAudioIdField(String table, String audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where audio_id=?");
        Log.v("deleteByAudioID", (new StringBuilder("sql=")).append(builder.toString()).toString());
        database.execSQL(builder.toString(), new Object[] { audioId });
        vacuum();
    }

    /**
     * The column spelled localID matches localId as well, since SQLite column names ignore case.
     */
    public void deleteByLocalId(String table, String localId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where localID=?");
        database.execSQL(builder.toString(), new Object[] { String.valueOf(localId) });
        vacuum();
    }

    /**
     * Rows where field equals the number value.
     */
    public Cursor queryByFieldEquals(String table, String field, int value)
    {
        String sql = (new StringBuilder("select * from ")).append(table).append(" where ").append(field).append("=").append(value).toString();
        Cursor cursor = database.rawQuery(sql, null);
        return cursor != null ? cursor : null;
    }

    /**
     * Rows where either column equals value. value is written unquoted into the SQL, so it must be
     * a numeric literal or a column name rather than free text.
     */
    public Cursor queryByFieldOrField(String table, String field, String otherField, String value)
    {
        String sql = (new StringBuilder("select * from ")).append(table).append(" where ").append(field).append("=").append(value).append(" or ").append("+").append(otherField).append(" = ").append(value).toString();
        Cursor cursor = database.rawQuery(sql, null);
        return cursor != null ? cursor : null;
    }

    /**
     * Returns the icon of an audio in the mix, preferring one whose audio_new type is 1, or null
     * when the mix has no matching audio. table is the mix-member table, joined on
     * audio_new.audioId = table.audio_id.
     */
    public String queryIcon(String table, String mixId)
    {
        String icon = null;
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT audio_new.icon FROM audio_new, ").append(table).append(" WHERE ").append("audio_new.type = 1 AND ").append(table).append(".mix_id = ?").append(" AND audio_new.audioId = ").append(table).append(".audio_id");
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(mixId) });
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
            cursor.close();
        }
        else
        {
            // no audio of type 1 in the mix, take the icon of any of its audios
            cursor.close();
            builder.setLength(0);
            builder.append("SELECT audio_new.icon FROM audio_new, ").append(table).append(" WHERE ").append(table).append(".mix_id = ?").append(" AND audio_new.audioId = ").append(table).append(".audio_id");
            Cursor anyCursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(mixId) });
            if (anyCursor.getCount() > 0)
            {
                anyCursor.moveToFirst();
                icon = anyCursor.getString(anyCursor.getColumnIndexOrThrow("icon"));
                anyCursor.close();
            }
            else
            {
                anyCursor.close();
            }
        }
        return icon;
    }

    /**
     * Reads type from the first row with this mix_id; returns "0" when there is none.
     */
    public String queryType(String table, String mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select type from ").append(table).append(" where mix_id = ?");
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(mixId) });
        String type = "0";
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        }
        cursor.close();
        return type;
    }

    /**
     * Sets url on rows with this audioId; a null url is stored as the text "null".
     */
    public void updateUrl(String table, String audioId, String url)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append(table).append(" SET url = ? WHERE audioId = ?");
        database.execSQL(builder.toString(), new Object[] { String.valueOf(url), audioId });
    }

    /**
     * Empties the table and compacts it; failures are printed, not thrown.
     */
    public void deleteAll(String table)
    {
        try
        {
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM ").append(table);
            database.execSQL(builder.toString());
            vacuum();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Removes one member's rows, then compacts.
     */
    public void deleteByMemberId(String table, int memberId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(table).append(" where memberId=").append(memberId);
        database.execSQL(builder.toString());
        vacuum();
    }

    /**
     * Returns the status from audio_new for that audioId, or -1 when no row exists; with several
     * rows, the first one returned wins.
     */
    public int queryStatus(int audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select status from audio_new where audioId = ").append(audioId);
        Cursor cursor = database.rawQuery(builder.toString(), null);
        int status = -1;
        if (cursor.moveToFirst())
        {
            status = cursor.getInt(0);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return status;
    }

    /**
     * VACUUM rewrites the whole file to reclaim freed space; SQLite refuses it inside an open
     * transaction.
     */
    private void vacuum()
    {
        database.execSQL("VACUUM");
    }

    /**
     * Upserts a featured audio keyed on audioId; a new row takes the status argument.
     */
    public void insertOrUpdateFeatured(String table, String audioId, int memberId, int type, String name, String icon, int status, String author, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select id from ").append(table).append(" where audioId = ?");
        Log.e("DBHelper", (new StringBuilder("xxx  sb2.toString()  ")).append(builder.toString()).toString());
        Log.e("DBHelper", (new StringBuilder("xxx  audio_id  ")).append(audioId).append("  memberId  ").append(memberId).append("  type  ").append(type).append("  name  ").append(name).append("  icon  ").append(icon).append("  status  ").append(status).append("  autor  ").append(author).append("  Mix_id  ").append(mixId).toString());
        Cursor cursor = database.rawQuery(builder.toString(), new String[] { String.valueOf(audioId) });
        SQLiteStatement statement;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // an existing entry keeps its stored status
            int currentStatus = queryStatusByAudioId("audio_featured", Integer.parseInt(audioId));
            Log.e("xx", (new StringBuilder(String.valueOf(name))).append("\u6B4C\u66F2\u5DF2\u5B58\u5728   \u72B6\u6001 staus   ").append(currentStatus).toString());
            // The kept status is read from audio_featured whatever table is passed, and audioId
            // must parse as an integer or Integer.parseInt throws; the found id is bound below so
            // REPLACE overwrites this row.
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            StringBuilder replaceBuilder = new StringBuilder();
            replaceBuilder.append("Replace INTO ").append(table).append("(id,audioId,memberId,name,type,icon,status,autor,mix_id)");
            replaceBuilder.append(" VALUES( ?,?,?,?, ?, ?, ?,?,?)");
            Log.v("DBHelper", (new StringBuilder("InsertOrUpdateAudio_Featured:1:")).append(replaceBuilder.toString()).toString());
            database.beginTransaction();
            statement = database.compileStatement(replaceBuilder.toString());
            statement.bindLong(1, id);
            statement.bindString(2, audioId);
            statement.bindLong(3, memberId);
            statement.bindString(4, name);
            statement.bindLong(5, type);
            statement.bindString(6, icon);
            statement.bindLong(7, currentStatus);
            statement.bindString(8, author);
            statement.bindLong(9, mixId);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        else
        {
            StringBuilder insertBuilder = new StringBuilder();
            insertBuilder.append("Replace INTO ").append(table).append("(audioId,memberId,name,type,icon,status,autor,mix_id)");
            insertBuilder.append(" VALUES( ?,?,?, ?, ?, ?,?,?)");
            Log.v("DBHelper", (new StringBuilder("InsertOrUpdateAudio_Featured:2:")).append(insertBuilder.toString()).toString());
            database.beginTransaction();
            statement = database.compileStatement(insertBuilder.toString());
            statement.bindString(1, audioId);
            statement.bindLong(2, memberId);
            statement.bindString(3, name);
            statement.bindLong(4, type);
            statement.bindString(5, icon);
            statement.bindLong(6, status);
            statement.bindString(7, author);
            statement.bindLong(8, mixId);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        cursor.close();
    }

    public Cursor queryAllRows(String table)
    {
        String sql = (new StringBuilder("select * from ")).append(table).toString();
        return database.rawQuery(sql, null);
    }

    /**
     * Deletes all rows through delete(); the SQL string is built only for the log.
     */
    public void clearTable(String table)
    {
        String sql = (new StringBuilder("delete from ")).append(table).toString();
        Log.e("xx", (new StringBuilder("\u5220\u9664\u6570\u636E\u5E93   \u6570\u636E\u5E93      sql   ")).append(sql).toString());
        database.delete(table, null, null);
    }

    /**
     * Upserts each item by audioId, with one transaction per item. Null localId and path are
     * replaced with empty strings in the caller's own objects so that bindString accepts them. For
     * an existing audioId the statement leaves out id, path and status, so whether it overwrites
     * the old row or adds another depends on a uniqueness constraint in the schema. memberId,
     * name, icon, url and author must be non-null.
     */
    public void insertAudioList(String table, List<AudioItem> list)
    {
        new StringBuilder();
        Log.e("DBHelper", (new StringBuilder("\u63D2\u5165\u6570\u636E\u5E93     ")).append(list.toString()).toString());
        int i = 0;
        while (i < list.size())
        {
            StringBuilder builder = new StringBuilder();
            // audioId is placed between quotes in the SQL text, so the lookup compares against its
            // text form.
            builder.append("select id from ").append(table).append(" where audioId ='").append(list.get(i).getAudioId()).append("'");
            Log.e("DBHelper", (new StringBuilder("xxx  sb2.toString()  ")).append(builder.toString()).toString());
            Cursor cursor = database.rawQuery(builder.toString(), null);
            if (list.get(i).getLocalId() == null)
            {
                list.get(i).setLocalId("");
            }
            if (list.get(i).getPath() == null)
            {
                list.get(i).setPath("");
            }
            SQLiteStatement statement;
            if (cursor.getCount() > 0)
            {
                Log.e("DBHelper", "\u63D2\u5165---------------------------  \u7CBE\u9009   11");
                StringBuilder replaceBuilder = new StringBuilder();
                replaceBuilder.append("Replace INTO ").append(table).append("(audioId,localId,memberId,name,type,icon,url,autor,mix_id)");
                replaceBuilder.append(" VALUES( ?,?,?,?,?,?,?,?,?)");
                database.beginTransaction();
                statement = database.compileStatement(replaceBuilder.toString());
                // Here audioId is bound as a long, whereas the lookup above compared it as quoted
                // text.
                statement.bindLong(1, list.get(i).getAudioId());
                statement.bindString(2, list.get(i).getLocalId());
                statement.bindString(3, list.get(i).getMemberId());
                statement.bindString(4, list.get(i).getName());
                statement.bindLong(5, list.get(i).getType());
                statement.bindString(6, list.get(i).getIcon());
                statement.bindString(7, list.get(i).getUrl());
                statement.bindString(8, list.get(i).getAuthor());
                statement.bindLong(9, list.get(i).getMixId());
                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            else
            {
                Log.e("DBHelper", "\u63D2\u5165---------------------------  \u7CBE\u9009   22");
                StringBuilder insertBuilder = new StringBuilder();
                insertBuilder.append("Replace INTO ").append(table).append("(audioId,localId,memberId,name,type,icon,url,path,status,autor,mix_id)");
                insertBuilder.append(" VALUES( ?,?,?,?,?,?,?,?,?,?,?)");
                Log.e("DBHelper", (new StringBuilder(String.valueOf(i))).append(" ").append(list.get(i).getAudioId()).toString());
                database.beginTransaction();
                statement = database.compileStatement(insertBuilder.toString());
                statement.bindLong(1, list.get(i).getAudioId());
                statement.bindString(2, list.get(i).getLocalId());
                statement.bindString(3, list.get(i).getMemberId());
                statement.bindString(4, list.get(i).getName());
                statement.bindLong(5, list.get(i).getType());
                statement.bindString(6, list.get(i).getIcon());
                statement.bindString(7, list.get(i).getUrl());
                statement.bindString(8, list.get(i).getPath());
                statement.bindLong(9, list.get(i).getStatus());
                statement.bindString(10, list.get(i).getAuthor());
                statement.bindLong(11, list.get(i).getMixId());
                statement.execute();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            cursor.close();
            i++;
        }
    }

    /**
     * Sets status on rows with this audioId, logging the statement.
     */
    public void updateStatus(String table, int audioId, int status)
    {
        String sql = (new StringBuilder("update ")).append(table).append(" set status=").append(status).append(" where audioId=").append(audioId).toString();
        Log.e("DBHelper", (new StringBuilder("\u4FEE\u6539\u72B6\u6001 1  -----")).append(sql).toString());
        database.execSQL(sql);
    }

    /**
     * Same as queryStatus but on any table; -1 when no row exists.
     */
    public int queryStatusByAudioId(String table, int audioId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select status from " + table + " where audioId = ").append(audioId);
        Cursor cursor = database.rawQuery(builder.toString(), null);
        int status = -1;
        if (cursor.moveToFirst())
        {
            status = cursor.getInt(0);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return status;
    }

    /**
     * Rows whose type is 1.
     */
    public Cursor queryRingtones(String table)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table).append(" where type=").append(1);
        return database.rawQuery(builder.toString(), null);
    }

    public Cursor queryByMixIdTable(String table, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(table).append(" where ").append("mix_id").append("=").append(mixId);
        return database.rawQuery(builder.toString(), null);
    }

    /**
     * Returns mix_audio_id from the first row of the mix. It expects at least one row; with none,
     * getString on the unpositioned cursor throws.
     */
    public String queryMixAudioIdByMix(String table, int mixId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("select mix_audio_id from ").append(table).append(" where ").append("mix_id").append(" = ").append(mixId);
        Cursor cursor = database.rawQuery(builder.toString(), null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow("mix_audio_id"));
    }

}
