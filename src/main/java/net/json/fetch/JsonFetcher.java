/*
 * Opens the URL, copies the whole response body into memory, decodes it as UTF-8 and parses it as
 * one JSON object, disconnecting in the finally block whatever the outcome.
 */
package net.json.fetch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Gets a URL and parses its body as a JSON object.
 */
public class JsonFetcher {

	/**
	 * Returns null on any failure (no connection, an error status, a body that is not a JSON
	 * object), which callers treat as offline.
	 */
	public JSONObject fetchJson(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws for an error status such as 404.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads up to 4096 bytes at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// conn is still null when the URL is malformed or openConnection throws, so there is
			// nothing to disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
