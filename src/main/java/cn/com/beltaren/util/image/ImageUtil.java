/*
 * Gathers the avatar editor's Intent requests and the bitmap helpers around them. The camera and
 * album calls create the folder, then start an activity for a result with fixed request codes, so
 * the caller tells the results apart in onActivityResult. cropImage asks for a 300 by 300 picture
 * back as an extra, and saveCroppedImage writes it as a JPEG under a size limit.
 * calculateSampleSize reads only a file's bounds, so decodeSampledBitmap can load a smaller copy.
 * The rest convert dp to pixels or give the screen size.
 */
package cn.com.beltaren.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: screen and density measures, the camera / album / crop requests of the avatar
 * editor (request codes 0 camera, 1 album, 2 crop), and sampled decoding.
 */
public class ImageUtil {
	public static final int REQUEST_CAMERA = 0;
	public static final int REQUEST_ALBUM = 1;
	public static final int REQUEST_CROP = 2;
	/** Side of the square a picture is cropped to, in pixels. */
	private static final int CROP_SIZE = 300;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// giving 5 instead of 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/** The width the emotion panel's pages are laid out in: the screen width. */
	public static int getEmotionItemSize(Context context) {
		return getScreenWidth(context);
	}

	/**
	 * Also returns the screen width in pixels, like getEmotionItemSize.
	 */
	public static int getEmojiList(Context context) {
		return getScreenWidth(context);
	}

	public static int getExpressionList(Context context) {
		return getScreenWidth(context);
	}

	/** Opens the camera to write its picture to dir/fileName (request 0). */
	public static void takePhotoFromCamera(String fileName, String dir, Activity activity) {
		File folder = new File(dir);
		// The folder has to exist before the camera can write the output file.
		folder.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the full picture goes to this file instead of coming back in the
		// result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, fileName)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Opens the album to pick a picture (request 1). */
	public static void takePhotoFromLocal(String dir, Activity activity) {
		new File(dir).mkdirs();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** Asks for a square crop of the picture, returned as the "data" extra (request 2). */
	public static void cropImage(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Read by the crop activity: a 1:1 aspect, 300 px output, and return-data puts the bitmap
		// in the "data" extra that saveCroppedImage reads.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Writes the cropped picture of the crop result to path as JPEG, lowering the quality until
	 * it fits in maxSizeKb (or the quality reaches 10).
	 */
	public static void saveCroppedImage(Intent data, int maxSizeKb, String path)
			throws FileNotFoundException {
		Bundle extras = data.getExtras();
		// No extras, or no "data" bitmap, ends in FileNotFoundException, the one exception the
		// method declares.
		Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (bitmap == null) {
			throw new FileNotFoundException("no cropped picture");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Whole KB, rounded down, so 40.9 KB passes a 40 KB limit. A larger result retries at
		// quality 90, 80 and so on, and stops at 10 even if still too large.
		while (out.size() / 1024 > maxSizeKb && quality > 10) {
			// Empties the buffer so each attempt starts from zero instead of appending.
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} catch (IOException e) {
			// A write failure is rethrown as the declared FileNotFoundException, keeping its
			// message.
			throw new FileNotFoundException(e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
	public static int calculateSampleSize(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// An unreadable file leaves the sizes unset, and the result stays 1.
		if (options.outWidth > 0 && options.outHeight > 0) {
			// Doubles while half the size still meets both limits. For a 4000 x 3000 picture with
			// 1000 x 1000 requested, it goes to 2 (2000 x 1500). It stops there, because 4 would
			// give height 750.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public static Bitmap decodeSampledBitmap(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoders treat inSampleSize as a power of two, so a value from calculateSampleSize is
		// used exactly.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
