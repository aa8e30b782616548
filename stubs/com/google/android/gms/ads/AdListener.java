// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of {@link BaseAdView#loadAd}. Both methods do nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
