package cn.jalmetia.eight.utils;

import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url on its own thread and sends the body to the handler as msg.obj, or null on any
 * failure. A non-null postData is sent as the body of a POST.
 */
public class HttpTask extends Thread {
	private String url;
	private String postData;
	private Handler handler;

	public HttpTask(String url, String postData, Handler handler) {
		this.url = url;
		this.postData = postData;
		this.handler = handler;
	}

	@Override
	public void run() {
		String body = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (postData != null) {
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(postData.getBytes("UTF-8"));
				}
			}
			body = new String(conn.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.obtainMessage(0, body).sendToTarget();
	}
}
