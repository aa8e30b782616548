// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The error an ad load reports. No ad server answers here, so every load ends with
 * {@link #noFill()}.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }

    /** The "no fill" result: the request was fine but no ad was returned for it. */
    @NonNull
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }
}
