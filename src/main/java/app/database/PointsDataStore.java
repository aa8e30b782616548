package app.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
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
 * PointsDatabase in Application
 */
public class PointsDataStore {

    /**
     * Preference instance
     */
    SharedPreferences preferences;
    /**
     * Application context instance
     */
    Context context;
    /**
     * PointsOpenHelper to create, read, and update database
     */
    private final PointsOpenHelper helper;

    /**
     * Projection map from requested column names to table columns
     */
    private static final HashMap<String, String> projectionMap = buildProjectionMap();

    /**
     * Initialize PointsDataStore class
     * Call the initDatabase if need to create database
     * Instantiate PointsOpenHelper
     *
     * @param context app context
     */

    public PointsDataStore(Context context) {
        this.context = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to true, so the first construction after install runs initDatabase.
        // Once the flag is cleared, the asset is never copied again.
        if (preferences.getBoolean("CheckPointDB", true)) {
            initDatabase(context);
        }

        // The helper is created after the asset copy, so the file it later opens is the copied
        // one.
        helper = new PointsOpenHelper(context);
    }

    /**
     * build projection map for querying the table
     */
    private static HashMap<String, String> buildProjectionMap() {
        final HashMap<String, String> map = new HashMap<>();

        map.put("col_text_1", "col_text_1");
        map.put("col_text_2", "col_text_2");
        map.put("col_text_3", "col_text_3");
        // suggest_text_1 and suggest_text_2 are real columns of FTSPointsTable, so they map to
        // themselves instead of aliasing other columns.
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_TEXT_2);
        map.put("col_text_6", "col_text_6");
        map.put("col_text_7", "col_text_7");
        map.put("col_text_8", "col_text_8");
        map.put("col_text_9", "col_text_9");
        map.put("col_text_10", "col_text_10");
        map.put("col_text_11", "col_text_11");
        map.put("col_text_12", "col_text_12");
        map.put("col_text_13", "col_text_13");
        map.put("col_text_14", "col_text_14");
        map.put("col_text_15", "col_text_15");
        map.put("col_text_16", "col_text_16");
        map.put("col_text_17", "col_text_17");
        map.put("col_text_18", "col_text_18");
        map.put("col_text_19", "col_text_19");
        map.put("col_text_20", "col_text_20");
        // FTS3 tables have no declared id column, so _ID and both suggestion id columns all alias
        // the rowid.
        map.put(BaseColumns._ID, "rowid AS " +
                BaseColumns._ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        return map;
    }


    /**
     * Create the database from the assets
     * 1. If this is the new installation, create the database directory first
     * 2. Otherwise replace any existing database file
     *
     * @param context app context
     */
    private void initDatabase(Context context) {
        try {
            String databaseDirectory = context.getDatabasePath("PointsDatabase").getParent();

            File file = new File(databaseDirectory);
            InputStream inputStream;
            OutputStream outputStream;
            // Create a new database for new installation
            if (!file.exists()) {
                String databaseFile = "pointsdatabase";

                file.mkdirs();
                file.createNewFile();

                inputStream = context.getAssets().open(databaseFile);
                outputStream = new FileOutputStream(databaseDirectory + "/PointsDatabase");

            } else {
                //delete the existing database
                File databaseFile = new File(databaseDirectory + "/PointsDatabase");
                // Unlike the nature data, an existing points file is always replaced whenever the
                // flag is still set, without checking its table definition.
                if (databaseFile.exists()) {
                    databaseFile.delete();
                }

                // Copy the new database
                String databaseRaw = "pointsdatabase";
                inputStream = context.getAssets().open(databaseRaw);
                outputStream = new FileOutputStream(databaseDirectory + "/PointsDatabase");
            }
            // One copy serves both branches, and copyStream closes both streams.
            copyStream(inputStream, outputStream);
            // Save update on SharedPreference
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is cleared only when no IOException was thrown, so a failed copy is retried
            // on the next construction.
            editor.putBoolean("CheckPointDB", false);
            editor.commit();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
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
        queryBuilder.setTables("FTSPointsTable");
        queryBuilder.setProjectionMap(projectionMap);

        // No sort order is given, so row order is whatever SQLite returns.
        Cursor cursor = queryBuilder.query(
                helper.getReadableDatabase(),
                columns, selection, selectionArgs,
                null, null, null);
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
                if ((((length = inputStream.read(buffer)) > 0))) {
                    outputStream.write(buffer, 0, length);
                } else {
                    break;
                }
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }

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
        String selectionByText = "FTSPointsTable" +
                " MATCH ?";

        // The trailing * makes this an FTS prefix search: "oak" becomes "oak*". The bound text is
        // still parsed as FTS query syntax, and a null query becomes "null*".
        String params = query + "*";

        return queryTable(selectionByText, new String[]{params}, columns);
    }

    /**
     * Update rows in the FTS3 virtual table
     *
     * @param values        ContentValues
     * @param selection     user input want to search in the helper
     * @param selectionArgs parameter equal with mathematical operator
     * @return number of updated rows
     */
    public int update(ContentValues values, String selection,
                                  String[] selectionArgs) {
        // The return value is the number of rows changed.
        return helper.getWritableDatabase().update(
                "FTSPointsTable",
                values,
                selection,
                selectionArgs
        );
    }


    /**
     * PointsOpenHelper to create, read, and update helper
     */
    private static class PointsOpenHelper extends SQLiteOpenHelper {
        /**
         * Database instance passed to onCreate
         */
        private SQLiteDatabase database;

        PointsOpenHelper(Context context) {
            // onUpgrade runs only when the stored schema version is below 1.
            super(context, "PointsDatabase", null, 1);
        }

        /**
         * Method to create database
         *
         * @param db work SQLiteDatabase instance
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            this.database = db;
            // The twenty column names must match the projection map keys. The fourth and fifth
            // columns are the suggestion text columns.
            db.execSQL("CREATE VIRTUAL TABLE FTSPointsTable USING fts3 (col_text_1, col_text_2, col_text_3, suggest_text_1, suggest_text_2, col_text_6, col_text_7, col_text_8, col_text_9, col_text_10, col_text_11, col_text_12, col_text_13, col_text_14, col_text_15, col_text_16, col_text_17, col_text_18, col_text_19, col_text_20);");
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
            db.execSQL("DROP TABLE IF EXISTS FTSPointsTable");
            // Dropping the table discards every row before it is recreated empty.
            onCreate(db);
        }
    }
}
