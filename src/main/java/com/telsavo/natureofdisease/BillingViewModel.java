/*
 * Exposes billing state to the UI by delegating SKU queries, purchase launches and consumption to
 * a BillingDataSource. It also merges two streams into one message stream of string resource ids.
 * The constructor must create both event holders before calling observeSources, because that
 * method registers purchaseState as a source of toastMessages. New purchases reported by the data
 * source are turned into one message per recognised SKU.
 */
package com.telsavo.natureofdisease;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleObserver;

import com.telsavo.natureofdisease.billing.BillingDataSource;

import event.MediatorLiveEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BillingViewModel {
    static final String TAG = "TrivialDrive:" +
            BillingViewModel.class.getSimpleName();

    /**
     * MyApp.BillingComponents reads these arrays when it obtains the data source. postSkuMessages
     * matches the same three literals, so a SKU changed here must also be changed there.
     */
    final static String[] inAppSkus = {
            "com.telsavo.natureofdisease.inapp.noad",
            "com.telsavo.natureofdisease.inapp.editnature",
            "com.telsavo.natureofdisease.inapp.editpoint"};

    final static String[] subscriptionSkus = {};

    final static String[] consumableSkus = {};

    final MediatorLiveEvent<Integer> toastMessages;
    final ExecutorService executor;
    final BillingDataSource billingDataSource;
    final MediatorLiveEvent<Integer> purchaseState;

    public BillingViewModel(BillingDataSource dataSource) {
        toastMessages = new MediatorLiveEvent<Integer>();
        executor = Executors.newSingleThreadExecutor();
        billingDataSource = dataSource;
        // Assigned before observeSources runs, since that call adds purchaseState as a source and
        // would otherwise receive an unassigned field.
        purchaseState = new MediatorLiveEvent<>();
        observeSources();
    }

    void observeSources() {
        // Forward purchase-state messages and post a message for each newly reported SKU.
        LiveData<List<String>> skuDetailsChanged =
                billingDataSource.getNewPurchases();
        // Any value set on purchaseState is passed on unchanged as a message.
        toastMessages.addSource(
                purchaseState,
                purchase -> toastMessages.setValue(purchase)
        );
        toastMessages.addSource(
                skuDetailsChanged,
                skusList -> postSkuMessages(skusList)
        );
    }

    private void postSkuMessages(List<String> skusList) {
        // Each SKU in the list sets one message in order. An empty list sets nothing, and a SKU
        // that matches no case falls through the switch silently.
        for (String sku : skusList) {
            switch (sku) {
                case  "com.telsavo.natureofdisease.inapp.noad" :
                    toastMessages.setValue(R.string.message_noad);
                    break;
                case  "com.telsavo.natureofdisease.inapp.editnature" :
                    toastMessages.setValue(R.string.message_editnature);
                    break;
                case  "com.telsavo.natureofdisease.inapp.editpoint" :
                    toastMessages.setValue(R.string.message_editpoint);
                    break;
            }
        }
    }

    public final LifecycleObserver getLifecycleObserver() {
        // The data source itself is returned as the lifecycle observer.
        return billingDataSource;
    }

    public final LiveData<Integer> getMessages() {
        return toastMessages;
    }

    public final LiveData<String> getSkuTitle(String skuId) {
        return billingDataSource.getSkuTitle(skuId);
    }

    public final LiveData<String> getSkuDescription(String skuId) {
        return billingDataSource.getSkuDescription(skuId);
    }

    public final LiveData<String> getSkuPrice(String skuId) {
        return billingDataSource.getSkuPrice(skuId);
    }

    public LiveData<Boolean> isPurchased(String skuId) {
        return billingDataSource.isPurchased(skuId);
    }

    /**
     * Forwards the SKU to the data source's in-app consume call. No result comes back here.
     */
    public final void consumePurchase(String skuId) {
        billingDataSource.consumeInAppPurchase(skuId);
    }

    public LiveData<Boolean> isSubscribed(String skuId) {
        return billingDataSource.isSubscribed(skuId);
    }

    /**
     * The activity is passed through because the data source's billing flow is launched against
     * it.
     */
    public void launchPurchaseFlow(Activity activity, String skuId) {
        billingDataSource.launchBillingFlow(activity, skuId);
    }
}
