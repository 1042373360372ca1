/*
 * Sends a form-encoded POST over HttpURLConnection and reads the whole reply into one string. The
 * call blocks until the reply is read, and every failure leaves as a RuntimeException.
 */
package com.bn.hon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUploadUtil {

	/**
	 * POSTs params form-encoded in UTF-8 and returns the reply body. A failed request (network
	 * error or error status) throws an unchecked exception, which the callers' catch blocks take.
	 */
	public static String postWithoutFile(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes only between pairs, e.g. a=1 and b="x y" give "a=1&b=x+y";
				// pair order follows the map's iteration.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as empty, e.g. "k=".
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Needed before getOutputStream so a body can be written.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			// Lines are rejoined with \n and the last one gets none.
			for (String s = reader.readLine(); s != null; s = reader.readLine()) {
				if (reply.length() > 0) {
					reply.append('\n');
				}
				reply.append(s);
			}
			reader.close();
			return reply.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// conn is null when the failure came before openConnection returned.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
