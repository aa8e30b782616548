/*
 * Abstract base for a full-screen ad. The static load checks that every argument is non-null, then
 * passes the ad unit id, the request's internal form and the callback to a loader object.
 * Subclasses supply the callback, immersive-mode and show behavior.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.g70;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AdLoader
{

	public static void load(@NonNull Context context, @NonNull String adUnitId,
							@NonNull AdRequest adRequest,
							@NonNull final AdLoadCallback callback)
	{
		// Each check throws a NullPointerException with its message before any loading starts.
		Preconditions.checkNotNull(context, "Context cannot be null.");
		Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
		Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
		Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
		new g70<>(context, adUnitId).e(adRequest.a(), callback);
	}

	public abstract void setCallback(FullScreenContentCallback adCallback);

	public abstract void setImmersiveMode(boolean immersiveModeEnabled);

	public abstract void show(@NonNull Activity activity);
}
