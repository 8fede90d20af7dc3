package cn.jalmetia.eight.utils;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
				conn.getOutputStream().write(postData.getBytes("UTF-8"));
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			body = out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.obtainMessage(0, body).sendToTarget();
	}
}
