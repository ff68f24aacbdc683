package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The movie catalogue the movie stand-ins serve (stubs/data/movies/catalogue.json): TMDB id, imdb
 * id, MovieBlast and MovieBox ids, title, overview, release date and year, genres, rating, vote
 * count, popularity, language, streaming providers and image paths. Lists are computed from it.
 */
public final class MovieCatalog {
    public static final String IMAGE_BASE = "https://image.tmdb.org/t/p/w500";

    private MovieCatalog() {
    }

    public static List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StubServer.dataText("movies/catalogue.json")).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The movies that match, highest value of key first (numbers, or ISO dates as text). */
    public static List<JsonObject> sorted(String key, Predicate<JsonObject> filter) {
        return sorted(all(), key, filter);
    }

    /** The items that match, highest value of key first (numbers, or ISO dates as text). */
    static List<JsonObject> sorted(List<JsonObject> items, String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>(items);
        out.removeIf(filter.negate());
        out.sort((a, b) -> a.get(key).getAsJsonPrimitive().isNumber()
            ? Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble())
            : b.get(key).getAsString().compareTo(a.get(key).getAsString()));
        return out;
    }

    /** The item whose key has this value, or null. */
    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) if (item.get(key).getAsString().equals(value)) return item;
        return null;
    }

    /** Page (from 1) of size items; empty past the end. */
    public static List<JsonObject> page(List<JsonObject> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
    }

    public static int pages(List<JsonObject> list, int size) {
        return (list.size() + size - 1) / size;
    }

    public static boolean hasProvider(JsonObject movie, String... providers) {
        for (JsonElement p : movie.getAsJsonArray("providers")) {
            for (String want : providers) if (p.getAsString().equals(want)) return true;
        }
        return false;
    }

    public static boolean language(JsonObject movie, String... languages) {
        for (String l : languages) if (movie.get("original_language").getAsString().equals(l)) return true;
        return false;
    }

    public static JsonArray genreIds(JsonObject movie) {
        JsonArray ids = new JsonArray();
        for (JsonElement g : movie.getAsJsonArray("genres")) ids.add(g.getAsJsonObject().get("id"));
        return ids;
    }

    public static String genreNames(JsonObject movie) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : movie.getAsJsonArray("genres")) names.add(g.getAsJsonObject().get("name").getAsString());
        return String.join(",", names);
    }

    public static String image(JsonObject movie, String key) {
        return IMAGE_BASE + movie.get(key).getAsString();
    }

    public static int query(StubServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.query(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
