package ads.loader;

/**
 * Receives the outcome of {@link AdLoader#load}: the loaded AdLoader, or the LoadAdError that
 * ended the load.
 */
public abstract class AdLoadCallback extends com.google.android.gms.ads.AdLoadCallback<AdLoader>
{
}
