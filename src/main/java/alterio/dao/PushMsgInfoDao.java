/*
 * Keeps push messages in a PUSH_INFO table of a SQLite file in the app's files directory,
 * converting between rows and PushMessageCache objects. makeValues turns an object into column
 * values for insert and update. mRowMapper_MessageData turns a cursor row back into an object and
 * sets the ID and msgInfo that the constructor does not take. The constructor opens the file and
 * creates the table if it is missing, so it must run before any other method. The delete and
 * insert methods catch exceptions and return -1 on failure.
 */
package alterio.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PushMsgInfoDao {
    /**
     * Static, so all instances share one handle; each constructor call replaces it, and closeDb on
     * any instance closes the handle they all use.
     */
    public static SQLiteDatabase database;
    public DBBaseDao dbBaseDao;

    /**
     * Columns are found by name on every row, so their order in the query does not matter; the
     * index argument is not used.
     */
    public static final SQLiteTemplate.RowMapper<PushMessageCache> mRowMapper_MessageData = new SQLiteTemplate.RowMapper<PushMessageCache>() {
        @Override
        public PushMessageCache mapRow(Cursor cursor, int index) {
            int iID = cursor.getInt(cursor.getColumnIndex("ID"));
            int iSceneName = cursor.getInt(cursor.getColumnIndex("sceneName"));
            String strMsgTitle = cursor.getString(cursor.getColumnIndex("msgTitle"));
            String strMsgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
            // the message time is stored in the "deviceID" column
            String strMsgTime = cursor.getString(cursor.getColumnIndex("deviceID"));
            String strMsgDevID = cursor.getString(cursor.getColumnIndex("msgDevID"));
            String strMsgAccountID = cursor.getString(cursor.getColumnIndex("msgAccountID"));
            String strMsgInfo = cursor.getString(cursor.getColumnIndex("msgInfo"));

            // The sceneName value becomes the message type.
            PushMessageCache messageCache = new PushMessageCache(iSceneName, strMsgTitle, strMsgContent, strMsgTime, strMsgDevID, strMsgAccountID);
            messageCache.setiID(iID);
            messageCache.setStrMsgInfo(strMsgInfo);
            return messageCache;
        }
    };

    /**
     * ID is not put, so neither insert nor update writes the row's ID column.
     */
    private ContentValues makeValues(PushMessageCache messageCache) {
        ContentValues values = new ContentValues();
        values.put("sceneName", messageCache.getiType());
        values.put("msgTitle", messageCache.getStrMsgTitle());
        values.put("msgContent", messageCache.getStrMsgContent());
        values.put("deviceID", messageCache.getStrMsgTime());
        values.put("msgDevID", messageCache.getStrDevID());
        values.put("msgAccountID", messageCache.getStrAccountID());
        values.put("msgInfo", messageCache.getStrMsgInfo());
        return values;
    }

    public PushMsgInfoDao(Context ctx) {
        // openOrCreateDatabase creates the file on first use and opens the existing one after
        // that.
        database = SQLiteDatabase.openOrCreateDatabase(ctx.getFilesDir().getAbsolutePath() + "/Acme.db", null);
        if (database != null)
            dbBaseDao = new DBBaseDao(database);
        // The create statement runs only when the table is missing, so existing rows are kept.
        if (!dbBaseDao.tabIsExist("PUSH_INFO"))
            database.execSQL(DBContent.DeviceInfo.getCreatePUSHSQL());
    }

    public void closeDb() {
        database.close();
    }

    public int updateData(PushMessageCache messageCache) {
        // Returns the number of rows changed, which is 0 when no row has that ID, for example for
        // an object still at iID -1.
        return database.update("PUSH_INFO", makeValues(messageCache), "ID" + " = " + messageCache.getiID(), null);
    }

    public int deleteData(PushMessageCache messageCache) {
        int iRet = -1;
        try {
            // Returns the number of rows deleted, 0 when none match; -1 only if delete throws.
            int iCount = database.delete("PUSH_INFO", "ID" + " = ? ", new String[]{"" + messageCache.getiID()});
            iRet = iCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    public int deleteDataAllByAccount(String strAccountID) {
        int iRet = -1;
        try {
            // A null account id makes the argument bind throw; the catch turns that into -1.
            int iCount = database.delete("PUSH_INFO", "msgAccountID" + " = ? ", new String[]{strAccountID});
            iRet = iCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    public int deleteDataAllByDevID(String strDevID) {
        int iRet = -1;
        try {
            int iCount = database.delete("PUSH_INFO", "msgDevID" + " = ? ", new String[]{strDevID});
            iRet = iCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    public int insertSingleData(PushMessageCache messageCache) {
        int iRet = -1;
        try {
            // The row id that insert returns is dropped; SQLiteDatabase.insert reports SQL errors
            // by returning -1 instead of throwing, so 0 here means only that no exception escaped.
            database.insert("PUSH_INFO", null, makeValues(messageCache));
            iRet = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    public ArrayList<PushMessageCache> queryMsgByAccountID(String strAccountID) {
        // escape single quotes so the account id cannot break out of the SQL literal
        String strEscapedAccountID = strAccountID == null ? null : strAccountID.replace("'", "''");
        // Example: ab'c becomes 'ab''c' in the query. A null id is concatenated as the text null.
        // Rows come back newest ID first.
        String strSQL = "select * from " + "PUSH_INFO" + " where  " + "msgAccountID" + " = " + "'" + strEscapedAccountID + "' ORDER BY " + "ID" + " DESC";
        List<PushMessageCache> list = dbBaseDao.queryForListBySql(strSQL, mRowMapper_MessageData, null);
        // Callers never get null; when the query returns null they get an empty list.
        if (list == null) {
            return new ArrayList<PushMessageCache>();
        } else {
            // The cast needs queryForListBySql to return an ArrayList; any other List type throws
            // ClassCastException here.
            return (ArrayList<PushMessageCache>) list;
        }
    }
}
