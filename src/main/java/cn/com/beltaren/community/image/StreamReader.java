package cn.com.beltaren.community.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end into a byte array.
 */
public class StreamReader {

	/**
	 * Copies a stream to its end in 8192-byte chunks, without closing it, so the caller still owns
	 * the stream and must close it. It returns an empty array for an empty stream.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static byte[] toBytes(InputStream in) throws IOException {
		return readBytes(in);
	}
}
