/*
 * Drives PointsActivity with search and view intents, and checks the count text, the empty view,
 * the adapter choice with and without NoAd, and the ad slot spacing. It also checks the detail
 * launch, the landscape layout, the suggestion provider declared in searchable_points and the
 * scroll reset on a new query. search() returns the ActivityController rather than the activity,
 * so the scroll test can send later intents with newIntent() and wait again with awaitResult().
 * list() lays out the RecyclerView at a chosen height: 8000 binds every row, and 600 leaves most
 * rows off screen.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telsavo.natureofdisease.activity.DetailOfPointActivity;
import com.telsavo.natureofdisease.activity.PointsActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import ui.adapter.ResultCursorAdapter;
import ui.adapter.SuggestCursorAdapter;

/**
 * Searching points on the asset pointsdatabase (361 rows, rowid = global index). "독맥"
 * matches the 28 GV points, "lu" the 11 LU points (codes are matched case-blind).
 */
@RunWith(RobolectricTestRunner.class)
public class PointsSearchTest {
    /**
     * Attributes written with the android: prefix in the searchable XML are looked up under this
     * namespace URI.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes a Context so the scroll test can build the intent from the running activity.
     */
    private static Intent searchIntent(Context context, String query) {
        return new Intent(context, PointsActivity.class)
                .setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, query);
    }

    /**
     * Waits until the finished load has written the result text.
     */
    private static void awaitResult(TextView text) throws InterruptedException {
        // The CursorLoader queries on a background thread and delivers on the main looper.
        for (int i = 0; i < 300 && text.getText().length() == 0; i++) {
            // Gives up after 300 polls of 10 ms without failing; the callers' assertions catch a
            // missing result.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs tasks posted after the text appeared, so the list reflects the finished
        // load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<PointsActivity> search(String query) throws InterruptedException {
        ActivityController<PointsActivity> controller =
                Robolectric.buildActivity(PointsActivity.class, searchIntent(context, query)).create();
        // Points use R.id.textView for the result line, not the R.id.text of the nature screen.
        TextView text = controller.get().findViewById(R.id.textView);
        // Cleared so the wait sees the text the finished load writes.
        text.setText("");
        controller.start().postCreate(null).resume().visible();
        awaitResult(text);
        return controller;
    }

    private static RecyclerView list(PointsActivity activity, int height) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. The bounds then come from layout(),
        // and the height decides how many holders get bound.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, height);
        return recyclerView;
    }

    /**
     * Returns the text of one view in the holder at an adapter position; the position must be
     * within the laid-out height.
     */
    private static String text(RecyclerView recyclerView, int position, int id) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static String resultText(PointsActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Ads sit at multiples of 10: 0, 10, 20 and 30. Position 1 is row 0, position 11 is row 9, and
     * position 31 is row 27, the last of 28.
     */
    @Test
    public void searchShowsCountAndPointsWithAnAdBeforeEveryNineRows() throws Exception {
        PointsActivity activity = search("독맥").get();

        assertEquals(activity.getResources().getQuantityString(
                R.plurals.search_point_results, 28, 28, "독맥"), resultText(activity));
        // The empty view is hidden whenever rows were found.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        RecyclerView recyclerView = list(activity, 8000);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        assertTrue(adapter instanceof SuggestCursorAdapter);
        // 28 rows and 4 ads: ad, rows 0-8, ad, rows 9-17, ad, rows 18-26, ad, row 27.
        assertEquals(32, adapter.getItemCount());
        for (int position = 0; position < 32; position++) {
            assertEquals("position " + position, position % 10 == 0 ? 1 : 0,
                    adapter.getItemViewType(position));
        }
        assertEquals("독맥01", text(recyclerView, 1, R.id.point_ko_name));
        assertEquals("督脈10", text(recyclerView, 11, R.id.point_hanja));
        assertEquals("GV 28", text(recyclerView, 31, R.id.point_code));

        // A tap opens the detail of the row under it, past the two ad slots before it.
        recyclerView.findViewHolderForAdapterPosition(21).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfPointActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "19"), detail.getData());
    }

    @Test
    public void theBannerGoesOnceNoAdIsBought() throws Exception {
        PointsActivity activity = search("독맥").get();
        LinearLayout container = activity.findViewById(R.id.container);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

        NatureSearchTest.buyNoAdFromTheMenu(activity);
        assertEquals(0, container.getChildCount());
    }

    /**
     * With NoAd set before the build, ResultCursorAdapter has no ad slots, so adapter position
     * equals row index.
     */
    @Test
    public void noAdShowsThePlainListAndATapOpensThatPoint() throws Exception {
        context.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE)
                .edit().putBoolean("NoAd", true).commit();

        PointsActivity activity = search("lu").get();

        assertEquals(activity.getResources().getQuantityString(
                R.plurals.search_point_results, 11, 11, "lu"), resultText(activity));
        RecyclerView recyclerView = list(activity, 8000);
        assertTrue(recyclerView.getAdapter() instanceof ResultCursorAdapter);
        assertEquals(11, recyclerView.getAdapter().getItemCount());
        assertEquals("수태음폐경01", text(recyclerView, 0, R.id.point_ko_name));
        assertEquals("LU 11", text(recyclerView, 10, R.id.point_code));

        // Position 10 is the last LU row. With rowid equal to the global index, its uri ends in
        // 361, the table's last row.
        recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfPointActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "361"), detail.getData());
    }

    @Test
    public void noMatchShowsNoResultsAndTheEmptyView() throws Exception {
        PointsActivity activity = search("없는경혈").get();

        assertEquals(activity.getString(R.string.no_point_results, "없는경혈"), resultText(activity));
        // A height of 800 is enough here, because the adapter holds no rows.
        assertEquals(0, list(activity, 800).getAdapter().getItemCount());
        // On no match, the empty view replaces the list: one is VISIBLE and the other GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    /**
     * The land qualifier loads the landscape layouts. The test passes only if they hold the same
     * view ids as portrait, since the helpers look views up by id.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutBindsTheSameViews() throws Exception {
        PointsActivity activity = search("임맥").get();

        // Ads before every nine rows take positions 0, 10 and 20, so 24 rows give 27 items.
        assertEquals(activity.getResources().getQuantityString(
                R.plurals.search_point_results, 24, 24, "임맥"), resultText(activity));
        // 24 rows and 3 ads.
        assertEquals(27, list(activity, 8000).getAdapter().getItemCount());
    }

    @Test
    public void suggestionsComeFromPointsProviderAndAChosenOneOpensThePoint() throws Exception {
        String authority = null;
        String selection = null;
        String intentData = null;
        XmlResourceParser parser = context.getResources().getXml(R.xml.searchable_points);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG
                    && "searchable".equals(parser.getName())) {
                authority = parser.getAttributeValue(ANDROID_NS, "searchSuggestAuthority");
                selection = parser.getAttributeValue(ANDROID_NS, "searchSuggestSelection");
                intentData = parser.getAttributeValue(ANDROID_NS, "searchSuggestIntentData");
                assertEquals(Intent.ACTION_VIEW,
                        parser.getAttributeValue(ANDROID_NS, "searchSuggestIntentAction"));
            }
        }
        assertEquals(PointsProvider.AUTHORITY, authority);
        // The view intent for a chosen suggestion is built from this data uri plus the row id, so
        // the two must match.
        assertEquals(PointsProvider.CONTENT_URI.toString(), intentData);

        // The query SearchManager sends for the typed text "족태양방광경6": points 60 to 67.
        Uri suggest = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).build();
        String id;
        // Passes the selection from the XML with the typed text as its single argument, as
        // SearchManager fills it.
        try (Cursor cursor = context.getContentResolver()
                .query(suggest, null, selection, new String[]{"족태양방광경6"}, null)) {
            assertEquals(8, cursor.getCount());
            assertEquals("족태양방광경60", cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            assertEquals("BL 60", cursor.getString(cursor.getColumnIndexOrThrow("col_text_9")));
            // The intent data id is the rowid. BL 60 is the 60th BL row after 169 earlier rows, so
            // 169 + 60 = 229.
            id = cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        }
        // Meridians before BL: 28 + 24 + 14 + 44 + 23 + 9 + 27 = 169.
        assertEquals("229", id);

        // The search view sends the chosen suggestion as ACTION_VIEW with the row's uri.
        Uri row = Uri.parse(intentData + "/" + id);
        // Mirrors the intent the search view sends: ACTION_VIEW with the content uri and id joined
        // by "/".
        Intent intent = new Intent(context, PointsActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(row);
        PointsActivity activity =
                Robolectric.buildActivity(PointsActivity.class, intent).setup().get();
        // For ACTION_VIEW, PointsActivity forwards the same uri to DetailOfPointActivity instead
        // of searching.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfPointActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(row, detail.getData());
    }

    @Test
    public void onlyANewQueryScrollsTheListBackToTheTop() throws Exception {
        ActivityController<PointsActivity> controller = search("족태양방광경");
        PointsActivity activity = controller.get();
        // A 600 px height binds only the first rows, so a scroll can move the first visible
        // position.
        RecyclerView recyclerView = list(activity, 600);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The same query again keeps the position.
        recyclerView.scrollToPosition(60);
        // Laying out again applies the pending scrollToPosition.
        list(activity, 600);
        TextView text = activity.findViewById(R.id.textView);
        // Cleared so awaitResult waits for the text of the load the new intent starts.
        text.setText("");
        // newIntent delivers the intent to the running activity instead of building a new one.
        controller.newIntent(searchIntent(activity, "족태양방광경"));
        awaitResult(text);
        list(activity, 600);
        // A first visible position above 0 shows the repeated query kept the scroll.
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0);

        // Another query jumps to the first row.
        text.setText("");
        // A different query text is what triggers the jump back to the top.
        controller.newIntent(searchIntent(activity, "족양명위경"));
        awaitResult(text);
        list(activity, 600);
        // After the new load and relayout, the first visible position is 0.
        assertEquals(0, layoutManager.findFirstVisibleItemPosition());
    }
}
