/*
 * Static view helpers that scale a bitmap by a factor, convert dp to pixels from the display
 * density, and hide or show a list of views.
 */
package ui.disease;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.List;

public class ViewUtils
{
	// 크기조절한 Bitmap 을 가져온다. 가로, 세로 모두 dw 비율로 조절된다.
	public static Bitmap scaleBitmap(Context context, Bitmap source, float dw, float dh)
	{
		if (source == null) { return null; }
		Bitmap bitmapTemp = null;
		final float sw = source.getWidth();
		final float sh = source.getHeight();
		// A null source, or one with zero width or height, yields null rather than a bitmap.
		if( sw == 0f || sh == 0f ) { return bitmapTemp; }
		final float scaleWidth = sw * dw;
		final float scaleHeight = sh * dw;
		Log.d("경혈상세이미지", String.format("scaleWidth:%f, scaleHeight:%f", scaleWidth, scaleHeight));
		Matrix m = new Matrix(); //매트릭스 생성
		// Both factors come back to dw: for a 200x100 source and dw 1.5 the targets are 300x150,
		// so tW and tH are each 1.5 and the filtered result is 300x150.
		final float tW = scaleWidth / sw;
		final float tH = scaleHeight / sh;
		m.postScale( tW, tH );
		Log.d("경혈상세이미지", String.format("tW:%f, tH:%f", tW, tH));
		bitmapTemp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
		return bitmapTemp;
	}

	public static int dpToPx(Context context, int dp)
	{
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// DENSITY_DEFAULT is 160, so 10 dp at 420 dpi gives 26.25, which the cast truncates to 26.
		return (int)((float)dp * ((float)dpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	public static void hideViews(List<View> views) {
		// Null entries are skipped.
		for(View view : views) if( view != null ) view.setVisibility(View.GONE);
	}

	public static void showViews(List<View> views) {
		for(View view : views) if( view != null ) view.setVisibility(View.VISIBLE);
	}
}
