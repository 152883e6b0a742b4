/*
 * Builds a path for each backend call and sends it through request(). For JSON answers it parses
 * the body with one shared Gson into the matching response class. Lists come in two steps: a call
 * with a timestamp returns ids and change marks, then a detail call returns full rows for a chosen
 * set of ids. Only the image search posts a body; every other call is a GET.
 */
package com.dorlador.miniapp_100_lugares.data;

import android.location.Location;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.model.AdsResponse;
import com.dorlador.miniapp_100_lugares.model.GalleryItem;
import com.dorlador.miniapp_100_lugares.model.GalleryResponse;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.model.ItemListResponse;
import com.dorlador.miniapp_100_lugares.model.SplashResponse;
import com.dorlador.miniapp_100_lugares.model.SponsorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * Calls to the backend at Constants.serverUrl. Each call blocks, so it runs off the main thread,
 * and returns null on any failure: no connection, an HTTP error or an unreadable answer.
 */
public class WebServiceRequest {

	/**
	 * In milliseconds. It applies to connecting and to each read, so a stalled read fails after 15
	 * seconds.
	 */
	private static final int TIMEOUT = 15000;

	// Dates travel as milliseconds since the epoch.
	private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
		@Override
		public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			// A JSON number such as 1000 becomes one second after the epoch. A date in any other
			// form throws, and get() then returns null.
			return new Date(json.getAsLong());
		}
	}).create();

	public static SplashResponse getSplash() {
		return get("/splash", SplashResponse.class);
	}

	/**
	 * Every item's id, order and votes, with mod set on those changed after ts.
	 */
	public static ItemListResponse getItemList(long ts) {
		return get("/items?ts=" + ts, ItemListResponse.class);
	}

	public static ItemListResponse getItemDetail(List<Item> items) {
		StringBuilder ids = new StringBuilder();
		// Joins ids with commas: ids a and b give "a,b", sent encoded as "a%2Cb". An empty list
		// sends an empty ids value.
		for (Item item : items)
			ids.append(ids.length() > 0 ? "," : "").append(item.get_id());
		return get("/items/detail?ids=" + encode(ids.toString()), ItemListResponse.class);
	}

	public static GalleryResponse getAppGallery(long ts) {
		return get("/galleries?ts=" + ts, GalleryResponse.class);
	}

	public static GalleryResponse getGalleryDetails(List<GalleryItem> galleryItems) {
		StringBuilder ids = new StringBuilder();
		for (GalleryItem item : galleryItems)
			ids.append(ids.length() > 0 ? "," : "").append(item.get_id());
		return get("/galleries/detail?ids=" + encode(ids.toString()), GalleryResponse.class);
	}

	public static SponsorResponse getSponsor() {
		return get("/sponsor", SponsorResponse.class);
	}

	public static AdsResponse getAds() {
		return get("/ads", AdsResponse.class);
	}

	/**
	 * Counts one view of the named ad.
	 */
	public static void track(String ad) {
		// The answer body is ignored; a failure only prints its stack trace.
		request("/track?ad=" + encode(ad), null);
	}

	/**
	 * Sends the push token with the device's position, when known. True when the backend took it.
	 */
	public static boolean register(String token, Location location) {
		String query = "/register?token=" + encode(token);
		// Coordinates are appended unencoded in Java's decimal form of the doubles, for example
		// "&lat=40.4&lng=-3.7".
		if (location != null)
			query += "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
		byte[] answer = request(query, null);
		// Any 2xx answer counts as accepted, whatever its body says.
		return answer != null;
	}

	/**
	 * Sends a JPEG picture to the image search and returns its answer: "results", each with a
	 * "score" and an "item", or an "error" with its "message".
	 */
	public static JSONObject catchoomSearch(byte[] jpeg) {
		try {
			byte[] answer = request("/search", jpeg);
			// The body is read as UTF-8; an answer that is not a JSON object throws and yields
			// null.
			return answer == null ? null : new JSONObject(new String(answer, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static <T> T get(String path, Class<T> type) {
		try {
			byte[] answer = request(path, null);
			if (answer == null)
				return null;
			// Gson matches JSON keys to fields by name, so each response class needs fields named
			// like the backend's keys.
			return gson.fromJson(new String(answer, "UTF-8"), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A GET, or a POST of body when there is one. Returns the answer's bytes, or null on failure.
	 */
	private static byte[] request(String path, byte[] body) {
		HttpURLConnection conn = null;
		try {
			// The path is appended as it is, so callers must encode values themselves, as encode()
			// does.
			conn = (HttpURLConnection) new URL(Constants.serverUrl + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "image/jpeg");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// The code is divided by 100: 200 or 204 give 2 and pass, while 304 gives 3 and 404
			// gives 4, both returning null without reading the body.
			if (conn.getResponseCode() / 100 != 2)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// UTF-8 is always supported, so this fallback that sends the raw value is not expected
			// to run.
			return value;
		}
	}
}
