package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The TV catalogue the TV stand-ins serve (stubs/data/tv/catalogue.json): per show its TMDB,
 * imdb, MovieBlast and MovieBox ids, name, language, dates, status, genres, networks, rating,
 * popularity, and its seasons with their episode titles. Lists, seasons and episodes are computed
 * from it (images: /tv{id}.png, /tvb{id}.png, /tv{id}_s{n}.png, /tv{id}_s{n}e{e}.png).
 */
public final class TvCatalog {
    private TvCatalog() {
    }

    public static List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StubServer.dataText("tv/catalogue.json")).getAsJsonArray()) {
            JsonObject show = e.getAsJsonObject();
            int id = show.get("id").getAsInt();
            show.addProperty("poster_path", "/tv" + id + ".png");
            show.addProperty("backdrop_path", "/tvb" + id + ".png");
            out.add(show);
        }
        return out;
    }

    /** The shows that match, highest value of key first (numbers, or ISO dates as text). */
    public static List<JsonObject> sorted(String key, Predicate<JsonObject> filter) {
        return MovieCatalog.sorted(all(), key, filter);
    }

    /** The show whose key has this value, or null. */
    public static JsonObject find(String key, String value) {
        return MovieCatalog.find(all(), key, value);
    }

    public static JsonObject season(JsonObject show, int number) {
        for (JsonElement s : show.getAsJsonArray("seasons")) {
            if (s.getAsJsonObject().get("season_number").getAsInt() == number) return s.getAsJsonObject();
        }
        return null;
    }

    public static String seasonName(JsonObject season) {
        return season.has("name") ? season.get("name").getAsString() : "Season " + season.get("season_number").getAsInt();
    }

    /** Episode e (from 1) of a season as TMDB gives it: weekly air dates, images by number. */
    public static JsonObject episode(JsonObject show, JsonObject season, int e) {
        int id = show.get("id").getAsInt(), s = season.get("season_number").getAsInt();
        JsonObject ep = new JsonObject();
        ep.addProperty("air_date", LocalDate.parse(season.get("air_date").getAsString()).plusWeeks(e - 1).toString());
        ep.addProperty("episode_number", e);
        ep.addProperty("id", id * 1000 + s * 100 + e);
        ep.add("name", season.getAsJsonArray("episodes").get(e - 1));
        ep.addProperty("overview", "Season " + s + ", episode " + e + " of " + show.get("name").getAsString() + ".");
        ep.addProperty("production_code", "");
        ep.add("runtime", show.getAsJsonArray("episode_run_time").get(0));
        ep.addProperty("season_number", s);
        ep.addProperty("show_id", id);
        ep.addProperty("still_path", "/tv" + id + "_s" + s + "e" + e + ".png");
        ep.addProperty("vote_average", Math.round((show.get("vote_average").getAsDouble() - 0.3 + (e % 4) * 0.2) * 10) / 10.0);
        ep.addProperty("vote_count", 20 + e * 3);
        return ep;
    }

    public static JsonArray genreIds(JsonObject show) {
        JsonArray ids = new JsonArray();
        for (JsonElement g : show.getAsJsonArray("genres")) ids.add(g.getAsJsonObject().get("id"));
        return ids;
    }

    public static boolean hasGenre(JsonObject show, String name) {
        for (JsonElement g : show.getAsJsonArray("genres")) if (g.getAsJsonObject().get("name").getAsString().equals(name)) return true;
        return false;
    }

    public static String genreNames(JsonObject show) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : show.getAsJsonArray("genres")) names.add(g.getAsJsonObject().get("name").getAsString());
        return String.join(",", names);
    }

    public static String image(JsonObject show, String key) {
        return MovieCatalog.IMAGE_BASE + show.get(key).getAsString();
    }
}
