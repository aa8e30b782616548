/*
 * Lets the user enter a new record of five text fields and inserts it through the content resolver
 * at NatureProvider's content URI. onCreate reads the caller's "query" extra and binds the five
 * views. The save menu item runs saveRecord, which checks the title length, inserts the row and
 * returns result code 1001. That result carries the new row's URI, its id, the original query and
 * a prefix for a follow-up search. Leaving by back or by the toolbar up arrow returns code 1000
 * with just the query and rowId.
 */
package com.telsavo.natureofdisease.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.provider.NatureProvider;

import androidx.appcompat.app.AppCompatActivity;

public class AddActivity extends AppCompatActivity {

    private final String logTag = AddActivity.class.getSimpleName();
    private TextView titleView;
    private TextView column2View;
    private TextView column3View;
    private TextView column4View;
    private TextView column5View;

    private ContentResolver resolver;
    Toolbar toolbar;

    /**
     * Search text passed in by the caller; null when the launching intent had no "query" extra,
     * which extractPrefix treats as having no query.
     */
    private String query;
    /**
     * Id of the inserted row; it stays 0, the default for a long field, until saveRecord succeeds,
     * so the cancel paths report 0 unless a save happened.
     */
    long rowId;

    // use the query if the title matches it, otherwise the first two characters of the first word
    private String extractPrefix(String title) {
        // Without a query, "Headache pain" gives "He", the first two characters of its first word.
        String retStr;
        if(query == null) {
            String[] strArr = title.trim().split(" ");
            // Clamps the cut to the word's length, so a one-letter word such as "A" gives "A"
            // rather than throwing.
            int endIndex = strArr[0].length() > 2 ? 2 : strArr[0].length();
            retStr = strArr[0].substring(0, endIndex);
        } else {
            // A match is the title starting with the query or a later word starting with it. With
            // query "Head", both "Headache" and "Bad Headache" give "Head", while "Migraine" falls
            // back to "Mi". The comparison is case-sensitive.
            boolean startsWith = title.startsWith(query);
            boolean contains = title.contains(" " + query);
            if(startsWith || contains)
                retStr = query;
            else {
                String[] strArr = title.trim().split(" ");
                int endIndex = strArr[0].length() > 2 ? 2 : strArr[0].length();
                retStr = strArr[0].substring(0, endIndex);
            }
        }
        return retStr;
    }

    private boolean hasValidTitle() {
        // Needs at least three characters, counted without trimming: "ab" fails and "abc" passes.
        return titleView.getText().toString().length() > 2;
    }

    private void saveRecord() {
        if(hasValidTitle()) {
            ContentValues values = new ContentValues();
            values.put("col_1", titleView.getText().toString());
            values.put("col_2", column2View.getText().toString());
            values.put("col_3", column3View.getText().toString());
            values.put("col_4", column4View.getText().toString());
            values.put("col_5", column5View.getText().toString());
            Uri uri = resolver.insert(NatureProvider.CONTENT_URI, values);
            // The returned URI ends with the new row's id, so a URI ending "/42" gives rowId 42.
            rowId = Long.parseLong(uri.getLastPathSegment());

            Log.d(logTag, "record id returned is " + uri.toString());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("uri_of_newly_created_row", uri);
            // The caller gets the prefix from extractPrefix to use as its next search string.
            resultIntent.putExtra("string_for_new_query", extractPrefix(titleView.getText().toString()));
            resultIntent.putExtra("query", query);
            resultIntent.putExtra("rowIdForAddItem", rowId);

            // hide keyboard before finishing this activity
            hideKeyboard();
            // Result code 1001 marks a saved record; the cancel paths use 1000.
            setResult(1001, resultIntent);
            finish();
        }
        else {
            // A short or empty title stops here with a long toast; nothing is inserted and the
            // activity stays open.
            Toast.makeText(getApplicationContext(), "제목에 3문자 이상 사용하십시오.", Toast.LENGTH_LONG).show();
        }
    }

    private boolean hasTitleText() {
        return titleView.getText().toString().length() > 0;
    }


    // close the keyboard
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        hasTitleText();
        // if record not created
        Intent intent = new Intent();
        intent.putExtra("query", query);
        intent.putExtra("rowIdForAddItem", rowId);
        // The result is set before the superclass finishes, so it reaches the caller.
        setResult(1000, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logCurrentActivity(AddActivity.class.getSimpleName());
        setContentView(R.layout.add_edit);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        query = getIntent().getStringExtra("query");

        titleView = findViewById(R.id.col1);
        column2View  = findViewById(R.id.col2);
        column3View = findViewById(R.id.col3);
        column4View = findViewById(R.id.col4);
        column5View = findViewById(R.id.col5);
        resolver = getContentResolver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // The toolbar up arrow works like onBackPressed, returning code 1000 with the query
            // and rowId, then breaks out to the superclass handler rather than returning true.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("query", query);
                intent.putExtra("rowIdForAddItem", rowId);
                setResult(1000, intent);
                finish();
                break;
            case R.id.save_note:
                saveRecord();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
