package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MovieBox's movie ranking lists (api3.aoneroom.com): GET
 * wefeed-mobile-bff/tab/ranking-list?categoryType={channel}&page=&perPage= for the four movie
 * channels (cinema = newest, trending = most popular, Bollywood = Hindi and Tamil, Hollywood =
 * English), computed from {@link MovieCatalog}. Other channels are left to other stand-ins.
 * {@link #down} makes them answer HTTP 503.
 */
public final class MovieBoxMovieStub {
    public static volatile boolean down = false;
    private static final Map<String, String> CHANNELS = Map.of(
        "5692654647815587592", "cinema", "4516404531735022304", "trending",
        "414907768299210008", "bollywood", "8019599703232971616", "hollywood");

    private MovieBoxMovieStub() {
    }

    static void register(StubServer server) {
        server.route("api3.aoneroom.com", request -> {
            String channel = CHANNELS.get(request.query("categoryType", ""));
            if (!request.path.equals("/wefeed-mobile-bff/tab/ranking-list") || channel == null) return null;
            if (down) return StubServer.Response.status(503);
            List<JsonObject> list = switch (channel) {
                case "cinema" -> MovieCatalog.sorted("release_date", m -> true);
                case "trending" -> MovieCatalog.sorted("popularity", m -> true);
                case "bollywood" -> MovieCatalog.sorted("popularity", m -> MovieCatalog.language(m, "hi", "ta"));
                default -> MovieCatalog.sorted("popularity", m -> MovieCatalog.language(m, "en"));
            };
            int page = MovieCatalog.query(request, "page", 1);
            int perPage = MovieCatalog.query(request, "perPage", 10);
            JsonArray subjects = new JsonArray();
            for (JsonObject movie : MovieCatalog.page(list, page, perPage)) subjects.add(subject(movie));
            JsonObject pager = new JsonObject();
            pager.addProperty("page", page);
            pager.addProperty("perPage", perPage);
            pager.addProperty("totalCount", list.size());
            pager.addProperty("hasMore", page * perPage < list.size());
            JsonObject data = new JsonObject();
            data.add("subjects", subjects);
            data.add("pager", pager);
            return ok(data);
        });
    }

    /** MovieBox's answer: code 0, message "ok" and the data. */
    static StubServer.Response ok(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", data);
        return StubServer.Response.json(body.toString());
    }

    /** A movie as MovieBox lists it (subjectType 1). */
    public static JsonObject subject(JsonObject movie) {
        JsonObject s = new JsonObject();
        s.add("subjectId", movie.get("moviebox_id"));
        s.addProperty("subjectType", 1);
        s.add("title", movie.get("title"));
        JsonObject cover = new JsonObject();
        cover.addProperty("url", MovieCatalog.image(movie, "poster_path"));
        s.add("cover", cover);
        s.addProperty("imdbRatingValue", movie.get("vote_average").getAsString());
        s.add("description", movie.get("overview"));
        s.add("releaseDate", movie.get("release_date"));
        s.addProperty("duration", String.valueOf(movie.get("runtime").getAsInt() * 60));
        s.addProperty("genre", MovieCatalog.genreNames(movie));
        return s;
    }
}
