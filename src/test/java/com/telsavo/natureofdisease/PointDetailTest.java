/*
 * Opens DetailOfPointActivity on points row 351 and checks the text columns, the picture views,
 * the double-tap and long-press handling, and the edit flow that ends in a provider update.
 * openDetail() waits until the loader has filled the Korean name. editColumn() long-presses a
 * column, picks the first context-menu entry and returns the intent that choice started. That
 * intent targets the purchase screen or EditPointActivity depending on the PointEditable
 * preference. The last test sets that preference by feeding a purchase into the billing data
 * source and letting StreamsActivity store it.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telsavo.natureofdisease.activity.DetailOfPointActivity;
import com.telsavo.natureofdisease.activity.EditPointActivity;
import com.telsavo.natureofdisease.activity.PointImageActivity;
import com.telsavo.natureofdisease.activity.StreamsActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The detail of point LU 1 (row 351 of the asset pointsdatabase), its pictures from
 * DiseaseImageIndex, and editing behind the PointEditable purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PointDetailTest {
    /**
     * Row id used in the content uri; LU1 + 1 names the next row, which must stay unchanged by the
     * edit.
     */
    private static final long LU1 = 351;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The CursorLoader queries on a background thread and delivers on the main looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about 3 s in all. Unlike the search helpers, it
        // then fails through assertTrue if the condition is still false.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private DetailOfPointActivity openDetail() throws InterruptedException {
        Intent intent = new Intent(context, DetailOfPointActivity.class)
                .setData(ContentUris.withAppendedId(PointsProvider.CONTENT_URI, LU1));
        DetailOfPointActivity activity =
                Robolectric.buildActivity(DetailOfPointActivity.class, intent).setup().get();
        // The Korean name is filled by the load, so a non-empty text shows the loader has
        // delivered.
        TextView name = activity.findViewById(R.id.point_ko_name);
        await(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Long-presses a column and picks "수정" from the context menu it opens; returns what started.
     */
    private static Intent editColumn(DetailOfPointActivity activity, int viewId) {
        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(activity.findViewById(viewId).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu is shown as a dialog, so it is taken as the latest dialog. That call
        // gives null when no dialog was shown.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        ListView items = menu.getListView();
        assertEquals("수정", items.getAdapter().getItem(0).toString());
        // Calls the list's item-click listener for position 0 with no view and id 0, the same as
        // tapping the first entry.
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(DetailOfPointActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsColumnsAndPictures() throws InterruptedException {
        DetailOfPointActivity activity = openDetail();

        assertEquals("수태음폐경01", text(activity, R.id.point_ko_name));
        assertEquals("手太陰肺經01", text(activity, R.id.point_hanja));
        assertEquals("LU 1", text(activity, R.id.col_9_text));
        // The column 10 text is only checked for being non-empty, not for its content.
        assertTrue(text(activity, R.id.col_10_text).length() > 0);
        // Columns 6 to 8 are filled but hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.col_6_text).getVisibility());

        // LU 1 has three pictures and its WHO picture; the other image views stay hidden.
        int[] expected = {R.drawable.lu11, R.drawable.lu12, R.drawable.lu13, R.drawable.who_lu1};
        int[] views = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int i = 0; i < views.length; i++) {
            // imageId on MyView holds the bound resource id, which can be compared with R.drawable
            // values where a Drawable cannot.
            MyView view = activity.findViewById(views[i]);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(expected[i], view.imageId);
            assertNotNull(view.getDrawable());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.imageView5).getVisibility());
    }

    @Test
    public void doubleTapOnPictureOpensItInPointImage() throws InterruptedException {
        DetailOfPointActivity activity = openDetail();
        MyView picture = activity.findViewById(R.id.imageView2);

        // The first down and up share one downTime. The second down, 120 ms after the first,
        // already starts the image screen, with no up after it.
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 5, 5, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointImageActivity.class.getName(), started.getComponent().getClassName());
        // imgId is the resource of the tapped second picture, and t5 is the point code shown in
        // column 9.
        assertEquals(R.drawable.lu12, started.getIntExtra("imgId", 0));
        assertEquals("LU 1", started.getStringExtra("t5"));
    }

    @Test
    public void longPressWhileLockedOpensPurchase() throws InterruptedException {
        // Nothing in this test stores PointEditable, so editing is locked and the first menu entry
        // leads to the purchase screen.
        DetailOfPointActivity activity = openDetail();

        Intent started = editColumn(activity, R.id.col_10_text);

        assertEquals(PBLPurchaseActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void afterEditPointPurchaseEditorSavesThroughProvider() throws Exception {
        // The test alone feeds the purchase; StreamsActivity's observer stores PointEditable.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Calls the billing data source's update callback directly, with response OK and the
        // single editpoint purchase.
        app.billing.dataSource.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(editPointPurchase()));
        // Building StreamsActivity attaches its observer; the idle then lets the observer store
        // the flag.
        Robolectric.buildActivity(StreamsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(context.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE)
                .getBoolean("PointEditable", false));

        DetailOfPointActivity detail = openDetail();
        // Column 12 is chosen, and the colNum extra tells the editor which column to edit.
        Intent edit = editColumn(detail, R.id.col_12_text);
        assertEquals(EditPointActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, edit.getIntExtra("colNum", 0));

        // The editor is built from the started intent, so it receives the same row uri and extras.
        EditPointActivity editor = Robolectric.buildActivity(EditPointActivity.class, edit).setup().get();
        EditText col12 = editor.findViewById(R.id.col12);
        // The editor loads the current value asynchronously too, so the test waits before
        // comparing.
        await(() -> col12.getText().length() > 0);
        assertEquals(text(detail, R.id.col_12_text), col12.getText().toString());
        col12.setText("수정한 내용");
        shadowOf(editor).clickMenuItem(R.id.save_note);

        assertTrue(editor.isFinishing());
        Uri row = ContentUris.withAppendedId(PointsProvider.CONTENT_URI, LU1);
        // Reads the row back through the content resolver. The unchanged col_text_1 shows that
        // only the edited column was written.
        try (Cursor cursor = context.getContentResolver().query(row, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("수정한 내용", cursor.getString(cursor.getColumnIndexOrThrow("col_text_12")));
            assertEquals("수태음폐경01", cursor.getString(cursor.getColumnIndexOrThrow("col_text_1")));
        }
        // Only the edited row changed.
        Uri other = ContentUris.withAppendedId(PointsProvider.CONTENT_URI, LU1 + 1);
        try (Cursor cursor = context.getContentResolver().query(other, null, null, null, null)) {
            cursor.moveToFirst();
            assertTrue(!"수정한 내용".equals(cursor.getString(cursor.getColumnIndexOrThrow("col_text_12"))));
        }
    }

    /**
     * Builds a purchase from JSON naming the editpoint product, with purchaseState 0 and
     * acknowledged true.
     */
    private static Purchase editPointPurchase() throws JSONException {
        return new Purchase("{\"orderId\":\"test-1\",\"packageName\":\"com.telsavo.natureofdisease\","
                + "\"productId\":\"com.telsavo.natureofdisease.inapp.editpoint\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-editpoint\",\"acknowledged\":true}", "signature");
    }
}
