/*
 * Posts a map of parameters as a URL-encoded form on a new thread for each call. It reports the
 * body or the error to the listener through a Handler on the context's main looper, so listener
 * code may touch views.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Form POST on a background thread; the listener hears of the answer on the main thread.
 */
public class AppsHttpRequest {

	private final Handler handler;

	public AppsHttpRequest(Context context) {
		// Bound to the main looper so callbacks run on the UI thread whatever thread creates the
		// request.
		handler = new Handler(context.getMainLooper());
	}

	/** Posts the params (null values left out) to url as a UTF-8 form. */
	public void post(final HttpRequestListener listener, final String url, final Map params) {
		new Thread(() -> {
			try {
				StringBuilder form = new StringBuilder();
				for (Object item : params.entrySet()) {
					Map.Entry entry = (Map.Entry) item;
					if (entry.getValue() != null) {
						// Pairs are joined by & with key and value encoded, in the map's iteration
						// order; e.g. {a=1, b=x y} gives a=1&b=x+y.
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"))
								.append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
					}
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				// Writing a body makes the request a POST; the stream is closed before the
				// response code is read.
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				// Any status other than 200 becomes an IOException, so it reaches
				// httpRequestDidFail with text such as "java.io.IOException: HTTP 500".
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				// The \A delimiter makes next() return the whole body in one token; an empty body
				// gives an empty string.
				String body = scanner.hasNext() ? scanner.next() : "";
				handler.post(() -> listener.httpRequestDidFinish(this, url, body));
			} catch (IOException e) {
				handler.post(() -> listener.httpRequestDidFail(this, e.toString()));
			}
		}).start();
	}
}
