/*
 * Drives PBLPurchaseActivity under Robolectric while no store ever answers, reading its state
 * through the data binding, the app's BillingViewModel and the InAppProduct preferences. open
 * builds the screen and idles the main looper, and binding then runs pending bindings so text,
 * visibility and enabled state match the latest values. Purchases are fed by calling the view
 * model's lifecycle observer as a PurchasesUpdatedListener with Purchase objects built from JSON.
 * Because the tests set static fields on MyApp, each test restores them afterwards.
 */
package com.telsavo.natureofdisease.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.telsavo.natureofdisease.BillingViewModel;
import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.activity.StreamsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.binding.PblPurchaseBinding;
import app.binding.PurchaseBinding;

/**
 * The purchase screen with its three products, buying while the store never answers, and a
 * purchase fed to the billing data source by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {
    /**
     * Product ids the screen lists; the not-found titles, isPurchased lookups and fed purchases
     * all use these exact strings.
     */
    private static final String NOAD = "com.telsavo.natureofdisease.inapp.noad";
    private static final String EDIT_NATURE = "com.telsavo.natureofdisease.inapp.editnature";
    private static final String EDIT_POINT = "com.telsavo.natureofdisease.inapp.editpoint";

    /**
     * Cast to MyApp later to reach the billing view model the screen shares.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // Restores the defaults: ads not removed and premium state unknown (null) rather than
        // false.
        MyApp.adsRemoved = false;
        MyApp.premiumPurchased = null;
    }

    private PBLPurchaseActivity open() {
        PBLPurchaseActivity activity = Robolectric.buildActivity(PBLPurchaseActivity.class,
                new Intent(app, PBLPurchaseActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PblPurchaseBinding binding(PBLPurchaseActivity activity) {
        // The first child of android.R.id.content is the root of the inflated layout, which holds
        // the binding.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        PblPurchaseBinding binding = DataBindingUtil.getBinding(root);
        // Applies queued binding changes now; without it, views could still show values from
        // before the last update.
        binding.executePendingBindings();
        return binding;
    }

    private SharedPreferences flags() {
        // Mode 0 is MODE_PRIVATE; this is the file where NoAd, NatureEditable and PointEditable
        // are stored.
        return app.getSharedPreferences("InAppProduct", 0);
    }

    // purchaseState 0 is paid, 4 pending.
    private static Purchase purchase(String sku, int state) throws Exception {
        // The order id and token embed the sku so each purchase is distinct; the signature is left
        // empty.
        return new Purchase("{\"orderId\":\"GPA.0-" + sku + "\",\"packageName\":\"com.telsavo.natureofdisease\","
                + "\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":" + state + ","
                + "\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":true}", "");
    }

    @Test
    public void opensWithItsThreeProductRowsAndHiddenDebugButtons() {
        PblPurchaseBinding binding = binding(open());

        // At SDK 35 the layout-v21 variant is inflated.
        assertTrue(binding instanceof PurchaseBinding);
        // No SkuDetails arrive, so each row names its product id in the not-found title.
        assertEquals(app.getString(R.string.debug_title_not_found, NOAD), binding.titleTextTitleView.getText().toString());
        assertEquals(app.getString(R.string.debug_title_not_found, EDIT_NATURE), binding.priceTextTitleView.getText().toString());
        assertEquals(app.getString(R.string.debug_title_not_found, EDIT_POINT), binding.descriptionTextTitleView.getText().toString());
        // With no price data, each of the three price views shows the debug not-found price.
        for (View price : new View[]{binding.buyItemPriceView, binding.priceItemPriceView, binding.detailItemPriceView}) {
            assertEquals(app.getString(R.string.debug_price_not_found), ((TextView) price).getText().toString());
        }
        assertEquals(View.VISIBLE, binding.purchaseFrame.getVisibility());
        // With adsRemoved false, all five debug and consume buttons stay hidden.
        for (View debug : new View[]{binding.debugButton, binding.otherDebugButton, binding.consumeBuyItemButton,
                binding.consumePriceItemButton, binding.consumeDetailItemButton}) {
            assertEquals(View.GONE, debug.getVisibility());
        }
    }

    @Test
    public void buyAndConsumePressesEndUnpaid() {
        PBLPurchaseActivity activity = open();
        PblPurchaseBinding binding = binding(activity);

        for (View button : new View[]{binding.buyItemButton, binding.priceItemButton, binding.detailItemButton,
                binding.consumeBuyItemButton, binding.consumePriceItemButton, binding.consumeDetailItemButton}) {
            button.performClick();
        }
        // Runs anything the clicks posted before ownership and flags are checked.
        shadowOf(Looper.getMainLooper()).idle();

        BillingViewModel billing = ((MyApp) app).billing.viewModel;
        for (String sku : new String[]{NOAD, EDIT_NATURE, EDIT_POINT}) {
            // Null means ownership is still unknown, which differs from a stored false.
            assertNull(billing.isPurchased(sku).getValue());
        }
        assertFalse(flags().contains("NoAd"));
        assertFalse(flags().contains("NatureEditable"));
        assertFalse(flags().contains("PointEditable"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving with nothing bought through the debug button yields 10000, against 10001 in the
        // next test.
        assertEquals(10000, shadowOf(activity).getResultCode());
    }

    @Test
    public void debugButtonsFollowAdsRemovedAndTheirFakePurchaseReturns10001() {
        // Set before open because the screen reads it at creation to show the debug buttons.
        MyApp.adsRemoved = true;
        PBLPurchaseActivity activity = open();
        PblPurchaseBinding binding = binding(activity);
        assertEquals(View.VISIBLE, binding.debugButton.getVisibility());
        assertEquals(View.VISIBLE, binding.consumeBuyItemButton.getVisibility());

        // The debug button writes NoAd straight into the preferences without any store reply.
        binding.debugButton.performClick();
        assertTrue(flags().getBoolean("NoAd", false));
        activity.onBackPressed();
        assertEquals(10001, shadowOf(activity).getResultCode());
    }

    @Test
    public void fedPurchaseUnlocksItsFlagsAndPostsItsMessages() throws Exception {
        // The list screen is created first so that its handling of purchases, which stores the
        // flags, is in place before any purchase arrives.
        Robolectric.buildActivity(StreamsActivity.class).setup();
        PBLPurchaseActivity activity = open();
        BillingViewModel billing = ((MyApp) app).billing.viewModel;
        List<Integer> messages = new ArrayList<>();
        // observeForever collects every posted message id in order without needing a lifecycle
        // owner.
        billing.getMessages().observeForever(messages::add);

        PurchasesUpdatedListener store = (PurchasesUpdatedListener) billing.getLifecycleObserver();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // A pending noad is not paid and can be bought; a paid editnature cannot; editpoint is not known yet.
        store.onPurchasesUpdated(ok, Arrays.asList(purchase(NOAD, 4), purchase(EDIT_NATURE, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        PblPurchaseBinding binding = binding(activity);
        // After the first update only noad, pending and so unpaid, can still be bought; the paid
        // editnature and the still unknown editpoint rows are disabled.
        assertTrue(binding.buyItemButton.isEnabled());
        assertFalse(binding.priceItemButton.isEnabled());
        assertFalse(binding.detailItemButton.isEnabled());

        // The second update pays noad and adds editpoint.
        store.onPurchasesUpdated(ok, Arrays.asList(purchase(NOAD, 0), purchase(EDIT_POINT, 0)));
        shadowOf(Looper.getMainLooper()).idle();

        // editnature's message comes from the first update, then noad and editpoint from the
        // second; the pending noad posted nothing.
        assertEquals(Arrays.asList(R.string.message_editnature, R.string.message_noad, R.string.message_editpoint), messages);
        for (String sku : new String[]{NOAD, EDIT_NATURE, EDIT_POINT}) {
            assertTrue(billing.isPurchased(sku).getValue());
        }
        // StreamsActivity stores all three flags; the purchase screen stores NoAd from ownership.
        assertTrue(flags().getBoolean("NoAd", false));
        assertTrue(flags().getBoolean("NatureEditable", false));
        assertTrue(flags().getBoolean("PointEditable", false));
        // Owning the three products sets the static premium flag to true.
        assertTrue(MyApp.premiumPurchased);
        // Owning noad hides the purchase frame.
        assertEquals(View.GONE, binding(activity).purchaseFrame.getVisibility());
    }
}
