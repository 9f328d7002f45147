// Replacement of the app's API server (stubs/, see README): the HTTP server: routing, form and multipart parsing, pages and pictures.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's API server: every endpoint of AppContentKey as a POST at /Name, the
 * about/agreement/help and content pages at /page/name, uploaded images at /img/id.jpg. State is
 * kept in memory, seeded from the JSON files of the data folder (setting stub.data, default
 * stubs/data). Answers are one JSON object with code (0 = success) and message.
 */
public class StubServer {

	/** One endpoint: reads the request, answers a JSON object. */
	interface Handler {
		JSONObject handle(Req r) throws Exception;
	}

	private final HttpServer server;
	final Store store;
	/** The server started last in this process; tests reach its state through it. */
	static StubServer last;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();

	private StubServer(int port) throws IOException {
		store = new Store(new File(System.getProperty("stub.data", "stubs/data")));
		new CatalogApi(store).routes(routes);
		new AccountApi(store).routes(routes);
		new PatientApi(store).routes(routes);
		new OrderApi(store).routes(routes);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.server.start();
			last = s;
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8765"));
		StubServer s = start(port);
		System.out.println("Stub server at http://127.0.0.1:" + s.port() + "/");
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		if ("GET".equals(ex.getRequestMethod())) {
			if (path.startsWith("/page/")) {
				String html = store.page(path.substring(6));
				if (html != null) {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (path.matches("/img/\\d+\\.jpg")) {
				byte[] img = store.image(Integer.parseInt(path.substring(5, path.length() - 4)));
				if (img != null) {
					send(ex, 200, "image/jpeg", img);
					return;
				}
			}
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Handler h = routes.get(path.substring(1));
		if (h == null || !"POST".equals(ex.getRequestMethod())) {
			send(ex, h == null ? 404 : 405, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Req r = new Req(base);
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, r);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, boundary(type), r);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r);
		}
		JSONObject answer;
		synchronized (store) {
			try {
				answer = h.handle(r);
			} catch (NumberFormatException e) {
				answer = Area.fail("参数错误");
			}
		}
		// Stored links and image paths are kept relative ("/page/..", "/img/.."); the answer
		// makes them absolute with the address this request came to.
		String json = JSON.toJSONString(answer).replace("\"/page/", "\"" + base + "/page/")
				.replace("\"/img/", "\"" + base + "/img/");
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Req r) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static String boundary(String type) {
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) {
				String b = p.substring(9);
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		throw new IllegalArgumentException("multipart without boundary");
	}

	/**
	 * Splits a multipart body into text fields and files. A part is a file when its
	 * Content-Disposition has a filename; files keep the order they were sent in.
	 */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		// Parts are separated by CRLF "--boundary"; only the first delimiter may start the body.
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		int len = first.length;
		while (pos >= 0) {
			int start = pos + len;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = null;
			boolean file = false;
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					name = attribute(line, "name");
					file = attribute(line, "filename") != null;
				}
			}
			int dataStart = headEnd + 4;
			if (name != null) {
				byte[] data = new byte[next - dataStart];
				System.arraycopy(body, dataStart, data, 0, data.length);
				if (file) {
					r.files.add(data);
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
			len = delim.length;
		}
	}

	private static String attribute(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				return v.startsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
