/*
 * Edits one nature row: it loads the row from the intent's data URI into five fields and focuses
 * the field named by the colNum extra. Saving writes all five fields back through the
 * ContentResolver to NatureProvider.CONTENT_URI plus the row id. It then finishes with result
 * 1001, carrying a new query string derived from field 1, the incoming query and the row id. The
 * detail screen's onEditResult reacts to 1001 by reloading. Home and a null cursor finish without
 * a result, so the caller receives the default cancelled code.
 */
package com.telsavo.natureofdisease.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.provider.NatureProvider;

// Screen for editing a single nature record
public class EditActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private final String TAG = EditActivity.class.getSimpleName();

    private ContentResolver contentResolver;
    private EditText col1Edit;
    private EditText col2Edit;
    private EditText col3Edit;
    private EditText col4Edit;
    private EditText col5Edit;

    Uri dataUri;
    long rowId;
    /**
     * The detail screen's edit intent carries only colNum, so when opened from there this is null.
     */
    private String query;
    Toolbar toolbar;

    /**
     * The same rule as the detail screen: keep query when field 1 starts with it or contains it
     * after a space, otherwise take up to two characters of the first word. With query null, field
     * 1 "감기 몸살" gives "감기".
     */
    private String extractQuery(String dataCol1){
        String stringToSearchAgain = "";

        // 책임(Resp)
        // query 가 있고 dataCol1 이 query로 시작하거나 공백 + query 를 포함하면 query 를 반환
        // 그 외에는 dataCol1의 첫 단어(최대 두 글자)를 반환
        if (query != null && (dataCol1.startsWith(query) || dataCol1.contains(" " + query))){
            stringToSearchAgain = query;
        } else {
            String[] words = dataCol1.trim().split(" ");
            stringToSearchAgain = words[0].substring(0, (words[0].length() > 2) ? 2 : words[0].length());
        }

        return stringToSearchAgain;
    }

    /**
     * All five columns are written, changed or not, to the row identified by rowId.
     */
    private void saveChanges(){

        ContentValues cv = new ContentValues();
        cv.put("col_1", col1Edit.getText().toString());
        cv.put("col_2", col2Edit.getText().toString());
        cv.put("col_3", col3Edit.getText().toString());
        cv.put("col_4", col4Edit.getText().toString());
        cv.put("col_5", col5Edit.getText().toString());

        // Build appropriate uri with String row id appended
        String idStr = String.valueOf(rowId);
        // rowId is 0 until onLoadFinished has run, so this path targets the loaded row only after
        // loading.
        Uri uri = NatureProvider.CONTENT_URI.buildUpon().appendEncodedPath(idStr).build();

        int count = contentResolver.update(uri, cv, null, null);
        Log.d(TAG, "number of records update = " + count);

        Intent resultIntent = new Intent();

        // 다음에 검색에 사용될 쿼리 문자열(1글자만 되는 경우는 해당 사항 없지 않나? > 일단 아님)
        // col1에서 두글자를 추출(다른 타이틀 문자열이 있는 경우 처리)
        String stringForNewQuery = extractQuery(col1Edit.getText().toString());
        resultIntent.putExtra("string_for_new_query", stringForNewQuery);
        resultIntent.putExtra("query", query);
        resultIntent.putExtra("rowIdForEditItem", rowId);

        // this is only necessary for a soft keyboard on screen
        hideKeyboard();
        // 1001 is the code the detail screen checks before reloading and marking itself modified.
        setResult(1001, resultIntent);
        finish();
    }
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Finishing without setResult gives the caller the default cancelled code, which
        // onEditResult ignores.
        if (data == null) {
            finish();
        } else {
            data.moveToFirst();

            int _idColIndex = data.getColumnIndexOrThrow("_id");
            int col_1_textColIndex = data.getColumnIndexOrThrow("col_1");
            int col_2_textColIndex = data.getColumnIndexOrThrow("col_2");
            int col_3_textColIndex = data.getColumnIndexOrThrow("col_3");
            int col_4_textColIndex = data.getColumnIndexOrThrow("col_4");
            int col_5_textColIndex = data.getColumnIndexOrThrow("col_5");

            rowId = data.getLong(_idColIndex);

            col1Edit.setText(data.getString(col_1_textColIndex));
            col2Edit.setText(data.getString(col_2_textColIndex));
            col3Edit.setText(data.getString(col_3_textColIndex));
            col4Edit.setText(data.getString(col_4_textColIndex));
            col5Edit.setText(data.getString(col_5_textColIndex));
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, dataUri, null, null, null, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logCurrentActivity(EditActivity.class.getSimpleName());
        setContentView(R.layout.add_edit);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        query = getIntent().getStringExtra("query");

        col1Edit = this.findViewById(R.id.col1);
        col2Edit = this.findViewById(R.id.col2);
        col3Edit = this.findViewById(R.id.col3);
        col4Edit = this.findViewById(R.id.col4);
        col5Edit = this.findViewById(R.id.col5);

        contentResolver = getContentResolver();

        Intent intent = getIntent();
        dataUri = intent.getData();

        Bundle args = intent.getExtras();
        if (args != null){
            // colNum defaults to 0, which matches no case, so no field gets focus.
            int colNum = args.getInt("colNum",0);

            switch (colNum){
                case 1: col1Edit.requestFocus(); break;
                case 2: col2Edit.requestFocus();break;
                case 3: col3Edit.requestFocus();break;
                case 4: col4Edit.requestFocus();break;
                case 5: col5Edit.requestFocus();break;
            }
        }

        // Args are null because onCreateLoader reads only dataUri.
        LoaderManager.getInstance(this).restartLoader(1, null, this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {

            // Returning true here stops the superclass from handling the save item.
            case R.id.save_note:
                saveChanges();
                return true;
            // Home leaves without saving or setting a result.
            case android.R.id.home:
                finish();
                break;
            default: break;
        }
        return super.onOptionsItemSelected(item);
    }
}
