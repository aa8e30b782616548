// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The size of a banner in dp. The adaptive sizes take the banner's 320 x 50 proportion for the
 * given width, kept between 50 dp and a height limit.
 */
public final class AdSize {
    private static final int MIN_HEIGHT = 50;
    private static final int MAX_ANCHORED_HEIGHT = 90;
    /** Width over height of the standard 320 x 50 banner. */
    private static final float BANNER_RATIO = 320f / 50f;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner anchored at the top or bottom of the screen: the proportional height, at most
     * 90 dp and at most 15% of the screen height in the current orientation. For example, a
     * 360 dp width gives 56 dp, and a 732 dp width gives 90 dp.
     */
    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
        int limit = MAX_ANCHORED_HEIGHT;
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        if (screenHeight > 0) {
            limit = Math.min(limit, Math.max(MIN_HEIGHT, screenHeight * 15 / 100));
        }
        return new AdSize(width, proportionalHeight(width, limit));
    }

    /**
     * A banner placed inside scrolling content: the proportional height, at most maxHeight. For
     * example, a 411 dp width with maxHeight 132 gives 64 dp.
     */
    @NonNull
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, proportionalHeight(width, maxHeight));
    }

    private static int proportionalHeight(int width, int limit) {
        int height = Math.max(MIN_HEIGHT, Math.round(width / BANNER_RATIO));
        return Math.min(height, limit);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
