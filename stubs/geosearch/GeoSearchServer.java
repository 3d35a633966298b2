package geosearch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for Baidu's geosearch service (/geosearch/v3/nearby), which can't be
 * reached here. It answers from the shops in shops.json beside this file: those of geotable_id
 * within radius metres of location ("lng,lat"), nearest first, page page_index (from 0) of
 * page_size. The app reaches it through the JVM's http.proxyHost / http.proxyPort.
 */
public class GeoSearchServer
{
	private static final double EARTH_RADIUS = 6378137;
	private final JsonArray shops;

	private GeoSearchServer()
	{
		shops = new Gson().fromJson(new InputStreamReader(GeoSearchServer.class.getResourceAsStream("shops.json"),
				StandardCharsets.UTF_8), JsonArray.class);
	}

	/** Starts the service on a free port of 127.0.0.1 and points this JVM's HTTP proxy at it. */
	public static HttpServer startAsProxy() throws IOException
	{
		GeoSearchServer service = new GeoSearchServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/geosearch/v3/nearby", service::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] body = new Gson().toJson(nearby(query)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Only location and geotable_id are checked, and there is no check of the ak key that Baidu's
	 * Web APIs require; other nearby parameters such as q, tags, sortby and filter are ignored,
	 * and results are always sorted by distance.
	 */
	private JsonObject nearby(Map<String, String> query)
	{
		JsonObject answer = new JsonObject();
		String[] location = query.getOrDefault("location", "").split(",");
		if (location.length != 2 || !query.containsKey("geotable_id"))
		{
			answer.addProperty("status", 2);
			answer.addProperty("message", "参数错误");
			return answer;
		}
		double lng = Double.parseDouble(location[0]);
		double lat = Double.parseDouble(location[1]);
		double radius = Double.parseDouble(query.getOrDefault("radius", "1000"));
		int pageSize = Integer.parseInt(query.getOrDefault("page_size", "10"));
		int pageIndex = Integer.parseInt(query.getOrDefault("page_index", "0"));

		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : shops)
		{
			JsonObject shop = element.getAsJsonObject();
			JsonArray at = shop.getAsJsonArray("location");
			long distance = Math.round(distance(lng, lat, at.get(0).getAsDouble(), at.get(1).getAsDouble()));
			if (shop.get("geotable_id").getAsString().equals(query.get("geotable_id")) && distance <= radius)
			{
				JsonObject hit = shop.deepCopy();
				hit.addProperty("distance", distance);
				found.add(hit);
			}
		}
		found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));

		JsonArray contents = new JsonArray();
		for (int i = pageIndex * pageSize; i < Math.min(found.size(), (pageIndex + 1) * pageSize); i++)
		{
			contents.add(found.get(i));
		}
		answer.addProperty("status", 0);
		answer.addProperty("total", found.size());
		answer.addProperty("size", contents.size());
		answer.add("contents", contents);
		return answer;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lng1, double lat1, double lng2, double lat2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
