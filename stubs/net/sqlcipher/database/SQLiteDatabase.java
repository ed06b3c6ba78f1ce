package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's database class, whose native library loads only on Android devices.
 * It opens the file at the given path with android.database.sqlite.SQLiteDatabase and runs each
 * statement there, unencrypted: the password is taken and not used.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void close() {
        database.close();
    }
}
