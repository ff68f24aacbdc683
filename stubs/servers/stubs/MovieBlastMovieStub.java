package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for MovieBlast's movie lists (app.cloud-mb.xyz), computed from {@link MovieCatalog}:
 * GET api/media/mobile/{token} (home: featured = best rated, trending = most popular,
 * latest_movies = newest; other stand-ins add their own sections, e.g. series, through
 * {@link #mobileSections}) and api/genres/{trending|latestmovies}/all/{token}?page= (Laravel pages
 * of {@link #PAGE_SIZE}). The token must be the config's movieblast.token (else 401).
 * {@link #down} makes these answer HTTP 503.
 */
public final class MovieBlastMovieStub {
    public static volatile boolean down = false;
    public static final int PAGE_SIZE = 6;
    /** Adds sections of other stand-ins to the home (api/media/mobile) answer. */
    public static final List<Consumer<JsonObject>> mobileSections = new CopyOnWriteArrayList<>();

    private MovieBlastMovieStub() {
    }

    static void register(StubServer server) {
        server.route("app.cloud-mb.xyz", request -> {
            String[] parts = request.path.split("/");
            boolean mobile = request.path.startsWith("/api/media/mobile/") && parts.length == 5;
            boolean category = parts.length == 6 && request.path.startsWith("/api/genres/") && parts[4].equals("all")
                && (parts[3].equals("trending") || parts[3].equals("latestmovies"));
            if (!mobile && !category) return null;
            if (down) return StubServer.Response.status(503);
            String token = JsonParser.parseString(StubServer.dataText("config.json")).getAsJsonObject()
                .getAsJsonObject("movieblast").get("token").getAsString();
            if (!parts[parts.length - 1].equals(token)) {
                return StubServer.Response.text(401, "application/json", "{\"message\":\"Unauthenticated.\"}");
            }
            List<JsonObject> popular = MovieCatalog.sorted("popularity", m -> true);
            List<JsonObject> latest = MovieCatalog.sorted("release_date", m -> true);
            JsonObject body = new JsonObject();
            if (mobile) {
                JsonArray featured = new JsonArray();
                for (JsonObject movie : MovieCatalog.page(MovieCatalog.sorted("vote_average", m -> true), 1, 4)) {
                    JsonObject f = item(movie);
                    f.remove("name");
                    f.add("title", movie.get("title"));
                    f.add("featured_id", movie.get("movieblast_id"));
                    f.addProperty("genre", MovieCatalog.genreNames(movie));
                    f.addProperty("quality", "HD");
                    featured.add(f);
                }
                body.add("featured", featured);
                body.add("trending", items(MovieCatalog.page(popular, 1, 8)));
                body.add("latest_movies", items(MovieCatalog.page(latest, 1, 8)));
                for (Consumer<JsonObject> section : mobileSections) section.accept(body);
            } else {
                List<JsonObject> list = parts[3].equals("trending") ? popular : latest;
                int page = MovieCatalog.query(request, "page", 1);
                // This page answer holds only current_page, data, last_page, per_page and total,
                // unlike Laravel's length-aware paginator JSON, which also carries from, to, path
                // and the first, last, next and previous page URLs.
                body.addProperty("current_page", page);
                body.add("data", items(MovieCatalog.page(list, page, PAGE_SIZE)));
                body.addProperty("last_page", MovieCatalog.pages(list, PAGE_SIZE));
                body.addProperty("per_page", PAGE_SIZE);
                body.addProperty("total", list.size());
            }
            return StubServer.Response.json(body.toString());
        });
    }

    private static JsonArray items(List<JsonObject> movies) {
        JsonArray out = new JsonArray();
        for (JsonObject movie : movies) out.add(item(movie));
        return out;
    }

    /** A movie as MovieBlast lists it: its own id and full image URLs. */
    public static JsonObject item(JsonObject movie) {
        JsonObject i = new JsonObject();
        i.add("id", movie.get("movieblast_id"));
        i.add("name", movie.get("title"));
        i.addProperty("poster_path", MovieCatalog.image(movie, "poster_path"));
        i.addProperty("backdrop_path", MovieCatalog.image(movie, "backdrop_path"));
        i.add("vote_average", movie.get("vote_average"));
        i.addProperty("type", "movie");
        i.add("genres", movie.get("genres"));
        i.add("release_date", movie.get("release_date"));
        i.add("original_language", movie.get("original_language"));
        i.add("overview", movie.get("overview"));
        return i;
    }
}
