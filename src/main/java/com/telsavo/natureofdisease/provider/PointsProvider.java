/*
 * Gives search views read access to point description data held in PointsDataStore. A static
 * UriMatcher maps the points list path, a numbered entry and the two search-suggestion paths to
 * codes 0 to 3, and query picks a fixed projection for each code. Text searches read
 * selectionArgs[0] lowercased, while id lookups take the last path segment. Entries can be updated
 * by row id, while insert and delete always throw UnsupportedOperationException.
 */
package com.telsavo.natureofdisease.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.database.PointsDataStore;

/**
 * 경혈에 대한 설명을 검색할 수 있도록 하는 SearchView의 Provider
 */

public class PointsProvider extends ContentProvider {

    public static String AUTHORITY = "com.telsavo.natureofdisease.provider.PointsProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/points");

    String TAG = "PointsProvider";
    /**
     * Built once at class load; URIs that match none of the patterns reach each switch's default
     * branch.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    private PointsDataStore databaseHelper;

    /**
     * Codes 2 and 3 register both the bare and the wildcard path, so suggestion URIs match with or
     * without trailing text.
     */
    private static UriMatcher buildUriMatcher(){
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // To get items ( return all items)
        matcher.addURI(AUTHORITY,"points", 0);

        //To get at entry, you need the entry-id
        matcher.addURI(AUTHORITY, "points/#", 1);

        //To get search suggestion query
        matcher.addURI(AUTHORITY, "search_suggest_query",2);
        matcher.addURI(AUTHORITY, "search_suggest_query/*", 2);

        //To get the search suggestion shortcut
        matcher.addURI(AUTHORITY,"search_suggest_shortcut",3);
        matcher.addURI(AUTHORITY, "search_suggest_shortcut/*", 3);

        return matcher;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Same MIME types as the nature provider; unmatched URIs throw.
        switch(URI_MATCHER.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.telsavo.natureofdisease";
            case 1:
                return "vnd.android.cursor.item/vnd.telsavo.natureofdisease";
            case 2:
                return "vnd.android.cursor.dir/vnd.android.search.suggest";
            case 3:
                return "vnd.android.cursor.item/vnd.android.search.suggest";
            default:
                throw new IllegalArgumentException("Unknown URL "+uri);
        }
    }

    @Override
    public boolean onCreate() {
        // The store is created once per provider instance; returning true reports a successful
        // start.
        databaseHelper = new PointsDataStore(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        switch (URI_MATCHER.match(uri)) {
            case 0:
                // Only selectionArgs[0] is read as the search text. A null array is rejected, and
                // an empty one fails at index 0.
                if(selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: "+uri);
                }
                return queryPointsSearch(selectionArgs[0]);

            case 1:
                return queryPointsById(uri);

            case 2:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: "+uri);
                }

                return querySuggestQuery(selectionArgs[0]);

            case 3:
                return querySuggestShortcut(uri);
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

    }

    private Cursor queryPointsSearch(String query) {
        // Lowercases before searching; a null text returns a null cursor without touching the
        // store.
        query = query==null? null:query.toLowerCase();

        if(query == null) return null;

        // Search rows carry the two suggestion text columns plus col_text_9, without the intent
        // data id that the suggestion query adds.
        final String[] projection = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                "col_text_9",
                SearchManager.SUGGEST_COLUMN_TEXT_2,
        };

        return databaseHelper.queryByText(query, projection);
    }

    /**
     * Query by id 경혈의 세부 정보 데이터를 가져오는 기능
     *
     * @param uri Uri
     * @return  Cursor
     */

    private Cursor queryPointsById(Uri uri) {
        // For points/3 the id "3" goes to the store.
        final String entryId = uri.getLastPathSegment();

        // 21 columns: the id, eighteen col_text columns, and the two suggestion text columns in
        // fifth and sixth position.
        final String[] projection = new String[] {
                BaseColumns._ID,
                "col_text_1",
                "col_text_2",
                "col_text_3",
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                "col_text_6",
                "col_text_7",
                "col_text_8",
                "col_text_9",
                "col_text_10",
                "col_text_11",
                "col_text_12",
                "col_text_13",
                "col_text_14",
                "col_text_15",
                "col_text_16",
                "col_text_17",
                "col_text_18",
                "col_text_19",
                "col_text_20",

        };

        return databaseHelper.queryById(entryId,projection);
    }
    private Cursor querySuggestQuery(String query){
        query = query.toLowerCase();

        // Adding SUGGEST_COLUMN_INTENT_DATA_ID lets a chosen suggestion carry its row id into the
        // intent the search framework launches.
        final String[] projection = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                "col_text_9",
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
        };


        return databaseHelper.queryByText(query, projection);
    }

    /**
     * Query for shortcut if an item has been selected from a text search suggestion
     *
     * @param uri
     * @return Cursor
     */

    private Cursor querySuggestShortcut(Uri uri) {

        // For search_suggest_shortcut/5 the id is "5", and the row is returned with the same
        // columns as a suggestion.
        final String entryId = uri.getLastPathSegment();
        final String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                "col_text_9",
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
        };

        return databaseHelper.queryById(entryId,columns);

    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        // Insert is not offered for this data; every call throws.
        throw new UnsupportedOperationException();
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        // Delete is not offered either; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {

        Log.v(TAG, "update(uri=" + uri + ", values" + contentValues.toString());
        switch (URI_MATCHER.match(uri)){
            case 0:{
                throw new IllegalArgumentException("Unknown Uri: " + uri);

            }
            case 1:
                // For points/7 with selection "name=?", the clause becomes "rowid =7 AND (name=?)"
                // and the store returns the updated row count; no change notification is sent.
                final String id = uri.getPathSegments().get(1);
                selection = "rowid =" + id + (!TextUtils.isEmpty(selection)? " AND (" + selection + ")":"");
                return databaseHelper.update(contentValues,selection,selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);

        }


    }


}
