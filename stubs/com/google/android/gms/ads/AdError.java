// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * An error reported by an ad: a code, a message and the domain the code belongs to.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }
}
