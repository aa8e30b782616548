/*
 * Displays one record from the points content provider. A CursorLoader queries the URI passed as
 * the intent's data, and onLoadFinished copies its columns into text views and fields.
 * showPointImages then uses the col_text_9 value to look up and scale up to ten drawables. Ads run
 * beside this flow: purchase flags from the "InAppProduct" preferences decide whether banners load
 * into two containers and whether an interstitial loads on every adFrequency-th visit. Back, home
 * and the interstitial callbacks return the search query and row id, with result code 1001 once an
 * edit has forced a reload and 1000 otherwise.
 */
package com.telsavo.natureofdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.MyView;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.disease.images.DiseaseImageIndex;
import ui.disease.ViewUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * Acts as the callback for its own single cursor loader (LOADER_ID), so onCreateLoader,
 * onLoadFinished and onLoaderReset all run on this instance.
 */
public class DetailOfPointActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "경혈상세이미지";
    /**
     * Built once when the class loads and shared by every instance; showPointImages reads it with
     * the col_text_9 value as key and treats each int as a drawable resource id.
     */
    private static final Map<String, int[]> imageIdsByCode = DiseaseImageIndex.getImageIdsByCode();

    /*
        애드 관련 요소
     */

    private boolean noAd;
    /**
     * Read from the PointEditable preference; when false, choosing "수정" in the context menu opens
     * the purchase screen instead of the editor.
     */
    private boolean pointEditable;
    /**
     * Holds a loaded interstitial. It stays null when no load was requested this visit, when
     * loading failed, and after the ad is dismissed or fails to show; the back and home handlers
     * only show an ad while it is non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created inside a posted runnable, so it is null until that runnable runs and stays null if
     * NoAd was set when the screen was created; onPause, onResume and onDestroy check for that.
     */
    private AdView topBannerAd;
    /**
     * Same lifecycle as the top banner, filled by loadBottomBannerAd.
     */
    private AdView bottomBannerAd;
    /**
     * Null when the layout lacks R.id.ad_view_container or NoAd was set at creation, so the loads
     * and refreshAdVisibility guard against null.
     */
    private FrameLayout topAdContainer;
    private FrameLayout bottomAdContainer;
    /**
     * One interstitial per seven visits of this screen, counted in MyApp.detailVisitCount.
     */
    private int adFrequency = 7;
    /**
     * Set only in onCreate from the presence of R.id.two_column; it shrinks the width used to
     * scale the point images.
     */
    private boolean twoColumn = false;

    /**
     * Replaces whatever the top container holds with a fresh banner whose unit id is picked by
     * MyApp.adsRemoved. It is posted from onCreate, so the size is computed from the container's
     * width at the moment the runnable runs.
     */
    private void loadTopBannerAd() {
        // 먼저 새로운 광고뷰를 만듭니다.
        topBannerAd = new AdView(this);
        // 단위 광고 ID를 string 값으로 설정합니다.
        topBannerAd.setAdUnitId(MyApp.adsRemoved ? getString(R.string.test_banner) : getString(R.string.banner_ad));
        // 광고뷰를 컨테이너에 추가합니다.
        topAdContainer.removeAllViews();
        // removeAllViews first keeps a repeated call from stacking two banners in the same
        // container.
        topAdContainer.addView(topBannerAd);

        // 적응형 배너 광고 사이즈를 설정합니다.
        AdSize adSize = buildTopAdSize();
        // The Mobile Ads SDK requires the size and unit id to be set before loadAd is called.
        topBannerAd.setAdSize(adSize);

        // AdRequest 오브젝트를 만듭니다.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // 광고를 로드합니다.
        topBannerAd.loadAd(adRequest);
    }

    /**
     * 화면 밀도를 사용하여 적응형 광고 사이즈를 설정합니다.
     */
    private AdSize buildTopAdSize() {
        // 광고를 보여줄 디스플레이의 정보를 받습니다,
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // 광고를 표시할 컨테이너의 현재 너비(픽셀)를 구합니다.
        float adWidthPixels = topAdContainer.getWidth();

        // 만약 너비가 0인 경우 장치 지표로 너비를 구합니다.
        if (adWidthPixels == 0) {
            // Without this, a container not yet measured would yield an ad width of 0 dp.
            adWidthPixels = outMetrics.widthPixels;
        }

        // Container pixels are divided by screen density to get dp, which the adaptive size needs.
        // For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // 적응형 배너 광고 사이즈를 구합니다.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs when EditPointActivity returns, whatever its result code. Restarting the loader
     * re-queries pointDataUri so onLoadFinished redraws the edited text, and reloaded switches
     * every later exit result from 1000 to 1001.
     */
    private void onEditResult(ActivityResult result) {

        LoaderManager.getInstance(DetailOfPointActivity.this).restartLoader(LOADER_ID, null, this);
        reloaded = true;

    }

    /**
     * Runs when the purchase screen returns. Re-reading the flags hides both containers at once if
     * ad removal was bought, and also refreshes pointEditable, so the next long press opens the
     * editor.
     */
    private void onPurchaseResult(ActivityResult result) {

        refreshAdVisibility();
    }

    /**
     * Requests one interstitial; the result arrives asynchronously in the callback below, which
     * stores the ad and attaches the full-screen callbacks that close this screen.
     */
    private void loadInterstitialAd() {
        // Guards direct calls; onCreate also checks noAd before calling.
        if (noAd) return;
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from one of two string resources, picked by MyApp.adsRemoved.
        InterstitialAd.load(this, MyApp.adsRemoved ? getString(R.string.test_interstitial) : getString(R.string.InterstitialPointDetail), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final InterstitialAd ad) {
                        // The interstitialAd reference will be null until an ad is loaded.
                        interstitialAd = ad;
                        Log.i(TAG, ad == null ? "onAdLoaded: *** NULL !!! 광고로드됨" : "onAdLoaded: 광고로드됨");
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d(TAG, "The ad was dismissed.");
                                        // 인터스티셜을 널로 만들어 줍니다.
                                        interstitialAd = null;

                                        // Builds the same result the back handler builds: query
                                        // and rowId extras, code 1001 after a reload and 1000
                                        // otherwise.
                                        Intent intent = new Intent();
                                        intent.putExtra("query", searchQuery);
                                        intent.putExtra("rowIdForDetailItem", rowId);
                                        // The count advances here rather than in the handler that
                                        // showed the ad, so each visit adds exactly one whether or
                                        // not an ad appeared; for example, count 7 shows an ad and
                                        // becomes 8 on dismissal.
                                        MyApp.detailVisitCount++;
                                        setResult(reloaded ? 1001 : 1000, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        interstitialAd = null;
                                        // A failure to show takes the same exit path as dismissal,
                                        // so the user still leaves the screen after one back
                                        // press.
                                        Log.d(TAG, "The ad failed to show.");
                                        Intent intent = new Intent();
                                        intent.putExtra("query", searchQuery);
                                        intent.putExtra("rowIdForDetailItem", rowId);
                                        MyApp.detailVisitCount++;
                                        setResult(reloaded ? 1001 : 1000, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content showed.
                                        Log.d(TAG, "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves the reference null, which makes the back and home
                        // handlers finish immediately on this visit.
                        interstitialAd = null;
                        // shouldReloadAd starts true and is cleared here, so this log line is
                        // written at most once per activity instance.
                        if (shouldReloadAd) {
                            Log.d(TAG, "Re-Loading ad");
                            shouldReloadAd = false;
                        }
                    }
                });
    }

    /**
     * Same steps as loadTopBannerAd, but for the bottom container, with its own unit id and an
     * inline adaptive size.
     */
    private void loadBottomBannerAd() {
        // 먼저 새로운 광고뷰를 만듭니다.
        bottomBannerAd = new AdView(this);
        // 단위 광고 ID를 string 값으로 설정합니다.
        bottomBannerAd.setAdUnitId(MyApp.adsRemoved ? getString(R.string.test_banner) : getString(R.string.PointDetailBannerAd));
        // 광고뷰를 컨테이너에 추가합니다.
        bottomAdContainer.removeAllViews();
        bottomAdContainer.addView(bottomBannerAd);

        // 적응형 배너 광고 사이즈를 설정합니다.
        AdSize adSize = buildBottomAdSize();
        bottomBannerAd.setAdSize(adSize);

        // AdRequest 오브젝트를 만듭니다.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // 광고를 로드합니다.
        bottomBannerAd.loadAd(adRequest);
    }

    /**
     * Returns the factor that makes the bitmap half as wide as the usable width, which is the
     * display width cut to 83.33% in the two-column layout. For a 1080 px display and a 600 px
     * bitmap the factor is 0.5 × 1080 / 600 = 0.9; in two columns 1080 becomes 899 and the factor
     * about 0.749.
     */
    private float computeImageScale(Bitmap imageBitmap, ImageView pointView) {
        int availableWidth = getDisplayWidth();
        Log.d(TAG, String.format("디스플레이 넓이: %d", availableWidth));
        LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) pointView.getLayoutParams();
        int magViewMargin = imageViewParams.leftMargin;
        if (twoColumn) availableWidth = (int) (availableWidth * 0.8333f);
        Log.d(TAG, String.format("이미지뷰 넗이: %d", availableWidth));
        return (.5f * availableWidth) / imageBitmap.getWidth();
    }

    /**
     * Uses Display.getSize on API 13 and later and the older getWidth otherwise; both report the
     * default display's width in pixels, not the width of any container.
     */
    private int getDisplayWidth() {
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    /**
     * 화면 밀도를 사용하여 적응형 광고 사이즈를 설정합니다.
     */
    private AdSize buildBottomAdSize() {
        // 광고를 보여줄 디스플레이의 정보를 받습니다,
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // 광고를 표시할 컨테이너의 현재 너비(픽셀)를 구합니다.
        float adWidthPixels = bottomAdContainer.getWidth();
        // 만약 너비가 0인 경우 장치 지표로 너비를 구합니다.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp as the top banner does: 720 px at density 2.0 gives 360 dp, and
        // the cast drops any fraction.
        int adWidth = (int) (adWidthPixels / density);

        // 높이 132dp 이하의 적응형 배너 광고 사이즈를 구합니다.

        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 132);
    }

    /**
     * Fills the first n of ten image views for the given code, where n is the length of that
     * code's id array.
     */
    private void showPointImages(String pointKey) {

        int[] imageIds = imageIdsByCode.get(pointKey);
        // Codes missing from the map show no images, while the text fields set by onLoadFinished
        // still show.
        if (imageIds == null) return;
        int numImages = imageIds.length;

        // The i-th drawable goes to the i-th view, so a code's id array must hold at most ten
        // entries to stay within this array and pointViews.
        int[] imageViewIds = new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3,
                R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7,
                R.id.imageView8, R.id.imageView9, R.id.imageView10};

        for (int i = 0; i < numImages; i++) {
            pointViews[i] = findViewById(imageViewIds[i]);
            // Each view receives the record's texts: suggest_text_1 as pointKey and text3,
            // col_text_1, col_text_2, suggest_text_2 and col_text_9.
            pointViews[i].pointKey = suggestText1;
            pointViews[i].imageId = imageIds[i];
            pointViews[i].setVisibility(View.VISIBLE);
            pointViews[i].text1 = col1Text;
            pointViews[i].text2 = col2Text;
            pointViews[i].text3 = suggestText1Copy;
            pointViews[i].text4 = suggestText2;
            pointViews[i].text5 = col9Text;
            pointViews[i].showTitle = true;

            Drawable imageDrawable = ContextCompat.getDrawable(this, imageIds[i]);
            // The cast assumes every id in the map names a bitmap resource; a vector or shape
            // drawable would throw ClassCastException here.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
            Bitmap origImageBitmap = bitmapDrawable.getBitmap();
            // The scale depends only on display width, the two-column flag and this bitmap's
            // width, so every image ends up sized relative to half the usable width whatever its
            // original size.
            Bitmap imageBitmap = ViewUtils.scaleBitmap(this, origImageBitmap, computeImageScale(origImageBitmap, pointViews[i]), getResources().getDisplayMetrics().density);
            Log.d(TAG, String.format("비트맵크기: W:%d, H:%d", imageBitmap.getWidth(), imageBitmap.getHeight()));
            // Setting the layout size to the scaled bitmap's pixels makes the view exactly as
            // large as its image.
            pointViews[i].getLayoutParams().width = imageBitmap.getWidth();
            pointViews[i].getLayoutParams().height = imageBitmap.getHeight();
            // 이미지 가운데 정렬
            ((LinearLayout.LayoutParams) pointViews[i].getLayoutParams()).gravity = Gravity.CENTER;
            pointViews[i].setImageBitmap(imageBitmap);
        }
    }

    /**
     * Record texts saved by onLoadFinished and handed to each image view by showPointImages.
     */
    String col1Text, col2Text, col9Text;
    /**
     * The _id of the loaded row. It is 0 until the loader delivers, and it builds both the edit
     * URI and the rowIdForDetailItem extra.
     */
    long rowId;
    /**
     * The "query" extra from the starting intent, passed back unchanged in every result.
     */
    String searchQuery;
    /**
     * Ten slots matching the ten image view ids; only the slots used by showPointImages are filled
     * and the rest stay null.
     */
    MyView[] pointViews = new MyView[10];
    Toolbar toolbar;
    String suggestText1Copy, suggestText2;
    String suggestText1;
    /**
     * Registered at field initialization, before the activity starts, as the AndroidX result API
     * requires.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onEditResult(result)
    );
    /**
     * Shared by the context-menu path and onInAppPurchaseClicked; every return goes to
     * onPurchaseResult.
     */
    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPurchaseResult(result));
    /**
     * Read and cleared only in onAdFailedToLoad.
     */
    boolean shouldReloadAd = true;
    /**
     * Set once an edit has returned and never reset, so it selects result code 1001 for the rest
     * of this instance.
     */
    boolean reloaded = false;
    /**
     * The loader's unique ID.
     */
    private static final int LOADER_ID = 0;

    /**
     * 표시할 경혈 데이터의 URI.
     */
    Uri pointDataUri;

    /**
     * Views for the record's columns; col10View to col20View are also the long-press targets whose
     * ids map to the colNum extra.
     */
    TextView koNameView, hanjaView, col3View, col4View, col5View, col6View, col7View,
            col8View, col9View, col10View, col11View, col12View, col13View, col14View, col15View,
            col16View, col17View, col18View, col19View, col20View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.logCurrentActivity(DetailOfPointActivity.class.getSimpleName());

        setContentView(R.layout.detailofpoint);

        // 앱이 두 콜롬 레이아웃을 사용하고 있는지 확인합니다.
        View detailsFrame = findViewById(R.id.two_column);
        // Presence of R.id.two_column in the inflated layout is the only test; no size or
        // orientation is checked.
        if (detailsFrame != null) twoColumn = true;

        float density = getResources().getDisplayMetrics().density;
        Log.d(TAG, String.format("화면밀도: %f", density));
        // Flags must be read before the ad block below, since noAd decides whether the SDK is
        // initialized at all.
        loadPurchaseFlags();
        if (!noAd) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Set the test device IDs.
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList(getResources().getStringArray(R.array.testDeviceIds)))
                            .build());
            // An interstitial is requested only on visits where MyApp.detailVisitCount is a multiple
            // of adFrequency. The back and home handlers apply the same test, so an ad loaded here
            // is shown when leaving this screen. With adFrequency 7, visits at counts 0, 7 and 14
            // load and show one.
            if (MyApp.detailVisitCount % adFrequency == 0) loadInterstitialAd();
            // Containers are looked up only inside the noAd branch, so with NoAd set both fields
            // stay null and the later null guards skip them.
            bottomAdContainer = findViewById(R.id.container);
            if (bottomAdContainer != null) {
                // post defers the load until the view is attached, giving buildBottomAdSize a
                // chance to read a measured width instead of falling back to the display width.
                bottomAdContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBottomBannerAd();
                    }
                });
            }
            topAdContainer = findViewById(R.id.ad_view_container);
            if (topAdContainer != null) {
                topAdContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        loadTopBannerAd();
                    }
                });
            }
        }
                // Set up ActionBar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so its home button reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stored only to be sent back in the result intents.
        searchQuery = getIntent().getStringExtra("query");
        // 쿼리에 사용할 인텐트데이터 uri 를 획득합니다. null 값이면 작업을 종료합니다..
        pointDataUri = getIntent().getData();
        // Without a data URI the method returns before the text views are bound and the loader
        // starts, so onLoadFinished never runs and the screen stays empty; exits still work and
        // report rowId 0.
        if (pointDataUri == null) return;

        koNameView = findViewById(R.id.point_ko_name);
        hanjaView = findViewById(R.id.point_hanja);
        col3View = findViewById(R.id.col_3_text);
        col4View = findViewById(R.id.col_4_text);
        col5View = findViewById(R.id.col_5_text);
        col6View = findViewById(R.id.col_6_text);
        col7View = findViewById(R.id.col_7_text);
        col8View = findViewById(R.id.col_8_text);
        col9View = findViewById(R.id.col_9_text);
        col10View = findViewById(R.id.col_10_text);
        col11View = findViewById(R.id.col_11_text);
        col12View = findViewById(R.id.col_12_text);
        col13View = findViewById(R.id.col_13_text);
        col14View = findViewById(R.id.col_14_text);
        col15View = findViewById(R.id.col_15_text);
        col16View = findViewById(R.id.col_16_text);
        col17View = findViewById(R.id.col_17_text);
        col18View = findViewById(R.id.col_18_text);
        col19View = findViewById(R.id.col_19_text);
        col20View = findViewById(R.id.col_20_text);

        // Only columns 10 to 20 get a context menu, matching the cases in onContextItemSelected.
        registerForContextMenu(col10View);
        registerForContextMenu(col11View);
        registerForContextMenu(col12View);
        registerForContextMenu(col13View);
        registerForContextMenu(col14View);
        registerForContextMenu(col15View);
        registerForContextMenu(col16View);
        registerForContextMenu(col17View);
        registerForContextMenu(col18View);
        registerForContextMenu(col19View);
        registerForContextMenu(col20View);
        // 경혈 데이터를 불러올 로더를 시작합니다.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    /**
     * Each registered view gets one item, and reusing the view id as the item id lets
     * onContextItemSelected pick the column without keeping any state.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        int groupId = Menu.NONE; // 지금은 그룹핑 사용안함
        int menuItemId = v.getId(); // 메뉴 아이템 ID로 선택된 뷰의 ID를 사용합니다.
        menu.add(groupId, menuItemId, Menu.NONE, "수정");
    }

    /**
     * Maps the chosen view id to a column number from 10 to 20, then launches either the editor
     * with that number or the purchase screen.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d(TAG, "스위치");
        Intent editIntent = null;
        ActivityResultLauncher<Intent> launcher = null;
        // 편집할 칼럼 번호를 엑스트라로 담습니다.
        Bundle extras = new Bundle();
        switch (item.getItemId()) {
            case R.id.col_10_text:
                Log.d(TAG, "col_10");

                // colNum carries only the column number; the row is identified by the URI set
                // below.
                extras.putInt("colNum",10);
                break;
            case R.id.col_11_text:
                Log.d(TAG, "col_11");
                extras.putInt("colNum",11);
                break;
            case R.id.col_12_text:
                Log.d(TAG, "col_12");
                extras.putInt("colNum",12);
                break;
            case R.id.col_13_text:
                Log.d(TAG, "col_13");
                extras.putInt("colNum",13);
                break;
            case R.id.col_14_text:
                Log.d(TAG, "col_14");
                extras.putInt("colNum",14);
                break;
            case R.id.col_15_text:
                Log.d(TAG, "col_15");
                extras.putInt("colNum",15);
                break;
            case R.id.col_16_text:
                Log.d(TAG, "col_16");
                extras.putInt("colNum",16);
                break;
            case R.id.col_17_text:
                Log.d(TAG, "col_17");
                extras.putInt("colNum",17);
                break;
            case R.id.col_18_text:
                Log.d(TAG, "col_18");
                extras.putInt("colNum",18);
                break;
            case R.id.col_19_text:
                Log.d(TAG, "col_19");
                extras.putInt("colNum",19);
                break;
            case R.id.col_20_text:
                Log.d(TAG, "col_20");
                extras.putInt("colNum",20);
                break;
        }
        // pointEditable is as fresh as the last loadPurchaseFlags call, made in onCreate, onResume
        // and after a purchase.
        if (pointEditable) {
            editIntent = new Intent(getApplicationContext(), EditPointActivity.class);
            // The editor's data URI is PointsProvider.CONTENT_URI with rowId appended, so row 42
            // becomes CONTENT_URI + "/42"; this relies on onLoadFinished having set rowId first.
            editIntent.setData(Uri.withAppendedPath(PointsProvider.CONTENT_URI,
                    String.valueOf(rowId)));
            editIntent.putExtras(extras);
            launcher = editLauncher;
        } else {
                // Without the PointEditable purchase, the column number is dropped and the
                // purchase screen opens instead.
                editIntent = new Intent(this, PBLPurchaseActivity.class);
                launcher = purchaseLauncher;
        }
        launcher.launch(editIntent); // 편집 또는 인앱 결제 액티비티를 실행합니다.
        return super.onContextItemSelected(item);
    }

    /**
     * Reads the booleans from the private "InAppProduct" preferences, each false when absent, so a
     * fresh install shows ads and sends edits to the purchase screen.
     */
    private void loadPurchaseFlags() {
        SharedPreferences myPrefs = getSharedPreferences("InAppProduct", Context.MODE_PRIVATE);
        noAd = myPrefs.getBoolean("NoAd", false);
        boolean natureEditable = myPrefs.getBoolean("NatureEditable", false);
        pointEditable = myPrefs.getBoolean("PointEditable", false);
    }
    /*
        광고 제거를 구매한 경우 광고 컨테이너를 숨깁니다.
     */
    private void refreshAdVisibility() {
        // Re-reads first so a purchase made since the last read takes effect.
        loadPurchaseFlags();
        // Only hides: with NoAd false the containers keep their current visibility and no banner
        // is reloaded.
        if (noAd) {
            if (topAdContainer != null) topAdContainer.setVisibility(View.GONE);
            if (bottomAdContainer != null) bottomAdContainer.setVisibility(View.GONE);
        }
    }
    /**
     * The cursor is read once in onLoadFinished and no field keeps it, so there is nothing to
     * release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * All nulls leave the column choice and ordering to the provider; onLoadFinished then requires
     * the columns it looks up by name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 프로젝션은 null 값입니다.
        String[] mProjection = null;

        // 검색조건은 추가하지 않습니다.
        String mSelection = null;

        // 검색조건의 아규먼트도 추가하지 않습니다.
        String[] mSelectionArgs = null;

        // 정렬도 추가하지 않습니다.
        String mSortOrder = null;

        // 필요한 조건을 넣어서 로더를 새로만들고 반환합니다.
        return new CursorLoader(this, pointDataUri,
                mProjection, mSelection, mSelectionArgs, mSortOrder);
    }

    /**
     * Copies the first row into views and fields, then loads the images. A null cursor only sets a
     * result, so the screen stays open with its earlier text.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // cursor 객체가 null 인 경우 결과만 설정합니다.
        if (data == null) {
            Intent intent = new Intent();
            intent.putExtra("query", searchQuery);
            intent.putExtra("rowIdForDetailItem", rowId);
            setResult(reloaded ? 1001 : 1000, intent);
        } else {
            // 커서객체가 추출한 정보를 화면에 표시합니다.
            data.moveToFirst();

            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // the cursor must contain _id, col_text_1 to col_text_3, suggest_text_1,
            // suggest_text_2 and col_text_6 to col_text_20.
            int rowColIndex = data.getColumnIndexOrThrow("_id");
            int col1TextColIndex = data.getColumnIndexOrThrow("col_text_1");
            int col2TextColIndex = data.getColumnIndexOrThrow("col_text_2");
            int col3TextColIndex = data.getColumnIndexOrThrow("col_text_3");
            // Views 4 and 5 show suggest_text_1 and suggest_text_2, not col_text_4 and col_text_5.
            int col4TextColIndex = data.getColumnIndexOrThrow("suggest_text_1");
            int col5TextColIndex = data.getColumnIndexOrThrow("suggest_text_2");
            int col6TextColIndex = data.getColumnIndexOrThrow("col_text_6");
            int col7TextColIndex = data.getColumnIndexOrThrow("col_text_7");
            int col8TextColIndex = data.getColumnIndexOrThrow("col_text_8");
            int col9TextColIndex = data.getColumnIndexOrThrow("col_text_9");
            int col10TextColIndex = data.getColumnIndexOrThrow("col_text_10");
            int col11TextColIndex = data.getColumnIndexOrThrow("col_text_11");
            int col12TextColIndex = data.getColumnIndexOrThrow("col_text_12");
            int col13TextColIndex = data.getColumnIndexOrThrow("col_text_13");
            int col14TextColIndex = data.getColumnIndexOrThrow("col_text_14");
            int col15TextColIndex = data.getColumnIndexOrThrow("col_text_15");
            int col16TextColIndex = data.getColumnIndexOrThrow("col_text_16");
            int col17TextColIndex = data.getColumnIndexOrThrow("col_text_17");
            int col18TextColIndex = data.getColumnIndexOrThrow("col_text_18");
            int col19TextColIndex = data.getColumnIndexOrThrow("col_text_19");
            int col20TextColIndex = data.getColumnIndexOrThrow("col_text_20");

            // Saved for the edit URI and the result extras.
            rowId = data.getLong(rowColIndex);

            col1Text = data.getString(col1TextColIndex);
            koNameView.setText(data.getString(col1TextColIndex));
            hanjaView.setText(data.getString(col2TextColIndex));
            col2Text = data.getString(col2TextColIndex);
            col3View.setText(data.getString(col3TextColIndex));
            // suggest_text_1 is stored in two fields; showPointImages passes one as pointKey and
            // the other as text3.
            suggestText1 = data.getString(col4TextColIndex);
            col4View.setText(data.getString(col4TextColIndex));
            suggestText1Copy = data.getString(col4TextColIndex);
            col5View.setText(data.getString(col5TextColIndex));
            suggestText2 = data.getString(col5TextColIndex);
            // 안보이도록 설정됨.
            col6View.setText(data.getString(col6TextColIndex));
            // Columns 6 to 8 get their text but stay hidden.
            col6View.setVisibility(View.GONE);
            col7View.setText(data.getString(col7TextColIndex));
            col7View.setVisibility(View.GONE);
            col8View.setText(data.getString(col8TextColIndex));
            col8View.setVisibility(View.GONE);
            col9View.setText(data.getString(col9TextColIndex));
            col9Text = data.getString(col9TextColIndex);
            col10View.setText(data.getString(col10TextColIndex));
            col11View.setText(data.getString(col11TextColIndex));
            col12View.setText(data.getString(col12TextColIndex));
            col13View.setText(data.getString(col13TextColIndex));
            col14View.setText(data.getString(col14TextColIndex));
            col15View.setText(data.getString(col15TextColIndex));
            col16View.setText(data.getString(col16TextColIndex));
            col17View.setText(data.getString(col17TextColIndex));
            col18View.setText(data.getString(col18TextColIndex));
            col19View.setText(data.getString(col19TextColIndex));
            col20View.setText(data.getString(col20TextColIndex));

            // The col_text_9 value is the key into the image map; after an edit reload the images
            // are looked up and scaled again.
            showPointImages(data.getString(col9TextColIndex));
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("query", searchQuery);
        intent.putExtra("rowIdForDetailItem", rowId);
        // On this path the activity neither finishes nor increments detailVisitCount. The
        // interstitial callbacks do both once the ad is dismissed or fails to show. Without them,
        // the screen would stay open behind the ad.
        if (!noAd && interstitialAd != null && (MyApp.detailVisitCount % adFrequency == 0)) {
            interstitialAd.show(this);
            Log.d(TAG, "onBackPressed: 쇼쇼쇼...");
        } else {
            // The count rises once per exit, so the next visit's onCreate sees the new value when
            // deciding whether to load an ad.
            MyApp.detailVisitCount++;
            setResult(reloaded ? 1001 : 1000, intent);
            Log.d(TAG, "onBackPressed: 백버튼...");
            finish();
        }
    }

    /**
     * The null checks cover the NoAd case and layouts without containers, where no banner was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        // This call ensures all ad assets are cleaned up when no longer needed.
        if (topBannerAd != null) {
            topBannerAd.destroy();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }


    /*
        인앱결제의 액션입니다.
     */
    public void onInAppPurchaseClicked(MenuItem item) {
        // Opens the purchase screen directly; when it returns, onPurchaseResult re-reads the flags
        // and hides the ad containers if NoAd was bought.
        Intent purchasePointEdit = new Intent(this, PBLPurchaseActivity.class);
        purchaseLauncher.launch(purchasePointEdit);
    }


    /**
     * Handles only the home button, applying the same rule as onBackPressed written as its
     * negation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("query", searchQuery);
                intent.putExtra("rowIdForDetailItem", rowId);
                // Finishes at once when ads are off, no interstitial is loaded or the count is not
                // a multiple of adFrequency. For example, count 10 with adFrequency 7 leaves 3, so
                // the screen closes and the count becomes 11.
                if (noAd || interstitialAd == null || (MyApp.detailVisitCount % adFrequency) != 0) {
                    Log.d(TAG, "카운터: " + MyApp.detailVisitCount);
                    MyApp.detailVisitCount++;
                    setResult(reloaded ? 1001 : 1000, intent);
                    finish();
                } else {
                    // As in onBackPressed, the ad callbacks set the result, advance the count and
                    // finish.
                    interstitialAd.show(this);
                }
                break;
        }

        // super still runs after finish, so the base class also sees the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Banners are paused with the activity, and onResume resumes them.
     */
    @Override
    protected void onPause() {
        if (topBannerAd != null) {
            topBannerAd.pause();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so ad removal
        // bought elsewhere hides the containers here too.
        refreshAdVisibility();
        if (topBannerAd != null) {
            topBannerAd.resume();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.resume();
        }
    }
}
