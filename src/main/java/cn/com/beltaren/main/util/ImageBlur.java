/*
 * Blurs a bitmap by running a box blur three times in each direction over its ARGB pixel array. It
 * works on the bitmap itself or on a mutable ARGB_8888 copy. blur simply forwards to stackBlur,
 * which picks the target bitmap and reads and writes its pixels. boxBlur does one running-sum pass
 * along rows or columns, repeating edge pixels at the borders.
 */
package cn.com.beltaren.main.util;

import android.graphics.Bitmap;

/**
 * 模糊: blurs a picture (three box passes each way, close to a Gaussian blur of the radius).
 */
public class ImageBlur {

	public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
		return stackBlur(source, radius, canReuseInBitmap);
	}

	/**
	 * Blurs source by radius pixels; in place when canReuseInBitmap and source is mutable,
	 * otherwise on a copy. A radius below 1 returns the picture unchanged.
	 */
	public static Bitmap stackBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source
				: source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1 || bitmap == null) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each box pass uses a third of the radius, with a minimum of 1. Radius 9 gives r = 3, a
		// 7-pixel window; radius 2 still gives r = 1.
		int r = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			// Rows go from pixels into temp and columns go from temp back into pixels, so after
			// each pair of passes the result is in pixels, ready for setPixels.
			boxBlur(pixels, temp, w, h, r, true);
			boxBlur(temp, pixels, w, h, r, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One running-sum pass of a box blur along rows (horizontal) or columns. */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				// Edge pixels repeat: with r = 2, the starting window for i = 0 sums pixels 0, 0,
				// 0, 1 and 2.
				int p = in[start + clamp(i, length) * step];
				sa += p >>> 24;
				sr += (p >> 16) & 0xFF;
				sg += (p >> 8) & 0xFF;
				sb += p & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				// Each channel is the window sum divided by the window size, truncated by integer
				// division. The window then slides by adding the pixel entering on the right and
				// removing the one leaving on the left.
				out[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
						| ((sg / window) << 8) | (sb / window);
				int add = in[start + clamp(i + r + 1, length) * step];
				int remove = in[start + clamp(i - r, length) * step];
				sa += (add >>> 24) - (remove >>> 24);
				sr += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
				sg += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
				sb += (add & 0xFF) - (remove & 0xFF);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : i >= length ? length - 1 : i;
	}
}
