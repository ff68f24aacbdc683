package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for MovieBlast's series (app.cloud-mb.xyz), computed from {@link TvCatalog}: the home
 * answer's series sections (latest = newest, recommended = best rated, popularSeries = most
 * popular; added to {@link MovieBlastMovieStub}'s api/media/mobile/{token}) and
 * api/series/show/{id}/{token}, a series with its seasons and episodes, each episode with two
 * videos on the media host (media.stubs.test). The token must be the config's (else 401); an
 * unknown id is a 404. {@link #down} makes the series details answer 503.
 */
public final class MovieBlastSeriesStub {
    public static volatile boolean down = false;
    private static final Pattern SHOW = Pattern.compile("/api/series/show/(\\d+)/([^/]+)");

    private MovieBlastSeriesStub() {
    }

    static void register(StubServer server) {
        MovieBlastMovieStub.mobileSections.add(body -> {
            body.add("latest", items(TvCatalog.sorted("first_air_date", s -> true)));
            body.add("recommended", items(TvCatalog.sorted("vote_average", s -> true)));
            body.add("popularSeries", items(TvCatalog.sorted("popularity", s -> true)));
        });
        server.route("app.cloud-mb.xyz", request -> {
            Matcher m = SHOW.matcher(request.path);
            if (!m.matches()) return null;
            if (down) return StubServer.Response.status(503);
            String token = JsonParser.parseString(StubServer.dataText("config.json")).getAsJsonObject()
                .getAsJsonObject("movieblast").get("token").getAsString();
            if (!m.group(2).equals(token)) return StubServer.Response.text(401, "application/json", "{\"message\":\"Unauthenticated.\"}");
            JsonObject show = TvCatalog.find("movieblast_id", m.group(1));
            if (show == null) return StubServer.Response.text(404, "application/json", "{\"message\":\"Not found\"}");
            JsonObject d = item(show);
            d.add("imdb_external_id", show.get("imdb_id"));
            d.add("tmdb_id", show.get("id"));
            d.addProperty("genresname", TvCatalog.genreNames(show));
            JsonArray seasons = new JsonArray();
            for (JsonElement e : show.getAsJsonArray("seasons")) {
                JsonObject s = e.getAsJsonObject();
                int n = s.get("season_number").getAsInt();
                if (n == 0) continue;
                JsonObject season = new JsonObject();
                season.addProperty("season_number", n);
                season.addProperty("name", TvCatalog.seasonName(s));
                season.add("air_date", s.get("air_date"));
                season.addProperty("poster_path", MovieCatalog.IMAGE_BASE + "/tv" + show.get("id").getAsInt() + "_s" + n + ".png");
                JsonArray episodes = new JsonArray();
                for (int k = 1; k <= s.getAsJsonArray("episodes").size(); k++) {
                    JsonObject tmdb = TvCatalog.episode(show, s, k);
                    JsonObject ep = new JsonObject();
                    for (String key : new String[] {"episode_number", "name", "overview"}) ep.add(key, tmdb.get(key));
                    ep.addProperty("still_path", MovieCatalog.IMAGE_BASE + tmdb.get("still_path").getAsString());
                    String clip = "mb=" + m.group(1) + "&se=" + n + "&ep=" + k;
                    JsonArray videos = new JsonArray();
                    videos.add(video("https://media.stubs.test/clip.mp4?" + clip, "Server 1", "1080p", "English"));
                    videos.add(video("https://media.stubs.test/hls/clip.m3u8?" + clip, "Server 2", "720p", null));
                    ep.add("videos", videos);
                    episodes.add(ep);
                }
                season.add("episodes", episodes);
                seasons.add(season);
            }
            d.add("seasons", seasons);
            return StubServer.Response.json(d.toString());
        });
    }

    private static JsonArray items(List<JsonObject> shows) {
        JsonArray out = new JsonArray();
        for (JsonObject show : MovieCatalog.page(shows, 1, 6)) out.add(item(show));
        return out;
    }

    /** A series as MovieBlast lists it: its own id, full image URLs, type "serie". */
    public static JsonObject item(JsonObject show) {
        JsonObject i = new JsonObject();
        i.add("id", show.get("movieblast_id"));
        i.add("name", show.get("name"));
        i.addProperty("poster_path", TvCatalog.image(show, "poster_path"));
        i.addProperty("backdrop_path", TvCatalog.image(show, "backdrop_path"));
        i.add("vote_average", show.get("vote_average"));
        i.addProperty("type", "serie");
        i.add("genres", show.get("genres"));
        i.add("first_air_date", show.get("first_air_date"));
        i.add("original_language", show.get("original_language"));
        i.add("overview", show.get("overview"));
        return i;
    }

    private static JsonObject video(String link, String server, String quality, String lang) {
        JsonObject v = new JsonObject();
        v.addProperty("link", link);
        v.addProperty("server", server);
        v.addProperty("quality", quality);
        v.addProperty("lang", lang);
        return v;
    }
}
