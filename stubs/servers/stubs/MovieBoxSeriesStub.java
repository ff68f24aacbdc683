package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for MovieBox's series (api3.aoneroom.com, gapi.inmoviebox.com), computed from
 * {@link TvCatalog}: wefeed-mobile-bff/tab/ranking-list?categoryType= for the five TV channels
 * (top = most popular, South Indian = Tamil, Telugu, Malayalam, Kannada; reality = the Reality
 * genre; Indian drama = Hindi; Korean drama = Korean), subject-api/get?subjectId= (a series with
 * its cast) and subject-api/season-info?subjectId= (regular seasons and their last episode).
 * Streams of any subject are {@link MovieDetailsStub}'s. {@link #down} makes these answer 503.
 */
public final class MovieBoxSeriesStub {
    public static volatile boolean down = false;
    private static final Map<String, Predicate<JsonObject>> CHANNELS = Map.of(
        "4741626294545400336", s -> true,
        "3859721901924910512", s -> List.of("ta", "te", "ml", "kn").contains(s.get("original_language").getAsString()),
        "1255898847918934600", s -> TvCatalog.hasGenre(s, "Reality"),
        "4903182713986896328", s -> s.get("original_language").getAsString().equals("hi"),
        "7878715743607948784", s -> s.get("original_language").getAsString().equals("ko"));
    private static final Map<String, String> LANGUAGES = Map.of("hi", "Hindi", "ta", "Tamil", "te", "Telugu", "ko", "Korean");

    private MovieBoxSeriesStub() {
    }

    static void register(StubServer server) {
        StubServer.Handler handler = MovieBoxSeriesStub::handle;
        server.route("api3.aoneroom.com", handler);
        server.route("gapi.inmoviebox.com", handler);
    }

    private static StubServer.Response handle(StubServer.Request request) {
        String path = request.path;
        JsonObject show = TvCatalog.find("moviebox_id", request.query("subjectId", ""));
        Predicate<JsonObject> channel = CHANNELS.get(request.query("categoryType", ""));
        JsonObject data = new JsonObject();
        if (path.equals("/wefeed-mobile-bff/tab/ranking-list") && channel != null) {
            if (down) return StubServer.Response.status(503);
            List<JsonObject> list = TvCatalog.sorted("popularity", channel);
            int page = MovieCatalog.query(request, "page", 1), perPage = MovieCatalog.query(request, "perPage", 10);
            JsonArray subjects = new JsonArray();
            for (JsonObject s : MovieCatalog.page(list, page, perPage)) subjects.add(subject(s));
            JsonObject pager = new JsonObject();
            pager.addProperty("page", page);
            pager.addProperty("perPage", perPage);
            pager.addProperty("totalCount", list.size());
            pager.addProperty("hasMore", page * perPage < list.size());
            data.add("subjects", subjects);
            data.add("pager", pager);
        } else if (path.equals("/wefeed-mobile-bff/subject-api/get") && show != null) {
            if (down) return StubServer.Response.status(503);
            data = subject(show);
            JsonArray staff = new JsonArray();
            for (JsonElement c : MovieDetailsStub.cast(show)) {
                JsonObject cast = c.getAsJsonObject(), s = new JsonObject();
                s.addProperty("staffType", 1);
                s.add("name", cast.get("name"));
                s.add("character", cast.get("character"));
                s.addProperty("avatarUrl", "https://image.tmdb.org/t/p/w200" + cast.get("profile_path").getAsString());
                staff.add(s);
            }
            data.add("staffList", staff);
            JsonObject dub = new JsonObject();
            dub.add("subjectId", show.get("moviebox_id"));
            dub.addProperty("lanName", LANGUAGES.getOrDefault(show.get("original_language").getAsString(), "English"));
            dub.addProperty("original", true);
            JsonArray dubs = new JsonArray();
            dubs.add(dub);
            data.add("dubs", dubs);
        } else if (path.equals("/wefeed-mobile-bff/subject-api/season-info") && show != null) {
            if (down) return StubServer.Response.status(503);
            JsonArray seasons = new JsonArray();
            for (JsonElement e : show.getAsJsonArray("seasons")) {
                JsonObject s = e.getAsJsonObject(), info = new JsonObject();
                if (s.get("season_number").getAsInt() == 0) continue;
                info.add("se", s.get("season_number"));
                info.addProperty("maxEp", s.getAsJsonArray("episodes").size());
                seasons.add(info);
            }
            data.add("seasons", seasons);
        } else {
            return null;
        }
        return MovieBoxMovieStub.ok(data);
    }

    /** A series as MovieBox lists it (subjectType 2; the language in brackets after the title). */
    public static JsonObject subject(JsonObject show) {
        String language = LANGUAGES.get(show.get("original_language").getAsString());
        JsonObject s = new JsonObject();
        s.add("subjectId", show.get("moviebox_id"));
        s.addProperty("subjectType", 2);
        s.addProperty("title", show.get("name").getAsString() + (language == null ? "" : " [" + language + "]"));
        JsonObject cover = new JsonObject();
        cover.addProperty("url", TvCatalog.image(show, "poster_path"));
        s.add("cover", cover);
        s.addProperty("imdbRatingValue", show.get("vote_average").getAsString());
        s.add("description", show.get("overview"));
        s.add("releaseDate", show.get("first_air_date"));
        s.addProperty("genre", TvCatalog.genreNames(show));
        return s;
    }
}
