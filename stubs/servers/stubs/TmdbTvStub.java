/*
 * TV answers are built from TvCatalog, and list pages hold PAGE_SIZE (4) shows where TMDB's pages
 * hold 20.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for TMDB's TV endpoints (api.themoviedb.org), computed from {@link TvCatalog}:
 * 3/trending/tv/{day|week} and 3/tv/{popular|top_rated|on_the_air}?page= ({@link #PAGE_SIZE} a
 * page), 3/tv/{id} (with external_ids when append_to_response asks), 3/tv/{id}/credits,
 * 3/tv/{id}/season/{n} and 3/tv/{id}/season/{n}/episode/{e}/external_ids. The key must be the
 * config's; unknown ids, lists and seasons are TMDB's 404. {@link #down} makes them answer 503.
 */
public final class TmdbTvStub {
    public static volatile boolean down = false;
    public static final int PAGE_SIZE = 4;
    private static final Pattern PATH = Pattern.compile(
        "/3/(?:trending/tv/(?:day|week)|tv/([a-z_]+)|tv/(\\d+)(/credits|/season/(\\d+)(?:/episode/(\\d+)/external_ids)?)?)");

    private TmdbTvStub() {
    }

    static void register(StubServer server) {
        server.route("api.themoviedb.org", request -> {
            Matcher m = PATH.matcher(request.path);
            if (!m.matches()) return null;
            if (down) return StubServer.Response.status(503);
            if (!TmdbMovieStub.API_KEY.equals(request.query.get("api_key"))) {
                return TmdbMovieStub.error(401, 7, "Invalid API key: You must be granted a valid key.");
            }
            JsonObject body;
            if (m.group(2) == null) {
                body = list(m.group(1) == null ? "trending" : m.group(1), MovieCatalog.query(request, "page", 1));
            } else {
                JsonObject show = TvCatalog.find("id", m.group(2));
                if (show == null) body = null;
                else if (m.group(3) == null) body = details(show, request.query("append_to_response", ""));
                else if (m.group(3).equals("/credits")) body = credits(show);
                else body = season(show, Integer.parseInt(m.group(4)), m.group(5));
            }
            return body == null ? TmdbMovieStub.error(404, 34, "The resource you requested could not be found.")
                : StubServer.Response.json(body.toString());
        });
    }

    private static JsonObject list(String type, int page) {
        List<JsonObject> list;
        switch (type) {
            case "trending", "popular" -> list = TvCatalog.sorted("popularity", s -> true);
            case "top_rated" -> list = TvCatalog.sorted("vote_average", s -> true);
            // On the air here means every show whose status is "Returning Series", not, as on
            // TMDB, the shows with an episode airing in the coming week.
            case "on_the_air" -> list = TvCatalog.sorted("popularity", s -> s.get("status").getAsString().equals("Returning Series"));
            default -> {
                return null;
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject show : MovieCatalog.page(list, page, PAGE_SIZE)) results.add(result(show));
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.add("results", results);
        body.addProperty("total_pages", MovieCatalog.pages(list, PAGE_SIZE));
        body.addProperty("total_results", list.size());
        return body;
    }

    /** One list entry as TMDB gives it (relative image paths). */
    public static JsonObject result(JsonObject show) {
        JsonObject r = new JsonObject();
        r.addProperty("adult", false);
        r.add("genre_ids", TvCatalog.genreIds(show));
        for (String key : new String[] {"backdrop_path", "first_air_date", "id", "name", "original_language", "overview",
            "popularity", "poster_path", "vote_average", "vote_count"}) {
            r.add(key, show.get(key));
        }
        r.add("original_name", show.get("name"));
        JsonArray country = new JsonArray();
        country.add(show.get("origin_country"));
        r.add("origin_country", country);
        return r;
    }

    private static JsonObject details(JsonObject show, String append) {
        JsonObject d = result(show);
        d.remove("genre_ids");
        for (String key : new String[] {"genres", "status", "episode_run_time"}) d.add(key, show.get(key));
        JsonArray networks = new JsonArray();
        for (JsonElement n : show.getAsJsonArray("networks")) {
            JsonObject network = n.getAsJsonObject().deepCopy();
            network.addProperty("logo_path", "/n" + network.get("id").getAsInt() + ".png");
            networks.add(network);
        }
        d.add("networks", networks);
        JsonArray seasons = new JsonArray();
        int regular = 0, episodes = 0;
        String last = show.get("first_air_date").getAsString();
        for (JsonElement e : show.getAsJsonArray("seasons")) {
            JsonObject s = e.getAsJsonObject();
            int n = s.get("season_number").getAsInt(), count = s.getAsJsonArray("episodes").size();
            seasons.add(summary(show, s));
            if (n > 0) {
                regular++;
                episodes += count;
                last = TvCatalog.episode(show, s, count).get("air_date").getAsString();
            }
        }
        d.add("seasons", seasons);
        d.addProperty("number_of_seasons", regular);
        d.addProperty("number_of_episodes", episodes);
        d.addProperty("last_air_date", last);
        d.addProperty("in_production", show.get("status").getAsString().equals("Returning Series"));
        d.addProperty("type", "Scripted");
        // Only external_ids is honoured from append_to_response; TMDB also appends the other
        // sections it names, such as credits or videos.
        if (append.contains("external_ids")) {
            JsonObject ids = new JsonObject();
            ids.add("imdb_id", show.get("imdb_id"));
            d.add("external_ids", ids);
        }
        return d;
    }

    private static JsonObject summary(JsonObject show, JsonObject s) {
        int n = s.get("season_number").getAsInt();
        JsonObject out = new JsonObject();
        out.add("air_date", s.get("air_date"));
        out.addProperty("episode_count", s.getAsJsonArray("episodes").size());
        out.addProperty("id", show.get("id").getAsInt() * 100 + n);
        out.addProperty("name", TvCatalog.seasonName(s));
        out.addProperty("overview", TvCatalog.seasonName(s) + " of " + show.get("name").getAsString() + ".");
        out.addProperty("poster_path", "/tv" + show.get("id").getAsInt() + "_s" + n + ".png");
        out.addProperty("season_number", n);
        return out;
    }

    private static JsonObject credits(JsonObject show) {
        JsonObject body = new JsonObject();
        body.add("id", show.get("id"));
        body.add("cast", MovieDetailsStub.cast(show));
        // The crew list is always empty here, where TMDB lists the show's crew.
        body.add("crew", new JsonArray());
        return body;
    }

    /** A season with its episodes, or with episode e the episode's external ids; null if none. */
    private static JsonObject season(JsonObject show, int number, String e) {
        JsonObject s = TvCatalog.season(show, number);
        if (s == null) return null;
        int count = s.getAsJsonArray("episodes").size();
        if (e != null) {
            int ep = Integer.parseInt(e);
            if (ep < 1 || ep > count) return null;
            JsonObject ids = new JsonObject();
            ids.addProperty("id", show.get("id").getAsInt() * 1000 + number * 100 + ep);
            // The episode's imdb id is the show's with season and episode appended as two digits
            // each (show tt0000001, season 2, episode 5 gives tt00000010205), and the other ids
            // TMDB returns, such as tvdb_id, are left out.
            ids.addProperty("imdb_id", show.get("imdb_id").getAsString() + String.format("%02d%02d", number, ep));
            return ids;
        }
        JsonObject body = summary(show, s);
        body.remove("episode_count");
        body.addProperty("_id", Integer.toHexString(body.get("id").getAsInt()));
        JsonArray episodes = new JsonArray();
        for (int k = 1; k <= count; k++) episodes.add(TvCatalog.episode(show, s, k));
        body.add("episodes", episodes);
        return body;
    }
}
