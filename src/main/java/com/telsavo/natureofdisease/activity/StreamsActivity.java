/*
 * Shows a list of items from ItemListViewModel in a RecyclerView, either with banner ads placed at
 * every eighth slot or, when the stored NoAd flag is set, through a plain adapter. The flag lives
 * in the private InAppProduct preferences: observers on the view model's purchase LiveData write
 * it, and readNoAdFlag reads it back in onCreate, in onResume and after the purchase screen
 * returns, after which refreshAdapter swaps adapters. In ad mode, insertAdViews must run on items
 * before loadAdsDeferred, so that loadAdAt finds an AdView at each index it visits. The activity
 * lifecycle is passed on to every AdView in items, and a tap on a row opens PointImageActivity
 * with that item's name.
 */
package com.telsavo.natureofdisease.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

import ui.adapter.ItemListAdapter;
import ui.adapter.SimpleListAdapter;
import app.binding.RecyclerViewBinding;
import app.disease.images.ListItem;
import ui.disease.ItemListViewModel;
import ui.disease.PurchaseViewModel;

public class StreamsActivity extends BaseActivity {
    /**
     * Static, so it outlives each activity instance. Once it reads true, the preference is not
     * consulted again for the rest of the process; while it stays false, every onCreate reads it
     * again.
     */
    private static boolean firstTimeStart = false;
    protected RecyclerView recyclerView;
    /**
     * Row list for the ad-free adapter; it stays null until createNoAdAdapter runs.
     */
    List<Object> noAdItems = null;
    ItemListAdapter adapter = null;
    SimpleListAdapter noAdAdapter = null;
    private ItemListViewModel viewModel;
    private RecyclerViewBinding binding;
    /**
     * Row list for the ad adapter, with AdView objects mixed in. It is null until createAdapter
     * runs, which is why the lifecycle loops check it first.
     */
    private List<Object> items;
    /**
     * Cached copy of the stored NoAd flag; onResume compares it with a fresh read to tell whether
     * the adapter must be swapped.
     */
    private boolean noAd;
    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * registerForActivityResult requires. Every result, whatever its result code, goes to
     * onPurchaseResult.
     */
    @SuppressWarnings("Convert2MethodRef")
    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onPurchaseResult(result) );

    Toolbar toolbar;

    /**
     * Inserts a banner ad view at every 8th position in the list.
     */
    private void insertAdViews() {
        BaseAdView adView;
        AdSize adSize = getAdSize();
        // The bound is evaluated again after each insertion, so it grows with the list. With 10
        // rows, an ad goes in at 0 (size 11), then at 8 (size 12), and i=16 exceeds 12, so two ads
        // end up at indexes 0 and 8.
        for (int i = 0; i <= items.size(); i += 8) {
            adView = new AdView(StreamsActivity.this);
            adView.setAdSize(adSize);
            // The ad unit id comes from one of two string resources, chosen by MyApp.adsRemoved.
            adView.setAdUnitId(getString( MyApp.adsRemoved ? R.string.test_banner : R.string.StreamRecyclerBannerAd )  );
            items.add(i, adView);
        }
    }

    private void applyAdapter() {
        // Unlike refreshAdapter, this always builds a new adapter from viewModel.getItems() rather
        // than reusing an existing one.
        if( noAd ) {
            createNoAdAdapter();
            recyclerView.setAdapter( noAdAdapter );
        } else {
            createAdapter();
            recyclerView.setAdapter( adapter );
        }
    }

    /**
     * Runs for any result from the purchase screen, including a cancel. Rereading the flag first
     * lets refreshAdapter pick the adapter that matches the possibly new entitlement.
     */
    private void onPurchaseResult(ActivityResult result) {
        readNoAdFlag();
        refreshAdapter();
    }

    private void showSnackbar(Integer snackMessage) {
        Snackbar.make(binding.rootLayout,
                        getString(snackMessage), Snackbar.LENGTH_SHORT)
                .show();
    }

    private static void onAdInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Loads the banner ad at the given index, then continues
     * with the ad eight positions further in the list.
     *
     * @param index the index of the ad
     */
    private void loadAdAt(int index) {

        // If all ads have been fetched, stop recursive calls.
        if (index >= items.size()) {
            return;
        }
        // Each call loads one ad and schedules the next only from its listener. The ads in the
        // list therefore load one after another, and a failed load still moves the chain forward.
        Object item = items.get(index);

        // The chain depends on insertAdViews having placed an AdView at every eighth index
        // starting at 0; any other object at such an index stops it with this exception.
        if (!(item instanceof AdView)) {
            throw new ClassCastException(
                    "Expected item at index " + index + " to be a Native Express ad.");
        }

        // Load the banner ad.
        BaseAdView adView = (AdView) item;
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Log the failure and move on to the next ad.
                        Log.e("StreamsActivity", "The previous Native Express ad failed to load. Attempting to"
                                + " load the next Native Express ad in the items list.");
                        loadAdAt(index + 8);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Load the next banner ad in the items list.
                        loadAdAt(index + 8);
                    }
                });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void createAdapter() {
        // This must run before insertAdViews, which adds ad objects directly into this list.
        items = viewModel.getItems();

        insertAdViews();

        // This only queues the loads; the adapter below is created and attached before the posted
        // loadAdAt(0) runs.
        loadAdsDeferred();

        // The trailing 8 matches the ad spacing used by insertAdViews and loadAdAt.
        adapter = new ItemListAdapter( this, items, new ItemListAdapter.ItemClickListener () {
            @Override
            public void onItemClick ( int pos ) {
                // The tapped entry is cast to ListItem, so taps are expected only on item rows,
                // not on ad slots. The item's name is shown in a toast and passed to
                // PointImageActivity under "key", with pointNum and imageType both set to 1.
                Toast.makeText(StreamsActivity.this, ((ListItem) items.get( pos )).getName() + "을 선택", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(StreamsActivity.this, PointImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key", ((ListItem) items.get( pos )).getName());
                intent.putExtras(bundle);
                intent.putExtra("pointNum", 1);
                intent.putExtra("imageType", 1);
                startActivity(intent);
            }
        }, 8 );

    }

    private void createNoAdAdapter() {
        // No ads are inserted into this list, and the click handler below reads from noAdItems
        // with the same extras as the ad adapter's handler.
        noAdItems = viewModel.getItems();

        noAdAdapter = new SimpleListAdapter( this, noAdItems, new SimpleListAdapter.SimpleClickListener () {

            @Override
            public void onItemClick(int pos) {
                Toast.makeText(StreamsActivity.this, ((ListItem) noAdItems.get( pos )).getName() + "을 선택", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(StreamsActivity.this, PointImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key", ((ListItem) noAdItems.get( pos )).getName());
                intent.putExtras(bundle);
                intent.putExtra("pointNum", 1);
                intent.putExtra("imageType", 1);
                startActivity(intent);
            }
        }  );
    }

    /**
     * Defer loading the ads until after the Views are created.
     */
    private void loadAdsDeferred() {
        // Posting to the RecyclerView ensures that the ads are loaded
        // after the views are created.
        binding.recyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadAdAt(0);
                    }
                });
    }

    private void readNoAdFlag() {
        // Shares the InAppProduct file that the isPurchased observers in onCreate write. A missing
        // key reads as false, so ads show until the no-ad purchase has been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("InAppProduct", Context.MODE_PRIVATE);
        noAd = sharedPreferences.getBoolean("NoAd", false);
    }

    // Creates the adapter matching the no-ad flag if needed and applies it.
    private void refreshAdapter() {
        // Each adapter is built at most once and then reused, so switching back and forth only
        // changes which one is attached; notifyDataSetChanged then redraws the current one.
        if( noAd ) {
            if( noAdAdapter == null) createNoAdAdapter();
            recyclerView.setAdapter( noAdAdapter );
        } else {
            if( adapter == null) createAdapter();
            recyclerView.setAdapter( adapter );
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only when this activity is the root of its task; otherwise it
        // just finishes and returns to the screen below.
        if( isTaskRoot() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle("앱을 종료 하시겠습니까?");
            builder.setMessage("[예]를 선택하면 앱을 종료합니다.!")
                    .setCancelable(false)
                    .setPositiveButton("[예]", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button sends the task to the background and then ends
                            // the process outright.
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setNegativeButton("[아니오]", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logCurrentActivity( StreamsActivity.class.getSimpleName() ) ;

        setTitle("14 경맥" );

        // The binding gives access to rootLayout for snackbars and to recyclerView for the list.
        binding = DataBindingUtil.setContentView(this, R.layout.streams);

        /*
         * Sets up the ViewModel with a factory and billing related LiveData.
         */
        PurchaseViewModel.PurchaseViewModelFactory factory =
                new PurchaseViewModel.PurchaseViewModelFactory(
                        ((MyApp) this.getApplication()).billing.viewModel );

        // Obtaining ItemListViewModel through this factory hands it the billing view model held by
        // the Application object.
        viewModel = new ViewModelProvider(this, factory).get( ItemListViewModel.class );

        // Each message the view model posts is a string resource id, shown as a short snackbar.
        viewModel.getMessages().observe(this, this::showSnackbar);

        // Lets the view model's own lifecycle observer follow this activity's lifecycle events.
        getLifecycle().addObserver(viewModel.getLifecycleObserver());

        // Configure the test devices
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds( Arrays.asList(getResources().getStringArray(R.array.testDeviceIds)))
                        .build());

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                onAdInitialized(initializationStatus);
            }
        });


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar( toolbar );
        // Up navigation is offered only when another activity sits below this one in the task,
        // matching the back-button handling.
        if( !isTaskRoot() ) {
            // Show the back button in the action bar
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }



        // Read the no-ad entitlement flag
        readNoAdFlag();

        // Check whether this is the first start of the app
        if( ! firstTimeStart ) {
            // For example, if the stored FirstTimeAppStart is true, firstTimeStart becomes true
            // for this process and the stored value is reset to false, so later processes read
            // false.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
            firstTimeStart = sharedPreferences.getBoolean("FirstTimeAppStart", false);
            if( firstTimeStart ) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("FirstTimeAppStart", false);
                // commit writes synchronously, unlike the apply calls used for the entitlement
                // flags below.
                editor.commit();
            }

        }

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The NoAd flag has already been read at this point, so the first adapter attached matches
        // the stored entitlement.
        applyAdapter();

        // This observer only stores the value. The list is not switched here but on the next
        // readNoAdFlag, in onResume or after the purchase screen returns.
        viewModel.isPurchased( "com.telsavo.natureofdisease.inapp.noad" ).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Save the entitlement info.
                SharedPreferences sharedPreferences = getSharedPreferences( "InAppProduct", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("NoAd", aBoolean);
                editor.apply();
            }
        } );

        // Stores NatureEditable in the same file, where TabbedActivity.loadPreferences reads it.
        viewModel.isPurchased( "com.telsavo.natureofdisease.inapp.editnature" ).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Save the entitlement info.
                SharedPreferences sharedPreferences = getSharedPreferences( "InAppProduct", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("NatureEditable", aBoolean);
                editor.apply();
            }
        } );

        // Stores PointEditable alongside the other flags; nothing in this activity reads it back.
        viewModel.isPurchased( "com.telsavo.natureofdisease.inapp.editpoint" ).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Save the entitlement info.
                SharedPreferences sharedPreferences = getSharedPreferences( "InAppProduct", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("PointEditable", aBoolean);
                editor.apply();
            }
        } );

    }

    @Override
    protected void onDestroy() {
        // AdViews exist only in ad mode, so items is null if the ad adapter was never created.
        // Each ad is destroyed before super.onDestroy.
        if (items != null) {
            for (Object item : items) {
                if (item instanceof AdView) {
                    ((AdView) item).destroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses every AdView in the list before the activity itself pauses.
        if (items != null) {
            for (Object item : items) {
                if (item instanceof AdView) {
                    ((AdView) item).pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //PURPOSE : Hide [MenuStream]
        MenuItem stMenu = menu.findItem( R.id.menuStream );
        // invalidateOptionsMenu in onResume makes this run again, so the item stays hidden after
        // the menu is rebuilt.
        stMenu.setVisible( false );

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Re-read possibly updated entitlement information.
        boolean noAdBackup = noAd;
        // Comparing with the value cached before this read means the adapter is swapped and the
        // menu rebuilt only when the flag actually changed. An example is a purchase that stored
        // NoAd=true while this activity was paused.
        readNoAdFlag();
        if( noAdBackup != noAd ) {
            refreshAdapter();
            invalidateOptionsMenu();
        }

        if (items != null) {
            for (Object item : items) {
                if (item instanceof AdView) {
                    ((AdView) item).resume();
                }
            }
        }
        super.onResume();
    }

    public void onInAppPurchaseClicked(MenuItem menuItem) {
        // The result comes back through purchaseLauncher to onPurchaseResult; the menuItem
        // argument is not used.
        Intent intent = new Intent(this, PBLPurchaseActivity.class);

        purchaseLauncher.launch( intent );
    }
}
