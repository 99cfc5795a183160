/*
 * Runs blocking GETs on HttpURLConnection. open sets both timeouts and rejects any status but 200
 * with an IOException before a body is read. get then reads the body as UTF-8 text, and getImage
 * decodes it as a bitmap. Each connection is disconnected in finally, whether the call succeeds or
 * fails.
 */
package com.calronex.youtubeapp.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GETs; each blocks, so it must run off the main thread.
 */
public class HttpCommunication {

	/**
	 * In milliseconds, applied to both connecting and each read, so a stalled server ends in an
	 * exception instead of an endless wait.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Returns the body of a 200 answer; any other answer throws.
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until end of stream; n can be smaller than the buffer, so only n bytes are
			// written each time.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Downloads an image; null when it can not be decoded.
	 */
	public static Bitmap getImage(Context context, String url) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			// decodeStream returns null for data it can't decode; it reads the stream before
			// finally disconnects.
			return BitmapFactory.decodeStream(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// getResponseCode sends the request and waits, which is why both timeouts are set before
		// it; an unreachable host throws here too.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
		return connection;
	}
}
