/*
 * Movie lists are built from MovieCatalog, not from TMDB's data, and a page holds PAGE_SIZE (6)
 * entries where TMDB's pages hold 20.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for TMDB's movie lists (api.themoviedb.org): GET 3/trending/movie/{day|week} and
 * 3/movie/{popular|now_playing|top_rated|upcoming}?page=, computed from {@link MovieCatalog}
 * ({@link #PAGE_SIZE} a page), checked against the config's key; an unknown list is TMDB's 404.
 * Other TMDB paths (numeric movie ids, TV, search) are left to the other stand-ins.
 * {@link #down} makes these lists answer HTTP 503.
 */
public final class TmdbMovieStub {
    public static volatile boolean down = false;
    public static final String API_KEY = "stub-tmdb-key";
    public static final int PAGE_SIZE = 6;
    private static final Pattern LIST = Pattern.compile("/3/(?:trending/movie/(day|week)|movie/([a-z_]+))");

    private TmdbMovieStub() {
    }

    static void register(StubServer server) {
        server.route("api.themoviedb.org", request -> {
            Matcher m = LIST.matcher(request.path);
            if (!m.matches()) return null;
            if (down) return StubServer.Response.status(503);
            if (!API_KEY.equals(request.query.get("api_key"))) {
                return error(401, 7, "Invalid API key: You must be granted a valid key.");
            }
            // Day and week give the same popularity-ranked list here, unlike TMDB, which ranks
            // each time window on its own.
            String type = m.group(2) == null ? "trending" : m.group(2);
            List<JsonObject> list;
            switch (type) {
                case "trending", "popular" -> list = MovieCatalog.sorted("popularity", x -> true);
                case "top_rated" -> list = MovieCatalog.sorted("vote_average", x -> true);
                case "now_playing" -> list = MovieCatalog.sorted("release_date", released(true));
                case "upcoming" -> list = MovieCatalog.sorted("release_date", released(false));
                default -> {
                    return error(404, 34, "The resource you requested could not be found.");
                }
            }
            int page = MovieCatalog.query(request, "page", 1);
            JsonArray results = new JsonArray();
            for (JsonObject movie : MovieCatalog.page(list, page, PAGE_SIZE)) results.add(result(movie));
            JsonObject body = new JsonObject();
            body.addProperty("page", page);
            body.add("results", results);
            body.addProperty("total_pages", MovieCatalog.pages(list, PAGE_SIZE));
            body.addProperty("total_results", list.size());
            return StubServer.Response.json(body.toString());
        });
    }

    /** Now playing: released by 2025's end; upcoming: the later ones. */
    private static Predicate<JsonObject> released(boolean before) {
        return movie -> (movie.get("release_date").getAsString().compareTo("2026") < 0) == before;
    }

    /** One list entry as TMDB gives it (relative image paths). */
    public static JsonObject result(JsonObject movie) {
        JsonObject r = new JsonObject();
        r.addProperty("adult", false);
        r.add("backdrop_path", movie.get("backdrop_path"));
        r.add("genre_ids", MovieCatalog.genreIds(movie));
        for (String key : new String[] {"id", "original_language", "overview", "popularity", "poster_path",
            "release_date", "title", "vote_average", "vote_count"}) {
            r.add(key, movie.get(key));
        }
        r.add("original_title", movie.get("title"));
        r.addProperty("video", false);
        return r;
    }

    static StubServer.Response error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("status_code", code);
        body.addProperty("status_message", message);
        return StubServer.Response.text(status, "application/json;charset=utf-8", body.toString());
    }
}
