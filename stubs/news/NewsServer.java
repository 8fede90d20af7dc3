/*
 * Serves two HTTP paths from files reread on each request: news filters stubs/news.txt by column
 * and slices one 18-item page, so a page past the end gives an empty response still carrying the
 * total; send answers 404 without a body for an absent image.
 */
package news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the news and picture server, which can't be had here. /news?column=C&page=N gives
 * column C's news from stubs/news.txt (column|id|title|picture|content a line) as the XML that
 * Response reads, 18 a page from page 1, with the column's total; /img/NAME gives stubs/img/NAME.
 * Start from the project root: java stubs/news/NewsServer.java [port], 8093 by default as in
 * assets/config.xml.
 */
public class NewsServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/news", NewsServer::news);
		server.createContext("/img/", exchange -> {
			Path file = Paths.get("stubs/img").resolve(
					Paths.get(exchange.getRequestURI().getPath()).getFileName());
			send(exchange, Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
	}

	private static void news(HttpExchange exchange) throws IOException {
		String column = "", page = "1";
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("column")) column = kv[1];
			if (kv[0].equals("page")) page = kv[1];
		}
		List<String[]> news = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/news.txt"))) {
			String[] item = line.split("\\|", -1);
			if (item[0].equals(column)) news.add(item);
		}
		int from = Math.min((Integer.parseInt(page) - 1) * 18, news.size());
		StringBuilder xml = new StringBuilder("<response total=\"" + news.size() + "\">");
		for (String[] item : news.subList(from, Math.min(from + 18, news.size()))) {
			xml.append("<news id=\"" + item[1] + "\" title=\"" + escape(item[2]) + "\"");
			if (!item[3].isEmpty()) xml.append(" pictUrl=\"" + escape(item[3]) + "\"");
			if (!item[4].isEmpty()) xml.append(" content=\"" + escape(item[4]) + "\"");
			xml.append("/>");
		}
		send(exchange, xml.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) out.write(body);
		}
	}
}
