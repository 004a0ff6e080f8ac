package localserver;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the library's web services, which can't be had: one JDK HttpServer on
 * 127.0.0.1:80 (the hosts file maps the code's host names there), started once per JVM by the
 * tests and the start runner. Requests are routed by path alone to the endpoints that the
 * *Endpoints classes add in start(); they work on the state seeded from library.json beside this
 * file, one top-level section per kind of data.
 */
public final class LibraryServer implements HttpHandler {

	/** The shared key: the native stand-in hands the same one to the app. */
	public static final String KEY = System.getenv("DDLIB_KEY");

	public interface Endpoint {
		/** A String is sent as text, a byte[] as a PNG image, JSON as its text. */
		Object serve(Request request) throws Exception;
	}

	public static final class Request {
		public final String path;
		/** Query and form fields together. */
		public final Map<String, String> params = new HashMap<String, String>();

		Request(String path) {
			this.path = path;
		}

		/** The field's value, "" when it is absent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private static LibraryServer instance;

	/** The state: one top-level section per kind of data, as library.json has it. */
	public JSONObject data;

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	/** Starts the server once per JVM, and seeds its state afresh from library.json. */
	public static synchronized LibraryServer start() throws Exception {
		if (instance == null) {
			LibraryServer server = new LibraryServer();
			NavEndpoints.register(server);
			NewsEndpoints.register(server);
			SearchEndpoints.register(server);
			LoanEndpoints.register(server);
			PCenterEndpoints.register(server);

			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", server);
			http.start();
			instance = server;
		}
		synchronized (instance) {
			instance.data = new JSONObject(new String(Files.readAllBytes(
					new File("stubs/server/localserver/library.json").toPath()), StandardCharsets.UTF_8));
		}
		return instance;
	}

	/** Serves path: an exact path, or every path under a prefix that ends with "/" (the longest wins). */
	public void add(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(path);
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
		Endpoint endpoint = endpoints.get(path);
		for (int slash = path.lastIndexOf('/'); endpoint == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
			endpoint = endpoints.get(path.substring(0, slash + 1));
		}
		int status = 200;
		byte[] body;
		String type = "text/plain; charset=UTF-8";
		try {
			if (endpoint == null) {
				status = 404;
				body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				Object result = endpoint.serve(request);
				if (result instanceof byte[]) {
					body = (byte[]) result;
					type = "image/png";
				} else {
					body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Fields of "a=1&b=2" (URL-encoded or not) into params. */
	public static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// left as sent
			}
			params.put(name, value);
		}
	}

	/** The objects of the section whose fields hold the given values (name, value, ...). */
	public synchronized List<JSONObject> all(String section, String... fields) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray items = data.optJSONArray(section);
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			boolean match = item != null;
			for (int f = 0; match && f < fields.length; f += 2) {
				match = fields[f + 1].equals(item.optString(fields[f]));
			}
			if (match) {
				all.add(item);
			}
		}
		return all;
	}

	/**
	 * The first object of the section whose fields hold the given values (name, value, ...).
	 * Tests read the state through this, as it holds the lock that the requests hold.
	 */
	public synchronized JSONObject find(String section, String... fields) {
		List<JSONObject> all = all(section, fields);
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * The reader of the request's unit whose account and password the request's param holds:
	 * param = the app's CryptoUtil.encrypt("uid=A&pw=P", key). null when none fits.
	 */
	public JSONObject reader(Request request, String key) {
		Map<String, String> account = new HashMap<String, String>();
		parse(CryptoUtil.decrypt(request.get("param"), key), account);
		if (!account.containsKey("uid") || !account.containsKey("pw")) {
			return null;
		}
		return find("readers", "unitID", request.get("unitid"), "uid", account.get("uid"), "pw", account.get("pw"));
	}

	/** A JSON object of the given names and values. */
	public static JSONObject json(Object... namesAndValues) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			object.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return object;
	}

	/** A copy of the named fields of object. */
	public static JSONObject pick(JSONObject object, String... names) throws Exception {
		return new JSONObject(object, names);
	}

	/** A small PNG image of one colour. */
	public static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
