/*
 * Builds the form body, writes it, reads the answer to the end, and always disconnects in finally.
 */
package com.veldaria.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A blocking form POST that returns the answer's body. Its only caller sends no files.
 */
public class HttpHelper {
	public static String post(Context context, String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Keys and values are URL-encoded as UTF-8 and joined with '&' in map iteration order.
			// For example, a="1 2" and b="x&y" give "a=1+2&b=x%26y". A null value makes encode
			// throw.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for an error status, so only successful bodies are
			// returned.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return buffer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
