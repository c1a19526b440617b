// Part of the replacement server: stands in for Google's geocoding and place autocomplete over gazetteer.json.
package be.landeto.server;

import be.landeto.commons.http.model.forecasts.GoogleForecast;
import be.landeto.commons.http.model.forecasts.GoogleForecastRecord;
import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Google's geocoding (by address: names matched in the gazetteer; by latlng: the nearest place) and
 * place autocomplete (word prefixes), in Google's JSON shapes, over gazetteer.json.
 */
final class Places {

    static final class Place {
        String id;
        Map<String, String> names;
        double lat;
        double lng;
        List<String> types;

        String name(String language) {
            String name = names.get(language);
            return name != null ? name : names.containsKey("en") ? names.get("en") : names.values().iterator().next();
        }

        Coordinate coordinate() {
            return new Coordinate(lat, lng);
        }
    }

    private final List<Place> places;

    Places(String file) throws IOException {
        places = Arrays.asList(new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Place[].class));
    }

    /**
     * The geocoding answer for ?address= or ?latlng=.
     */
    JsonObject geocode(String address, String latlng, String language) {
        List<Place> found = new ArrayList<>();
        String status = "OK";
        if (address != null && !address.trim().isEmpty()) {
            String query = normal(address).trim();
            for (Place place : places) {
                for (String name : place.names.values()) {
                    if (query.equals(normal(name)) || query.equals(normal(first(name)))) {
                        found.add(place);
                        break;
                    }
                }
            }
            if (found.isEmpty()) {
                List<Place> longestFirst = new ArrayList<>(places);
                longestFirst.sort((a, b) -> first(b.name("en")).length() - first(a.name("en")).length());
                for (Place place : longestFirst) {
                    for (String name : place.names.values()) {
                        if ((" " + query.replace(',', ' ') + " ").contains(" " + normal(first(name)) + " ")) {
                            found.add(place);
                            break;
                        }
                    }
                }
            }
        } else if (latlng != null && latlng.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) {
            String[] parts = latlng.split(",");
            // A latlng query yields the single nearest place, whereas Google's reverse geocoding
            // usually returns several results, from the street address up to the country.
            found.add(nearest(new Coordinate(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()))));
        } else {
            status = "INVALID_REQUEST";
        }
        JsonArray results = new JsonArray();
        for (Place place : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.lat);
            location.addProperty("lng", place.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            // Every result is marked APPROXIMATE, whereas Google also reports ROOFTOP,
            // RANGE_INTERPOLATED or GEOMETRIC_CENTER, depending on the match.
            geometry.addProperty("location_type", "APPROXIMATE");
            // Results carry only formatted_address, geometry, place_id and types, while Google's
            // geocoding results also include address_components.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.name(language));
            result.add("geometry", geometry);
            result.addProperty("place_id", place.id);
            result.add("types", new Gson().toJsonTree(place.types));
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", status.equals("OK") && found.isEmpty() ? "ZERO_RESULTS" : status);
        return answer;
    }

    /**
     * The places whose name, in the language asked, has a word starting with the input.
     */
    GoogleForecast autocomplete(String input, String language) {
        GoogleForecast forecast = new GoogleForecast();
        forecast.predictions = new ArrayList<>();
        if (input == null || input.trim().isEmpty()) {
            forecast.status = "INVALID_REQUEST";
            return forecast;
        }
        String query = normal(input).trim();
        for (Place place : places) {
            String name = place.name(language);
            String words = normal(name);
            int at = words.indexOf(query);
            while (at > 0 && Character.isLetterOrDigit(words.charAt(at - 1))) {
                at = words.indexOf(query, at + 1);
            }
            if (at < 0) {
                continue;
            }
            GoogleForecastRecord record = new GoogleForecastRecord();
            record.description = name;
            record.id = place.id;
            record.reference = place.id;
            record.types = new ArrayList<>(place.types);
            ArrayList<Map<String, Object>> matched = new ArrayList<>();
            matched.add(term("offset", at, "length", query.length()));
            record.matched_substrings = matched;
            ArrayList<Map<String, Object>> terms = new ArrayList<>();
            int offset = 0;
            for (String term : name.split(", ")) {
                terms.add(term("offset", offset, "value", term));
                offset += term.length() + 2;
            }
            record.terms = terms;
            forecast.predictions.add(record);
        }
        forecast.status = forecast.predictions.isEmpty() ? "ZERO_RESULTS" : "OK";
        return forecast;
    }

    Place nearest(Coordinate point) {
        Place nearest = null;
        for (Place place : places) {
            if (nearest == null || Planner.haversine(point, place.coordinate()) < Planner.haversine(point, nearest.coordinate())) {
                nearest = place;
            }
        }
        return nearest;
    }

    private static Map<String, Object> term(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> term = new LinkedHashMap<>();
        term.put(key1, value1);
        term.put(key2, value2);
        return term;
    }

    private static String first(String name) {
        return name.split(",")[0];
    }

    /**
     * Lower case without accents, one character for each character, so offsets stay valid.
     */
    static String normal(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0));
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }
}
