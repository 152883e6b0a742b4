/*
 * Stand-in for the app's backend and its image search service, which can't be had here: a small
 * HTTP server on localhost that serves the app's calls (see WebServiceRequest) from its data file,
 * stubs/server/data.json, and the pictures its data names, each one solid colour made from its
 * path. Its data can change while it runs, so a later sync sees modified, new and removed rows.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *     -Dexec.mainClass=backend.BackendServer [-Dport=PORT]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {

	public static final Path DATA = Paths.get("stubs", "server", "data.json");

	/** Each list that names pictures, then its picture fields. */
	private static final String[][] PICTURE_FIELDS = {
			{ "splash", "secondHiResImage", "thirdHiResImage" },
			{ "items", "mainImage", "mainImageThumbnail" },
			{ "galleries", "image", "thumbnail" },
			{ "ads", "image1", "image2", "thumbnail1", "thumbnail2" },
			{ "sponsor", "image" } };

	/** The data as loaded, then as changed: splash, items, galleries, ads, sponsor, search. */
	public final JsonObject data;
	/** Views counted per ad name by /track. */
	public final Map<String, Integer> tracked = new ConcurrentHashMap<>();
	/** Push registrations by token, each with its position. */
	public final Map<String, String> registrations = new ConcurrentHashMap<>();

	private final HttpServer http;
	/** The server's timestamp: list answers carry it, every change moves it on. */
	private long clock;

	public BackendServer(Path dataFile, int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
		clock = System.currentTimeMillis();
		for (String list : new String[] { "items", "galleries" })
			for (JsonElement row : data.getAsJsonArray(list))
				clock = Math.max(clock, row.getAsJsonObject().get("updatedAt").getAsLong());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/", this::handle);
		http.createContext("/", this::picture);
		http.start();
	}

	/** The address to give the app as its backend. */
	public String getUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/api";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void modifyItem(String id, String field, String value) {
		JsonObject item = find(data.getAsJsonArray("items"), id);
		item.addProperty(field, value);
		item.addProperty("updatedAt", ++clock);
	}

	public synchronized void addItem(JsonObject item) {
		item.addProperty("updatedAt", ++clock);
		data.getAsJsonArray("items").add(item);
	}

	public synchronized void removeItem(String id) {
		data.getAsJsonArray("items").remove(find(data.getAsJsonArray("items"), id));
		++clock;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/api".length());
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		JsonObject answer;
		synchronized (this) {
			answer = answer(path, query, body);
		}
		byte[] bytes = (answer == null ? "{\"ok\":false,\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * A picture that the data names, asked for by its path with or without the @2x that the app
	 * puts before the extension: 40 x 30 pixels of one colour made from the path, as PNG.
	 */
	private void picture(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Set<String> paths = picturePaths();
		if (!paths.contains(path))
			path = path.replaceFirst("@2x(\\.[^./]*)$", "$1");
		if (!paths.contains(path)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[40 * 30];
		Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
		image.setRGB(0, 0, 40, 30, pixels, 0, 40);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		OutputStream out = exchange.getResponseBody();
		png.writeTo(out);
		out.close();
	}

	/** The paths of the pictures in the data's picture fields and in its search results. */
	private synchronized Set<String> picturePaths() {
		Set<String> paths = new HashSet<>();
		for (String[] fields : PICTURE_FIELDS)
			for (JsonElement row : data.getAsJsonArray(fields[0]))
				for (int i = 1; i < fields.length; i++)
					if (row.getAsJsonObject().has(fields[i]))
						paths.add(row.getAsJsonObject().get(fields[i]).getAsString());
		for (JsonElement reference : data.getAsJsonArray("search")) {
			JsonElement custom = reference.getAsJsonObject().getAsJsonObject("item").get("custom");
			if (custom != null)
				for (JsonElement result : JsonParser.parseString(custom.getAsString()).getAsJsonArray())
					paths.add(URI.create(result.getAsJsonObject().get("thumbnail_url").getAsString()).getPath());
		}
		return paths;
	}

	private JsonObject answer(String path, Map<String, String> query, byte[] body) {
		switch (path) {
		case "/splash":
			return rows(data.getAsJsonArray("splash"));
		case "/items":
			return list(data.getAsJsonArray("items"), query, "category", "category_order", "votes");
		case "/items/detail":
			return details(data.getAsJsonArray("items"), query);
		case "/galleries":
			return list(data.getAsJsonArray("galleries"), query, "itemId");
		case "/galleries/detail":
			return details(data.getAsJsonArray("galleries"), query);
		case "/ads":
			return rows(data.getAsJsonArray("ads"));
		case "/sponsor":
			return rows(data.getAsJsonArray("sponsor"));
		case "/track":
			tracked.merge(query.get("ad"), 1, Integer::sum);
			return rows(new JsonArray());
		case "/register":
			if (query.get("token") == null)
				return null;
			registrations.put(query.get("token"), query.get("lat") + "," + query.get("lng"));
			return rows(new JsonArray());
		case "/search":
			return search(body);
		default:
			return null;
		}
	}

	private static JsonObject rows(JsonArray rows) {
		JsonObject answer = new JsonObject();
		answer.addProperty("ok", true);
		answer.add("rows", rows.deepCopy());
		return answer;
	}

	/** Every row's id and order, the given fields, and mod when it changed after ts. */
	private JsonObject list(JsonArray all, Map<String, String> query, String... fields) {
		long ts = Long.parseLong(query.getOrDefault("ts", "0"));
		JsonArray rows = new JsonArray();
		for (JsonElement element : all) {
			JsonObject row = element.getAsJsonObject();
			JsonObject summary = new JsonObject();
			summary.add("_id", row.get("_id"));
			summary.add("order", row.get("order"));
			for (String field : fields)
				summary.add(field, row.get(field));
			summary.addProperty("mod", row.get("updatedAt").getAsLong() > ts);
			rows.add(summary);
		}
		JsonObject answer = rows(rows);
		answer.addProperty("ts", clock);
		return answer;
	}

	private static JsonObject details(JsonArray all, Map<String, String> query) {
		List<String> ids = Arrays.asList(query.getOrDefault("ids", "").split(","));
		JsonArray rows = new JsonArray();
		for (JsonElement row : all)
			if (ids.contains(row.getAsJsonObject().get("_id").getAsString()))
				rows.add(row);
		return rows(rows);
	}

	/**
	 * The references whose picture has the uploaded bytes' digest, each with its score and item;
	 * an error for an upload that is not a JPEG picture.
	 */
	private JsonObject search(byte[] picture) {
		JsonObject answer = new JsonObject();
		if (picture.length < 3 || (picture[0] & 0xFF) != 0xFF || (picture[1] & 0xFF) != 0xD8) {
			JsonObject error = new JsonObject();
			error.addProperty("message", "La imagen no es un JPEG válido");
			answer.add("error", error);
			return answer;
		}
		String digest = digest(picture);
		JsonArray results = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("search")) {
			JsonObject reference = element.getAsJsonObject();
			if (digest.equals(digest(Base64.getDecoder().decode(reference.get("image").getAsString())))) {
				JsonObject result = new JsonObject();
				result.add("score", reference.get("score"));
				result.add("item", reference.get("item"));
				results.add(result);
			}
		}
		answer.add("results", results);
		return answer;
	}

	private static String digest(byte[] bytes) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject find(JsonArray rows, String id) {
		for (JsonElement row : rows)
			if (row.getAsJsonObject().get("_id").getAsString().equals(id))
				return row.getAsJsonObject();
		throw new IllegalArgumentException("no row " + id);
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(DATA, Integer.getInteger("port", 0));
		System.out.println("Backend stand-in at " + server.getUrl());
	}
}
