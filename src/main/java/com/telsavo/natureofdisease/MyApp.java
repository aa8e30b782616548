/*
 * Application class that holds app-wide state. It keeps static flags and search strings shared by
 * all callers, plus a per-instance title and subtitle. On creation it builds the billing
 * components and writes FirstTimeAppStart as true to the default shared preferences.
 */
package com.telsavo.natureofdisease;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import base.BaseApplication;

import com.telsavo.natureofdisease.billing.BillingDataSource;

public class MyApp extends BaseApplication {

    SharedPreferences preferences;

    public static Boolean adsRemoved = false;
    /**
     * Left null until assigned, so unboxing it before then throws a NullPointerException, unlike
     * adsRemoved, which starts at false.
     */
    public static Boolean premiumPurchased;
    public static int detailVisitCount = 1;
    public static String lastSearch = "";
    public static String lastQuery = "";
    public static String defaultSubtitle = "";
    public BillingComponents billing;
    private String currentTitle, currentSubtitle;

    public static void logCurrentActivity(String act) {
        Log.d("MyApp: ", "setCurrentActivity: " + act);
    }


    public String getCurrentSubtitle() {
        return currentSubtitle;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String s) {
        currentTitle = s;
    }

    public void setCurrentSubtitle(String s) {
        currentSubtitle = s;
    }

    /**
     * An inner class, so it needs an enclosing MyApp, whose instance is passed as the context for
     * BillingDataSource.getInstance. The view model is built on the data source returned from that
     * call.
     */
    public class BillingComponents {
        final BillingDataSource dataSource;
        public final BillingViewModel viewModel;
        public BillingComponents(){
            dataSource = BillingDataSource.getInstance(
                    MyApp.this,
                    BillingViewModel.inAppSkus,
                    BillingViewModel.subscriptionSkus,
                    BillingViewModel.consumableSkus
            );
            viewModel = new BillingViewModel(dataSource);
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Built after super.onCreate, so the application context is ready when the data source is
        // obtained.
        billing = new BillingComponents();

        this.preferences = PreferenceManager.getDefaultSharedPreferences(MyApp.this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FirstTimeAppStart",true);
        // commit writes synchronously, and its boolean result is ignored. The flag is set to true
        // on every application start.
        editor.commit();
    }
}
