/*
 * Derives an image size cap from the display metrics; taking the longer side makes the result the
 * same in portrait and landscape.
 */
package cn.com.beltaren.util.image;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for image handling.
 */
public class ScreenUtil {

	/**
	 * The largest size, in KB, a saved picture is let grow to: a tenth of the longer screen side
	 * in pixels (192 KB on a 1920-pixel screen).
	 */
	public static int getMaxImageSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Integer division drops the remainder, so a 1366-pixel side gives 136.
		return Math.max(dm.widthPixels, dm.heightPixels) / 10;
	}
}
