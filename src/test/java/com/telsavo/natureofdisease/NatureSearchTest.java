/*
 * Drives NatureOfDiseaseActivity through Robolectric with search and view intents, and checks the
 * result text, the list adapter and its ad slots, the detail launch and the NoAd purchase path. It
 * also checks the searchable XML, the suggestion provider and NatureDataStore directly. The helper
 * search() builds the activity, clears the result text, runs the rest of the lifecycle and polls
 * the main looper until a load has written that text. list() then lays out the RecyclerView so
 * that title() can find bound view holders. Purchases are simulated by writing the InAppProduct
 * preferences, and buyNoAdFromTheMenu() is shared with PointsSearchTest.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telsavo.natureofdisease.activity.DetailOfNatureActivity;
import com.telsavo.natureofdisease.activity.NatureOfDiseaseActivity;
import com.telsavo.natureofdisease.activity.StreamsActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import app.database.NatureDataStore;
import ui.adapter.MessageCursorAdapter;
import ui.adapter.MixedListAdapter;

/**
 * Searching prescriptions on the sample asset naturedatabase2. "생강" matches 8 rows (the
 * ingredient in col_3), "감기" the 4 titles that start with it.
 */
@RunWith(RobolectricTestRunner.class)
public class NatureSearchTest {
    /**
     * Attributes written with the android: prefix in the searchable XML are looked up under this
     * namespace URI.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Robolectric's application context, used here for intents, preferences, resources and the
     * content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity the way SearchManager would deliver a search and waits for the load. If
     * no text ever appears, it returns after about 3 s (300 polls of 10 ms) without failing, and
     * the caller's assertions report the problem.
     */
    private NatureOfDiseaseActivity search(String query) throws InterruptedException {
        Intent intent = new Intent(context, NatureOfDiseaseActivity.class)
                .setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, query);
        // Only create() runs here, so the views exist but the later lifecycle steps have not
        // started yet.
        ActivityController<NatureOfDiseaseActivity> controller =
                Robolectric.buildActivity(NatureOfDiseaseActivity.class, intent).create();
        TextView text = controller.get().findViewById(R.id.text);
        // Cleared so the wait below sees the text the finished load writes.
        text.setText("");
        // postCreate(null) means there is no saved instance state, as on a first launch.
        controller.start().postCreate(null).resume().visible();
        // The CursorLoader queries on a background thread and delivers on the main looper.
        for (int i = 0; i < 300 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs tasks posted after the text appeared, so the list matches the
        // finished load.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Without a layout pass, findViewHolderForAdapterPosition returns null and title() would throw
     * on the holder.
     */
    private static RecyclerView list(NatureOfDiseaseActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Tall enough to lay out every row of the sample at once.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView;
    }

    /**
     * Reads the text1 view of the holder at an adapter position, so positions count ad slots too.
     * The position must already be laid out by list().
     */
    private static String title(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.text1)).getText().toString();
    }

    /**
     * With an ad before every seven rows, ads sit at adapter positions 0 and 8. Position p is row
     * p-1 up to 7 and row p-2 after that, so position 9 is row 7, the last of the 8.
     */
    @Test
    public void searchShowsCountAndRowsWithAnAdBeforeEverySevenRows() throws Exception {
        NatureOfDiseaseActivity activity = search("생강");

        TextView text = activity.findViewById(R.id.text);
        // The count 8 is passed twice: once to pick the plural form and once as the first format
        // argument, followed by the query.
        assertEquals(activity.getResources().getQuantityString(
                R.plurals.search_nature_results, 8, 8, "생강"), text.getText().toString());

        RecyclerView recyclerView = list(activity);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        assertTrue(adapter instanceof MixedListAdapter);
        // 8 rows and 2 ads: ad, rows 0-6, ad, row 7.
        assertEquals(10, adapter.getItemCount());
        for (int position = 0; position < 10; position++) {
            // View type 1 marks an ad slot and 0 a row. In 0..9, position % 8 == 0 only at 0 and
            // 8.
            assertEquals("position " + position, position % 8 == 0 ? 1 : 0,
                    adapter.getItemViewType(position));
        }
        // Rows are sorted by col_1.
        assertEquals("감기 기침", title(recyclerView, 1));
        assertEquals("설사", title(recyclerView, 7));
        assertEquals("소화 불량", title(recyclerView, 9));

        // A tap opens the detail of the row under it, past the ad slot.
        recyclerView.findViewHolderForAdapterPosition(9).itemView.performClick();
        // getNextStartedActivity returns the intent the click started without launching that
        // activity.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfNatureActivity.class.getName(), detail.getComponent().getClassName());
        // The uri carries the row's id, 5, not its list index 7, because the sort by col_1
        // reorders rows.
        assertEquals(Uri.withAppendedPath(NatureProvider.CONTENT_URI, "5"), detail.getData());

        // A detail screen closed without a result leaves the list as it is.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_CANCELED, null);
        // Idling runs anything the result handler posted before the item count is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void theBannerGoesOnceNoAdIsBought() throws Exception {
        NatureOfDiseaseActivity activity = search("감기");
        LinearLayout container = activity.findViewById(R.id.container);
        // While NoAd is unset, the banner is the container's last child. After the purchase the
        // container has no children at all.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

        buyNoAdFromTheMenu(activity);
        assertEquals(0, container.getChildCount());
    }

    /** Opens the purchase screen from the menu and comes back with NoAd stored, as it stores it. */
    static void buyNoAdFromTheMenu(Activity activity) {
        // The menu belongs to the Toolbar, so the item is triggered there rather than through the
        // options menu.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the item was handled, here by starting
        // the purchase screen.
        assertTrue(menu.performIdentifierAction(R.id.menuInAppPurchase, 0));
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBLPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The flag is committed synchronously before RESULT_OK is delivered, so the activity's
        // result handling already finds NoAd true.
        activity.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE)
                .edit().putBoolean("NoAd", true).commit();
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarSearchBoxesKeepTheTypedTextAndCollapseOnSubmit() {
        // setup() runs the full lifecycle. Both search items live on the StreamsActivity toolbar,
        // and each is checked in turn.
        StreamsActivity streams = Robolectric.buildActivity(StreamsActivity.class).setup().get();
        Menu menu = ((Toolbar) streams.findViewById(R.id.toolbar)).getMenu();
        for (int id : new int[]{R.id.search_natures, R.id.search_points}) {
            MenuItem item = menu.findItem(id);
            item.expandActionView();
            SearchView searchView = (SearchView) item.getActionView();
            // Submit false only changes the text. Each item records it in its own MyApp static
            // field: lastSearch for the nature search and lastQuery for the points search.
            searchView.setQuery("감기", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(item.isActionViewExpanded());
            assertEquals("감기", id == R.id.search_natures ? MyApp.lastSearch : MyApp.lastQuery);

            // Submitting the same text collapses the action view again.
            searchView.setQuery("감기", true);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(item.isActionViewExpanded());
        }
    }

    @Test
    public void noAdShowsThePlainList() throws Exception {
        // Written before the activity is built, so the activity reads NoAd at start and uses
        // MessageCursorAdapter with no ad slots. Adapter positions then equal row indexes 0..3.
        context.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE)
                .edit().putBoolean("NoAd", true).commit();

        NatureOfDiseaseActivity activity = search("감기");

        TextView text = activity.findViewById(R.id.text);
        assertEquals(activity.getResources().getQuantityString(
                R.plurals.search_nature_results, 4, 4, "감기"), text.getText().toString());
        RecyclerView recyclerView = list(activity);
        assertTrue(recyclerView.getAdapter() instanceof MessageCursorAdapter);
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        assertEquals("감기 기침", title(recyclerView, 0));
        assertEquals("감기 초기", title(recyclerView, 3));
    }

    @Test
    public void noMatchShowsNoResultsAndEmptyQueryShowsInstructions() throws Exception {
        NatureOfDiseaseActivity activity = search("없는처방");
        TextView text = activity.findViewById(R.id.text);
        assertEquals(activity.getString(R.string.no_nature_results, "없는처방"),
                text.getText().toString());
        // A query with no match still installs an adapter, but with zero items.
        assertEquals(0, list(activity).getAdapter().getItemCount());

        // An empty query matches nothing ("*") and asks for a search instead.
        text = search("").findViewById(R.id.text);
        // The second activity shares resources with the first, so the expected string can come
        // from either.
        assertEquals(activity.getString(R.string.search_instructions), text.getText().toString());
    }

    @Test
    public void suggestionsComeFromTheProviderNamedBySearchableNature() throws Exception {
        String authority = null;
        String selection = null;
        // Walks the XML events to the searchable element and reads its suggestion attributes. If
        // the element were missing, the asserts inside would never run, but authority would stay
        // null and fail the check after the loop.
        XmlResourceParser parser = context.getResources().getXml(R.xml.searchable_nature);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG
                    && "searchable".equals(parser.getName())) {
                authority = parser.getAttributeValue(ANDROID_NS, "searchSuggestAuthority");
                selection = parser.getAttributeValue(ANDROID_NS, "searchSuggestSelection");
                assertEquals(Intent.ACTION_VIEW,
                        parser.getAttributeValue(ANDROID_NS, "searchSuggestIntentAction"));
                assertEquals(NatureProvider.CONTENT_URI.toString(),
                        parser.getAttributeValue(ANDROID_NS, "searchSuggestIntentData"));
            }
        }
        assertEquals(NatureProvider.AUTHORITY, authority);

        // The query SearchManager sends for the typed text "감기".
        Uri suggest = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).build();
        // Passes the selection from the XML with the typed text as its single argument, the same
        // way SearchManager fills it.
        try (Cursor cursor = context.getContentResolver()
                .query(suggest, null, selection, new String[]{"감기"}, null)) {
            assertEquals(4, cursor.getCount());
            assertEquals("감기 기침", cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            assertEquals("2", cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }

        // A shortcut uri ends in a row id. The provider answers with that one row, carrying the id
        // back in the shortcut column.
        Uri shortcut = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_SHORTCUT).appendPath("10").build();
        try (Cursor cursor = context.getContentResolver().query(shortcut, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertEquals("요통", cursor.getString(cursor.getColumnIndexOrThrow("col_1")));
            assertEquals("10", cursor.getString(
                    cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID)));
        }
    }

    @Test
    public void chosenSuggestionOpensTheDetail() {
        Uri row = Uri.withAppendedPath(NatureProvider.CONTENT_URI, "3");
        Intent intent = new Intent(context, NatureOfDiseaseActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(row);
        // For ACTION_VIEW, the activity forwards the same uri to DetailOfNatureActivity instead of
        // searching.
        NatureOfDiseaseActivity activity =
                Robolectric.buildActivity(NatureOfDiseaseActivity.class, intent).setup().get();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfNatureActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(row, detail.getData());
    }

    @Test
    public void dataStoreReadsTheAssetCopiedWhereItsHelperOpens() {
        // Constructing the store is enough to put the asset at the path where the database helper
        // opens it.
        NatureDataStore store = new NatureDataStore(context);

        assertTrue(context.getDatabasePath("NatureDatabase").exists());
        // In this projection, index 2 is col_4.
        try (Cursor cursor = store.queryByText("요통", new String[]{"_id", "col_1", "col_4"})) {
            assertNotNull(cursor);
            assertEquals(1, cursor.getCount());
            assertEquals("족태양방광경23 족태양방광경40", cursor.getString(2));
        }
        // No match returns null rather than an empty cursor, so callers must check for null.
        assertNull(store.queryByText("없는처방", new String[]{"_id"}));
    }
}
