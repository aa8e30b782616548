// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The banner view the screens place in their containers and lists.
 */
public final class AdView extends BaseAdView {
    public AdView(@NonNull Context context) {
        super(context);
    }
}
