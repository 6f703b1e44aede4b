/*
 * Keeps the CREATE TABLE text for the push message table.
 */
package alterio.dao;

/**
 * Table definitions of the app database (filesDir/Acme.db).
 */
public class DBContent {

    public static class DeviceInfo {
        /**
         * PUSH_INFO keeps one push message a row; the message time is stored in deviceID (see
         * PushMsgInfoDao).
         */
        public static String getCreatePUSHSQL() {
            // ID is assigned by SQLite with AUTOINCREMENT.
            return "CREATE TABLE PUSH_INFO (ID INTEGER PRIMARY KEY AUTOINCREMENT, sceneName INTEGER, msgTitle TEXT, "
                    + "msgContent TEXT, deviceID TEXT, msgDevID TEXT, msgAccountID TEXT, msgInfo TEXT)";
        }
    }
}
