/*
 * Shows one nature row, loaded by a CursorLoader from the intent's data URI, in five text views.
 * Every name from the point_names array found in columns 4 and 5 becomes a link that opens
 * DetailOfPointActivity for that point's row. A long press on any column offers one menu item. It
 * opens EditActivity for the row when the NatureEditable preference is set, and the purchase
 * screen otherwise. An edit that returns 1001 reloads the row and marks the screen modified. Back,
 * home and a null cursor all finish with result 1001 if modified and 1000 otherwise. A banner ad
 * is loaded after layout unless the NoAd preference is set, and it is paused, resumed and
 * destroyed with the activity.
 */
package com.telsavo.natureofdisease.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;
import com.telsavo.natureofdisease.provider.PointsProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.disease.LinkClickableSpan;
import ui.disease.LinkTouchMovementMethod;

public class DetailOfNatureActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{


    private static final String logTag = DetailOfNatureActivity.class.getSimpleName();
    Uri dataUri;
    String query;
    /**
     * Set from the cursor's _id in onLoadFinished and stays 0 until then; the edit URI and every
     * result intent use it.
     */
    long rowId; // 이 정보는 > 수정에 사용됨.
    boolean modified = false; // 수정 여부를 표시하는 플래그, 상세>편집에서 수정후 돌아오면 > 수정 후 복귀 정보를 반환.
    private String title; // 처음 진입시점의 disease 이름
    private boolean fromItemClicked; // 리스트 항목에서 클릭으로 들어온 경우
    private Boolean firstLoad = true; // onLoadFinished 에서 현재의 title 을 만들기 위해
    private boolean noAd;
    private boolean natureEditable;
    /**
     * Filled in onCreate before the loader starts, because onLoadFinished and the link click
     * handlers index into it.
     */
    static String[] pointNames;

    private FrameLayout adViewContainer;
    private AdView adView;
    Toolbar toolbar;
    TextView col1Text;
    TextView col2Text;
    TextView col3Text;
    TextView col4Text;
    TextView col5Text;

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * activity is started.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onEditResult(result));

    ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onPurchaseResult(result));

    /**
     * Adds one clickable span for each match of strToFind in the view's current text, so calling
     * it once per name layers spans from many names onto the same text. It returns early when the
     * name does not occur at all.
     */
    public static void linkifyText(TextView targetTextView, final String strToFind, LinkClickableSpan.OnLinkClickListener clickListener){

        CharSequence currentContent = targetTextView.getText(); //CharSequence 를 반환하므로 아래 if 문에서 처리한다.

        if(currentContent.toString().indexOf(strToFind) == -1) { return; } //일치하는 거 없음을 의미

        // For this one name the pattern matches it either after a space or at the start of the
        // text with at most one leading character other than "삼". The span text may then include
        // that leading space or character, which is why the click handlers map it back to "음교".
        String regExStrToFind = strToFind.equals("음교") ? " 음교|^[^삼]?음교" : strToFind;

        Pattern pattern2Find = Pattern.compile(regExStrToFind);
        // Match offsets refer to the text as it was when the matcher was created; adding spans
        // does not change the characters, so later offsets stay valid.
        Matcher matcher = pattern2Find.matcher(targetTextView.getText());

        while(matcher.find()) {

            LinkClickableSpan clickSpan = new LinkClickableSpan(clickListener);

            int start = matcher.start();
            int end = matcher.end();
            Spannable spanableText = null;

            // Text that is already Spannable gets the span in place. Otherwise the text is wrapped
            // once and set back, and currentContent is refreshed so later matches check the view's
            // new text.
            if (currentContent instanceof Spannable){
                spanableText = (Spannable) targetTextView.getText();
                spanableText.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanableText = Spannable.Factory.getInstance().newSpannable(currentContent);
                spanableText.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetTextView.setText(spanableText);
                currentContent = targetTextView.getText();
            }

        }

        // ClickableSpans only receive taps under a LinkMovementMethod. An existing one, or any
        // subclass of it, is kept; any other movement method is replaced.
        MovementMethod movementMethod = targetTextView.getMovementMethod();
        if ((movementMethod == null) || !(movementMethod instanceof LinkMovementMethod)) {
            targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.625 gives (int) 411.43 = 411 dp. If the container has not been laid out yet
     * (width 0), the full screen width is used instead.
     */
    private AdSize getAnchoredAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = adViewContainer.getWidth();
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private String extractQuery(String dataCol1){
        String stringToSearchAgain = "";

        // 책임(Resp)
        // query 가 있고 dataCol1 이 query로 시작하거나 공백 + query 를 포함하면 query 를 반환
        // 그 외에는 dataCol1의 첫 단어(최대 두 글자)를 반환
        if (query != null && (dataCol1.startsWith(query) || dataCol1.contains(" " + query))){
            stringToSearchAgain = query;
        } else {
            String[] words = dataCol1.trim().split(" ");
            // Takes at most the first two characters of the first word: "편두통 심함" gives "편두", and a
            // one-character word is kept whole. An empty col1 splits to a single empty word and
            // gives "".
            stringToSearchAgain = words[0].substring(0, (words[0].length() > 2) ? 2 : words[0].length());
        }

        return stringToSearchAgain;
    }

    /**
     * Builds the result for back and home. title is only set by the first onLoadFinished with a
     * row; until then it is null and the title counts as changed.
     */
    private Intent buildResultIntent(){
        Intent resultIntent = new Intent();
        // flag 의미 : 공백 처리를 위해 col1에 다른 단어가 있으면 반환하고 title 같아도 다른 값 처리해야 함
        boolean isTitleChanged = true;
        // True when either col1 or col2 differs from the title captured at first load. For
        // example, title "감기" with col1 "감기" and col2 "급성" still counts as changed.
        isTitleChanged = !col1Text.getText().toString().equals(title) || !col2Text.getText().toString().equals(title);
        // The caller reads these keys; "from" is only added when the screen was opened from a list
        // item.
        resultIntent.putExtra("query", query);
        resultIntent.putExtra("rowIdForDetailItem", rowId);
        resultIntent.putExtra("isTitleChanged", isTitleChanged);
        if (fromItemClicked) {
            resultIntent.putExtra("from", "item_clicked");

        }
        // 다음에 검색에 사용될 쿼리 문자열(1글자만 되는 경우는 해당 사항 없지 않나? > 일단 아님)
        // col1에서 두글자를 추출(다른 타이틀 문자열이 있는 경우 처리)
        String stringForNewQuery = extractQuery(col1Text.getText().toString());
        resultIntent.putExtra("string_for_new_query", stringForNewQuery);
        return resultIntent;
    }

    /**
     * 1001 is the code EditActivity sets after a save. Restarting loader 1 requeries dataUri,
     * because onCreateLoader ignores args, so the new query only reaches later result intents.
     * Setting modified makes back, home and a null-cursor finish all return 1001.
     */
    private void onEditResult(ActivityResult result){
        logDebug("startEditActivityResult 로 돌아온 경우: 편집 > 복귀");

        if (result.getResultCode() == 1001) {
            if (result.getData() != null){
                result.getData().getLongExtra("rowIdForEditItem", -1);
                query  = result.getData().getStringExtra("string_for_new_query");
                Bundle args = new Bundle();
                args.putString("query", query);
                LoaderManager.getInstance(this).restartLoader(1, args, this);
                modified = true;
            }
        }
    }

    /**
     * Any return from the purchase screen rereads the preferences, so a new NatureEditable value
     * applies to the next long press.
     */
    private void onPurchaseResult(ActivityResult result){
        refreshPurchaseState();
    }

    private static void onAdsInitialized(InitializationStatus initStatus) {
    }

    /**
     * Builds a new AdView on each call and empties the container first, so the container holds
     * only the latest view. The ad unit resource is chosen by MyApp.adsRemoved, and the size is
     * set before loadAd.
     */
    private void loadBannerAd() {
        adView = new AdView(this);

        if(MyApp.adsRemoved){
            adView.setAdUnitId(getString(R.string.test_banner));
        }else {
            adView.setAdUnitId(getString(R.string.banner_ad));
        }

        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        AdSize adSize = getAnchoredAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void logDebug(String logMessage){
        Log.d(logTag, "체크포인트: " + logMessage);
    }

    /**
     * Both flags default to false when the preference keys are absent.
     */
    private void loadPurchaseState(){
        SharedPreferences sp = getSharedPreferences("InAppProduct", MODE_PRIVATE);
        noAd = sp.getBoolean("NoAd", false);
        natureEditable = sp.getBoolean("NatureEditable", false);
    }

    // Refreshes the purchase state
    private void refreshPurchaseState() {
        // Re-read Preferences to read new noAd state:
        loadPurchaseState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.logCurrentActivity(DetailOfNatureActivity.class.getSimpleName());

        // Point names must be loaded before the loader starts, since onLoadFinished linkifies with
        // them.
        pointNames = getResources().getStringArray(R.array.point_names);
        setContentView(R.layout.detailofnature);

        List<String> testDeviceIds = Arrays.asList(getResources().getStringArray(R.array.testDeviceIds));
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();

        // The test device configuration is applied before initialize so it takes effect for the
        // first requests.
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this, initStatus -> onAdsInitialized(initStatus));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null only because the toolbar was installed on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adViewContainer = findViewById(R.id.ad_view_container);
        // 컨테이너 배치 후 광고 너비를 알 수 있으므로 post 로 로드
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (!noAd){
                    loadBannerAd();
                }
            }
        });

        query = getIntent().getStringExtra("query");

        String fromSomewhere = getIntent().getStringExtra("from");

        // fromItemClicked stays false when the "from" extra is missing or has any other value.
        if (fromSomewhere != null){
            fromItemClicked = fromSomewhere.equals("item_clicked");
        }

        dataUri = getIntent().getData();

        col1Text = this.findViewById(R.id.col_1_text);
        col2Text = this.findViewById(R.id.col_2_text);
        col3Text = this.findViewById(R.id.col_3_text);
        col4Text = this.findViewById(R.id.col_4_text);
        col5Text = this.findViewById(R.id.col_5_text);

        // Each column view gets the same context menu, built in onCreateContextMenu.
        registerForContextMenu(col1Text);
        registerForContextMenu(col2Text);
        registerForContextMenu(col3Text);
        registerForContextMenu(col4Text);
        registerForContextMenu(col5Text);

        Bundle args = new Bundle();
        args.putString("query", query);

        LoaderManager.getInstance(this).restartLoader(1, args, this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item id is the long-pressed view's id, which is how onContextItemSelected knows
        // which column to focus in the editor.
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "수정");
    }
    @Override
    public boolean onContextItemSelected(MenuItem item){
        // colNum stays 0 when the item id matches no column, and EditActivity then focuses no
        // field.
        int colNum = 0;
        Log.d(logTag, "스위치");
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case R.id.col_1_text:
                Log.d(logTag, "col_1_text");
                colNum = 1;
                args.putInt("colNum", colNum);
                break;
            case R.id.col_2_text:
                Log.d(logTag, "col_2_text");
                colNum = 2;
                args.putInt("colNum", colNum);
                break;
            case R.id.col_3_text:
                Log.d(logTag, "col_3_text");
                colNum = 3;
                args.putInt("colNum", colNum);
                break;
            case R.id.col_4_text:
                Log.d(logTag, "col_4_text");
                colNum = 4;
                args.putInt("colNum", colNum);
                break;
            case R.id.col_5_text:
                Log.d(logTag, "col_5_text");
                colNum = 5;
                args.putInt("colNum", colNum);
                break;
        }

        Intent editIntent = null;
        ActivityResultLauncher<Intent> launcher = null;

        // Without the NatureEditable purchase the long press opens the purchase screen instead of
        // the editor.
        if(natureEditable){
            editIntent = new Intent(getApplicationContext(), EditActivity.class);
            // The edit URI is built from rowId, so it only points at the displayed row after the
            // first load has finished.
            editIntent.setData(Uri.withAppendedPath(NatureProvider.CONTENT_URI, String.valueOf(rowId)));

            editIntent.putExtras(args);
            launcher = editLauncher;
        }else{
            editIntent = new Intent(this, PBLPurchaseActivity.class);
            launcher = purchaseLauncher;
        }

        launcher.launch(editIntent);
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads preferences on every resume so a purchase made elsewhere changes noAd and
        // natureEditable here.
        refreshPurchaseState();

        if (adView != null){
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    public void onInAppPurchaseClicked(MenuItem item) {
        Intent intent = new Intent(this, PBLPurchaseActivity.class);
        purchaseLauncher.launch(intent);
    }

    public void onShowDetailOfPointActivity (View view){
        Intent intent = new Intent(this, DetailOfPointActivity.class);
        // Always opens the same points row, 237, whichever view was clicked.
        intent.setData(Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(237)));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Args are ignored; every restart queries the same dataUri with no projection or
        // selection.
        return new CursorLoader(this, dataUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // A null cursor finishes the screen with the same result codes as back and home, but
        // without the title and new-query extras.
        if (data != null) {
            data.moveToFirst();

            int _idColIndex = data.getColumnIndexOrThrow("_id");
            int col_1_textColIndex = data.getColumnIndexOrThrow("col_1");
            int col_2_textColIndex = data.getColumnIndexOrThrow("col_2");
            int col_3_textColIndex = data.getColumnIndexOrThrow("col_3");
            int col_4_textColIndex = data.getColumnIndexOrThrow("col_4");
            int col_5_textColIndex = data.getColumnIndexOrThrow("col_5");

            rowId = data.getLong(_idColIndex);

            // The title is captured only on the first load, so reloads after edits are compared
            // against the value shown on entry.
            if (firstLoad) {
                title = data.getString(col_1_textColIndex);
                // 원래는 col_2_text 에 이름이 들어 있으므로 이것으로 Title 을 되살린다. 유지할 때 사용하자.
                String col2NameOfDisease = data.getString(col_2_textColIndex);
                // 처음 진입 해서 데이터가 채워졌을때에...
                firstLoad = false;
            }

            col1Text.setText(data.getString(col_1_textColIndex));
            col2Text.setText(data.getString(col_2_textColIndex));
            col3Text.setText(data.getString(col_3_textColIndex));
            col4Text.setText(data.getString(col_4_textColIndex));
            col5Text.setText(data.getString(col_5_textColIndex));
            // Column 5 gets this movement method before linkifyText runs on it; linkifyText keeps
            // it only if it is a LinkMovementMethod.
            col5Text.setMovementMethod(LinkTouchMovementMethod.getInstance(this));

            int i;
            // Every point name is linkified in both column 4 and column 5, each with its own
            // listener that opens the matching point row.
            for (i = 0; i < pointNames.length; i++){
                linkifyText(col4Text, pointNames[i], new LinkClickableSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String linkText) {
                        // A link made by the "음교" pattern may include one leading space or
                        // character, such as " 음교". That text matches here and is reduced to "음교"
                        // so the lookup below finds it.
                        if (linkText.matches("[^삼]음교")) linkText = "음교";
                        // pointRowId is the 1-based row id: the name at array position 0 opens row
                        // 1. Link text not found in pointNames gives indexOf -1, so pointRowId
                        // becomes 0.
                        int pointRowId = Arrays.asList(pointNames).indexOf(linkText) + 1;
                        Toast.makeText(DetailOfNatureActivity.this, "Linkify ["+ linkText + " index: " + pointRowId + "] Ok!!!", Toast.LENGTH_SHORT).show();

                        Intent pointIntent = new Intent(DetailOfNatureActivity.this, DetailOfPointActivity.class);
                        pointIntent.setData(Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointRowId)));
                        startActivity(pointIntent);
                    }
                });

                linkifyText(col5Text, pointNames[i], new LinkClickableSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String linkText) {
                        if (linkText.matches("[^삼]음교")) linkText = "음교";
                        int pointRowId = Arrays.asList(pointNames).indexOf(linkText) + 1;
                        Toast.makeText(DetailOfNatureActivity.this, "Linkify ["+ linkText + " index: " + pointRowId + "] Ok!!!", Toast.LENGTH_SHORT).show();

                        Intent pointIntent = new Intent(DetailOfNatureActivity.this, DetailOfPointActivity.class);
                        pointIntent.setData(Uri.withAppendedPath(PointsProvider.CONTENT_URI, String.valueOf(pointRowId)));
                        startActivity(pointIntent);
                    }
                });
            }
        } else {
            // 커서가 null 인 경우: 결과를 돌려주고 종료
            Intent finishIntent = new Intent();
            finishIntent.putExtra("query", query);
            finishIntent.putExtra("rowIdForDetailItem", rowId);

            int resultCode;
            if (modified){
                resultCode = 1001;
            }else {
                resultCode = 1000;
            }

            setResult(resultCode, finishIntent);
            logDebug("onLoadFinished 에서 커서가 널인 경우");
            finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Returns the same result as the toolbar home button: 1000 when nothing was edited, 1001 after
     * a saved edit.
     */
    @Override
    public void onBackPressed() {

        logDebug("onBackPressed() 백 버튼으로 처방으로 복귀");
        Intent backIntent = buildResultIntent();
        int resultCode;
        if (!modified) {
            resultCode = 1000;
        }else {
            resultCode = 1001;
        }
        setResult(resultCode, backIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home){

            Intent backIntent = buildResultIntent();
            int resultCode;
            String logMessage = "";

            if (!modified) {
                resultCode = 1000;
                logMessage = "홈버튼 클릭: 취소 인 경우:isModified가 false인 경우 1000을 반환";
            }else {
                resultCode = 1001;
                logMessage = "홈버튼 클릭: isModified 가 True 인경우 1001 취소 인 경우:상세>편짐에서 수정된 경우";
            }
            logDebug(logMessage);
            setResult(resultCode, backIntent);

            finish();
        }
        // This is reached even after finish() for home; other items go straight to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
