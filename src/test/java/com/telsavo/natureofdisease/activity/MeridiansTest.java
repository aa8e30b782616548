/*
 * Drives StreamsActivity and PointImageActivity under Robolectric and checks the meridian rows,
 * the intents that taps and menu items send, back handling and pinch zoom on the picture. start
 * and picture build each activity through setup and then idle the main looper, so work the screens
 * post, such as the banner's load result, runs before any assertion. assertRows binds every
 * adapter position itself rather than reading laid-out rows, and walks MERIDIANS in order while
 * skipping ad positions. tap and touch build real MotionEvents, and tap passes image coordinates
 * through the view's current image matrix, so a point can still be hit after the picture is
 * zoomed.
 */
package com.telsavo.natureofdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telsavo.natureofdisease.PointImageView;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ui.adapter.SimpleListAdapter;

/**
 * The meridian list of StreamsActivity and the meridian picture of
 * PointImageActivity with its tappable points.
 */
@RunWith(RobolectricTestRunner.class)
public class MeridiansTest {
    /**
     * Expected names in list order; assertRows consumes them one by one, and the tap test relies
     * on index 1 sitting at adapter position 2 behind the leading ad.
     */
    private static final String[] MERIDIANS = { "독맥", "임맥", "족궐음간경", "족소양담경", "수소양삼초경",
            "수궐음심포경", "족소음신경", "족태양방광경", "수태양소장경", "수소음심경", "족태음비경", "족양명위경",
            "수양명대장경", "수태음폐경" };

    /**
     * Application context used to write the preferences the list reads at creation and to address
     * intents to PointImageActivity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static StreamsActivity start() {
        // setup runs create, start and resume in order, so the list adapter and toolbar already
        // exist when this returns.
        StreamsActivity activity = Robolectric.buildActivity(StreamsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Binds every row through the adapter and checks ads at the given step (0: none) and the names.
    private static void assertRows(RecyclerView list, int adStep, int rows) {
        // Unchecked cast so createViewHolder and bindViewHolder accept the adapter's own holder
        // type whatever the row kind.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        assertEquals(rows, adapter.getItemCount());
        int name = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder per position checks every row, including those a real
            // layout would leave off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // With adStep 8 and 17 rows, positions 0, 8 and 16 must hold an AdView and the rest
            // take names in turn: position 1 gets MERIDIANS[0] and position 9 gets MERIDIANS[7].
            if (adStep != 0 && i % adStep == 0) {
                assertTrue(((CardView) holder.itemView).getChildAt(0) instanceof AdView);
            } else {
                TextView first = holder.itemView.findViewById(R.id.textView1);
                assertEquals(MERIDIANS[name++], first.getText().toString());
            }
        }
        // Fails if any ad slot swallowed a name or a name repeated, since exactly 14 name rows
        // must have been seen.
        assertEquals(MERIDIANS.length, name);
    }

    @Test
    public void startListsTheMeridiansWithAnAdAtEveryEighthRow() {
        StreamsActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("14 경맥", toolbar.getTitle().toString());
        // 14 names and ads at 0, 8 and 16.
        assertRows(activity.findViewById(R.id.recyclerView), 8, 17);
    }

    @Test
    public void storedNoAdListsTheMeridiansWithoutAds() {
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // setup.
        context.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE).edit()
                .putBoolean("NoAd", true).commit();
        RecyclerView list = start().findViewById(R.id.recyclerView);
        // With NoAd set, the list switches adapter type; adStep 0 turns off the ad check and 14
        // rows means no ad slots at all.
        assertTrue(list.getAdapter() instanceof SimpleListAdapter);
        assertRows(list, 0, 14);
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletLandscapeVariantBindsTheList() {
        // The sw720dp-land qualifier selects the tablet landscape layout, whose root is a
        // RelativeLayout; the same 17 rows must bind there too.
        StreamsActivity activity = start();
        assertTrue(activity.findViewById(R.id.rootLayout) instanceof RelativeLayout);
        assertRows(activity.findViewById(R.id.recyclerView), 8, 17);
    }

    @Test
    public void tapOnAMeridianOpensItsPicture() {
        StreamsActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 is an ad, row 2 the second meridian.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("임맥", started.getStringExtra("key"));
        // getIntExtra falls back to 0 here, so reading 1 shows the list set imageType explicitly.
        assertEquals(1, started.getIntExtra("imageType", 0));
    }

    @Test
    public void backAtTheTaskRootAsksToExitElseCloses() {
        StreamsActivity activity = start();
        // At the task root, back shows a confirmation dialog rather than finishing, so the
        // activity must stay alive.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("앱을 종료 하시겠습니까?", title.getText().toString());
        assertFalse(activity.isFinishing());

        // Above another screen, back just closes the list.
        StreamsActivity above = start();
        shadowOf(above).setIsTaskRoot(false);
        above.onBackPressed();
        assertTrue(above.isFinishing());
        // Identity with the earlier dialog shows the second back press opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void optionsMenuHidesTheListItemAndOpensThePurchaseScreen() {
        StreamsActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // On this screen the list menu item is hidden while the purchase item stays available.
        assertFalse(toolbar.getMenu().findItem(R.id.menuStream).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.menuInAppPurchase).isVisible());
        // The item's android:onClick names the activity's onInAppPurchaseClicked.
        toolbar.getMenu().performIdentifierAction(R.id.menuInAppPurchase, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBLPurchaseActivity.class.getName(), started.getComponent().getClassName());
    }

    private PointImageActivity picture(Intent intent) {
        PointImageActivity activity =
                Robolectric.buildActivity(PointImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Mirrors the extras the list sends, with pointNum and imageType both 1, for the meridian
     * named by key.
     */
    private Intent pictureIntent(String key) {
        return new Intent(context, PointImageActivity.class).putExtra("key", key)
                .putExtra("pointNum", 1).putExtra("imageType", 1);
    }

    // Taps the view at the screen position of a point given in image coordinates.
    private static void tap(PointImageView view, float x, float y) {
        float[] point = { x, y };
        // mapPoints turns image coordinates into content coordinates; padding is then added
        // because the image matrix applies inside the view's padding.
        view.getImageMatrix().mapPoints(point);
        float sx = point[0] + view.getPaddingLeft();
        float sy = point[1] + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart form a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
    }

    @Test
    public void tapInsideAPointOpensItsDetailByGlobalIndex() {
        PointImageActivity activity = picture(pictureIntent("족궐음간경"));
        PointImageView view = activity.findViewById(R.id.imageView1);
        // A picture opened by meridian name draws its pins.
        assertTrue(view.showPin);
        // The fourth point of the third meridian: 28 + 24 + 4.
        RectF rect = activity.pointRects[2][3];
        tap(view, rect.centerX(), rect.centerY());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfPointActivity.class.getName(), started.getComponent().getClassName());
        // The detail intent carries the point's global index as the last path segment of the
        // provider URI.
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "56"), started.getData());
    }

    @Test
    public void tapOutsideEveryPointOpensNothing() {
        PointImageActivity activity = picture(pictureIntent("족궐음간경"));
        // Image point (2, 2) sits in the corner, outside every point rectangle, so no detail
        // screen may start.
        tap(activity.findViewById(R.id.imageView1), 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * xy holds x, y pairs, pointer i taking xy[2i] and xy[2i + 1] with id i; integer division
     * drops an odd trailing value. The remaining obtain arguments are zero or one for meta state,
     * buttons, precision, device, edges, source and flags.
     */
    private static MotionEvent touch(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tapFollowsThePinchZoomedPicture() {
        PointImageActivity activity = picture(pictureIntent("독맥"));
        PointImageView view = activity.findViewById(R.id.imageView1);
        // Matrix values captured before the gesture, as the baseline the zoom is compared against.
        float[] fitted = new float[9];
        view.getImageMatrix().getValues(fitted);
        // Two fingers spread apart around the middle of the view.
        float cx = view.getWidth() / 2F, cy = view.getHeight() / 2F;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx - 100, cy));
        // The action bits carry pointer index 1, marking the second finger as the one going down.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy));
        // Each step moves both fingers 10 px further out, so the span grows from 200 to 400 px;
        // the sleep gives each move a later event time.
        for (int step = 1; step <= 10; step++) {
            SystemClock.sleep(10);
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE,
                    cx - 100 - 10 * step, cy, cx + 100 + 10 * step, cy));
        }
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 200, cy, cx + 200, cy));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx - 200, cy));
        float[] zoomed = new float[9];
        view.getImageMatrix().getValues(zoomed);
        // Doubling the span must more than 1.5-fold the horizontal scale, and the gesture must not
        // count as a tap.
        assertTrue(zoomed[Matrix.MSCALE_X] > 1.5F * fitted[Matrix.MSCALE_X]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        RectF rect = activity.pointRects[0][0];
        // Because tap maps through the zoomed matrix, the first point of the first meridian is
        // still hit; its global index is 1, so numbering starts at 1.
        tap(view, rect.centerX(), rect.centerY());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Uri.withAppendedPath(PointsProvider.CONTENT_URI, "1"), started.getData());
    }

    @Test
    @Config(qualifiers = "land")
    public void givenPictureShowsWithoutPinAndLandscapeHidesTheBar() {
        // imgId supplies the picture directly instead of a meridian name, and showTitle with t1
        // asks for the info bar text.
        Intent intent = new Intent(context, PointImageActivity.class).putExtra("key", "LU 1")
                .putExtra("pointNum", 1).putExtra("imgId", R.drawable.lu11)
                .putExtra("t1", "LU 1").putExtra("showTitle", true);
        PointImageActivity activity = picture(intent);
        PointImageView view = activity.findViewById(R.id.imageView1);
        assertFalse(view.showPin);
        // getCreatedFromResId confirms the drawable came from the resource passed in imgId.
        assertEquals(R.drawable.lu11, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pointinfo).getVisibility());
        assertEquals("LU 1", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        // In landscape the action bar is hidden although the info bar is shown.
        assertFalse(activity.getSupportActionBar().isShowing());
    }
}
