// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A banner view that shows nothing. No ad server answers here, so every {@link #loadAd} ends in
 * onAdFailedToLoad with "no fill", delivered later on the main looper as a real load would be.
 */
public abstract class BaseAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(@NonNull Context context) {
        super(context);
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(@NonNull AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The result goes to the listener set at the time of this call, even if another listener is
     * set before it arrives.
     */
    public void loadAd(@NonNull AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final AdListener listener = adListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }

    /** Drops results not yet delivered; the listener hears nothing more. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
    }

    public void pause() {
        // Nothing refreshes in this stand-in, so there is nothing to stop.
    }

    public void resume() {
        // Nothing refreshes in this stand-in, so there is nothing to restart.
    }
}
