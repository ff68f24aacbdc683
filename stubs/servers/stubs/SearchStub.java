package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the searches of the Search tab, computed from {@link MovieCatalog} and
 * {@link TvCatalog} (a title matches when it contains the query, case ignored; most popular first):
 * TMDB (api.themoviedb.org) 3/search/movie and 3/search/tv?query=&page= (pages of
 * {@link TmdbMovieStub#PAGE_SIZE} and {@link TmdbTvStub#PAGE_SIZE}, empty past the end; the
 * config's key), Stremio cinemeta (v3-cinemeta.strem.io) catalog/movie/top/search={q}.json,
 * MovieBlast (app.cloud-mb.xyz) api/search/{q}/{token} (movies and series) and MovieBox
 * (api3.aoneroom.com) POST wefeed-mobile-bff/subject-api/search/v2 {page, perPage, keyword}.
 * The anime searches are GarneTixStub's and AnimeWorldStub's. {@link #down} makes these answer 503.
 */
public final class SearchStub {
    public static volatile boolean down = false;
    private static final Pattern CINEMETA = Pattern.compile("/catalog/movie/top/search=(.*)\\.json");
    private static final Pattern MOVIEBLAST = Pattern.compile("/api/search/([^/]*)/([^/]+)");

    private SearchStub() {
    }

    static void register(StubServer server) {
        server.route("api.themoviedb.org", request -> {
            boolean movie = request.path.equals("/3/search/movie");
            if (!movie && !request.path.equals("/3/search/tv")) return null;
            if (down) return StubServer.Response.status(503);
            // Only the api_key query parameter is accepted here. TMDB also takes a bearer token in
            // the Authorization header, which this check turns away with 401.
            if (!TmdbMovieStub.API_KEY.equals(request.query.get("api_key"))) {
                return TmdbMovieStub.error(401, 7, "Invalid API key: You must be granted a valid key.");
            }
            String q = request.query("query", "");
            List<JsonObject> list = movie ? movies(q) : shows(q);
            // Any page past the end comes back empty, and there is no upper limit. TMDB refuses a
            // page above 500 with an error.
            int page = MovieCatalog.query(request, "page", 1);
            int size = movie ? TmdbMovieStub.PAGE_SIZE : TmdbTvStub.PAGE_SIZE;
            JsonArray results = new JsonArray();
            for (JsonObject o : MovieCatalog.page(list, page, size)) results.add(movie ? TmdbMovieStub.result(o) : TmdbTvStub.result(o));
            JsonObject body = new JsonObject();
            body.addProperty("page", page);
            body.add("results", results);
            body.addProperty("total_pages", MovieCatalog.pages(list, size));
            body.addProperty("total_results", list.size());
            return StubServer.Response.json(body.toString());
        });
        server.route("v3-cinemeta.strem.io", request -> {
            Matcher m = CINEMETA.matcher(request.path);
            if (!m.matches()) return null;
            if (down) return StubServer.Response.status(503);
            JsonArray metas = new JsonArray();
            for (JsonObject movie : movies(m.group(1))) metas.add(IndiaStreamsStub.meta(movie));
            JsonObject body = new JsonObject();
            body.addProperty("query", m.group(1));
            body.add("metas", metas);
            return StubServer.Response.json(body.toString());
        });
        server.route("app.cloud-mb.xyz", request -> {
            Matcher m = MOVIEBLAST.matcher(request.path);
            if (!m.matches()) return null;
            if (down) return StubServer.Response.status(503);
            String token = JsonParser.parseString(StubServer.dataText("config.json")).getAsJsonObject()
                .getAsJsonObject("movieblast").get("token").getAsString();
            if (!m.group(2).equals(token)) return StubServer.Response.text(401, "application/json", "{\"message\":\"Unauthenticated.\"}");
            JsonArray search = new JsonArray();
            for (JsonObject movie : movies(m.group(1))) search.add(MovieBlastMovieStub.item(movie));
            for (JsonObject show : shows(m.group(1))) search.add(MovieBlastSeriesStub.item(show));
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            body.add("search", search);
            return StubServer.Response.json(body.toString());
        });
        server.route("api3.aoneroom.com", request -> {
            if (!request.path.equals("/wefeed-mobile-bff/subject-api/search/v2")) return null;
            if (down) return StubServer.Response.status(503);
            JsonObject ask = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String q = ask.get("keyword").getAsString();
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject movie : movies(q)) subjects.add(MovieBoxMovieStub.subject(movie));
            for (JsonObject show : shows(q)) subjects.add(MovieBoxSeriesStub.subject(show));
            JsonArray page = new JsonArray();
            MovieCatalog.page(subjects, ask.get("page").getAsInt(), ask.get("perPage").getAsInt()).forEach(page::add);
            JsonObject group = new JsonObject();
            group.add("subjects", page);
            JsonArray results = new JsonArray();
            results.add(group);
            JsonObject data = new JsonObject();
            data.add("results", results);
            return MovieBoxMovieStub.ok(data);
        });
    }

    private static boolean matches(JsonObject o, String key, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return !q.isEmpty() && o.get(key).getAsString().toLowerCase(Locale.ROOT).contains(q);
    }

    private static List<JsonObject> movies(String query) {
        return MovieCatalog.sorted("popularity", m -> matches(m, "title", query));
    }

    private static List<JsonObject> shows(String query) {
        return TvCatalog.sorted("popularity", s -> matches(s, "name", query));
    }
}
