/*
 * Shared base for activities that carry the common options menu, which has two collapsible search
 * items. One search item is bound to NatureOfDiseaseActivity and the other to PointsActivity as
 * searchable targets, and click handlers open TabbedActivity and StreamsActivity.
 * onCreateOptionsMenu fills the search item and view fields, and collapseSearchViews and
 * onOptionsItemSelected use them afterwards, so each use is null-checked. Typing in either search
 * box copies the text into a static field on MyApp, lastSearch or lastQuery. getAdSize turns the
 * screen width into a banner ad size for subclasses.
 */
package com.telsavo.natureofdisease.activity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

/**
 * To prevent code duplication, classes will extend this class.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set in onCreateOptionsMenu; null until the menu has been created.
     */
    SearchView natureSearchView;
    SearchView pointsSearchView;

    MenuItem natureSearchItem;
    MenuItem pointsSearchItem;

    /**
     * Clears focus and collapses both search items. onResume calls it, so a search left open when
     * the activity went to the background is closed on return. The null checks cover a resume that
     * comes before the menu exists.
     */
    protected void collapseSearchViews() {
        if(natureSearchView != null)
            natureSearchView.clearFocus();
        if(natureSearchItem != null)
            natureSearchItem.collapseActionView();
        if(pointsSearchView != null)
            pointsSearchView.clearFocus();
        if(pointsSearchItem != null)
            pointsSearchItem.collapseActionView();
    }

    protected void collapseSearchWindow() {
        Log.d("이미지뷰 디버깅", "collapseSearchWindow: ");

    }

    protected AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        int heightPixel = 132;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width, truncating: 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (widthPixels / density);
        // Inline adaptive banner with the width above and a maximum height of 132.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, heightPixel);
        Log.d(TAG, String.format("getAdSize: 넓이:%s, 최대높이:%s", adSize.getWidth(), heightPixel));
        return adSize;
    }


    /**
     * Opens TabbedActivity; the clicked MenuItem is accepted but not used.
     */
    public void onBackupNRestoreClicked(MenuItem item) {
        startActivity(new Intent(this, TabbedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        natureSearchItem = menu.findItem(R.id.search_natures);
        // Both listeners return true, so expanding and collapsing always go ahead. On collapse,
        // each calls collapseSearchWindow() and then invalidateOptionsMenu().
        natureSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                collapseSearchWindow();
                invalidateOptionsMenu();
                return true;
            }
        });

        pointsSearchItem = menu.findItem(R.id.search_points);
        pointsSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                collapseSearchWindow();
                invalidateOptionsMenu();
                return true;
            }
        });



        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        natureSearchView = (SearchView) natureSearchItem.getActionView();

        if (searchManager != null) {
            // Submitted searches go to NatureOfDiseaseActivity under its searchable configuration;
            // without a SearchManager the view gets no searchable info.
            SearchableInfo info = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(),
                    NatureOfDiseaseActivity.class));
            natureSearchView.setSearchableInfo(info);
        }

        natureSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke overwrites the static MyApp.lastSearch, which is shared across
                // activities. Returning false leaves the SearchView's default handling in place.
                MyApp.lastSearch = query;
                Log.d(TAG, MyApp.lastSearch);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // A submitted search collapses the nature search item again. The item is looked
                // up through the menu each time.
                menu.findItem(R.id.search_natures).collapseActionView();
                // Returning false lets the SearchView go on with its standard submit, which sends
                // the search to the searchable activity set above.
                return false;
            }
        });

        pointsSearchView = (SearchView) pointsSearchItem.getActionView();

        if (searchManager != null) {
            SearchableInfo info = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(),
                    PointsActivity.class));
            pointsSearchView.setSearchableInfo(info);
        }

        pointsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The points search keeps its text in MyApp.lastQuery, separate from the nature
                // search's lastSearch.
                MyApp.lastQuery = query;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                menu.findItem(R.id.search_points).collapseActionView();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId() ;

        switch(id) {
            case android.R.id.home:
                // Up finishes this activity only when it is not the root of its task, so the first
                // screen is never closed this way; the event is consumed in both cases.
                if(!isTaskRoot()) {
                    finish();
                }
                return true;
            // Opening one search item shuts the other, so only one search box is open at a time;
            // both cases then fall through to the superclass handler.
            case R.id.search_natures:
                // collapse pointsSearchView
                if(pointsSearchView != null) {
                    pointsSearchView.setIconified(true);
                }
                if(pointsSearchView != null) {
                    pointsSearchView.onActionViewCollapsed();
                }
                break;
            case R.id.search_points:
                if(natureSearchView != null) {
                    natureSearchView.setIconified(true);
                }
                if(natureSearchView != null) {
                    natureSearchView.onActionViewCollapsed();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        collapseSearchViews();
    }

    /**
     * Opens StreamsActivity when its menu item is clicked.
     */
    public void onStreamClicked(MenuItem item) {
        startActivity(new Intent(this, StreamsActivity.class));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The in-app purchase item is made visible each time the menu is prepared, whatever its
        // state in the menu resource.
        MenuItem inApp = menu.findItem(R.id.menuInAppPurchase);
        inApp.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }
}
