/*
 * Hosts a backup fragment and a restore fragment as two tabs of a ViewPager under a toolbar.
 * onCreate fills the fragments and titles lists through setupTabs before TabPagerAdapter is built
 * from them, and only then links the TabLayout to the pager. The NatureEditable flag comes from
 * the InAppProduct preferences, which StreamsActivity's purchase observers write. It is read in
 * onCreate and again in every onResume, and exposed through isNatureEditable.
 */
package com.telsavo.natureofdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.TabPagerAdapter;
import app.backup.BackupFragment;
import app.backup.RestoreFragment;

//========================================================================================
// Purpose : To Assemble BackupFragment and RestoreFragment together.
//============================================
public class TabbedActivity extends BaseActivity {
    Toolbar toolbar;

    //== XML components located in the associated layout====================================
    private ViewPager viewPager;
    private TabLayout tabs;

    //== Class member variables ============================================================
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept parallel with titles: addTab appends to both, so index i of one belongs with index i of
     * the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    //== preferences =======================================================================
    private boolean natureEditable;
    /**
     * Created as a field initializer so the launcher is registered before the activity starts, as
     * registerForActivityResult requires.
     */
    @SuppressWarnings("Convert2MethodRef")
    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onPurchaseResult(result) );

    private static void onPurchaseResult(ActivityResult result) {
    }

    /**
     * Adds a new fragment and its title to the lists
     * that are passed to the pager adapter.
     */
    private void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Sets the toolbar title and looks up the ViewPager and the tabs.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Copies the title set in onCreate onto the toolbar; setTitle runs before initViews, so
        // the title is already in place.
        toolbar.setTitle(getTitle());

        viewPager = findViewById(R.id.viewPager);
        tabs = findViewById(R.id.tabs);
    }

    /**
     * Adds the backup and restore fragments with their titles.
     */
    private void setupTabs() {

        addTab(new BackupFragment(), "백업");
        addTab(new RestoreFragment(), "복원");

    }

    // Reads possibly updated entitlement information.
    private void loadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences( "InAppProduct", Context.MODE_PRIVATE);
        sharedPreferences.getBoolean("NoAd", false);
        // A missing key reads as false, so editing stays off until the purchase has been stored.
        natureEditable = sharedPreferences.getBoolean("NatureEditable", false);
    }

    public boolean isNatureEditable(){
        return natureEditable;
    }

    // Re-reads the in-app product flags.
    @SuppressWarnings("unused")
    public void refreshPreferences(){
        loadPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("백업/복원" );
        setContentView(R.layout.activity_text_tabs);

        // Initialize the Mobile Ads SDK
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) { }
        } );

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if( !isTaskRoot() ) {
            // Show the back button in the action bar
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The flags are read before the tabs and their fragments are created.
        refreshPreferences();

        initViews();
        setupTabs();

        // Adapter to setup the viewpager
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, titles);
        // The adapter was built with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
        // tab's fragment is resumed while the other stays started.
        viewPager.setAdapter(pagerAdapter);

        // Link the tabs with the viewpager
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onInAppPurchaseClicked(MenuItem menuItem) {
        // The launcher's callback, onPurchaseResult, does nothing, so anything bought on that
        // screen is picked up only by the reread in onResume.
        Intent intent = new Intent(this, PBLPurchaseActivity.class);

        purchaseLauncher.launch( intent );
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //PURPOSE : Hide [MenuBackupNRestore]
        MenuItem brMenu = menu.findItem( R.id.menuBackupNRestore );
        // This runs whenever the menu is prepared, so the backup-and-restore item never shows on
        // the screen that already provides it.
        brMenu.setVisible( false );

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume runs first, then the flags are read again, so a value stored while this
        // activity was in the background is seen on return.
        refreshPreferences();
    }
}
