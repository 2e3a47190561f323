/*
 * Copies or renames a picture within one folder so it sits under the last part of the server's
 * address, using fileName to cut that part off. Both methods return false for null names or a
 * missing source file.
 */
package cn.com.beltaren.util.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps an uploaded picture in a folder under the file name of the address the server gave it.
 */
public class ImageStore {

	/** The last part of an address or path ("a/b/c.jpg" gives "c.jpg"). */
	static String fileName(String url) {
		int slash = url.lastIndexOf('/');
		// With no slash, the whole string is returned, so "c.jpg" stays "c.jpg".
		return slash < 0 ? url : url.substring(slash + 1);
	}

	/** Copies dir/name to dir/(file name of url); the original stays. */
	public static boolean saveImage(String dir, String name, String url) {
		if (name == null || url == null) {
			return false;
		}
		File source = new File(dir, name);
		File target = new File(dir, fileName(url));
		if (!source.isFile()) {
			return false;
		}
		// Same file means nothing to copy. Opening it for writing would empty the source before it
		// was read.
		if (source.equals(target)) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// An existing file under the target name is overwritten.
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Renames dir/oldName to dir/(file name of newName). */
	public static boolean renameFile(String dir, String oldName, String newName) {
		if (oldName == null || newName == null) {
			return false;
		}
		File source = new File(dir, oldName);
		// Fails when the source is missing or renameTo fails, for example if the target cannot be
		// created.
		return source.isFile() && source.renameTo(new File(dir, fileName(newName)));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
