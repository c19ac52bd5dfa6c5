/*
 * Sends one JSON POST over HttpURLConnection and returns the reply body as a UTF-8 string.
 */
package com.pridara.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPHandler {

	/**
	 * POSTs the JSON and returns the answer's body, or "error_in_response" when the server answers
	 * with an error status.
	 */
	public static String callPostWithJson(String url, JSONObject json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting may take up to 15 seconds and each read up to 30; a timeout reaches the
			// caller as an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// Checked before reading, because getInputStream throws on an error status; callers
			// must compare the result with this string.
			if (connection.getResponseCode() >= 400) {
				return "error_in_response";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096 bytes at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
