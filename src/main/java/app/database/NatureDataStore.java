package app.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * NatureDatabase in Application
 */
public class NatureDataStore {

    /**
     * Preference instance
     */
    SharedPreferences preferences;
    /**
     * App context instance
     */
    Context context;
    /**
     * NatureOpenHelper to create, read, and update database
     */
    private final NatureOpenHelper helper;
    /**
     * Projection map from requested column names to table columns
     */
    private static final HashMap<String, String> projectionMap = buildProjectionMap();


    /**
     * Initialize NatureDataStore class
     * Call the initDatabase if need to create database
     * Instantiate NatureOpenHelper
     *
     * @param context app context
     */
    public NatureDataStore(Context context) {
        this.context = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to true, so the first construction after install runs initDatabase.
        // The flag is cleared only after a copy that throws no IOException, so a failed copy is
        // retried on the next construction.
        if (preferences.getBoolean("CheckNatureDB", true)) {
            initDatabase(context);
        }

        // The helper is created after the asset copy, so the file it later opens is the copied
        // one.
        helper = new NatureOpenHelper(context);

    }

    /**
     * build projection map for querying the table
     */
    private static HashMap<String, String> buildProjectionMap() {
        final HashMap<String, String> map = new HashMap<>();

        // Only keys in this map may be requested as columns. SQLiteQueryBuilder rejects any other
        // column name.
        map.put("col_1", "col_1");
        map.put("col_2", "col_2");
        map.put("col_3", "col_3");
        map.put("col_4", "col_4");
        map.put("col_5", "col_5");
        // FTS3 tables have no declared id column, so _ID and both suggestion id columns all alias
        // the rowid.
        map.put(BaseColumns._ID, "rowid AS " +
                BaseColumns._ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        // Search suggestions read suggest_text_1 and suggest_text_2, so these alias col_1 and
        // col_2.
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                "col_1" + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
                "col_2" + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_2);

        return map;
    }

    /**
     * Create the database if not created
     * 1. If this is the new installation, copy the database from the assets
     * 2. If the existing table definition contains the suggest_text_1 column, replace the database
     *
     * @param context app context
     */
    private void initDatabase(Context context) {
        try {
            // A missing databases directory is taken as a fresh install.
            String databaseDirectory = context.getDatabasePath("NatureDatabase").getParent();
            File file = new File(databaseDirectory);

            // Create a new database for new installation
            if (!file.exists()) {
                String databaseFile = "naturedatabase2";

                file.mkdirs();
                file.createNewFile();

                InputStream inputStream = context.getAssets().open(databaseFile);
                OutputStream outputStream = new FileOutputStream(databaseDirectory + "/NatureDatabase");
                // copyStream closes both streams.
                copyStream(inputStream, outputStream);

            } else {
                //replace database if needed
                File databaseFile = new File(databaseDirectory + "/NatureDatabase");
                if (databaseFile.exists()) {
                    String tableName = "FTSNatureTable";
                    String columnName = "suggest_text_1";
                    // Check if column name already exist
                    if (tableContainsColumn("NatureDatabase", tableName, columnName)) {
                        databaseFile.delete(); // If exist, delete database
                        // Copy the new database
                        String databaseRaw = "naturedatabase2";
                        InputStream inputStream = context.getAssets().open(databaseRaw);
                        OutputStream outputStream = new FileOutputStream(databaseDirectory + "/NatureDatabase");
                        copyStream(inputStream, outputStream);
                    }
                } else {
                    // Copy the new database
                    String databaseRaw = "naturedatabase2";
                    // The directory exists but the database file does not, so the asset is copied.
                    InputStream inputStream = context.getAssets().open(databaseRaw);
                    OutputStream outputStream = new FileOutputStream(databaseDirectory + "/NatureDatabase");
                    copyStream(inputStream, outputStream);
                }
            }
            // Save update on SharedPreference
            SharedPreferences.Editor editor = preferences.edit();
            // commit writes synchronously, so the flag is stored before the helper opens the
            // database.
            editor.putBoolean("CheckNatureDB", false);
            editor.commit();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Check whether column exist in database
     *
     * @param databaseName database name
     * @param tableName    table name
     * @param columnName   column name
     * @return boolean
     */
    private boolean tableContainsColumn(String databaseName, String tableName, String columnName) {
        String tableSql = null;

        // Open database which want to be checked
        SQLiteDatabase database = context.openOrCreateDatabase(databaseName,
                Context.MODE_PRIVATE, null);

        // Query the definition of the given table
        String sqlQuery = "SELECT name, sql FROM " +
                "sqlite_master WHERE type='table' AND name = ?";

        // Query the database and read the first result
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{tableName});
        // The result is false when the table is absent or its sql value is null.
        if (cursor.moveToFirst()) {

            // Save sql syntax for creating that table
            tableSql = cursor.getString(cursor.getColumnIndex("sql"));
        }

        // Close the cursor and the database instance
        cursor.close();
        database.close();

        // Checking for given column name over result string
        return tableSql != null && tableSql.contains(columnName);

    }

    /**
     * Query FTS3 vitual table
     * Using building hash map for mapping the column name
     *
     * @param selection     user input want to search in the database
     * @param selectionArgs parameter equal with mathematical operator
     * @param columns       selected columns wants to be showed
     */
    private Cursor queryTable(String selection,
                                          String[] selectionArgs, String[] columns) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("FTSNatureTable");
        queryBuilder.setProjectionMap(projectionMap);

        // Results are ordered by col_1.
        Cursor cursor = queryBuilder.query(
                helper.getReadableDatabase(),
                columns, selection, selectionArgs,
                null, null, "col_1");
        // A null return means either a null cursor or no matching rows. Otherwise the cursor is
        // already on its first row, and the caller must close it.
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;
    }

    /**
     * Copy stream
     * Used exclusively for initiate database
     *
     * @param inputStream  input stream
     * @param outputStream output stream
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        int length = 0;
        byte[] buffer = new byte[1024];

        // Both streams are closed even when a read or write fails.
        try {
            while (true) {
                // The loop stops at the first read that returns 0 or -1.
                if (!(((length = inputStream.read(buffer)) > 0))) break;
                outputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }

    }


    /**
     * Delete rows from the FTS3 virtual table
     *
     * @param selection     user input want to search in the helper
     * @param selectionArgs parameter equal with mathematical operator
     * @return number of deleted rows
     */
    public int delete(String selection, String[] selectionArgs) {
        // The return value is the number of rows deleted.
        return helper.getWritableDatabase().delete(
                "FTSNatureTable",
                selection,
                selectionArgs);
    }

    /**
     * Query the FTS3 table based on the
     * _id (the rowid).
     *
     * @param rowId   rowid to look up
     * @param columns selected columns wants to be showed
     * @return cursor on the first row, or null if nothing was found
     */
    public Cursor queryById(String rowId, String[] columns) {
        String selectionById = "rowid = ?";
        return queryTable(selectionById, new String[]{rowId}, columns);
    }

    /**
     * Query the FTS3 table with a prefix full text match
     *
     * @param query         text to search for
     * @param columns       selected columns wants to be showed
     * @return cursor on the first row, or null if nothing was found
     */
    public Cursor queryByText(String query, String[] columns) {
        String selectionByText = "FTSNatureTable" +
                " MATCH ?";

        // The trailing * makes this an FTS prefix search: "oak" becomes "oak*" and also matches
        // "oaken". The bound text is still parsed as FTS query syntax. A null query becomes
        // "null*".
        String params = query + "*";

        return queryTable(selectionByText, new String[]{params}, columns);
    }

    /**
     * Insert a row into the FTS3 virtual table
     *
     * @param uri    content uri of the request
     * @param values ContentValues
     * @return id of the inserted row
     */
    public long insert(Uri uri, ContentValues values) {
        // insertOrThrow throws SQLException on failure rather than returning -1.
        return helper.getWritableDatabase().insertOrThrow("FTSNatureTable", null, values);
    }

    /**
     * Update rows in the FTS3 virtual table
     *
     * @param values        ContentValues
     * @param selection     user input want to search in the helper
     * @param selectionArgs parameter equal with mathematical operator
     * @return number of updated rows
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("FTSNatureTable", values, selection, selectionArgs);
    }

    /**
     * NatureOpenHelper to create, read, and update helper
     */
    private static class NatureOpenHelper extends SQLiteOpenHelper {
        /**
         * Database instance passed to onCreate
         */
        private SQLiteDatabase database;

        public NatureOpenHelper(Context context) {
            // onUpgrade runs only when the stored schema version is below 1.
            super(context, "NatureDatabase", null, 1);
        }

        /**
         * Method to create database
         *
         * @param db SQLiteDatabase instance
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            this.database = db;

            // These five columns must match the col_1 to col_5 keys of the projection map.
            db.execSQL("CREATE VIRTUAL TABLE FTSNatureTable USING fts3 (col_1, col_2, col_3, col_4, col_5);");
        }

        /**
         * Method to create database when upgrading database
         *
         * @param db         work SQLiteDatabase instance
         * @param oldVersion Old database version
         * @param newVersion New database version
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

            // Deleting old table version and recreating
            db.execSQL("DROP TABLE IF EXISTS FTSNatureTable");
            // Dropping the table discards every row before it is recreated empty.
            onCreate(db);
        }
    }
}
