// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * A request for one ad, made with {@link Builder}.
 */
public class AdRequest {
    /** The error code of a load that got no ad back. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The request in the form the internal loader takes; here that is the request itself. */
    @NonNull
    public AdRequest a() {
        return this;
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
