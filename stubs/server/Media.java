// Stand-in for the featured-audio files of the app's web service: the audio URLs of a mix
// (GetAudiosURLByMixAudioId) and the files themselves, audios and mix covers (GET /media/{file},
// with Range support).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The featured mixes and their audios come from featured_audio.json beside this file; each audio
 * file is a short mono 8-bit WAV tone made from its hz and seconds, each mix's cover (icon) a
 * solid-colour square PNG of icon_px.
 */
public final class Media {

	private static final String DATA = "stubs/server/featured_audio.json";
	private static final int RATE = 8000;

	/** file name → WAV bytes */
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
	/** mix_audio_id → its audios from the data file */
	private static final Map<String, JSONArray> MIXES = new ConcurrentHashMap<String, JSONArray>();

	private Media() {
	}

	static void register() {
		load();
		StubServer.register("GetAudiosURLByMixAudioId", p -> {
			String mixId = new JSONObject(p.get("dataJson")).optString("mix_audio_id");
			JSONArray audios = MIXES.get(mixId);
			if (audios == null) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such mix audio");
			}
			JSONArray urls = new JSONArray();
			for (int i = 0; i < audios.length(); i++) {
				JSONObject a = audios.getJSONObject(i);
				urls.put(new JSONObject().put("audio_id", a.getString("audio_id"))
						.put("url", urlOf(a.getString("file"))));
			}
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("audios", urls));
		});
	}

	/** The download address of a featured audio file, on the running server. */
	public static String urlOf(String file) {
		return StubServer.baseUrl() + "/media/" + file;
	}

	/** The bytes the server serves for a file, or null. */
	public static byte[] bytesOf(String file) {
		return FILES.get(file);
	}

	private static void load() {
		try {
			JSONArray mixes = new JSONArray(new String(Files.readAllBytes(new File(DATA).toPath()),
					StandardCharsets.UTF_8));
			for (int i = 0; i < mixes.length(); i++) {
				JSONObject mix = mixes.getJSONObject(i);
				JSONArray audios = mix.getJSONArray("audios");
				MIXES.put(mix.getString("mix_audio_id"), audios);
				FILES.put(mix.getString("icon"), png(mix.getInt("icon_px")));
				for (int j = 0; j < audios.length(); j++) {
					JSONObject a = audios.getJSONObject(j);
					FILES.put(a.getString("file"), wav(a.getInt("hz"), a.getInt("seconds")));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + DATA, e);
		}
	}

	private static byte[] png(int px) throws IOException {
		BufferedImage image = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < px; x++) {
			for (int y = 0; y < px; y++) {
				image.setRGB(x, y, 0x3F51B5);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] wav(int hz, int seconds) {
		int samples = RATE * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
				.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE)
				.putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		for (int i = 0; i < samples; i++) {
			b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / RATE)));
		}
		return b.array();
	}

	/**
	 * Answers GET /media/{file}: the whole file (200) or, for "Range: bytes=from-to", that part
	 * (206, Content-Range). Returns false for any other request.
	 */
	static boolean serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/media/")) {
			return false;
		}
		byte[] data = FILES.get(path.substring("/media/".length()));
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return true;
		}
		int from = 0;
		int to = data.length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring("bytes=".length()).split("-", -1);
			from = Integer.parseInt(parts[0].trim());
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				to = Math.min(to, Integer.parseInt(parts[1].trim()));
			}
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return true;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + to + "/" + data.length);
		}
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "audio/wav");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(status, to - from + 1);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, to - from + 1);
		out.close();
		return true;
	}
}
