/*
 * Accepts an existing file whose text after the last dot matches one of the given extensions,
 * ignoring case.
 */
package cn.com.beltaren.util.image;

import java.io.File;

/**
 * File checks for picked pictures.
 */
public class FileUtil {

	/** Whether the file exists and its name ends in one of the extensions (any case). */
	public static boolean isImageFile(String[] extensions, File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		// A name with no dot is rejected; "a.b.JPG" gives "jpg".
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		String ext = name.substring(dot + 1);
		for (String e : extensions) {
			if (e.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}
}
