/*
 * Stand-in for the store servers, which can't be reached here: an HTTP server on 127.0.0.1 that
 * serves, for the listings its caller gives, the details page with an element
 * itemprop="datePublished" and the market JSON with "published", both as "MMMM dd, yyyy". An
 * unknown package gets 404. The app's URL fields are pointed at url().
 */
package com.welrevik.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class StoreStandIn {
	private final Map<String, Date> listings;
	private final HttpServer server;

	/** Listings map a package name to its published date. */
	public StoreStandIn(Map<String, Date> listings) throws IOException {
		this.listings = listings;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/store/apps/details", exchange -> answer(exchange, "id",
				"<html><body><div itemprop=\"datePublished\">%s</div></body></html>", "text/html"));
		server.createContext("/api/market", exchange -> answer(exchange, "app",
				"{\"published\":\"%s\"}", "application/json"));
		server.start();
	}

	/** Details page: url() + "/store/apps/details?id=PACKAGE"; JSON: url() + "/api/market?app=PACKAGE". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, String key, String page, String type) throws IOException {
		String packageName = null;
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) {
				packageName = pair.substring(key.length() + 1);
			}
		}
		Date published = packageName == null ? null : listings.get(packageName);
		byte[] body = (published == null ? "Not found" : String.format(page,
				new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(published))).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(published == null ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
