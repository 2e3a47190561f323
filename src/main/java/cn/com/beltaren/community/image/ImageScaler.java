/*
 * Shrinks a picture before upload by decoding it at a smaller size and writing it again as a JPEG
 * in memory. The caller gets a fresh in-memory stream, or null when the input is not an image.
 */
package cn.com.beltaren.community.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Makes a picture smaller before it is uploaded: it is decoded at 1/scale of its size (the
 * decoder rounds scale down to a power of two) and written again as a JPEG.
 */
public class ImageScaler {

	private static final int JPEG_QUALITY = 80;

	public static InputStream compress(InputStream in, int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 become 1, so a scale of 0 or less keeps full size; scale 4 turns
		// 4000x3000 into 1000x750.
		options.inSampleSize = Math.max(1, scale);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		// Unreadable data yields null, so callers must check for it before use.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		// The pixels are freed once the JPEG bytes exist, since only the bytes are returned.
		bitmap.recycle();
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static InputStream scale(InputStream in, int scale) {
		return compress(in, scale);
	}
}
