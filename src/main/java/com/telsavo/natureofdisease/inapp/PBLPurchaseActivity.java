/*
 * Runs the in-app purchase screen. It builds a PurchaseViewModel from the billing view model held
 * by MyApp and binds the states of three products (no-ad, edit-nature, edit-point) into the
 * data-binding layout. It also exposes purchase, consume and title helpers on the activity it
 * binds. The observer on the no-ad product's ownership copies that state into
 * MyApp.premiumPurchased and into the "NoAd" key of the "InAppProduct" preferences. When the
 * product is not owned, that observer loads an adaptive banner into the ad container. The
 * noAdPurchased flag picks the result code returned when the user leaves by back or up navigation.
 */
package com.telsavo.natureofdisease.inapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.snackbar.Snackbar;

import app.binding.PblPurchaseBinding;
import ui.disease.PurchaseViewModel;

import java.util.Arrays;

/**
 * 인앱 상품 구매 화면
 */

public class PBLPurchaseActivity extends AppCompatActivity {

    Toolbar toolbar;
    private PurchaseViewModel purchaseViewModel;

    private FrameLayout adContainer;
    private AdView adView;
    private PblPurchaseBinding binding;
    /**
     * Chooses the result code on leaving. It starts false and only fake_clickedBuyNoAd and
     * fake_cancel_clickedBuyNoAd change it.
     */
    private boolean noAdPurchased = false;

    /**
     * Mediator callback for title changes. It ignores the new value and rebuilds from both
     * sources, so nothing is emitted until each source holds a value.
     */
    private void onTitleSourceChanged(MediatorLiveData target, LiveData titleSource, LiveData noAdSource, String productId, String newTitle) {
        postCombinedTitle(target, titleSource, noAdSource, productId);
    }

    private void onNoAdFlagChanged(MediatorLiveData target, LiveData titleSource, LiveData noAdSource, String productId, Boolean noAdPurchased) {
        postCombinedTitle(target, titleSource, noAdSource, productId);

    }

    /**
     * Reads the current values of both sources rather than a callback argument. It sets the target
     * only when the title and the owned flag are both non-null, wrapping the title in a
     * SpannableString. The owned value does not alter the text; it only gates emission.
     */
    private void postCombinedTitle(MediatorLiveData<CharSequence> target, LiveData<String> titleSource, LiveData<Boolean> noAdSource, String productId) {
        String titleText = titleSource.getValue();
        Boolean noAdPurchased = noAdSource.getValue();

        if (titleText != null && noAdPurchased != null) {
            SpannableString spannableString = new SpannableString(titleText);

            target.setValue(spannableString);

        }


    }


    public LiveData<Boolean> isPurchased(String productId){
        return purchaseViewModel.isPurchased(productId);
    }

    // A product can be bought while the store reports it not purchased; no value until it answers.
    public LiveData<Boolean> isPurchasable(String productId){
        return Transformations.map(purchaseViewModel.isPurchased(productId), purchased -> !purchased);
    }

    /**
     * Each call builds a new MediatorLiveData. An observer of it receives a title only after both
     * the title source and the isOwned source have emitted at least once.
     */
    public LiveData<CharSequence> getCombinedTitle(final String productId) {

        // Get the title first
        LiveData<String> titleSource = purchaseViewModel.getItemState(productId).title;

        //get the "isOwned"
        LiveData<Boolean> noAdSource = purchaseViewModel.isOwned(productId);


        MediatorLiveData<CharSequence> target = new MediatorLiveData<>();
        // Both sources funnel into postCombinedTitle, so whichever source emits second produces
        // the first output.
        target.addSource(titleSource, newTitle -> onTitleSourceChanged(target, titleSource, noAdSource, productId, newTitle));


        target.addSource(noAdSource, noAdUpdated -> onNoAdFlagChanged(target, titleSource, noAdSource, productId, noAdUpdated));

        return target;
    }

    /**
     * Starts the billing flow for the fixed edit-point product id, with this activity as the host
     * the flow launches from.
     */
    public void buyEditPoint(String productId) {
        Log.d("PBLPurchaseActivity", "경혈 편집 상품 구매 시작!!!");
        purchaseViewModel.purchase(this, "com.telsavo.natureofdisease.inapp.editpoint");
    }

    public void buyNoAd(String productId) {
        purchaseViewModel.purchase(this, "com.telsavo.natureofdisease.inapp.noad");
    }

    public void buyEditNature(String productId) {
        Log.d("PBLPurchaseActivity", "처방 편집 상품 구매 시작");
        purchaseViewModel.purchase(this, "com.telsavo.natureofdisease.inapp.editnature");
    }

    /**
     * Unlike the buy methods, this one hands the passed productId straight to the view model.
     */
    public void consumeProduct(String productId) {
        purchaseViewModel.consume(productId);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles only the toolbar up arrow. The result is set before finish() so the caller
        // receives 10001 when noAdPurchased is true and 10000 otherwise.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(noAdPurchased ? 10001 : 10000);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would get the default result.
        setResult(noAdPurchased? 10001 :10000);
        super.onBackPressed();
        finish();

    }

    /**
     * message is a string resource id coming from the view model. getString turns it into text for
     * a short Snackbar anchored on the binding root.
     */
    private void showSnackbar(Integer message) {
        Snackbar.make(binding.getRoot(),
                getString(message),
                Snackbar.LENGTH_SHORT
        ).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pbl_purchase);

        // The view model wraps the billing view model owned by the application object.
        // ViewModelProvider returns the same instance across configuration changes of this
        // activity.
        PurchaseViewModel.PurchaseViewModelFactory factory = new PurchaseViewModel.PurchaseViewModelFactory(((MyApp) this.getApplication()).billing.viewModel);
        purchaseViewModel = new ViewModelProvider(this, factory).get(PurchaseViewModel.class);

        purchaseViewModel.getMessages().observe(this, message -> {
            showSnackbar(message);
        });

        // Lets the view model react to this activity's lifecycle events.
        getLifecycle().addObserver(purchaseViewModel.getLifecycleObserver());

        final String prodIdNoAd = "com.telsavo.natureofdisease.inapp.noad";
        final String prodIdNatureEdit = "com.telsavo.natureofdisease.inapp.editnature";
        final String prodIdPointEdit = "com.telsavo.natureofdisease.inapp.editpoint";

        binding.setSelected(MyApp.adsRemoved);
        binding.setItem(purchaseViewModel);
        binding.setBuyItem(purchaseViewModel.getItemState(prodIdNoAd));
        binding.setPriceItem(purchaseViewModel.getItemState(prodIdNatureEdit));
        binding.setDetailItem(purchaseViewModel.getItemState(prodIdPointEdit));
        binding.setActivity(this);
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when the
        // bound states change.
        binding.setLifecycleOwner(this);


        // Hands the three product id strings themselves to the layout variables.
        binding.setTitle(prodIdNoAd);
        binding.setPriceText(prodIdNatureEdit);
        binding.setDescriptionText(prodIdPointEdit);


        loadDescriptionImage();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Safe to dereference only because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        adContainer = this.findViewById(R.id.ad_view_container);

        // This layout AdView is replaced by a new instance whenever loadAdBanner runs.
        adView = findViewById(R.id.adView);


        // Runs on every ownership change of the no-ad product; the parameter holds the owned flag.
        purchaseViewModel.isOwned(prodIdNoAd).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean billingSupported) {
                SharedPreferences prefs = getSharedPreferences("InAppProduct", 0);
                SharedPreferences.Editor editor = prefs.edit();


                // When the product is not owned, registers the test device ids from resources
                // before any ad is requested.
                if (!billingSupported) {
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList(getResources().getStringArray(R.array.testDeviceIds))).build());
                    // Posting defers loadAdBanner until the container has been laid out, so
                    // getAdSize can usually read a real width.
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAdBanner();
                        }
                    });

                    // Keeps the app-wide flag and the stored NoAd key in step with the store's
                    // answer in both branches.
                    MyApp.premiumPurchased = false;
                    editor.putBoolean("NoAd", false);
                } else {
                    MyApp.premiumPurchased = true;
                    editor.putBoolean("NoAd", true);
                }

                // apply writes to disk asynchronously; the in-memory preferences update at once.
                editor.apply();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void fake_clickedBuyNoAd(View view) {

        // Writes NoAd true synchronously with commit and sets noAdPurchased, with no store
        // purchase involved. The code returned on leaving becomes 10001.
        SharedPreferences prefs = getSharedPreferences("InAppProduct", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NoAd", true);
        editor.commit();
        noAdPurchased = true;


    }
    public void fake_cancel_clickedBuyNoAd(View view) {

        // Mirror of the handler above: stores NoAd false, and the code returned on leaving goes
        // back to 10000.
        SharedPreferences prefs = getSharedPreferences("InAppProduct", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NoAd", false);
        editor.commit();
        noAdPurchased = false;


    }

    private void loadDescriptionImage() {

        ImageView imageView = findViewById(R.id.imageView);
        // fitCenter with override scales the drawable to fit inside 900 by 2501 pixels while
        // keeping its aspect ratio.
        RequestOptions options = new RequestOptions().fitCenter()
                .override(900, 2501);

        Glide.with(this)
                .load(R.drawable.inapp_description2)
                .apply(options)
                .into(imageView);

    }

 /**
     * Determine the adaptive banner size from the width of the ad container.
     *
     * @return the ad size being used.
     */
    private AdSize getAdSize() {
        // Determine the width of the adContainer in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the screen's pixel width and density, both needed for the dp
        // conversion.
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a container still 0 wide on a 1080-pixel screen at density 2.75 falls back to
        // 1080, and 1080 / 2.75 = 392.7 truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The returned size has the given width and a height chosen by the ads SDK for the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAdBanner() {

        // Creates a fresh AdView on each call and stores it in the field, so onPause, onResume and
        // onDestroy then act on this instance.
        adView = new AdView(this);

        // MyApp.adsRemoved selects the test_banner unit id; otherwise the banner_ad unit is used.
        if(MyApp.adsRemoved){
            //테스트용
            adView.setAdUnitId(getString(R.string.test_banner));
        }
        else{
            adView.setAdUnitId(getString(R.string.banner_ad));
        }

        // Clearing the container first means repeated calls leave exactly one banner inside it.
        adContainer.removeAllViews();
        adContainer.addView(adView);


        // Unit id and size are both set before loadAd, which the ads SDK requires.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    @Override
    protected void onPause() {

        // Pauses the ad before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops the binding reference so the destroyed view hierarchy is not held; the current
        // AdView is destroyed next.
        binding = null;

        if (adView != null) {

            adView.destroy();

        }

    }

}
