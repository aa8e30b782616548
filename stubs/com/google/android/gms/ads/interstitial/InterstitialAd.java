// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.g70;

/**
 * A full-screen ad. No ad server answers here, so {@link #load} always reports "no fill" and no
 * instance is ever handed out.
 */
public abstract class InterstitialAd {
    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdRequest adRequest, @NonNull InterstitialAdLoadCallback loadCallback) {
        new g70<InterstitialAd>(context, adUnitId).e(adRequest.a(), loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(@NonNull Activity activity);
}
