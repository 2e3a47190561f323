/*
 * Reads a stream to its end and returns all of its bytes.
 */
package cn.com.beltaren.util.async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end; used for photos before they are sent base64-encoded.
 */
public class StreamUtil {

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at the end of the stream. Only count bytes are copied each time, so a
		// partial final read (for example, 1000 of 4096) adds no stale bytes. The stream is not
		// closed here; the caller still owns it.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
