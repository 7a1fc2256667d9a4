package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the core's backend, a server this repository does not hold: a small HTTP server on
 * the loopback (the JDK's com.sun.net.httpserver) that keeps what it is sent and serves what it
 * holds, nothing canned. A PUT or POST of any path stores the body under that path (the request's
 * path, e.g. "/templates/7", query left out); a GET returns it, 404 when absent. Its address
 * reaches the code only through config.Environment's base and cache URLs.
 */
public final class Backend {
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	private HttpServer server;

	/** Starts on a free loopback port and returns the base URL, e.g. "http://127.0.0.1:40123". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** What is held under path, or null. */
	public byte[] get(String path) {
		return bodies.get(path);
	}

	/** Holds body under path, as a PUT of that path would. */
	public void put(String path, byte[] body) {
		bodies.put(path, body);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (method.equals("PUT") || method.equals("POST")) {
			put(path, body);
			exchange.sendResponseHeaders(200, -1);
		} else if ((body = get(path)) == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
