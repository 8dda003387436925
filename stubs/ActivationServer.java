package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the advertiser's activation server, which can't be had here. It answers a GET with
 * {"success":true,"message":"ok"} when the query names a package, else with success false and what
 * is missing, and prints each request's query. Run: java stubs/ActivationServer.java PORT
 */
public class ActivationServer {
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = new ActivationServer().start(Integer.parseInt(args[0]));
		System.out.println("activation server on http://127.0.0.1:" + port + "/");
	}

	/** Starts on the loopback port given (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	protected String reply(String query) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("package") && kv.length == 2
					&& !URLDecoder.decode(kv[1], StandardCharsets.UTF_8).isEmpty()) {
				return "{\"success\":true,\"message\":\"ok\"}";
			}
		}
		return "{\"success\":false,\"message\":\"no package in the query\"}";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		System.out.println("activation server got: " + query);
		byte[] body = reply(query).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
