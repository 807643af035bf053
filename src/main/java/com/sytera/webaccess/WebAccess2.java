package com.sytera.webaccess;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts forms over HTTP, blocking the calling thread.
 */
public class WebAccess2 {

	/**
	 * Posts the pairs to url as a URL-encoded form and answers the response body, or "" when the
	 * request fails.
	 */
	public static String sendRequest(WebData[] data, String url) {
		try {
			StringBuilder form = new StringBuilder();
			for (WebData d : data) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(d.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(d.value, "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			String body = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
