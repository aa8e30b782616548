package com.telsavo.natureofdisease.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's link to Google Play Billing. It connects the BillingClient, loads the SkuDetails of
 * the known SKUs and the purchases the user holds, and keeps both as LiveData per SKU. A purchase
 * that arrives through the purchase flow is acknowledged (or consumed, for a consumable SKU) and
 * its SKUs are posted once on getNewPurchases.
 *
 * Until the store answers, the LiveData of a SKU holds no value: nothing is known, so a stored
 * entitlement is neither granted nor taken away.
 */
public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingDataSource";

    private static final long RECONNECT_DELAY_MS = 1000L;
    private static final long RECONNECT_DELAY_MAX_MS = 15 * 60 * 1000L;

    private static BillingDataSource instance;

    /**
     * What is known of one SKU. The title, description and price follow the SkuDetails; the same
     * LiveData objects are handed out on every call.
     */
    private static final class SkuEntry {
        final MutableLiveData<SkuDetails> details = new MutableLiveData<>();
        final LiveData<String> title = Transformations.map(details, SkuDetails::getTitle);
        final LiveData<String> description = Transformations.map(details, SkuDetails::getDescription);
        final LiveData<String> price = Transformations.map(details, SkuDetails::getPrice);
        final MutableLiveData<Boolean> purchased = new MutableLiveData<>();
        /**
         * The paid purchase that holds this SKU, kept for consuming it; null when none is held.
         */
        volatile Purchase purchase;
    }

    private final Application application;
    private final BillingClient billingClient;
    private final List<String> inAppSkus;
    private final List<String> subscriptionSkus;
    private final List<String> consumableSkus;
    private final Map<String, SkuEntry> skus = new HashMap<>();
    private final MutableLiveData<List<String>> newPurchases = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long reconnectDelay = RECONNECT_DELAY_MS;

    /**
     * One data source per Application. The consumable SKUs are in-app SKUs that are consumed as
     * soon as they are bought, so they can be bought again.
     */
    public static synchronized BillingDataSource getInstance(Application application, String[] inAppSkus,
                                                             String[] subscriptionSkus, String[] consumableSkus) {
        if (instance == null || instance.application != application) {
            instance = new BillingDataSource(application, inAppSkus, subscriptionSkus, consumableSkus);
        }
        return instance;
    }

    private BillingDataSource(Application application, String[] inAppSkus, String[] subscriptionSkus,
                              String[] consumableSkus) {
        this.application = application;
        this.inAppSkus = Arrays.asList(inAppSkus);
        this.subscriptionSkus = Arrays.asList(subscriptionSkus);
        this.consumableSkus = Arrays.asList(consumableSkus);
        for (String sku : inAppSkus) {
            skus.put(sku, new SkuEntry());
        }
        for (String sku : subscriptionSkus) {
            skus.put(sku, new SkuEntry());
        }
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        reconnectDelay = RECONNECT_DELAY_MS;
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus);
        querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSkus);
        refreshPurchases();
    }

    /**
     * Connects again after a growing delay, so a store that keeps dropping the connection is not
     * called in a tight loop.
     */
    @Override
    public void onBillingServiceDisconnected() {
        handler.postDelayed(() -> billingClient.startConnection(this), reconnectDelay);
        reconnectDelay = Math.min(reconnectDelay * 2, RECONNECT_DELAY_MAX_MS);
    }

    /**
     * Purchases made outside the app (a redeemed code, another device) show up when a screen comes
     * back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (billingClient.isReady()) {
            refreshPurchases();
        }
    }

    private void querySkuDetails(String skuType, List<String> skuList) {
        if (skuList.isEmpty()) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                Log.w(TAG, "SkuDetails query failed: " + billingResult.getDebugMessage());
                return;
            }
            for (SkuDetails skuDetails : skuDetailsList) {
                SkuEntry entry = skus.get(skuDetails.getSku());
                if (entry != null) {
                    entry.details.postValue(skuDetails);
                }
            }
        });
    }

    private void refreshPurchases() {
        queryPurchases(BillingClient.SkuType.INAPP, inAppSkus);
        queryPurchases(BillingClient.SkuType.SUBS, subscriptionSkus);
    }

    private void queryPurchases(String skuType, List<String> skuList) {
        if (skuList.isEmpty()) {
            return;
        }
        billingClient.queryPurchasesAsync(skuType, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Purchase query failed: " + billingResult.getDebugMessage());
                return;
            }
            processPurchases(purchases, skuList, false);
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    processPurchases(purchases, null, true);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "The user canceled the purchase flow");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // The store holds a purchase this source has not seen yet.
                refreshPurchases();
                break;
            default:
                Log.w(TAG, "Purchase failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    /**
     * Records which SKUs the purchases hold. A query result is the full list for its SKU type, so
     * every SKU of queriedSkus it leaves out is not held. Only purchases from the purchase flow
     * (fromFlow) are new and are posted on getNewPurchases.
     */
    private void processPurchases(List<Purchase> purchases, @Nullable List<String> queriedSkus, boolean fromFlow) {
        Set<String> held = new HashSet<>();
        List<String> granted = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // A pending purchase is not paid yet and grants nothing until it turns PURCHASED.
            boolean paid = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            for (String sku : purchase.getSkus()) {
                SkuEntry entry = skus.get(sku);
                if (entry == null) {
                    Log.w(TAG, "Purchase of unknown SKU " + sku);
                    continue;
                }
                held.add(sku);
                entry.purchase = paid ? purchase : null;
                entry.purchased.postValue(paid);
                if (paid && fromFlow) {
                    granted.add(sku);
                }
            }
            if (paid) {
                settle(purchase);
            }
        }
        if (queriedSkus != null) {
            for (String sku : queriedSkus) {
                if (!held.contains(sku)) {
                    SkuEntry entry = skus.get(sku);
                    entry.purchase = null;
                    entry.purchased.postValue(false);
                }
            }
        }
        if (!granted.isEmpty()) {
            newPurchases.postValue(granted);
        }
    }

    /**
     * A paid purchase must be acknowledged, or the store refunds it after three days. A consumable
     * is consumed instead, which acknowledges it too.
     */
    private void settle(Purchase purchase) {
        for (String sku : purchase.getSkus()) {
            if (consumableSkus.contains(sku)) {
                consume(purchase);
                return;
            }
        }
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            // On failure the purchase stays unacknowledged and the next query tries again.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Acknowledge failed: " + billingResult.getDebugMessage());
            }
        });
    }

    private void consume(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Consume failed: " + billingResult.getDebugMessage());
                return;
            }
            for (String sku : purchase.getSkus()) {
                SkuEntry entry = skus.get(sku);
                if (entry != null) {
                    entry.purchase = null;
                    entry.purchased.postValue(false);
                }
            }
        });
    }

    /**
     * SKUs newly bought through the purchase flow, one list per update.
     */
    public LiveData<List<String>> getNewPurchases() {
        return newPurchases;
    }

    public LiveData<String> getSkuTitle(String sku) {
        return skus.get(sku).title;
    }

    public LiveData<String> getSkuDescription(String sku) {
        return skus.get(sku).description;
    }

    public LiveData<String> getSkuPrice(String sku) {
        return skus.get(sku).price;
    }

    /**
     * True while a paid purchase holds the SKU; no value until the store has answered.
     */
    public LiveData<Boolean> isPurchased(String sku) {
        return skus.get(sku).purchased;
    }

    /**
     * The store lists a subscription only while it runs, so a subscription SKU is subscribed while
     * a paid purchase holds it; for an in-app SKU this tells whether it is owned.
     */
    public LiveData<Boolean> isSubscribed(String sku) {
        return skus.get(sku).purchased;
    }

    /**
     * Consumes the held purchase of the SKU, so it can be bought again.
     */
    public void consumeInAppPurchase(String sku) {
        Purchase purchase = skus.get(sku).purchase;
        if (purchase == null) {
            Log.w(TAG, "No purchase of " + sku + " to consume");
            return;
        }
        consume(purchase);
    }

    /**
     * Starts the store's purchase screen for the SKU. It needs the SkuDetails, so nothing starts
     * before the store has answered the details query.
     */
    public void launchBillingFlow(Activity activity, String sku) {
        SkuDetails skuDetails = skus.get(sku).details.getValue();
        if (skuDetails == null) {
            Log.w(TAG, "No SkuDetails for " + sku + "; the store has not answered");
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Purchase flow failed: " + billingResult.getDebugMessage());
        }
    }
}
