/*
 * Robolectric tests of adding, editing and deleting prescriptions against the sample data. Before
 * each test, an editnature purchase is pushed through the app's BillingDataSource while
 * StreamsActivity is set up. Its observer then stores the NatureEditable flag, which unlocks
 * editing. The tests drive the list, add, edit and detail activities through their menus, dialogs
 * and activity results. They check the provider's rows with direct queries and the list's count
 * text and rows after the loader reloads.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telsavo.natureofdisease.activity.AddActivity;
import com.telsavo.natureofdisease.activity.DetailOfNatureActivity;
import com.telsavo.natureofdisease.activity.EditActivity;
import com.telsavo.natureofdisease.activity.NatureOfDiseaseActivity;
import com.telsavo.natureofdisease.activity.StreamsActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adding, editing and deleting prescriptions of the sample asset ("감기" lists rows 1-4).
 * Editing is unlocked the way the app does it: the editnature purchase is fed to the app's
 * BillingDataSource and StreamsActivity's observer stores NatureEditable.
 */
@RunWith(RobolectricTestRunner.class)
public class NatureEditTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void buyEditNature() throws Exception {
        // StreamsActivity is set up first so its observer is registered before the purchase
        // arrives.
        Robolectric.buildActivity(StreamsActivity.class).setup();
        // The purchase is built from its JSON with an empty signature: purchased (state 0) and
        // already acknowledged.
        Purchase purchase = new Purchase("{\"productId\":\"com.telsavo.natureofdisease.inapp.editnature\","
                + "\"purchaseState\":0,\"purchaseToken\":\"token-editnature\",\"acknowledged\":true}", "");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        ((MyApp) context).billing.dataSource.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the observer store the flag; this assertion stops every test early if the
        // unlock failed.
        assertTrue(context.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE)
                .getBoolean("NatureEditable", false));
    }

    /** Runs the main looper until the CursorLoader has delivered and changed the text. */
    static void awaitText(TextView view, String before) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s; the loader works on another thread, so real sleeps
        // are needed between idles, and the loop stops as soon as the text changes.
        for (int i = 0; i < 300 && view.getText().toString().equals(before); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs whatever the delivery posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NatureOfDiseaseActivity search(String query) throws InterruptedException {
        // A search intent carrying the query, as the search widget sends it.
        Intent intent = new Intent(context, NatureOfDiseaseActivity.class)
                .setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, query);
        ActivityController<NatureOfDiseaseActivity> controller =
                Robolectric.buildActivity(NatureOfDiseaseActivity.class, intent).create();
        TextView text = controller.get().findViewById(R.id.text);
        // The text is cleared between create and start, so awaitText can tell when the loader's
        // count text arrives.
        text.setText("");
        controller.start().postCreate(null).resume().visible();
        awaitText(text, "");
        return controller.get();
    }

    private String countText(int count, String query) {
        // count is both the plural selector and the first format argument; the query fills the
        // second.
        return context.getResources().getQuantityString(R.plurals.search_nature_results, count, count, query);
    }

    /** The rows the list shows by title, laid out all at once. */
    private static Map<String, View> rows(NatureOfDiseaseActivity list) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // A 480 by 4000 exact size makes the RecyclerView lay out every sample row at once, so all
        // of them exist as children.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView title = recyclerView.getChildAt(i).findViewById(R.id.text1);
            // Children without a text1 view are skipped; rows are keyed by title, so a repeated
            // title keeps the last row.
            if (title != null) rows.put(title.getText().toString(), recyclerView.getChildAt(i));
        }
        return rows;
    }

    private String column(long rowId, String column) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(NatureProvider.CONTENT_URI, String.valueOf(rowId)), null, null, null, null)) {
            // Null when the provider finds no row, which the delete test relies on.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    /**
     * Taps the save item. Robolectric's getCurrentFocus answers only what the test set, so it is
     * given the view that really holds the focus in the window.
     */
    private static void save(android.app.Activity activity) {
        // Robolectric's getCurrentFocus returns only what a test sets, so the view that actually
        // holds focus in the window is passed in here.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        // clickMenuItem returns true only when the item exists and its handler ran.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.save_note));
    }

    @Test
    public void aNewTitleIsInsertedAndTheListShowsIt() throws Exception {
        NatureOfDiseaseActivity list = search("감기");
        list.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), request.getComponent().getClassName());

        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        EditText title = add.findViewById(R.id.col1);
        title.requestFocus();
        title.setText("감기 오한");
        // Saving a valid title finishes with 1001, the new row id and the query to search next.
        save(add);

        assertTrue(add.isFinishing());
        assertEquals(1001, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        long rowId = result.getLongExtra("rowIdForAddItem", -1);
        assertEquals("감기 오한", column(rowId, "col_1"));
        assertEquals("감기", result.getStringExtra("string_for_new_query"));

        TextView text = list.findViewById(R.id.text);
        text.setText("");
        // Handing the result back to the list makes it query again; 5 below is the four sample
        // rows plus the new one.
        shadowOf(list).receiveResult(request, 1001, result);
        awaitText(text, "");
        assertEquals(countText(5, "감기"), text.getText().toString());
        assertTrue(rows(list).containsKey("감기 오한"));
    }

    @Test
    public void aTitleUnderThreeCharactersStaysWithItsToast() throws Exception {
        AddActivity add = Robolectric.buildActivity(AddActivity.class,
                new Intent(context, AddActivity.class).putExtra("query", "감기")).setup().get();
        EditText title = add.findViewById(R.id.col1);
        title.requestFocus();
        title.setText("ab");
        // "ab" has two characters, under the three the add screen needs, so it stays open and
        // shows the toast.
        save(add);

        assertFalse(add.isFinishing());
        assertEquals("제목에 3문자 이상 사용하십시오.", ShadowToast.getTextOfLatestToast());

        // Three are enough.
        title.setText("abc");
        save(add);
        assertTrue(add.isFinishing());
        long rowId = shadowOf(add).getResultIntent().getLongExtra("rowIdForAddItem", -1);
        assertEquals("abc", column(rowId, "col_1"));
    }

    @Test
    public void aLongPressOnAColumnEditsItAndTheDetailReloads() throws Exception {
        DetailOfNatureActivity detail = NatureDetailTest.detail(context, 2);
        NatureDetailTest.longPressAndEdit(detail.findViewById(R.id.col_2_text));
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), request.getComponent().getClassName());
        // colNum names the column that was long-pressed, here col_2.
        assertEquals(2, request.getIntExtra("colNum", 0));

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request).setup().get();
        EditText col2 = edit.findViewById(R.id.col2);
        // The editor loads the row through its own loader, so the text starts empty until the row
        // arrives.
        awaitText(col2, "");
        assertEquals("마른기침과 목의 통증", col2.getText().toString());
        // The long-pressed column has the focus.
        assertTrue(col2.isFocused());
        col2.setText("마른기침과 가래");
        save(edit);

        assertEquals(1001, shadowOf(edit).getResultCode());
        // The save has already reached the provider before the detail screen is told.
        assertEquals("마른기침과 가래", column(2, "col_2"));

        TextView shown = detail.findViewById(R.id.col_2_text);
        shadowOf(detail).receiveResult(request, 1001, shadowOf(edit).getResultIntent());
        // The detail screen reloads after the result, so its col_2 text changes from the old
        // value.
        awaitText(shown, "마른기침과 목의 통증");
        assertEquals("마른기침과 가래", shown.getText().toString());
        // Back now reports the change.
        detail.onBackPressed();
        // Once an edit has come back, the detail screen reports 1001 on back instead of 1000.
        assertEquals(1001, shadowOf(detail).getResultCode());
    }

    /** Long-presses the row and picks "삭제", which opens the confirmation dialog. */
    private static AlertDialog askToDelete(View row) {
        assertTrue(row.performLongClick());
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entry 1 of the long-press menu must be "삭제"; clicking it opens a second dialog, the
        // androidx AlertDialog returned here.
        assertEquals("삭제", items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return confirm;
    }

    @Test
    public void theDeleteDialogRemovesOnYesAndKeepsOnNo() throws Exception {
        NatureOfDiseaseActivity list = search("감기");
        // "감기 두통" is the title of sample row 4, the row whose columns are queried below.
        View row = rows(list).get("감기 두통");

        // The negative button closes the dialog and leaves row 4 in place.
        askToDelete(row).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("감기 두통", column(4, "col_1"));

        TextView text = list.findViewById(R.id.text);
        text.setText("");
        // The positive button deletes row 4, and the list reloads to a count of 3 without that
        // title.
        askToDelete(row).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(text, "");
        assertNull(column(4, "col_1"));
        assertEquals(countText(3, "감기"), text.getText().toString());
        assertFalse(rows(list).containsKey("감기 두통"));
    }
}
