/*
 * Holds the row-mapping interface used by DBBaseDao.queryForListBySql.
 */
package alterio.dao;

import android.database.Cursor;

/**
 * Types shared by the DAOs of the app database.
 */
public class SQLiteTemplate {

    /**
     * Turns the cursor's current row (at position index) into one object.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }
}
