/*
 * Shows one point record loaded from the intent's data URI and lets the user edit its text columns
 * 10 to 20, while columns 1 to 5 and 9 are shown read-only. onCreate binds the views, optionally
 * focuses the field named by the "colNum" extra, and starts loader 0. onLoadFinished fills every
 * view and stores the row id in pointId. The save menu item then calls updatePoint, which writes
 * the eleven edited fields back through the ContentResolver to a URI built from pointId and closes
 * the screen. Because of this, updatePoint depends on onLoadFinished having run first.
 */
package com.telsavo.natureofdisease.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.provider.PointsProvider;

public class EditPointActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	Toolbar toolbar;
	/**
	 * Row id taken from the loaded cursor; updatePoint builds its target URI from this id, not
	 * from uri.
	 */
	long pointId;
	/**
	 * Data URI of the launching intent; onCreateLoader queries exactly this URI.
	 */
	Uri uri;
	private ContentResolver resolver;
	/*views*/
	private TextView koNameView;
	private TextView hanjaView;
	private	TextView col3View;
	private TextView col4View;
	private TextView col5View;
	private TextView col9View;
	/**
	 * Each colNEdit is paired with the column "col_text_N", both when it is filled in
	 * onLoadFinished and when it is saved in updatePoint.
	 */
	private EditText col10Edit;
	private EditText col11Edit;
	private EditText col12Edit;
	private EditText col13Edit;
	private EditText col14Edit;
	private EditText col15Edit;
	private EditText col16Edit;
	private EditText col17Edit;
	private EditText col18Edit;
	private EditText col19Edit;
	private EditText col20Edit;

    private final String tag = EditPointActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.logCurrentActivity(EditPointActivity.class.getSimpleName());
		setContentView(R.layout.point_edit);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		/*find views*/
		koNameView = findViewById(R.id.point_ko_name);
		hanjaView = findViewById(R.id.point_hanja);
		col3View = findViewById(R.id.col_3_text);
		col4View = findViewById(R.id.col_4_text);
		col5View = findViewById(R.id.col_5_text);
		col9View = findViewById(R.id.col_9_text);

		col10Edit = findViewById(R.id.col10);
		col11Edit = findViewById(R.id.col11);
		col12Edit = findViewById(R.id.col12);
		col13Edit = findViewById(R.id.col13);
		col14Edit = findViewById(R.id.col14);
		col15Edit = findViewById(R.id.col15);
		col16Edit = findViewById(R.id.col16);
		col17Edit = findViewById(R.id.col17);
		col18Edit = findViewById(R.id.col18);
		col19Edit = findViewById(R.id.col19);
		col20Edit = findViewById(R.id.col20);

		resolver = this.getContentResolver();
		uri = getIntent().getData();
		Bundle bundle = getIntent().getExtras();
		// The "colNum" extra picks which editable field gets focus. For example, colNum 14 focuses
		// col14Edit. The default 0, or any value outside 10 to 20, matches no case, so focus stays
		// where the layout puts it.
		if(bundle != null){
			int colNum = bundle.getInt("colNum", 0);
			switch (colNum){
				case 10 : col10Edit.requestFocus(); break;
				case 11 : col11Edit.requestFocus(); break;
				case 12 : col12Edit.requestFocus(); break;
				case 13 : col13Edit.requestFocus(); break;
				case 14 : col14Edit.requestFocus(); break;
				case 15 : col15Edit.requestFocus(); break;
				case 16 : col16Edit.requestFocus(); break;
				case 17 : col17Edit.requestFocus(); break;
				case 18 : col18Edit.requestFocus(); break;
				case 19 : col19Edit.requestFocus(); break;
				case 20 : col20Edit.requestFocus(); break;
			}
		}

		// Loader id 0 with no arguments, since onCreateLoader ignores both and queries uri.
		// initLoader reuses an existing loader with this id, so a recreated activity gets the
		// cursor it already has.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_note_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();
		// Save consumes the event. Home finishes the activity and then still falls through to
		// super, returning its result.
		if (itemId == R.id.save_note) {
			updatePoint();
			return true;
		} else if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void updatePoint(){
    	// Keys must match the column names read in onLoadFinished, so the saved text reloads into
    	// the same fields.
    	ContentValues values = new ContentValues();
    	values.put("col_text_10", col10Edit.getText().toString());
		values.put("col_text_11", col11Edit.getText().toString());
		values.put("col_text_12", col12Edit.getText().toString());
		values.put("col_text_13", col13Edit.getText().toString());
		values.put("col_text_14", col14Edit.getText().toString());
		values.put("col_text_15", col15Edit.getText().toString());
		values.put("col_text_16", col16Edit.getText().toString());
		values.put("col_text_17", col17Edit.getText().toString());
		values.put("col_text_18", col18Edit.getText().toString());
		values.put("col_text_19", col19Edit.getText().toString());
		values.put("col_text_20", col20Edit.getText().toString());

    	// For example, pointId 42 yields CONTENT_URI followed by "/42". Digits need no escaping,
    	// so the encoded append is enough.
    	Uri pointUri = PointsProvider.CONTENT_URI.buildUpon()
    			.appendEncodedPath(String.valueOf(pointId)).build();
    	// With no selection, the provider picks the row from the URI alone. The returned count is
    	// only logged, and finish runs whatever it is, including 0.
    	int count = resolver.update(pointUri, values, null, null);
    	Log.d(tag, "number of records update = " + count);
    	finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A null projection requests all columns, which onLoadFinished needs because it looks up
		// eighteen columns by name.
		return new CursorLoader(this, uri, null, null, null, null);
	}
	@Override
	public void onLoadFinished(Loader<Cursor> newLoader, Cursor cursor) {
		// With no cursor there is nothing to edit, so the screen closes.
		if(cursor == null){
			finish();
		}else{
			// Only the first row is read. getColumnIndexOrThrow throws IllegalArgumentException if
			// any named column is missing from the result.
			cursor.moveToFirst();
			int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
			int col1Index = cursor.getColumnIndexOrThrow("col_text_1");
			int col2Index = cursor.getColumnIndexOrThrow("col_text_2");
			int col3Index = cursor.getColumnIndexOrThrow("col_text_3");
			int col4Index = cursor.getColumnIndexOrThrow("suggest_text_1");
			int col5Index = cursor.getColumnIndexOrThrow("suggest_text_2");
			int col9Index = cursor.getColumnIndexOrThrow("col_text_9");
			int col10Index = cursor.getColumnIndexOrThrow("col_text_10");
			int col11Index = cursor.getColumnIndexOrThrow("col_text_11");
			int col12Index = cursor.getColumnIndexOrThrow("col_text_12");
			int col13Index = cursor.getColumnIndexOrThrow("col_text_13");
			int col14Index = cursor.getColumnIndexOrThrow("col_text_14");
			int col15Index = cursor.getColumnIndexOrThrow("col_text_15");
			int col16Index = cursor.getColumnIndexOrThrow("col_text_16");
			int col17Index = cursor.getColumnIndexOrThrow("col_text_17");
			int col18Index = cursor.getColumnIndexOrThrow("col_text_18");
			int col19Index = cursor.getColumnIndexOrThrow("col_text_19");
			int col20Index = cursor.getColumnIndexOrThrow("col_text_20");
			
			// Setting pointId here is what lets a later save target the same row.
			pointId = cursor.getLong(idIndex);
			koNameView.setText(cursor.getString(col1Index));
			hanjaView.setText(cursor.getString(col2Index));
			col3View.setText(cursor.getString(col3Index));
			col4View.setText(cursor.getString(col4Index));
			col5View.setText(cursor.getString(col5Index));
			col9View.setText(cursor.getString(col9Index));
		
			col10Edit.setText(cursor.getString(col10Index));
			col11Edit.setText(cursor.getString(col11Index));
			col12Edit.setText(cursor.getString(col12Index));
			col13Edit.setText(cursor.getString(col13Index));
			col14Edit.setText(cursor.getString(col14Index));
			col15Edit.setText(cursor.getString(col15Index));
			col16Edit.setText(cursor.getString(col16Index));
			col17Edit.setText(cursor.getString(col17Index));
			col18Edit.setText(cursor.getString(col18Index));
			col19Edit.setText(cursor.getString(col19Index));
			col20Edit.setText(cursor.getString(col20Index));
		}
	}

	/**
	 * Nothing to release: the views keep the text they were given.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
