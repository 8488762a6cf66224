/*
 * Serves the app's place searches, place details and street-view image over HTTP on a free local
 * port, using a JSON file. Unlike the Google Maps web API, it never reads the key parameter, so
 * requests without a key still get results.
 */
package mapsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Maps web API server, which can't be reached here. It serves the places of
 * stubs/server/places.json (invented) on 127.0.0.1 with a free port: the radar search (places within
 * radius metres of location, of the given type or with the keyword in their name), place details by
 * placeid, and a plain street-view image.
 */
public class MapsApiServer {
    private static final String DATA = "stubs/server/";
    private final HttpServer server;
    private final JsonArray places;

    private MapsApiServer() throws IOException {
        places = new JsonParser().parse(new InputStreamReader(new FileInputStream(DATA + "places.json"), "UTF-8")).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/place/radarsearch/json", exchange -> send(exchange, "application/json", radarSearch(query(exchange))));
        server.createContext("/maps/api/place/details/json", exchange -> send(exchange, "application/json", details(query(exchange))));
        server.createContext("/maps/api/streetview", exchange -> send(exchange, "image/png", Files.readAllBytes(Paths.get(DATA + "streetview.png"))));
        server.start();
    }

    /** Starts a server; its address goes in Constants.MAPS_API. */
    public static MapsApiServer start() throws IOException {
        return new MapsApiServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private byte[] radarSearch(Map<String, String> query) {
        JsonArray results = new JsonArray();
        String[] location = query.getOrDefault("location", "").split(",");
        if (location.length != 2 || !query.containsKey("radius")) {
            return answer("INVALID_REQUEST", "results", results);
        }
        double lat = Double.parseDouble(location[0]), lng = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.get("radius"));
        // With neither type nor keyword, every place within the radius is returned. The real radar
        // search instead answers INVALID_REQUEST when keyword, name and type are all missing.
        String type = query.get("type"), keyword = query.get("keyword");
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
            boolean typeMatches = type == null || place.getAsJsonArray("types").contains(new JsonPrimitive(type));
            boolean keywordMatches = keyword == null
                    || place.get("name").getAsString().toLowerCase().contains(keyword.toLowerCase());
            if (typeMatches && keywordMatches && metres(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble()) <= radius) {
                JsonObject result = new JsonObject();
                result.add("place_id", place.get("place_id"));
                result.add("geometry", place.get("geometry"));
                results.add(result);
            }
        }
        return answer(results.size() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
    }

    private byte[] details(Map<String, String> query) {
        for (JsonElement element : places) {
            if (element.getAsJsonObject().get("place_id").getAsString().equals(query.get("placeid"))) {
                return answer("OK", "result", element);
            }
        }
        return answer("NOT_FOUND", null, null);
    }

    private static byte[] answer(String status, String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (name != null) {
            answer.add(name, value);
        }
        return answer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
