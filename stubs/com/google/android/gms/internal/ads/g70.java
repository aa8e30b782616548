// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * The internal loader behind full-screen ad loads. No ad server answers here, so each load ends
 * in onAdFailedToLoad with "no fill", delivered later on the main looper.
 *
 * @param <AdT> the kind of ad the load would produce
 */
public final class g70<AdT> {
    private final Context context;

    public g70(@NonNull Context context, @NonNull String adUnitId) {
        this.context = context;
    }

    public void e(@NonNull AdRequest adRequest, @NonNull final AdLoadCallback<? extends AdT> callback) {
        new Handler(context.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
