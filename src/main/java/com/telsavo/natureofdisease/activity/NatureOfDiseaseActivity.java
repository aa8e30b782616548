/*
 * Shows the rows of a content provider that match a search string in a RecyclerView, either as a
 * plain cursor list or mixed with banner ad views, depending on the "NoAd" preference, and starts
 * the add, detail, edit and purchase screens. Every change to the list goes through one loader
 * with id 1: a caller stores a LoaderRequest ordinal in the view model, puts the search string in
 * a bundle and restarts the loader, and onLoadFinished reads that ordinal back to decide how the
 * new cursor is applied and where to scroll. Results from the child screens arrive through
 * launchers registered as fields, and they set the row id and search string that the next load
 * uses. The current search string is kept both in the query field and in MyApp's current title,
 * which onCreate reads back after recreation. Preferences are reread in onResume, so a purchase
 * switches between the two adapters and shows or removes the bottom banner.
 */
package com.telsavo.natureofdisease.activity;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.MessageCursorAdapter;
import ui.adapter.MixedListAdapter;
import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.ResultLogType;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;
import com.telsavo.natureofdisease.widgets.PointRecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.binding.DiseaseCoordinatorBinding;
import ui.disease.DiseaseViewModel;
import ui.disease.PurchaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the loader callbacks itself, so every restartLoader call in this class passes this
 * object as the callback and receives onCreateLoader and onLoadFinished here.
 */
public class NatureOfDiseaseActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "처방>상세>편집>상세>처방";
    private static final String LOG_OUT_FROM = "OUT_FROM: ";
    /**
     * Result code that AddActivity's result must carry for onAddActivityResult to reload the list;
     * any other code is ignored.
     */
    private static final int RESULT_ADDED_LIST_ITEM = 1001;
    /**
     * The detail and edit not-changed codes share the value 1000; each result handler compares
     * against its own constant, but the numbers are identical.
     */
    private static final int RESULT_DETAIL_ITEM_NOT_CHANGED = 1000;
    private static final int RESULT_EDIT_ITEM_NOT_CHANGED = 1000;

    protected PointRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The AdViews that populate the RecyclerView.
     */
    private List<Object> items;
    Toolbar toolbar;
    /**
     * View shown if there is no data in the database
     */
    View emptyView;
    /**
     * The NativeEmptyBannerAd that is shown at the bottom of list.
     */
    AdView adView;
    private DiseaseViewModel viewModel;
    /**
     * Both flags are refreshed from the "InAppProduct" preferences by loadPreferences and default
     * to false, so without stored values ads are shown and delete, edit and add lead to the
     * purchase screen.
     */
    private boolean noAd;
    private boolean editable;
    private TextView resultText;
    private int deletePosition;
    private int editPosition;
    private DiseaseCoordinatorBinding binding;
    private CoordinatorLayout coordinatorLayout;
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // R O W   I D s
    //- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private long clickedRowId;
    /**
     * row ID of clicked item in DetailActivity.
     */
    private Long detailRowId = -1L;
    /**
     * search string for Android Search View
     */
    String query = "";
    /**
     * Search string returned by the detail or edit screen; it is used only when the returned row
     * is absent from the results of the current query, in which case the list is reloaded with it.
     */
    String newQuery = "";
    /**
     * Height of the frame in pixels, captured after the first layout pass in onCreate; it stays 0
     * until that posted task runs.
     */
    private int frameHeight;
    /**
     * One of the two adapters is attached to the recycler view, chosen by the view model's
     * listAdapterShown flag; the other may be null or left over from before a switch.
     */
    MixedListAdapter adAdapter = null;
    MessageCursorAdapter listAdapter = null;

    /**
     * Row id removed by the last confirmed delete; the after-delete branch of onLoadFinished looks
     * it up in the old cursor, because the new cursor no longer contains it.
     */
    private long deleteRowId = -1;
    /**
     * Row id of the item just added, read from AddActivity's result and located in the reloaded
     * cursor so the list can scroll to it.
     */
    private long addRowId = -1;
    /**
     * onLoadFinished switches on the numeric ordinals of these constants (0 to 9), not on the
     * constants themselves, so adding or reordering entries changes which branch a request
     * reaches.
     */
    private enum LoaderRequest {
        HANDLE_INTENT("HANDLE_INTENT"),
        LOADER_QUERY("LOADER_QUERY"),
        LOADER_ADD_SAME_QUERY("LOADER_ADD_SAME_QUERY"),
        LOADER_ADD_DIFF_QUERY("LOADER_ADD_DIFF_QUERY"),
        LOADER_EDIT("LOADER_EDIT"),
        LOADER_EDIT_REQUERY("LOADER_EDIT_QUERY"),
        LOADER_DELETE("LOADER_DELETE"),
        LOADER_DETAIL("LOADER_DETAIL"),
        LOADER_DETAIL_TITLE_CHANGED("LOADER_DETAIL_TITLE_CHANGED"),
        LOADER_DETAIL_TITLE_CHANGED_REQUERY
                ("LOADER_DETAIL_TITLE_CHANGED_REQUERY");

        /**
         * Text form for logs; among the shown calls, only HANDLE_INTENT's label is logged.
         */
        public final String label;

        LoaderRequest(final String label) {
            this.label = label;
        }
    }

    /**
     * Builds the plain list adapter used when ads are off; its callbacks receive a cursor
     * positioned on the touched row and read the row id from its _id column.
     */
    private MessageCursorAdapter createListAdapter() {
        return new MessageCursorAdapter(new MessageCursorAdapter.MessageActionListener() {
            @Override
            public void onItemClick(Cursor cursor) {
                int columnIndex = cursor.getColumnIndex("_id");
                long rowId = cursor.getLong(columnIndex);

                // The row id is appended to the provider URI as the intent's data, and the current
                // search string goes along as the "query" extra.
                Intent detailIntent = new Intent(getApplicationContext(),
                        DetailOfNatureActivity.class);
                Uri uri = Uri.withAppendedPath(NatureProvider.CONTENT_URI,
                        String.valueOf(rowId));
                clickedRowId = rowId;
                detailIntent.setData(uri);
                detailIntent.putExtra("query", query);
                detailIntent.putExtra("from", "item_clicked");

                // The view model's state records which control opened the child screen; in this
                // class it is only written to the log.
                viewModel.setState(ResultLogType.ADAPTER_ITEM_CLICK_DETAIL);
                Log.d(TAG, LOG_OUT_FROM
                        + viewModel.getState());

                // The result comes back through onDetailActivityResult.
                detailLauncher.launch(detailIntent);
            }

            @Override
            public void onItemDelete(Cursor clickedCursor,
                                     int position) {
                // Without the editable purchase, delete opens the purchase screen instead of the
                // confirmation dialog.
                if (editable) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(NatureOfDiseaseActivity.this);
                    builder.setTitle("선택한 처방을 삭제 하시겠습니까?");
                    builder.setMessage("[예]를 선택하면 항목을 삭제 합니다.!");
                    // With setCancelable(false), the dialog can only be left through one of its
                    // two buttons.
                    builder.setCancelable(false).setPositiveButton(
                                    "[예]",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            final int columnIndex = clickedCursor.getColumnIndex
                                                    ("_id");
                                            // The row is deleted from the provider at once; the
                                            // list itself is refreshed only when the restarted
                                            // loader delivers.
                                            deleteRowId = clickedCursor.getLong(columnIndex);

                                            Uri uri = Uri.withAppendedPath(
                                                    NatureProvider.CONTENT_URI,
                                                    String.valueOf(deleteRowId));
                                            long rows_num = getContentResolver().delete(uri,
                                                    null, null);
                                            deletePosition = position;
                                            Log.d(TAG, "number of records deleted = " + rows_num);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("query", query);
                                            Log.d(TAG,
                                                    "restartLoader:onClick(): 대화상자:" +
                                                            "LOADER_DELETE");

                                            // The request code must be set before restartLoader,
                                            // because onLoadFinished reads it to pick the
                                            // after-delete branch (ordinal 6).
                                            viewModel.setLoaderRequest(LoaderRequest
                                                    .LOADER_DELETE.ordinal());

                                            LoaderManager loaderManager = LoaderManager
                                                    .getInstance(NatureOfDiseaseActivity.this);
                                            loaderManager.restartLoader(1, bundle,
                                                    NatureOfDiseaseActivity.this);
                                        }
                                    })
                            .setNegativeButton("[아니오]",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    launchPurchase();
                }
            }

            @Override
            public void onItemEdit(Cursor cursor,
                                   int position) {
                // Like delete, editing requires the editable purchase; otherwise launchPurchase is
                // called.
                if (editable) {
                    final int columnIndex = cursor.getColumnIndex("_id");
                    final long rowId = cursor.getLong(columnIndex);
                    Intent editIntent = new Intent(getApplicationContext(),
                            EditActivity.class);
                    Uri uri = Uri.withAppendedPath(NatureProvider.CONTENT_URI,
                            String.valueOf(rowId));
                    editPosition = position;
                    editIntent.setData(uri);
                    editIntent.putExtra("query", query);

                    viewModel.setState(ResultLogType.EDIT_ADAPTER_ITEM_LONG_CLICK);
                    Log.d(TAG, LOG_OUT_FROM
                            + viewModel.getState());

                    // EditActivity's result is handled by onEditActivityResult, which reloads
                    // under LOADER_EDIT.
                    editLauncher.launch(editIntent);
                } else {
                    launchPurchase();
                }
            }
        });
    }

    /**
     * Sets up the view model, toolbar, add button, recycler view and adapter, then either reloads
     * the saved search after recreation or handles the launching intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.logCurrentActivity(NatureOfDiseaseActivity.class.getSimpleName());

        binding = DataBindingUtil.setContentView(this, R.layout.natureofdisease);

        // The view model is built through a factory that receives the billing view model held by
        // MyApp, and its message LiveData feeds snackbars through showMessage.
        PurchaseViewModel.PurchaseViewModelFactory factory = new PurchaseViewModel
                .PurchaseViewModelFactory(((MyApp) this.getApplication()).billing.viewModel);
        viewModel = new ViewModelProvider(this, factory).get(DiseaseViewModel.class);
        viewModel.getMessages().observe(this, this::showMessage);

        // The view model also follows this activity's lifecycle through its observer.
        getLifecycle().addObserver(viewModel.getLifecycleObserver());

        FrameLayout frameLayout =
                findViewById(R.id.framelayout);
        // The height is known only after layout, so it is read in a posted task; setNativeAdSize
        // uses it later.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                // Get the frame height.
                frameHeight = frameLayout.getHeight();
            }
        });

        // The completion callback is empty; ad requests in loadNativeAd and buildAdItems are built
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        items = new ArrayList<>();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Sets noAd and editable from preferences; the click handlers below read editable at the
        // time of each click.
        loadPreferences();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityResultLauncher<Intent> launcher;
                Intent intent;
                // With the editable purchase, the button opens AddActivity with the current search
                // string; otherwise it opens the purchase screen, whose result rebuilds the
                // banner.
                if (editable) {
                    intent = new Intent(NatureOfDiseaseActivity.this,
                            AddActivity.class);
                    intent.putExtra("query", query);

                    viewModel.setState(ResultLogType.ADD_FAB);
                    Log.d(TAG, LOG_OUT_FROM
                            + viewModel.getState());

                    launcher = addLauncher;
                } else {
                    intent = new Intent(NatureOfDiseaseActivity.this,
                            PBLPurchaseActivity.class);
                    viewModel.setState(ResultLogType.PBL_ON_CREATE);
                    Log.d(TAG, LOG_OUT_FROM
                            + viewModel.getState());

                    launcher = purchaseLauncher;
                }
                launcher.launch(intent);
            }
        });

        resultText = findViewById(R.id.text);

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setRecyclerView(recyclerView);
        recyclerView.setEmptyView(emptyView);
        // With setHasFixedSize, the recycler view treats its own size as independent of adapter
        // content changes.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = null;
        // The adapter follows the view model's flag, which outlives recreation, rather than noAd;
        // updateAdapter in onResume switches adapters if the preference now differs.
        if (viewModel.isListAdapterShown()) {
            adapter = listAdapter = createListAdapter();
        } else {
            adapter = adAdapter = createAdAdapter();
        }
        recyclerView.setAdapter(adapter);

        Log.d(TAG, "onCreate: End of onCreate setCurrentActivity");

        // After recreation the search string comes from MyApp's current title rather than the
        // saved bundle, and the list reloads under LOADER_QUERY (ordinal 1); on a fresh start the
        // launching intent decides what happens.
        if (savedInstanceState != null) {
            query = ((MyApp) getApplicationContext()).getCurrentTitle();

            Bundle bundle = new Bundle();
            bundle.putString("query", query);
            Log.d(TAG,
                    "restartLoader:onCreate(): LOADER_QUERY");

            viewModel.setLoaderRequest(LoaderRequest
                    .LOADER_QUERY.ordinal());

            LoaderManager loaderManager =
                    LoaderManager.getInstance(this);
            loaderManager.restartLoader(1, bundle, this);
        } else {
            handleIntent(getIntent());
        }
    }

    /**
     * Implements onClick of InApp ElementMenu
     */
    public void onInAppPurchaseClicked(MenuItem item) {
        // The result returns to onPurchaseActivityResult, which rebuilds or removes the bottom
        // banner.
        Intent purchaseIntent = new Intent(this, PBLPurchaseActivity.class);

        viewModel.setState(ResultLogType.PBL_MENU_ITEM_CLICK);
        Log.d(TAG,
                LOG_OUT_FROM + viewModel.getState());

        purchaseLauncher.launch(purchaseIntent);
    }

    // Query actions (HANDLE_INTENT and onNewIntent)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search delivered while this activity already exists is handled in the same way as the
        // launching one.
        handleIntent(intent);
    }

    /**
     * Handles two actions. ACTION_VIEW opens the detail screen directly for the intent's data URI,
     * using MyApp.lastSearch as the search string, without reloading the list. ACTION_SEARCH takes
     * the typed string from SearchManager.QUERY and reloads the list under HANDLE_INTENT (ordinal
     * 0). Any other action leaves the list and the query field unchanged.
     */
    private void handleIntent(Intent intent) {
        String query = "";
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            query = MyApp.lastSearch;
            ((MyApp) getApplicationContext()).setCurrentTitle(query);
            // MyApp's current title and the field are both updated, so a later recreation restores
            // the same string.
            this.query = query;

            Log.d(TAG,
                    "handleIntent: 제안검색어: " + this.query);

            Intent detailIntent =
                    new Intent(this, DetailOfNatureActivity.class);
            detailIntent.setData(intent.getData());
            detailIntent.putExtra("query", query);
            detailLauncher.launch(detailIntent);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            ((MyApp) getApplicationContext()).setCurrentTitle(query);
            this.query = query;

            Bundle bundle = new Bundle();
            bundle.putString("query", query);
            Log.d(TAG, "restartLoader:" +
                    "handleIntent: " + LoaderRequest.HANDLE_INTENT.label);
            viewModel.setLoaderRequest(LoaderRequest.HANDLE_INTENT.ordinal());

            LoaderManager loaderManager =
                    LoaderManager.getInstance(this);
            loaderManager.restartLoader(1, bundle, this);
        }
    }

    // InAppPurchase Activity Result
    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPurchaseActivityResult);

    /**
     * Runs for every result code: the banner is rebuilt or removed from the current preferences,
     * so a completed no-ad purchase takes effect here.
     */
    private void onPurchaseActivityResult(ActivityResult result) {
        loadNativeAd();
        result.getResultCode();
    }

    @Override
    protected void onResume() {
        // Both calls reread the preferences, so returning from any screen picks up a purchase: the
        // banner is rebuilt or removed, and the adapter is switched if the ad preference changed.
        super.onResume();

        loadNativeAd();
        updateAdapter();
    }

    /**
     * Add Activity Result
     **/
    ActivityResultLauncher<Intent> addLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAddActivityResult
    );

    /**
     * Only RESULT_ADDED_LIST_ITEM reloads; it is always handed on as LOADER_ADD_SAME_QUERY, and
     * onAddResult then decides between the same-query and different-query requests. Like the other
     * launchers, addLauncher is registered in a field initializer, which runs before the activity
     * starts, as registerForActivityResult requires.
     */
    private void onAddActivityResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case RESULT_ADDED_LIST_ITEM:
                onAddResult(result.getData(), LoaderRequest
                        .LOADER_ADD_SAME_QUERY);
                break;
            default:
        }
    }

    /**
     * Reads three extras: the new row id, the search string the add screen was opened with, and
     * the search string to show now. The list is reloaded with the new string under
     * LOADER_ADD_SAME_QUERY (2) when both strings are equal and under LOADER_ADD_DIFF_QUERY (3)
     * otherwise; for example, opening with "a" and returning "b" gives request 3.
     */
    private void onAddResult(Intent data, LoaderRequest Q_TYPE) {
        switch (Q_TYPE) {
            case LOADER_ADD_SAME_QUERY:
                addRowId = data.getLongExtra(
                        "rowIdForAddItem", -1);
                String strQuery =
                        data.getStringExtra("query");
                // The field and MyApp's current title switch to the returned search string before
                // the bundle is built, so the reload uses it.
                query =
                        data.getStringExtra("string_for_new_query");
                ((MyApp) getApplicationContext()).setCurrentTitle(query);

                Bundle bundle = new Bundle();
                bundle.putString("query", query);

                LoaderManager loaderManager =
                        LoaderManager.getInstance(this);
                if (query.equals(strQuery)) {
                    Log.d(TAG, "restartLoader:" +
                            "startAddActivityResult: LOADER_ADD_SAME_QUERY");

                    viewModel.setLoaderRequest(LoaderRequest
                            .LOADER_ADD_SAME_QUERY.ordinal());
                } else {
                    Log.d(TAG, "restartLoader:" +
                            "startAddActivityResult: LOADER_ADD_DIFF_QUERY");
                    viewModel.setLoaderRequest(LoaderRequest
                            .LOADER_ADD_DIFF_QUERY.ordinal());
                }
                loaderManager.restartLoader(1, bundle, this);
                break;
            default:
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bottom banner is destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads both purchase flags from the private "InAppProduct" preferences; missing keys give
     * false.
     */
    private void loadPreferences() {
        SharedPreferences settings = getSharedPreferences("InAppProduct",
                MODE_PRIVATE);

        noAd = settings.getBoolean("NoAd", false);
        editable = settings.getBoolean("NatureEditable", false);
    }

    /**
     * Nothing extra is stored here; onCreate restores the search string from MyApp instead of from
     * this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Sizes the bottom banner from the frame. Pixels are converted to dp by dividing by the
     * display density and scaled by 0.615; the width is then clamped to 280 to 1200 dp and the
     * height to 250 to 1200 dp. For a frame of 1080 by 1800 px at density 2.625 this gives 411 by
     * 685 dp, scaled to 252 by 421, so the width is raised to 280 and the height stays 421.
     */
    private void setNativeAdSize() {

        FrameLayout frameLayout = findViewById(R.id.framelayout);
        LinearLayout container = findViewById(R.id.container);

        int adWidthPixels = frameLayout.getWidth();
        int adHeightPixels = this.frameHeight;

        int adWidth = (int) (adWidthPixels / getResources().getDisplayMetrics().density);
        int adHeight = (int) (adHeightPixels / getResources().getDisplayMetrics().density);

        double adjustFactor = 0.615;
        int finalWidth = (int) (adWidth * adjustFactor);

        if (finalWidth < 280) {
            finalWidth = 280;
        }
        if (finalWidth > 1200) {
            finalWidth = 1200;
        }

        // A height of at least 250 dp gets a spacer view whose height is half the frame minus half
        // the ad in pixels, which centres the ad vertically; in the example that is 900 - 421 *
        // 2.625 / 2 = 347 px. If frameHeight is still 0, the height becomes 250 and no spacer is
        // added.
        int finalHeight = (int) (adHeight * adjustFactor);
        if (finalHeight < 250) {
            finalHeight = 250;
        } else {
            // Spacer placed above the ad in the container.
            View view = new View(this);
            int heightPixels = (int) (this.frameHeight / 2
                    - finalHeight * getResources().getDisplayMetrics().density / 2.0F);
            LinearLayout.LayoutParams tParams =
                    new LinearLayout.LayoutParams(10, heightPixels);
            view.setLayoutParams(tParams);
            container.addView(view);
        }
        if (finalHeight > 1200) {
            finalHeight = 1200;
        }
        Log.d(TAG, String.format("setNativeAdSize: 넓이:%s, 높이:%s",
                finalWidth, finalHeight));

        // The spacer is added here and the ad view only afterwards in loadNativeAd, so the spacer
        // sits above the ad in the container.
        adView.setAdSize(new AdSize(finalWidth, finalHeight));
    }

    /**
     * Rereads the preferences. With ads on, it replaces the banner in the container inside a
     * posted task; with ads off, it removes and destroys any existing banner. It is called from
     * onResume and after every purchase result.
     */
    private void loadNativeAd() {
        loadPreferences();

        if (!noAd) {
            LinearLayout container = findViewById(R.id.container);

            if (container != null) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        // The container is emptied first, which also removes a spacer left by an
                        // earlier call, so each run leaves at most one spacer and one banner.
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        // The replaced banner is destroyed so it stops loading.
                        if (adView != null) {
                            adView.destroy();
                        }

                        adView = new AdView(NatureOfDiseaseActivity.this);

                        // initiate creation of native ad with the adapted size
                        setNativeAdSize();

                        // The test unit is used while MyApp.adsRemoved is true. The same choice is
                        // made for the list ads in buildAdItems.
                        adView.setAdUnitId(getString(MyApp.adsRemoved ?
                                R.string.test_banner : R.string.NativeEmptyBannerAd));

                        // Add the AdView to the container
                        container.addView(adView);

                        // Start loading ads
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                });
            }
        } else if (adView != null) {
            // After the no-ad purchase the banner shown before is taken down and destroyed.
            ((LinearLayout) findViewById(R.id.container)).removeAllViews();
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Builds the ad slots for a list of numItems rows: one slot per started block of seven rows.
     * So 15 rows give (14 / 7) + 1 = 3 slots, and 0 rows still give (-1 / 7) + 1 = 1, because
     * integer division truncates toward zero. At most three AdView objects are created and reused
     * in turn, so slot i holds view i % 3, and slot 3 holds the same view as slot 0. Loading is
     * then started, and a fixed-size copy of the new items list is returned.
     */
    private List<Object> buildAdItems(int numItems) {
        items = new ArrayList<>();
        AdSize adSize = getAdSize();
        // Place an ad after every 7 items.
        int itemCount = (numItems - 1) / 7 + 1;

        List<BaseAdView> adViews = new ArrayList<>();
        int viewCount = (itemCount < 3) ? itemCount : 3;
        for (int i = 0; i < viewCount; i++) {
            BaseAdView adView = new AdView(this);
            adView.setAdSize(adSize);
            adView.setAdUnitId(
                    getString(MyApp.adsRemoved ?
                            R.string.test_banner : R.string.PointRecyclerBannerAd));
            adViews.add(adView);
        }

        for (int i = 0; i < itemCount; ++i) {
            // With fewer than three slots, i % 3 never exceeds itemCount - 1, so the index always
            // exists in adViews.
            items.add(i, adViews.get(i % 3));
        }
        // loadAds reads the items field, which was just replaced above, so the load chain walks
        // these new slots.
        loadAds();

        Object[] itemArray = items.toArray();
        return Arrays.asList(itemArray);
    }

    /**
     * Sets the result label, then applies the new cursor according to the request ordinal stored
     * in the view model before the loader was restarted, and finally collapses the search views.
     * Most branches have a plain-list form for noAd and an ad form, which shifts cursor positions
     * with positionWithAds and rebuilds the ad slots from the new row count.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader,
                               Cursor data) {

        // the Label which displays the search related message
        if (data == null) {
            // A null cursor shows the search instructions for an empty search string and the
            // no-results message otherwise; a cursor shows the plural count message, with the
            // count and search string as format arguments.
            if (query.equals("")) {
                resultText.setText(R.string.search_instructions);
            } else {
                String match = getString(R.string.no_nature_results, query);
                resultText.setText(match);
            }
        } else {
            int count = data.getCount();
            String countMatch = getResources()
                    .getQuantityString(R.plurals.search_nature_results,
                            count,
                            count,
                            query);

            resultText.setText(countMatch);
        }

        int loadedCode = viewModel.getLoaderRequest();
        switch (loadedCode) {
            // Added under the same search string: the adapter is given the change type and the new
            // row's position, then the list scrolls to that row.
            case 2:
                //from AddActivity
                Log.d(TAG, "onLoadFinished: from startAddActivity LOADER_ADD_SAME_QUERY");
                // The added row's position is found in the new cursor; in ad mode it is shifted
                // past the ad slots before it is passed to the adapter and used for scrolling.
                if (noAd) {
                    int addRowIdPosition = findRowPosition(data, addRowId);
                    Log.d(TAG, "onLoadFinished: 입력항목의 리사이클 위치: " + addRowIdPosition);
                    if (listAdapter != null) {
                        listAdapter.applyChange(data, 2, addRowIdPosition);
                    }

                    recyclerView.scrollToPosition(addRowIdPosition);
                } else {

                    int addRowIdPosition = findRowPosition(data, addRowId);
                    addRowIdPosition = positionWithAds(addRowIdPosition);
                    if (adAdapter != null) {
                        int count = 0;
                        if (data != null) {
                            count = data.getCount();
                        }
                        // The ad slots are rebuilt from the new row count on each change, so the
                        // number of slots follows the cursor size.
                        adAdapter.applyChange(data, buildAdItems(count), 2, addRowIdPosition);
                    }
                    Log.d(TAG, "onLoadFinished: 입력항목의 리사이클 위치: " + addRowIdPosition);

                    recyclerView.scrollToPosition(addRowIdPosition);
                }
                break;

            // Added under a different search string: in plain-list mode the whole cursor is
            // swapped rather than a single change being applied, since the rows come from a new
            // query.
            case 3:
                //from AddActivity with a different query
                if (noAd) {
                    if (listAdapter != null) {
                        listAdapter.swapCursor(data);
                    }

                    int addRowIdPosition = findRowPosition(data, addRowId);
                    Log.d(TAG, "onLoadFinished: 입력항목의 리사이클 위치: " +
                            addRowIdPosition);
                    recyclerView.scrollToPosition(addRowIdPosition);

                } else {

                    int addRowIdPosition = findRowPosition(
                            data, addRowId);
                    addRowIdPosition = positionWithAds(addRowIdPosition);

                    if (adAdapter != null) {
                        int count = 0;
                        if (data != null) {
                            count = data.getCount();
                        }
                        adAdapter.applyChange(data, buildAdItems(count), 3, addRowIdPosition);
                    }
                    Log.d(TAG, "onLoadFinished: 입력항목의 리사이클 위치: " + addRowIdPosition);

                    recyclerView.scrollToPosition(addRowIdPosition);
                }
                break;

            // After an edit (ordinal 4), the loader ran with the old search string. If the edited
            // row is still in the results it is moved to its new place. If not, the list is
            // reloaded with newQuery under LOADER_EDIT_REQUERY, which comes back as case 5.
            case 4:
                if (findRowPosition(data, detailRowId) > -1) {
                    if (noAd) {
                        int detailRowPosition = findRowPosition(data, detailRowId);
                        listAdapter.applyChange(data, 4, detailRowPosition);

                        recyclerView
                                .scrollToPosition(detailRowPosition);

                    } else {
                        // The old position is taken from the adapter's current cursor before the
                        // swap; findRowPosition moves the cursor it searches, including this one.
                        int oldPosition = findRowPosition(adAdapter.getCursor(), detailRowId);
                        int updatedPosition = findRowPosition(data, detailRowId);
                        oldPosition = positionWithAds(oldPosition);
                        int dataPosition = positionWithAds(updatedPosition);

                        int count = 0;
                        if (data != null) {
                            count = data.getCount();
                        }
                        // applyItemMove receives both the new and the former adapter position of
                        // the row, each shifted past the ad slots.
                        adAdapter.applyItemMove(data, buildAdItems(count), 4, dataPosition, oldPosition);

                        recyclerView.scrollToPosition(dataPosition);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", newQuery);

                    LoaderManager loaderManager =
                            LoaderManager.getInstance(this);

                    // The field and MyApp's title switch to newQuery before the reload, so the
                    // label and later loads use it.
                    query = newQuery;
                    ((MyApp) getApplicationContext()).setCurrentTitle(query);

                    viewModel.setLoaderRequest(LoaderRequest
                            .LOADER_EDIT_REQUERY.ordinal());

                    loaderManager.restartLoader(1, bundle, this);
                }
                break;

            // Second pass after an edit: the row is looked up in the results of newQuery. If it is
            // absent here too, findRowPosition returns -1, which positionWithAds turns into 0 in
            // ad mode.
            case 5:// requery after edit
                if (noAd) {
                    int selectedRowPosition = findRowPosition(data,
                            detailRowId);
                    listAdapter.applyChange(data, 5, selectedRowPosition);

                    recyclerView
                            .scrollToPosition(selectedRowPosition);
                } else {
                    // update
                    int selectedRowPosition = findRowPosition(
                            data, detailRowId);
                    selectedRowPosition = positionWithAds(selectedRowPosition);

                    int count = 0;
                    if (data != null) {
                        count = data.getCount();
                    }
                    adAdapter.applyChange(data, buildAdItems(count), 5, selectedRowPosition);

                    recyclerView
                            .scrollToPosition(selectedRowPosition);
                }
                break;

            // After a delete, the row is missing from the new cursor, so its former position is
            // taken from the adapter's old cursor; this must happen before applyChange replaces
            // that cursor.
            case 6:
                //after delete
                if (noAd) {
                    Cursor listCursor = listAdapter.getCursor();
                    int deletedRowPosition = findRowPosition(listCursor, deleteRowId);
                    listAdapter.applyChange(data, 6, deletedRowPosition);

                } else {
                    Cursor listCursor = adAdapter.getCursor();
                    int deletedRowPosition = findRowPosition(listCursor, deleteRowId);
                    deletedRowPosition = positionWithAds(deletedRowPosition);
                    int count = 0;
                    if (data != null) {
                        count = data.getCount();
                    }
                    adAdapter.applyChange(data, buildAdItems(count), 6, deletedRowPosition);
                }
                break;

            // After the detail screen (ordinal 8), this works like the edit case: the row is moved
            // if it is still present; otherwise the list reloads with newQuery under
            // LOADER_DETAIL_TITLE_CHANGED_REQUERY, which returns as case 9.
            case 8:// DetailOfNature Activity
                Log.d(TAG, "onLoadFinished: 처방>상세>편집>상세>처방에서 제목이 바뀐 경우 ....");

                if (findRowPosition(data, detailRowId) > -1) {
                    if (noAd) {
                        int detailRowPosition = findRowPosition(data, detailRowId);
                        listAdapter.applyChange(data, 8, detailRowPosition);
                        recyclerView
                                .scrollToPosition(detailRowPosition);

                    } else {
                        int oldPosition = findRowPosition(adAdapter.getCursor(), detailRowId);
                        int updatedPosition = findRowPosition(data, detailRowId);
                        oldPosition = positionWithAds(oldPosition);
                        int dataPosition = positionWithAds(updatedPosition);

                        int count = 0;
                        if (data != null) {
                            count = data.getCount();
                        }
                        adAdapter.applyItemMove(data, buildAdItems(count), 8, dataPosition, oldPosition);

                        recyclerView.scrollToPosition(dataPosition);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", newQuery);

                    LoaderManager loaderManager =
                            LoaderManager.getInstance(this);
                    query = newQuery;
                    ((MyApp) getApplicationContext()).setCurrentTitle(query);

                    viewModel.setLoaderRequest(LoaderRequest
                            .LOADER_DETAIL_TITLE_CHANGED_REQUERY.ordinal());
                    loaderManager.restartLoader(1, bundle, this);

                }

                break;

            // Second pass after the detail screen, with newQuery's results, mirroring case 5.
            case 9:
                if (noAd) {
                    int rowPosition = findRowPosition(data, detailRowId);
                    listAdapter.applyChange(data, 9, rowPosition);

                    recyclerView.scrollToPosition(rowPosition);
                } else {
                    // update
                    int rowPosition = findRowPosition(data, detailRowId);
                    rowPosition = positionWithAds(rowPosition);

                    int count = 0;
                    if (data != null) {
                        count = data.getCount();
                    }
                    adAdapter.applyChange(data, buildAdItems(count), 9, rowPosition);

                    recyclerView.scrollToPosition(rowPosition);
                }
                break;

            // Initial loads from handleIntent and onCreate replace the whole contents without
            // scrolling.
            case 0: //handleIntent
            case 1: //onCreate
                Log.d(TAG, "onLoadFinished: 리사이클 초기화");
                if (noAd) {
                    if (listAdapter != null) {
                        listAdapter.swapCursor(data);
                    }
                } else {
                    int count = 0;
                    if (data != null) {
                        count = data.getCount();
                    }
                    if (adAdapter != null) {
                        adAdapter.swapData(data, buildAdItems(count));
                    }
                }

                break;

            // Ordinal 7 and any other value only write to the log.
            default:
                int requestCode = viewModel.getLoaderRequest();

                switch (requestCode) {
                    case 0:
                        Log.d(TAG, "onLoadFinished: from handler HANDLE_INTENT");
                        break;
                    case 1:
                        Log.d(TAG, "onLoadFinished: from onCreateLOADER_QUERY");
                        break;
                    default:
                        Log.d(TAG, "onLoadFinished: from unknown place!");
                }
                break;
        }
        // Runs after every load, whichever branch was taken.
        collapseSearchViews();
    }

    /**
     * Releases the cursor from the adapter that noAd selects; the ad adapter has both its cursor
     * and its ad list set to null.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (noAd) {
            listAdapter.swapCursor(null);
        } else {
            adAdapter.swapData(null, null);
        }
    }

    /**
     * Every load queries the provider URI with no projection or selection; the search string is
     * passed as the only selection argument, and rows are sorted by col_1. The args bundle must be
     * present, and every restartLoader call in this class supplies one with a "query" entry.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new CursorLoader(this,
                NatureProvider.CONTENT_URI,
                null,
                null,
                new String[]{args.getString("query")},
                "col_1");
    }

    /**
     * Shows a fixed long snackbar on the coordinator layout; the view argument is not read.
     */
    public void showSimpleSnackBar(View view) {
        Snackbar.make(coordinatorLayout, "Simple Snack Bar", Snackbar.LENGTH_LONG).show();
    }

    /**
     * The RETRY action shows a second, short snackbar with a fixed success text.
     */
    public void showSnackBarWithActionCallBack(View view) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                "Error Loading File", Snackbar.LENGTH_LONG);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(coordinatorLayout,
                        "File Loaded Successfully", Snackbar.LENGTH_SHORT).show();
            }
        });
        snackbar.show();
    }

    /**
     * Recolours the snackbar: blue background, yellow message text found through the snackbar_text
     * id, and red action text; its RETRY action does nothing.
     */
    public void showSnackBarWithColoredText(View view) {
        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Download Failed", Snackbar
                .LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        View snackBarView = snackBar.getView();
        // change snackbar view background color
        snackBarView.setBackgroundColor(Color.BLUE);
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        // change snackbar action message color
        snackBar.setActionTextColor(Color.RED);
        snackBar.show();
    }

    /**
     * Detail Activity Launch and result processing
     */
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                NatureOfDiseaseActivity.this.onDetailActivityResult(result);
            }
    );

    /**
     * Handles the detail screen's result. The not-changed code only stores LOADER_QUERY as the
     * request without restarting the loader, so the list keeps its cursor. Otherwise, the returned
     * row id and search string are saved, and the list is reloaded with the current search string
     * under LOADER_DETAIL_TITLE_CHANGED (8); onLoadFinished then decides whether newQuery is
     * needed.
     */
    private void onDetailActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();

        if (resultCode == RESULT_DETAIL_ITEM_NOT_CHANGED) {
            Log.d(TAG, "처방>상세>처방:수정없음");

            viewModel.setLoaderRequest(LoaderRequest
                    .LOADER_QUERY.ordinal());
            return;
        }

        // A cancelled result without data leaves the list as it is.
        if (result.getData() == null) return;

        // save in detailRowId rowID of clicked item
        detailRowId = result.getData().getLongExtra("rowIdForDetailItem", -1);
        newQuery = result.getData().getStringExtra("string_for_new_query");

        Bundle bundle = new Bundle();
        bundle.putString("query", query);

        viewModel.setLoaderRequest(LoaderRequest
                .LOADER_DETAIL_TITLE_CHANGED.ordinal());
        LoaderManager loaderManager =
                LoaderManager.getInstance(this);
        loaderManager.restartLoader(1, bundle, this);
    }

    /**
     * Edit Activity Launch and result processing
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                NatureOfDiseaseActivity.this.onEditActivityResult(result);
            }
    );

    /**
     * Same flow for the edit screen: it reads rowIdForEditItem and reloads under LOADER_EDIT (4),
     * while the not-changed code leaves the stored request as it was.
     */
    private void onEditActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();

        if (resultCode == RESULT_EDIT_ITEM_NOT_CHANGED) {
            Log.d(TAG, "처방>편집>처방:수정없음");

            // Do nothing
            return;
        }

        Intent intentData = result.getData();
        if (intentData == null) return;

        // save in detailRowId row ID of clicked item
        detailRowId = intentData.getLongExtra("rowIdForEditItem",
                -1);
        newQuery = intentData.getStringExtra("string_for_new_query");

        Bundle bundle = new Bundle();
        bundle.putString("query",
                query);

        viewModel.setLoaderRequest(LoaderRequest
                .LOADER_EDIT.ordinal());
        LoaderManager loaderManager =
                LoaderManager.getInstance(this);
        loaderManager.restartLoader(1, bundle, this);

    }

    // Position of the row with the given ID in the cursor, or -1
    private int findRowPosition(final Cursor cursor,
                                final long compareRowId) {
        // Returns -1 for a null cursor, an empty cursor or a missing id; otherwise it returns the
        // zero-based row index and leaves the cursor on that row. On a miss, the cursor ends past
        // its last row.
        if (cursor == null) {
            return -1;
        }

        int rowIdColumnIndex;
        rowIdColumnIndex = cursor.getColumnIndex("_id");
        int rowPosition = 0;
        long rowId;

        if (!cursor.moveToFirst()) {
            return -1;
        }
        do {
            rowId = cursor.getLong(rowIdColumnIndex);
            if (rowId == compareRowId) {
                return rowPosition;
            }
            rowPosition++;
        } while (cursor.moveToNext());
        return -1;
    }

    // Adapter position of a cursor row, counting the ads placed before it
    private int positionWithAds(int cursorPosition) {
        // One ad slot sits before each block of seven rows, including the first block, so row 0
        // maps to 1, row 6 to 7 and row 7 to 9. A missing row (-1) maps to 0, since -1 / 7 is 0 in
        // Java.
        return cursorPosition + (cursorPosition / 7 + 1);
    }

    /**
     * Opens the purchase screen when delete or edit is tried without the editable purchase; the
     * result is handled like every other purchase result.
     */
    private void launchPurchase() {
        Intent intent = new Intent(NatureOfDiseaseActivity.this, PBLPurchaseActivity.class);
        viewModel.setState(ResultLogType.PBL_LONG_CLICK);
        Log.d(TAG, LOG_OUT_FROM
                + viewModel.getState());

        purchaseLauncher.launch(intent);
    }

    /**
     * The message is a string resource id from the view model; the snackbar is attached to the
     * binding's coordinator view.
     */
    private void showMessage(Integer message) {
        Snackbar.make(binding.coordinator, getString(message), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Loads the ad slot at index and, whether it loads or fails, moves on to index + 1, so slots
     * load one at a time in order until the end of items. The items field is read at each step, so
     * if buildAdItems replaces it meanwhile, later steps use the new list. Because one AdView can
     * fill several slots, its listener is replaced and it is asked to load again for each slot it
     * occupies. A slot that is not an AdView raises ClassCastException.
     */
    private void loadAdAt(int index) {
        if (index >= items.size()) {
            return;
        }

        Object item = items.get(index);
        if (item instanceof AdView) {
            ((AdView) item).setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            loadAdAt(index + 1);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The previous ad failed to load; try the next ad in the items list.
                            Log.e(
                                    "NatureOfDiseaseActivity",
                                    "The previous Native Express ad failed to load. Attempting"
                                            + " to"
                                            + " load the next Native Express ad in the items list.");
                            loadAdAt(index + 1);
                        }
                    });
            ((AdView) item).loadAd(new AdRequest.Builder().build());
        } else {
            throw new ClassCastException(
                    "Expected item at index " + index + " to be a Native Express ad.");
        }
    }

    private void loadAds() {
        // Starts the chain from slot 0 in a task posted to the recycler view.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadAdAt(0);
            }
        });
    }

    /**
     * Switches adapters when the ad preference no longer matches the adapter being shown, carrying
     * the current cursor over so the list keeps its rows; the ad adapter gets fresh ad slots for
     * that row count.
     */
    private void updateAdapter() {
        loadPreferences();
        // listAdapterShown records which adapter is showing: true means the plain list, which matches noAd.
        // Nothing changes unless the ad preference changed since the last check.
        if (noAd == viewModel.isListAdapterShown()) {
            return;
        }
        // The flag is updated before the switch, so a later call with the same preference returns
        // early.
        viewModel.setListAdapterShown(noAd);

        Cursor currentCursor = null;

        if (noAd) {
            if (adAdapter != null) {
                currentCursor = adAdapter.getCurrentCursor();
            }

            listAdapter = createListAdapter();
            recyclerView.setAdapter(listAdapter);

            listAdapter.swapCursor(currentCursor);
        } else {
            if (listAdapter != null) {
                currentCursor = listAdapter.getCurrentCursor();
            }

            adAdapter = createAdAdapter();
            recyclerView.setAdapter(adAdapter);
            adAdapter.swapData(currentCursor,
                    buildAdItems(currentCursor != null ? currentCursor.getCount() : 0));
        }
    }

    /**
     * Builds the ad-mixing adapter; its callbacks follow the plain list's, with different state
     * values logged.
     */
    private MixedListAdapter createAdAdapter() {
        return new MixedListAdapter(this, new MixedListAdapter.MixedActionListener() {
            @Override
            public void onItemClick(Cursor cursor) {
                int columnIndex = cursor.getColumnIndex("_id");
                long rowId = cursor.getLong(columnIndex);

                Intent detailIntent = new Intent(getApplicationContext(),
                        DetailOfNatureActivity.class);
                Uri uri = Uri.withAppendedPath(NatureProvider.CONTENT_URI,
                        String.valueOf(rowId));
                clickedRowId = rowId;
                detailIntent.setData(uri);
                detailIntent.putExtra("query", query);
                detailIntent.putExtra("from", "item_clicked");

                // This state value differs from the plain list's, so the log shows which adapter
                // handled the click.
                viewModel.setState(ResultLogType.AD_ADAPTER_ITEM_CLICK_DETAIL);
                Log.d(TAG, LOG_OUT_FROM
                        + viewModel.getState());

                detailLauncher.launch(detailIntent);
            }

            @Override
            public void onItemDelete(Cursor clickedCursor, int position) {
                if (editable) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NatureOfDiseaseActivity.this);
                    builder.setTitle("선택한 처방을 삭제 하시겠습니까?");
                    builder.setMessage("[예]를 선택하면 항목을 삭제 합니다.!");

                    builder.setCancelable(false)
                            .setPositiveButton("[예]",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            // As in the plain list, the row is deleted at once on
                                            // confirmation, and the reload runs under
                                            // LOADER_DELETE (6), whose branch finds the old
                                            // position in this adapter's cursor.
                                            int columnIndex = clickedCursor.getColumnIndex("_id");
                                            deleteRowId = clickedCursor.getLong(columnIndex);

                                            Uri uri = Uri.withAppendedPath(NatureProvider.CONTENT_URI,
                                                    String.valueOf(deleteRowId));
                                            int rows_num = getContentResolver().delete(uri, null, null);
                                            deletePosition = position;
                                            Log.d(TAG, "number of records deleted = " + rows_num);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("query", query);
                                            Log.d(TAG, "restartLoader:onClick(): LOADER_DELETE");
                                            viewModel.setLoaderRequest(LoaderRequest
                                                    .LOADER_DELETE.ordinal());

                                            LoaderManager loaderManager = LoaderManager.getInstance(NatureOfDiseaseActivity.this);
                                            loaderManager.restartLoader(1, bundle, NatureOfDiseaseActivity.this);
                                        }
                                    })
                            .setNegativeButton("[아니오]", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    launchPurchase();
                }
            }

            @Override
            public void onItemEdit(Cursor cursor, int position) {
                // Edit requires the editable purchase; the result returns through
                // onEditActivityResult.
                if (editable) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    long rowId = cursor.getLong(columnIndex);
                    Intent editIntent = new Intent(getApplicationContext(),
                            EditActivity.class);
                    Uri uri = Uri.withAppendedPath(NatureProvider.CONTENT_URI,
                            String.valueOf(rowId));
                    editPosition = position;
                    editIntent.putExtra("query", query);
                    editIntent.setData(uri);

                    viewModel.setState(ResultLogType.EDIT_AD_ADAPTER_ITEM_LONG_CLICK);
                    Log.d(TAG, LOG_OUT_FROM
                            + viewModel.getState());

                    editLauncher.launch(editIntent);
                } else {
                    launchPurchase();
                }
            }
        });
    }
}
