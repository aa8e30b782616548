/*
 * Robolectric tests of the prescription detail screen against the bundled sample data. detail()
 * starts the screen the way the list does and waits for its CursorLoader. The tests then read the
 * five column views and tap the point-name links through synthetic touch events. They check which
 * point rows the started activities target and which result codes and extras come back on back.
 * longPressAndEdit is also used by NatureEditTest, whose setup unlocks editing; this class buys
 * nothing, so a long press leads to the purchase screen.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavo.natureofdisease.activity.DetailOfNatureActivity;
import com.telsavo.natureofdisease.activity.DetailOfPointActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;
import com.telsavo.natureofdisease.provider.PointsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ui.disease.LinkClickableSpan;

/**
 * The detail of a prescription of the sample asset. Row 1 "감기 초기" names 수태음폐경07 and
 * 수양명대장경04 in col_4 and 독맥14 in col_5 (rows 357, 334 and 14 of pointsdatabase).
 */
@RunWith(RobolectricTestRunner.class)
public class NatureDetailTest {

    /**
     * The application context, shared by the intents and the content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the detail of the row as the list does and waits for its CursorLoader. */
    static DetailOfNatureActivity detail(Context context, long rowId) throws InterruptedException {
        // The data URI ends with the row id; "query" and "from" are the extras the list attaches
        // when an item is clicked.
        Intent intent = new Intent(context, DetailOfNatureActivity.class)
                .setData(Uri.withAppendedPath(NatureProvider.CONTENT_URI, String.valueOf(rowId)))
                .putExtra("query", "감기")
                .putExtra("from", "item_clicked");
        DetailOfNatureActivity activity =
                Robolectric.buildActivity(DetailOfNatureActivity.class, intent).setup().get();
        // Waits until col_1 no longer reads "", which shows the loader has delivered the row.
        NatureEditTest.awaitText(activity.findViewById(R.id.col_1_text), "");
        return activity;
    }

    /** Picks "수정" in the context menu that a long press on the view opens. */
    static void longPressAndEdit(TextView view) {
        // performLongClick returns true only if a listener handled it, here by opening the context
        // menu dialog.
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Entry 0 must be "수정"; performItemClick with a null view still calls the list's
        // item-click listener at position 0.
        assertEquals("수정", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        // Idling runs the work the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinkClickableSpan[] links(TextView view) {
        // The cast relies on the column text being set as spanned text; plain text would throw
        // ClassCastException.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), LinkClickableSpan.class);
    }

    /** A finger tap in the middle of the span, delivered to the view's movement method. */
    private static void tap(TextView view, LinkClickableSpan span) {
        Spanned text = (Spanned) view.getText();
        Layout layout = view.getLayout();
        int start = text.getSpanStart(span);
        int line = layout.getLineForOffset(start);
        // x is the midpoint between the start of the span's first and last characters, shifted by
        // the total left padding into view coordinates; a span whose first character starts at 20
        // and last at 80 gives 50 plus padding.
        float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(text.getSpanEnd(span) - 1)) / 2
                + view.getTotalPaddingLeft();
        // y is the vertical middle of the span's line, shifted by the top padding.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at the same point form a tap, which the view passes to its
        // movement method to run the span's click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String span(TextView view, LinkClickableSpan span) {
        Spanned text = (Spanned) view.getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void detailShowsTheColumnsAndPointLinksOpenThePoints() throws Exception {
        DetailOfNatureActivity activity = detail(context, 1);

        int[] ids = {R.id.col_1_text, R.id.col_2_text, R.id.col_3_text, R.id.col_4_text, R.id.col_5_text};
        String[] shown = {"감기 초기", "오한이 있고 콧물이 난다", "생강 대추 파뿌리", "수태음폐경07 수양명대장경04", "독맥14"};
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        TextView col4 = activity.findViewById(R.id.col_4_text);
        TextView col5 = activity.findViewById(R.id.col_5_text);

        // col_5 taps go through LinkTouchMovementMethod: 독맥14 is entry 13 of point_names, row 14.
        LinkClickableSpan[] col5Links = links(col5);
        assertEquals(1, col5Links.length);
        tap(col5, col5Links[0]);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // activity started afterwards.
        Intent point = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfPointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "14"), point.getData());

        // Both names in col_4 are links; the second opens 수양명대장경04, row 334.
        LinkClickableSpan[] col4Links = links(col4);
        assertEquals(2, col4Links.length);
        // getSpans does not promise text order, so the span covering "수양명대장경04" is picked by its
        // text.
        LinkClickableSpan second = span(col4, col4Links[0]).equals("수양명대장경04") ? col4Links[0] : col4Links[1];
        tap(col4, second);
        point = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "334"), point.getData());

        // Back without an edit reports 1000 ("unchanged") with the row and the next query.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1L, result.getLongExtra("rowIdForDetailItem", -1));
        assertEquals("감기", result.getStringExtra("string_for_new_query"));
    }

    @Test
    public void backBeforeTheRowHasLoadedReportsUnchanged() {
        // No "from" extra here, unlike detail().
        Intent intent = new Intent(context, DetailOfNatureActivity.class)
                .setData(Uri.withAppendedPath(NatureProvider.CONTENT_URI, "1"))
                .putExtra("query", "감기");
        // Created only: its loader starts with the screen, so no row has arrived yet.
        DetailOfNatureActivity activity =
                Robolectric.buildActivity(DetailOfNatureActivity.class, intent).create().get();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        // In this path the query comes back under "query", not "string_for_new_query".
        assertEquals("감기", shadowOf(activity).getResultIntent().getStringExtra("query"));
    }

    @Test
    public void aPointNamedTwiceIsLinkedTwice() throws Exception {
        ContentValues values = new ContentValues();
        // Every column except col_4 gets the same filler text; col_4 names 독맥14 twice.
        for (String column : new String[]{"col_1", "col_2", "col_3", "col_5"}) values.put(column, "두통 심함");
        values.put("col_4", "독맥14 임맥12 독맥14");
        // The provider's returned URI ends with the new row id, which the next line parses.
        Uri row = context.getContentResolver().insert(NatureProvider.CONTENT_URI, values);

        DetailOfNatureActivity activity = detail(context, Long.parseLong(row.getLastPathSegment()));

        TextView col4 = activity.findViewById(R.id.col_4_text);
        // Three spans: each occurrence of a name is linked, the repeated one included.
        assertEquals(3, links(col4).length);
    }

    @Test
    public void longPressWhileEditingIsLockedOpensThePurchaseScreen() throws Exception {
        DetailOfNatureActivity activity = detail(context, 2);

        // Editing is not unlocked in this class, so picking "수정" starts the purchase screen
        // instead of the editor.
        longPressAndEdit(activity.findViewById(R.id.col_3_text));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBLPurchaseActivity.class.getName(), next.getComponent().getClassName());
    }
}
