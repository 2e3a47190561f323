/*
 * Downloads a picture once into a cache folder and decodes it from there on every call. The file
 * is named after the last part of the address, so two addresses that end the same share one file.
 * A download is written to a .part file and renamed into place only after the whole body has
 * arrived.
 */
package cn.com.beltaren.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from its address through a file cache: the file (named by the address's last
 * part) is downloaded into the cache folder once, then decoded from there.
 */
public class BitmapLoader {
	private static final int TIMEOUT = 15000;

	/** The picture, or null when the address is empty or cannot be read. Blocks: not on the UI thread. */
	public Bitmap loadBitmap(String cacheDir, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = new File(cacheDir, ImageStore.fileName(url));
		// A zero-length file counts as missing and is downloaded again.
		if (!file.isFile() || file.length() == 0) {
			if (!download(url, file)) {
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private static boolean download(String url, File file) {
		// Writing to a side file means a broken download never leaves a partial file under the
		// real name for the next call to decode.
		File part = new File(file.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 counts as failure, and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// The cache file appears only here, complete; false is returned if the rename fails.
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
