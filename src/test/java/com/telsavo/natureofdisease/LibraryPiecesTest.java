/*
 * Robolectric tests of library widgets and helpers. The Material check box and checked text view
 * are attached to a row inside an activity themed with AppTheme. Their tint lists are then
 * compared with colours resolved from that theme. ByteArrayResource is checked for its class,
 * identity, size and behaviour after recycle. AdLoader.load is checked for its null-argument
 * messages and for answering through its callback once the main looper runs.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.CheckedTextViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ads.loader.AdLoadCallback;
import ads.loader.AdLoader;
import data.bytes.ByteArrayResource;
import ui.checkbox.MaterialCheckBox;
import ui.material.MaterialCheckedTextView;

/**
 * The library pieces. The two Material widgets take their tint from the app theme once
 * attached, ByteArrayResource is a Glide Resource of bytes, and AdLoader.load answers only
 * through its callback (the ads stand-in never fills).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * State sets for ColorStateList lookups; the negated attribute in UNCHECKED matches only
     * states where checked is not set.
     */
    private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    private static final int[] UNCHECKED = {android.R.attr.state_enabled, -android.R.attr.state_checked};

    /** A plain activity under the app theme, shown, with an empty content row to attach views to. */
    private LinearLayout themedContent() {
        // The theme is set before setup so views created later from this context resolve Material
        // attributes against AppTheme.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        LinearLayout content = new LinearLayout(controller.get());
        // Putting the row in the window means addView attaches children, which triggers the
        // on-attach tinting the tests check.
        controller.get().setContentView(content);
        return content;
    }

    /** Checked is the theme's activated colour; unchecked is another colour that still shows. */
    private static void assertThemeTint(View view, ColorStateList tint) {
        assertNotNull(tint);
        // MaterialColors.getColor resolves the attribute through the view's context theme.
        int activated = MaterialColors.getColor(view, com.google.android.material.R.attr.colorControlActivated);
        int surface = MaterialColors.getColor(view, com.google.android.material.R.attr.colorSurface);
        // TRANSPARENT is only the fallback when no state in the list matches.
        int unchecked = tint.getColorForState(UNCHECKED, Color.TRANSPARENT);
        assertEquals(activated, tint.getColorForState(CHECKED, Color.TRANSPARENT));
        // The unchecked colour must differ from both the activated colour and the surface, so an
        // empty box still shows against the background.
        assertNotEquals(activated, unchecked);
        assertNotEquals(surface, unchecked);
    }

    @Test
    public void checkBoxTakesThemeTintOnAttach() {
        LinearLayout content = themedContent();
        // The Material check box style sets useMaterialThemeColors; the tint comes on attach.
        MaterialCheckBox box = new MaterialCheckBox(content.getContext(), null);
        // Before attach no tint list is set.
        assertEquals(null, CompoundButtonCompat.getButtonTintList(box));
        content.addView(box);
        assertThemeTint(box, CompoundButtonCompat.getButtonTintList(box));

        // An explicit buttonTint stays after attach; turning theme colours off clears the tint.
        MaterialCheckBox red = new MaterialCheckBox(content.getContext(), Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.buttonTint, "#FF0000").build());
        content.addView(red);
        // The explicit red buttonTint survives the on-attach theming.
        assertEquals(Color.RED, CompoundButtonCompat.getButtonTintList(red).getDefaultColor());
        red.setUseMaterialThemeColors(false);
        // Switching theme colours off clears the tint, even though red was given explicitly.
        assertEquals(null, CompoundButtonCompat.getButtonTintList(red));
    }

    @Test
    public void checkedTextViewTakesThemeTintWhenAsked() {
        LinearLayout content = themedContent();
        MaterialCheckedTextView plain = new MaterialCheckedTextView(content.getContext(), null);
        content.addView(plain);
        // Without useMaterialThemeColors the checked text view gets no check mark tint, even once
        // attached.
        assertEquals(null, CheckedTextViewCompat.getCheckMarkTintList(plain));

        MaterialCheckedTextView themed = new MaterialCheckedTextView(content.getContext(), Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.useMaterialThemeColors, "true").build());
        content.addView(themed);
        assertThemeTint(themed, CheckedTextViewCompat.getCheckMarkTintList(themed));
    }

    @Test
    public void byteArrayResourceHoldsItsBytes() {
        byte[] bytes = {1, 2, 3, 4, 5};
        ByteArrayResource resource = new ByteArrayResource(bytes);
        assertEquals(byte[].class, resource.getResourceClass());
        // get() hands back the very array passed in, and getSize counts its bytes: 5 here.
        assertSame(bytes, resource.get());
        assertEquals(5, resource.getSize());
        resource.recycle();
        // recycle leaves the array's contents as they were.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, resource.get());
        try {
            new ByteArrayResource(null);
            fail();
        } catch (NullPointerException expected) {
            // Glide's Preconditions refuse a null array.
        }
    }

    /**
     * Records both callback outcomes in arrival order, so a test can count the calls and check the
     * type of each.
     */
    private static class RecordingCallback extends AdLoadCallback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onAdLoaded(AdLoader ad) {
            results.add(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            results.add(error);
        }
    }

    /**
     * Runs the load and expects a NullPointerException carrying exactly this message; if load
     * returns normally, fail throws an AssertionError, which the catch does not take.
     */
    private static void assertRefused(String message, Runnable load) {
        try {
            load.run();
            fail(message);
        } catch (NullPointerException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void adLoaderChecksItsArgumentsAndAnswersThroughTheCallback() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest.Builder().build();
        RecordingCallback callback = new RecordingCallback();

        assertRefused("Context cannot be null.", () -> AdLoader.load(null, "unit", request, callback));
        assertRefused("AdUnitId cannot be null.", () -> AdLoader.load(context, null, request, callback));
        assertRefused("AdRequest cannot be null.", () -> AdLoader.load(context, "unit", null, callback));
        assertRefused("LoadCallback cannot be null.", () -> AdLoader.load(context, "unit", request, null));
        // Idling after the four refused calls shows none of them posted anything to the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.results.isEmpty());

        AdLoader.load(context, "unit", request, callback);
        // The answer arrives through the main looper, so the callback stays empty until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // No ad server answers: one "no fill" error, no ad.
        assertEquals(1, callback.results.size());
        assertTrue(callback.results.get(0) instanceof LoadAdError);
    }
}
