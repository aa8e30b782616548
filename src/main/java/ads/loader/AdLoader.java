package ads.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.g70;

import k3.e_2;
import k3.i_2;

public abstract class AdLoader
{

	public static void load(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId,
							@RecentlyNonNull e_2 adRequest,
							@RecentlyNonNull final AdLoadCallback callback)
	{
		// All four arguments are checked before anything is created, so a null fails here with its
		// own message.
		Preconditions.checkNotNull(context, "Context cannot be null.");
		Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
		Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
		Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
		// Each call builds a new instance; the result is delivered only through the callback.
		new g70<>(context, adUnitId).e(adRequest.a(), callback);
	}

	public abstract void setCallback(i_2 adCallback);

	public abstract void setImmersiveMode(boolean immersiveModeEnabled);

	public abstract void show(@RecentlyNonNull Activity activity);
}
