// Stand-in for Google Mobile Ads, no network.
package com.google.android.gms.ads.initialization;

/**
 * The state of the SDK handed to {@link OnInitializationCompleteListener}. The stand-in has no
 * mediation adapters, so there is nothing to report per adapter.
 */
public interface InitializationStatus {
}
