/*
 * Keeps avatar pictures in one folder on external storage and reads them back by file name. The
 * camera and album calls hand that folder to ImageUtil, so a picture taken there is later found by
 * loadAvatar under the same name. getResultUri and getPathFromUri turn a returned Intent into a
 * file path. For content addresses, they query the media store's DATA column.
 */
package cn.com.beltaren.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.beltaren.AppConfig;

import java.io.File;

/**
 * 头像缓存: the folder the avatar pictures are kept in (by the file name of their address), and
 * the camera and album requests that fill it.
 */
public class AvatarCache {
	/** Where avatar pictures are kept. */
	public static final String cacheDir = Environment.getExternalStorageDirectory() + "/"
			+ AppConfig.USER_DIR + "photo";
	/** The same folder, under the name the upload tasks use. */
	public static final String PHOTO_DIR = cacheDir;

	/** The cached picture with this file name, or null when there is none. */
	public static Bitmap loadAvatar(Context context, String name) {
		// No name means no picture, and no file is looked up.
		if (name == null || name.length() == 0) {
			return null;
		}
		File file = new File(cacheDir, name);
		// isFile rules out a missing file or a folder; decodeFile also gives null for data it
		// cannot decode.
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** The picture a camera or album result points at, or null when there is none. */
	public static Uri getResultUri(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. A cancelled result, or one without data, gives null.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return data.getData();
	}

	/** The file path behind a picked picture's address. */
	public static String getPathFromUri(Uri uri, Activity activity) {
		// A file address already holds the path. Any other scheme goes through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			// When the resolver gives no cursor, the address's own path is used.
			return uri.getPath();
		}
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Gives the first row's DATA value, or the address path when the query matched
			// nothing; the finally block always closes the cursor.
			return cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/** Camera (request 0) writing its picture to dir/fileName. */
	public static void takePhoto(Activity activity, String fileName, String dir) {
		ImageUtil.takePhotoFromCamera(fileName, dir, activity);
	}

	/** Camera (request 0) writing its picture to the avatar folder; the old picture is unused. */
	public static void openCamera(Activity activity, String fileName, Bitmap current) {
		ImageUtil.takePhotoFromCamera(fileName, cacheDir, activity);
	}

	/** Album (request 1). */
	public static void openAlbum(Activity activity) {
		ImageUtil.takePhotoFromLocal(cacheDir, activity);
	}

	public static void pickFromGallery(Activity activity) {
		openAlbum(activity);
	}
}
