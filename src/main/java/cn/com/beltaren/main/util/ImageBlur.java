package cn.com.beltaren.main.util;

import android.graphics.Bitmap;

/**
 * 位图模糊: 每个方向做两次滑动窗口均值, 合起来是半径 radius 的三角权重模糊 (stack blur).
 */
public class ImageBlur {

	public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
		return stackBlur(bitmap, radius, canReuseInBitmap);
	}

	/**
	 * @param canReuseInBitmap true 时在原位图上修改 (原位图可修改时), 否则返回新位图
	 */
	public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig()
					: Bitmap.Config.ARGB_8888, true);
		}
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int a = radius / 2;
		int b = radius - a;
		// 两次宽 radius+1 的均值, 第一次 [-a, b], 第二次 [-b, a], 合成 [-radius, radius] 三角权重
		boxPass(pix, tmp, w, h, a, b, true);
		boxPass(tmp, pix, w, h, b, a, true);
		boxPass(pix, tmp, w, h, a, b, false);
		boxPass(tmp, pix, w, h, b, a, false);

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿行 (horizontal) 或列做窗口 [-before, after] 的均值, 边缘取最近像素.
	 */
	private static void boxPass(int[] src, int[] dst, int w, int h, int before, int after,
			boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int size = before + after + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -before; i <= after; i++) {
				int p = src[start + clamp(i, len) * step];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = ((sa / size) << 24) | ((sr / size) << 16)
						| ((sg / size) << 8) | (sb / size);
				int out = src[start + clamp(i - before, len) * step];
				int in = src[start + clamp(i + after + 1, len) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
