/*
 * Stores records in two SQLite tables with the same schema, each row holding an auto id and a BLOB
 * of JSON text, and reads them back in batches. One shared instance keeps one database handle, and
 * open and close are counted so the handle stays open while any caller still holds an open. Every
 * read and write checks that the handle is open and otherwise logs and returns without acting, so
 * callers must call open first and close after. Batch reads return row ids with a JSON array of
 * the parsed blobs, so the same rows can later be deleted by id.
 */
package com.ixderia.analytics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGDatabaseUtils
{
    /**
     * The value must match the table name in onCreate's SQL, which spells it the same way.
     */
    public static final String TABLE_INSTALL = "intall"; // typo,not bug!
    public static final String TABLE_EVENT = "event";
    private static final String DB_NAME = "IxdeRia.db";

    private DBHelper mDBHelper;
    private static SGDatabaseUtils mInstance;
    private static final String TAG = "SoulGameDB>>>";
    private static final int VERSION = 1;

    /**
     * Single handle shared by every caller; only open assigns it.
     */
    private SQLiteDatabase mSQLiteDatabase;
    /**
     * Number of opens not yet matched by a close; the handle is closed when it falls to zero.
     */
    private AtomicInteger openCounter;

    private SGDatabaseUtils(Context context)
    {
        this.mDBHelper = new DBHelper(context);
        openCounter = new AtomicInteger();
    }

    private SGDatabaseUtils() {}

    /**
     * Result of one batch read: idList.get(i) is the _id of the row whose parsed value is element
     * i of the JSON array in jsonStr.
     */
    public class QueryData
    {
        public List<String> idList;
        public String jsonStr;

        public QueryData(List<String> idList, String jsonStr)
        {
            this.idList = idList;
            this.jsonStr = jsonStr;
        }

        public QueryData() {}

    }

    /**
     * The context passed on the first call builds the helper; contexts passed on later calls are
     * not used.
     */
    public static SGDatabaseUtils getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new SGDatabaseUtils(context);
        }

        return mInstance;
    }

    /**
     * A call while the database is already open is counted too, so the database stays open until
     * each open has had its close: a thread's close no longer shuts it under another thread.
     */
    public synchronized void open()
    {
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Database was opened!");
            openCounter.incrementAndGet();
            return;
        }

        if (openCounter.incrementAndGet() == 1)
        {
            try
            {
                // getReadableDatabase gives a writable database unless it can only be opened
                // read-only, which is why the write methods test isReadOnly.
                mSQLiteDatabase = mDBHelper.getReadableDatabase();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Nothing was opened, so the next open tries again.
                openCounter.decrementAndGet();
            }
        }
    }

    public synchronized void insert(String tableName, ContentValues values)
    {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Did you call method 'open' before you call this method?");
            return;
        }
        // A read-only handle can't take writes, so the insert is skipped with a log rather than
        // failing.
        if (this.mSQLiteDatabase.isReadOnly())
        {
            SGDebug.print_e(TAG + "Your memory is not enough!");
            return;
        }

        try
        {
            // Insert failures are printed and swallowed, so the caller can't tell whether the row
            // was stored.
            mSQLiteDatabase.insert(tableName, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void delete(String tableName, String whereClause, String[] whereArgs)
    {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Did you call method 'open' before you call this method?");
            return;
        }
        if (mSQLiteDatabase.isReadOnly())
        {
            SGDebug.print_e(TAG + "Your memory is not enough!");
            return;
        }

        try
        {
            int delete = mSQLiteDatabase.delete(tableName, whereClause, whereArgs);
            // Logs how many rows matched, 0 when no row has that id.
            SGDebug.v(this,"delete row:" + delete);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void deleteFromInstallById(String id)
    {
        // The id is bound as a parameter, in the same text form of _id that QueryData.idList
        // holds.
        delete(TABLE_INSTALL, "_id=?", new String[] {id});
    }

    public void deleteFromEventById(String id)
    {
        delete(TABLE_EVENT, "_id=?", new String[] {id});
    }

    public void insertToInstall(ContentValues values)
    {
        insert(TABLE_INSTALL, values);
    }

    public void insertToEvent(ContentValues values)
    {
        insert(TABLE_EVENT, values);
    }

    public synchronized QueryData queryDataWithLimit(String tableName, int limit)
    {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Did you call method 'open' before you call this method?");
            return null;
        }

        Cursor cursor = null;
        try
        {
            // Only the limit is bound; the table name goes into the SQL text, and with no ORDER BY
            // the database decides which rows come back.
            String sql = "SELECT * FROM " + tableName + " limit ?";
            cursor = mSQLiteDatabase.rawQuery(sql, new String[] {String.valueOf(limit)});

            if (cursor != null)
            {
                List<String> idList = new ArrayList<String>();
                JSONArray jsonArr = new JSONArray();
                // Rows are read in cursor order, appending the id and the parsed blob at the same
                // index so both lists line up.
                while (cursor.moveToNext())
                {
                    // 从第0开始拿数据
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int blobIndex = cursor.getColumnIndex("value");
                    byte[] value = cursor.getBlob(blobIndex);
                    idList.add(String.valueOf(_id));
                    jsonArr.put(byteArrayToJsonObj(value));
                }

                String jsonStr = jsonArr.toString();

                // With no rows this holds an empty id list and the JSON text of an empty array.
                return new QueryData(idList, jsonStr);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // Null means the handle was closed, the query failed or no cursor came back; an empty
        // table gives an empty QueryData instead.
        return null;

    }

    public QueryData queryDataFromInstallWithLimit(int limit)
    {
        return queryDataWithLimit(TABLE_INSTALL, limit);
    }

    public QueryData queryDataFromEventWithLimit(int limit)
    {
        return queryDataWithLimit(TABLE_EVENT, limit);
    }

    /**
     * Returns 0 both for an empty table and when the handle is closed or the count fails.
     */
    public synchronized long queryDataCount(String tableName)
    {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Did you call method 'open' before you call this method?");
            return 0;
        }

        try
        {
            String sql = "SELECT COUNT(*) FROM " + tableName;
            SQLiteStatement statement = mSQLiteDatabase.compileStatement(sql);
            try
            {
                return statement.simpleQueryForLong();
            }
            finally
            {
                // The compiled statement is closed even when the query throws.
                statement.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0L;
    }

    public synchronized long queryDataCountFromEvent()
    {
        return queryDataCount(TABLE_EVENT);
    }

    public synchronized void update(String tableName, ContentValues values, String whereClause,
            String[] whereArgs)
    {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_e(TAG + "Did you call method 'open' before you call this method?");
            return;
        }
        if (mSQLiteDatabase.isReadOnly())
        {
            SGDebug.print_e(TAG + "Your memory is not enough!");
            return;
        }
        try
        {
            int update = mSQLiteDatabase.update(tableName, values, whereClause, whereArgs);
            SGDebug.d(this,"update row:" + update);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each close undoes one open: after open, open, close the count is 1 and the handle stays
     * open, and only the second close brings it to 0 and shuts it.
     */
    public synchronized void close()
    {
        // When the handle is already closed the count is left as it is.
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())
        {
            SGDebug.print_w(TAG + "Database was closed!");
            return;
        }

        if (openCounter.decrementAndGet() == 0)
        {
            try
            {
                mSQLiteDatabase.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the bytes as text in the platform default charset, joins the lines with their line
     * breaks removed and parses the result as one JSON object; a null buffer or text that isn't
     * valid JSON gives null.
     */
    private JSONObject byteArrayToJsonObj(byte[] buf)
    {
        if (buf != null)
        {
            try
            {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(byteArrayInputStream), 8192);
                StringBuffer sb = new StringBuffer();
                String aLine;
                while ((aLine = br.readLine()) != null)
                {
                    sb.append(aLine);
                }
                return new JSONObject(sb.toString());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Creates both tables the first time the database file is made; onUpgrade does nothing, so
     * raising VERSION alone leaves existing tables as they are.
     */
    private class DBHelper extends SQLiteOpenHelper
    {

        // construtor
        public DBHelper(Context context)
        {
            super(context, DB_NAME, null, VERSION);
        }

        // 创建数据表,在需要的时候
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            String sql;
            // IF NOT EXISTS keeps onCreate harmless when a table is already there.
            sql = "CREATE TABLE IF NOT EXISTS intall(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, value BLOB, priority INTEGER);";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, value BLOB, priority INTEGER);";
            db.execSQL(sql);
        }

        // 更新数据表
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }

    }

}
