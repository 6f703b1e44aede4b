/*
 * Wraps an open SQLiteDatabase for a table-existence check and for queries that map each row
 * through a RowMapper. Each cursor is closed in a finally block, even when the query or the
 * mapping throws.
 */
package alterio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table check and mapped queries over an open database.
 */
public class DBBaseDao {
    public SQLiteDatabase database;

    public DBBaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public boolean tabIsExist(String table) {
        // The table name is bound as an argument, not pasted into the SQL.
        Cursor cursor = database.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            // Returns false when there is no row or when the count is 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs sql with selectionArgs bound to its ? marks and maps every row; the result is an
     * ArrayList.
     */
    public <T> List<T> queryForListBySql(String sql, SQLiteTemplate.RowMapper<T> rowMapper, String[] selectionArgs) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try {
            // The cursor starts before the first row. An empty result therefore returns an empty
            // list.
            while (cursor.moveToNext()) {
                // The index handed to the mapper is the cursor's zero-based row position.
                list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
