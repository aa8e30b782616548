/*
 * Lists points matching a search query in a RecyclerView, mixing in banner ads unless the "NoAd"
 * preference is set. onCreate sets up data binding and a StateViewModel, picks either an ad-free
 * ResultCursorAdapter or an ad-carrying SuggestCursorAdapter, and then either reruns the search
 * with the saved subtitle or handles the launch intent. Search intents restart SEARCH_LOADER.
 * onLoadFinished sets the result text, hands the cursor (plus ad items) to the active adapter, and
 * scrolls to the top once per new query. onResume rereads the purchase preferences, swaps adapters
 * if the ad state changed, and rebuilds the standalone banner. Item taps open the detail screen,
 * and edits open EditPointActivity or the purchase screen depending on "PointEditable".
 */
package com.telsavo.natureofdisease.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import app.binding.ListContentBinding;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;
import ui.adapter.ResultCursorAdapter;
import ui.adapter.SuggestCursorAdapter;
import ui.disease.PurchaseViewModel;
import ui.disease.StateViewModel;
import com.telsavo.natureofdisease.widgets.PointRecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Last search string; handleIntent compares each new query against it to decide whether the
	 * list must jump to the top.
	 */
	String query;
    private ListContentBinding binding;
    private StateViewModel viewModel;
	private List<Object> adItems;
	/**
	 * Only one of these two adapters is installed at a time; the other may be null or hold an old
	 * cursor.
	 */
	SuggestCursorAdapter pointAdapter = null;
	ResultCursorAdapter searchAdapter = null;
    protected PointRecyclerView recyclerView;
    /**
     * Mirror the "NoAd" and "PointEditable" flags in the "InAppProduct" preferences; both
     * loadPreferences and loadBannerAd reread them.
     */
    private boolean noAd, editable;
    /**
     * Pixel height of the ad frame, known only after first layout; updateAdSize uses it for the
     * banner height and spacer.
     */
    private int containerHeight;
    /**
     * The standalone banner in the container, separate from the AdViews placed inside the list.
     */
    AdView adView;
    private static final String tag = "PointsActivity";
    /**
     * Builds one ad slot per 9 rows, rounded up. For size 9 this gives 1 slot, for 10 it gives 2,
     * and for 20 it gives 19/9+1 = 3. For size 0, Java's -1/9 is 0, so there is still 1 slot. The
     * returned list is a fixed-size copy of adItems.
     */
    private List<Object> createAdItems(int size) {
        adItems = new ArrayList<>();
        int numAdsInterval = 9;

        AdSize adSize = getAdSize();
        int numOfAds = (size - 1) / numAdsInterval + 1;
        List<BaseAdView> adViews = new ArrayList<>();

        // At most three banner views are created and reused across the list
        final int maxCreatives = 3;
        // numOfAds is at least 1 for any non-negative size, so numOfCreatives is 1 to 3 and the
        // modulo below has no zero divisor.
        final int numOfCreatives = (numOfAds < maxCreatives) ? numOfAds : maxCreatives;

        for (int i = 0; i < numOfCreatives; i++) {
            AdView adView = new AdView(this);
            adView.setAdSize(adSize);
            // The adsRemoved flag switches every list banner to the test unit id.
            final String adUnitId = getString(MyApp.adsRemoved ? R.string.test_banner : R.string.PointRecyclerBannerAd);
            adView.setAdUnitId(adUnitId);
            adViews.add(adView);
        }

        for (int i = 0; i < numOfAds; i++) {
            // Slots reuse the creatives cyclically: with 5 slots and 3 creatives, the slots get
            // views 0, 1, 2, 0, 1.
            adItems.add(i, adViews.get(i % numOfCreatives));
        }

        // Loading is deferred until the list has laid out, then proceeds slot by slot through
        // loadNativeAd.
        loadAdsAfterLayout();

        return Arrays.asList(adItems.toArray());
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MyApp.logCurrentActivity(PointsActivity.class.getSimpleName());

        setUpViewModel();
        initMobileAds();
        loadPreferences();

        // The view model's enabled flag records which adapter kind is active; refreshAdapter later
        // compares it with noAd.
        viewModel.setEnabled(noAd);

        // The frame's height is zero until layout, so it is read in a posted runnable.
        binding.framelayout.post(() -> containerHeight = binding.framelayout.getHeight());

        setSupportActionBar((Toolbar) binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setRecyclerView(recyclerView);
        recyclerView.setEmptyView(binding.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.Adapter adapter;
        // Enabled (no ads) installs searchAdapter; otherwise pointAdapter, which takes ad items
        // alongside the cursor.
        if (viewModel.isEnabled()) {
            adapter = searchAdapter = createSearchAdapter();
        } else {
            adapter = pointAdapter = createPointAdapter();
        }

        recyclerView.setAdapter(adapter);

        // On recreation, the query comes from the application-level subtitle rather than the
        // bundle, and the search is rerun.
        if (savedInstanceState != null) {
            query = ((MyApp) getApplicationContext()).getCurrentSubtitle();
            Bundle args = new Bundle();
            args.putString("query", query);
            LoaderManager.getInstance(this).restartLoader(SEARCH_LOADER, args, this);
        } else {
            handleIntent(getIntent());
        }
	}

    /**
     * Handle intent from the search interface.
     */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        handleIntent(intent);
	}

    /**
     * Processing for the search interface.
     */
    private void handleIntent(Intent intent) {
        // A VIEW intent, such as a picked suggestion, goes straight to the detail screen, with
        // MyApp.lastQuery as the subtitle.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String subtitle = MyApp.lastQuery;
            ((MyApp) getApplicationContext()).setCurrentSubtitle(subtitle);
            Intent detailIntent = new Intent(this, DetailOfPointActivity.class);
            detailIntent.setData(intent.getData());
            detailLauncher.launch(detailIntent);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String queryString = intent.getStringExtra(SearchManager.QUERY);
            ((MyApp) getApplicationContext()).setCurrentSubtitle(queryString);
            // A first query, or a repeat of the current one, counts as already at the top. A
            // different query sets the flag false, so onLoadFinished scrolls to position 0 once.
            if (query == null || query.equals(queryString)) {
                viewModel.setScrolledToTop(true);
            } else {
                viewModel.setScrolledToTop(false);
            }
            query = queryString;
            Bundle args = new Bundle();
            args.putString("query", queryString);
            Log.d(tag, "handleIntent:\ucffc\ub9ac"+queryString);

            // restartLoader drops the previous results and queries again with the new arguments.
            LoaderManager.getInstance(this).restartLoader(SEARCH_LOADER, args, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on every return so that a purchase made on another screen takes effect here, both
        // for the banner and for the adapter kind.
        loadBannerAd();
        refreshAdapter();
    }

    /**
     * Launchers are registered as field initializers so the registration happens before the
     * activity starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onDetailResult(result));

    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPurchaseResult(result));

    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onEditResult(result));

    private void setUpViewModel() {
        binding = DataBindingUtil.setContentView(this, R.layout.points);

        // The factory is given the billing view model held by the application object.
        PurchaseViewModel.PurchaseViewModelFactory factory = new PurchaseViewModel.PurchaseViewModelFactory(((MyApp) getApplication()).billing.viewModel);

        viewModel = new ViewModelProvider(this, factory).get(StateViewModel.class);

        // Message resource ids posted by the view model are shown as snackbars for as long as this
        // activity's lifecycle allows.
        viewModel.getMessages().observe(this, this::showSnackbar);

        getLifecycle().addObserver(viewModel.getLifecycleObserver());
    }

    private void showSnackbar(Integer msg) {
        Snackbar.make(binding.coordinator, getString(msg), Snackbar.LENGTH_SHORT).show();
    }

    private static void onEditResult(ActivityResult result) {
    }

    public void onInAppPurchaseClicked(MenuItem item) {
        Intent intent = new Intent(this, PBLPurchaseActivity.class);
        purchaseLauncher.launch(intent);
    }

    private void onPurchaseResult(ActivityResult result) {
        // Rebuilding the banner rereads "NoAd", so a completed no-ad purchase removes the banner
        // right away.
        loadBannerAd();
        result.getResultCode();
    }

    private void onDetailResult(ActivityResult result) {
        // 1000: the detail screen returned without changes, so the list position is restored
        if (result.getResultCode() == 1000) {
            Log.d(tag, "\uacbd\ud608>\uc0c1\uc138>\uacbd\ud608:\uc218\uc815\uc5c6\uc74c");
            // The state restored here was stored by the item-click handler just before the detail
            // screen was launched.
            recyclerView.getLayoutManager().onRestoreInstanceState(viewModel.getSavedState());
        } else {
            Log.d(tag, "\uacbd\ud608>\uc0c1\uc138>\uacbd\ud608:\uc218\uc815\ud568");
        }
    }

    private static void onAdsInitialized(InitializationStatus status) {
    }

    private void initMobileAds() {
        MobileAds.initialize(this,
                status -> onAdsInitialized(status));
        // Devices listed in the testDeviceIds array receive test ads.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(getResources().getStringArray(R.array.testDeviceIds))).build());
    }

    /**
     * Loads list ads in a chain: each load, whether it succeeds or fails, starts the next index,
     * and the chain stops when index reaches adItems.size(). Since slots share creatives, the same
     * AdView may be loaded several times, and each call replaces its listener. Any slot that is
     * not an AdView throws ClassCastException.
     */
    private void loadNativeAd(int index) {
		if (index >= adItems.size()) {
			return;
		}
		Object item = adItems.get(index);
		if (!(item instanceof AdView)) {
			throw new ClassCastException("Expected item at index " + index + " to be a Native"
					+ " Express ad.");
		}
		BaseAdView adView = (AdView) item;
		final int localIdx = index;
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.e("NatureOfDiseaseActivity",
						"The previous Native Express ad failed to load. Attempting to"
								+ " load the next Native Express ad in the items list.");
				loadNativeAd(localIdx + 1);
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				loadNativeAd(localIdx + 1);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

    /**
     * Loads ads after list items are created and the layout is complete
     */
    private void loadAdsAfterLayout() {
        // Posting runs the first load after the pending layout pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadNativeAd(0);
            }
        });
    }

    private SuggestCursorAdapter createPointAdapter() {
        return new SuggestCursorAdapter(this, new SuggestCursorAdapter.SuggestClickListener() {
            @Override
            public void onItemClick(Cursor cursor) {
                long pointId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                Intent intent = new Intent(getApplicationContext(), DetailOfPointActivity.class);
                Uri pointUri = Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointId));
                intent.setData(pointUri);

                // The scroll position is saved before leaving so onDetailResult can put the list
                // back where it was.
                viewModel.setSavedState(recyclerView.getLayoutManager().onSaveInstanceState());
                detailLauncher.launch(intent);
            }

            @Override
            public void onItemEdit(Cursor cursor) {
                // Without the "PointEditable" purchase, the edit action leads to the purchase
                // screen instead.
                if (editable) {
                    long pointId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    Intent intent = new Intent(getApplicationContext(), EditPointActivity.class);
                    Uri pointUri = Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointId));
                    intent.setData(pointUri);

                    editLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(PointsActivity.this, PBLPurchaseActivity.class);
                    purchaseLauncher.launch(intent);
                }
            }
        });
    }

    /**
     * Same click and edit behaviour as createPointAdapter, but for the ad-free list.
     */
    private ResultCursorAdapter createSearchAdapter() {
        return new ResultCursorAdapter(new ResultCursorAdapter.ResultClickListener() {
            @Override
            public void onItemClick(Cursor cursor) {
                long pointId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                Intent intent = new Intent(getApplicationContext(), DetailOfPointActivity.class);
                Uri pointUri = Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointId));
                intent.setData(pointUri);

                viewModel.setSavedState(recyclerView.getLayoutManager().onSaveInstanceState());
                detailLauncher.launch(intent);
            }

            @Override
            public void onItemEdit(Cursor cursor) {
                if (editable) {
                    long pointId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    Intent intent = new Intent(getApplicationContext(), EditPointActivity.class);
                    Uri pointUri = Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointId));
                    intent.setData(pointUri);


                    editLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(PointsActivity.this, PBLPurchaseActivity.class);
                    purchaseLauncher.launch(intent);
                }
            }
        });
    }

    /**
     * Acts only when noAd differs from the view model's flag, and carries the current cursor over
     * to a freshly built adapter of the other kind. For example, after a no-ad purchase, the
     * cursor from pointAdapter moves to a new searchAdapter. In the reverse case, ad items are
     * rebuilt for the cursor's row count, or for 0 rows if there is no cursor.
     */
    private void refreshAdapter() {
        loadPreferences();
        boolean modified = noAd != viewModel.isEnabled();
        if (modified) {
            viewModel.setEnabled(noAd);

            Cursor cursor;
            if (noAd) {
                cursor = pointAdapter != null ? pointAdapter.getCursor() : null;
                searchAdapter = createSearchAdapter();
                recyclerView.setAdapter(searchAdapter);
                searchAdapter.swapCursor(cursor);
            } else {
                cursor = searchAdapter != null ? searchAdapter.getCursor() : null;
                pointAdapter = createPointAdapter();
                recyclerView.setAdapter(pointAdapter);
                pointAdapter.swapData(cursor, createAdItems(cursor != null ? cursor.getCount() : 0));
            }
        }
    }

    private void loadPreferences() {
        // Both flags default to false, so with no stored preferences ads are shown and editing is
        // locked.
        SharedPreferences prefs = getSharedPreferences("InAppProduct", MODE_PRIVATE);
        noAd = prefs.getBoolean("NoAd", false);
        editable = prefs.getBoolean("PointEditable", false);
    }

    /**
     * Converts pixel sizes to dp by dividing by density, scales them by 0.615, and clamps width to
     * 280 to 1200 and height to 250 to 1200. For example, a 1080 px width at density 3 is 360 dp,
     * which becomes 221 and is clamped to 280.
     */
    private void updateAdSize () {
        FrameLayout adContainerView = findViewById(R.id.framelayout);
        LinearLayout parent = findViewById(R.id.container);

        int adWidth = (int) (adContainerView.getWidth() / getResources().getDisplayMetrics().density) ;
        int adHeight = (int) (containerHeight / getResources().getDisplayMetrics().density) ;

        adWidth = (int) (adWidth * 0.615);
        if (adWidth < 280) {
            adWidth = 280;
        } else if (adWidth > 1200) {
            adWidth = 1200;
        }

        adHeight = (int) (adHeight * 0.615);
        if (adHeight < 250) {
            // When the height needs no raising, a 10 px wide spacer is added to the container
            // before the banner. For example, a 1800 px container at density 3 gives a height of
            // 369 dp, and the spacer is 900 - 369*3/2 = 346 px tall, so the banner sits roughly
            // centred.
            adHeight = 250;
        } else {
            View space = new View(PointsActivity.this);
            space.setLayoutParams(new LinearLayout.LayoutParams(10,
                    (int) (containerHeight/2 - adHeight * getResources().getDisplayMetrics().density / 2.0F)));
            parent.addView(space);

        }
        if (adHeight > 1200) {
            adHeight = 1200;
        }
        // AdSize takes width and height in dp, matching the converted values above.
        adView.setAdSize(new AdSize(adWidth, adHeight));
    }

    /**
     * Rereads both purchase flags itself, so it can run before refreshAdapter in onResume and
     * still see a fresh value.
     */
    private void loadBannerAd() {
        SharedPreferences prefs = getSharedPreferences("InAppProduct", MODE_PRIVATE);
        noAd = prefs.getBoolean("NoAd", false);
        editable = prefs.getBoolean("PointEditable", false);
        if (noAd) {
            // After the no-ad purchase the banner shown before is taken down and destroyed.
            if (adView != null) {
                ((LinearLayout) findViewById(R.id.container)).removeAllViews();
                adView.destroy();
                adView = null;
            }
            return;
        }
        LinearLayout container = findViewById(R.id.container);
        if (container == null) {
            return;
        }
        // Posted so the container and frame have been laid out before updateAdSize reads their
        // sizes.
        container.post(() -> {
            // Clears the previous banner together with any spacer added by an earlier
            // updateAdSize.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // The replaced banner is destroyed so it stops loading.
            if (adView != null) {
                adView.destroy();
            }
            // Create a new banner ad
            adView = new AdView(PointsActivity.this);

            updateAdSize();

            if (MyApp.adsRemoved) {
                adView.setAdUnitId(getString(R.string.test_banner));
            } else {
                adView.setAdUnitId(getString(R.string.PointEmptyBannerAd));
            }

            // Add the banner view to the container
            container.addView(adView);

            // Initiate a generic request to load
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            //initiate a banner ad request
            adView.loadAd(adRequest);

        });
    }

    // Id used to identify the search loader.
    final static int SEARCH_LOADER = 1;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query is the only selection argument, with no selection clause, so the provider
        // decides how it is matched. args is non-null because both restartLoader calls pass a
        // bundle.
        String selectionArgs[] = {args.getString("query")};
        return new CursorLoader(this, PointsProvider.CONTENT_URI,
                null,
                null,
                selectionArgs,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        TextView resultView = binding.textView;
        // With no cursor, an empty query shows the search instructions and any other query shows a
        // no-results message.
        if (data == null) {
            if ("".equals(query))
                resultView.setText(R.string.search_instructions);
            else
                resultView.setText(getString(R.string.no_point_results, query));
        } else {
            int numRows = data.getCount();
            // The plural form is chosen by numRows, and the text is formatted with the count and
            // the query.
            String viewText = getResources()
                    .getQuantityString(R.plurals.search_point_results, numRows, numRows, query);
            resultView.setText(viewText);
        }
        // The cursor goes to whichever adapter matches noAd; pointAdapter also gets new ad items
        // sized to the row count.
        if (noAd) {
            if (searchAdapter != null)
                searchAdapter.swapCursor(data);
        } else {
            if (pointAdapter != null)
                pointAdapter.swapData(data, createAdItems(data != null ? data.getCount() : 0));
        }
        viewModel.setRefreshing(false);
        // Scrolls only when a new query left the flag false and there is something to show, then
        // marks it done so later reloads keep the position.
        if (!viewModel.isScrolledToTop() && recyclerView.getAdapter().getItemCount() > 0) {
           recyclerView.scrollToPosition(0);
           viewModel.setScrolledToTop(true);
        }
        collapseSearchViews();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Both adapters let go of the cursor the loader is about to close.
    	if (searchAdapter != null)
    		searchAdapter.swapCursor(null);
    	if (pointAdapter != null)
    		pointAdapter.swapData(null, null);
    }

    @Override
    protected void onDestroy() {
        // The standalone banner is destroyed so it stops its ad work before the activity goes
        // away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
