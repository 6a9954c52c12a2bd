/*
 * Uses HttpPost only to carry the URL, headers and body: doPost copies these onto an
 * HttpURLConnection, writes the entity, then reads the answer as UTF-8 text.
 */
package com.Zenvora.launcher.util;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** HttpController's client: builds a POST, sends it and returns the answer's body, failing on a non-200 status. */
public class MyHttpClient {

	public HttpPost createHttpPost(String url) {
		return new HttpPost(url);
	}

	public String doPost(HttpPost post) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) post.getURI().toURL().openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Headers are copied before getOutputStream, since request properties can't change once
		// the connection is open.
		for (Header header : post.getAllHeaders()) {
			connection.setRequestProperty(header.getName(), header.getValue());
		}
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		// The post must carry an entity; a null one throws here.
		post.getEntity().writeTo(out);
		out.close();
		try {
			// Any status but 200, other 2xx codes included, becomes an IOException, so callers
			// only ever get bodies of 200 answers.
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
