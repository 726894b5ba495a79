/*
 * Sends a form-style POST and returns the reply. openPostConnection splits the URL at the first
 * '?', connects to the part up to and including it, and writes the rest as the UTF-8 body.
 * postForm then reads the response as UTF-8 and joins its lines.
 */
package net.jalvovia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
	
	public static String postForm(String uri)	throws IOException {
		StringBuilder response = new StringBuilder();

		final HttpURLConnection connection = HttpPoster.openPostConnection(uri);
		final BufferedReader responseBuffer = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));

		String line;
		// readLine strips line breaks, so a multi-line reply comes back as one string with no
		// separators.
		while ((line = responseBuffer.readLine()) != null) {
			response.append(line);
		}
		responseBuffer.close();
		if (connection != null) {
			connection.disconnect();
		}
		return response.toString();
	}
	
	// 打开URL连接，'?' 之后的部分作为 POST 请求体发送
	public static HttpURLConnection openPostConnection(String urlString) throws IOException {

		// Without a '?', indexOf gives -1, so baseUrl is empty and new URL throws
		// MalformedURLException.
		String baseUrl = urlString.substring(0, urlString.indexOf('?') + 1);
		String body = urlString.substring(urlString.indexOf('?') + 1);
		final byte[] postData = body.getBytes("UTF-8");
		
		final URL url = new URL(baseUrl);
		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Caps only the wait to connect at 30 seconds.
		connection.setConnectTimeout(30000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		
		// The body is written before returning, so the caller only has to read the response.
		final OutputStream output = connection.getOutputStream();
		output.write(postData);
		output.flush();
		
		return connection;
	}
	
}
