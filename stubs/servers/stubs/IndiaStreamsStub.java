package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Stand-in for the IndiaStreams catalogue add-on (indiastreams.rdata.in): GET
 * catalog/movie/{catalogue}.json answers {"metas": [...]} computed from {@link MovieCatalog}:
 * trendingmovies (newest), popmov (most popular), nfxprm (on Netflix), hstzee (on Hotstar, Zee5
 * or SonyLIV), newindianmovies (Hindi and Tamil, newest); any other catalogue is a 404.
 * {@link #down} makes it answer HTTP 503.
 */
public final class IndiaStreamsStub {
    public static volatile boolean down = false;

    private IndiaStreamsStub() {
    }

    static void register(StubServer server) {
        server.route("indiastreams.rdata.in", request -> {
            if (!request.path.startsWith("/catalog/movie/") || !request.path.endsWith(".json")) return null;
            if (down) return StubServer.Response.status(503);
            String catalogue = request.path.substring("/catalog/movie/".length(), request.path.length() - 5);
            List<JsonObject> list = switch (catalogue) {
                case "trendingmovies" -> MovieCatalog.sorted("release_date", m -> true);
                case "popmov" -> MovieCatalog.sorted("popularity", m -> true);
                case "nfxprm" -> MovieCatalog.sorted("popularity", m -> MovieCatalog.hasProvider(m, "netflix"));
                case "hstzee" -> MovieCatalog.sorted("popularity", m -> MovieCatalog.hasProvider(m, "hotstar", "zee5", "sonyliv"));
                case "newindianmovies" -> MovieCatalog.sorted("release_date", m -> MovieCatalog.language(m, "hi", "ta"));
                default -> null;
            };
            if (list == null) return StubServer.Response.status(404);
            JsonArray metas = new JsonArray();
            for (JsonObject movie : list) metas.add(meta(movie));
            JsonObject body = new JsonObject();
            body.add("metas", metas);
            return StubServer.Response.json(body.toString());
        });
    }

    /** A Cinemeta "meta" of a catalogue movie, as the catalogues and the search answer it. */
    static JsonObject meta(JsonObject movie) {
        JsonObject meta = new JsonObject();
        meta.add("id", movie.get("imdb_id"));
        meta.add("imdb_id", movie.get("imdb_id"));
        meta.addProperty("type", "movie");
        meta.add("name", movie.get("title"));
        meta.addProperty("poster", MovieCatalog.image(movie, "poster_path"));
        meta.addProperty("background", MovieCatalog.image(movie, "backdrop_path"));
        meta.add("description", movie.get("overview"));
        meta.addProperty("imdbRating", movie.get("vote_average").getAsString());
        meta.addProperty("year", movie.get("year").getAsString());
        meta.addProperty("releaseInfo", movie.get("year").getAsString());
        JsonArray genres = new JsonArray();
        for (String g : MovieCatalog.genreNames(movie).split(",")) genres.add(g);
        meta.add("genres", genres);
        return meta;
    }
}
