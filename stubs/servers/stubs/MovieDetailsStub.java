package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the movie details and direct streams of one movie, computed from
 * {@link MovieCatalog} and details/people.json (the cast pool):
 * TMDB (api.themoviedb.org) 3/movie/{id}, 3/movie/{id}/credits, 3/movie/{id}/recommendations
 * (movies sharing a genre); Stremio cinemeta (v3-cinemeta.strem.io) meta/movie/{imdb}.json;
 * MovieBlast (app.cloud-mb.xyz) api/media/detail/{id}/{token} with its videos; MovieBox
 * (api3.aoneroom.com, gapi.inmoviebox.com) wefeed-mobile-bff/subject-api/get?subjectId= (movies),
 * and subject-api/play-info and subject-api/resource, streams of any subject id, season and
 * episode on the media host (media.stubs.test). Unknown ids are each server's 404.
 */
public final class MovieDetailsStub {
    private static final Pattern TMDB = Pattern.compile("/3/movie/(\\d+)(/credits|/recommendations)?");
    private static final Pattern CINEMETA = Pattern.compile("/meta/movie/(tt\\d+)\\.json");
    private static final Pattern MOVIEBLAST = Pattern.compile("/api/media/detail/(\\d+)/([^/]+)");
    private static final String MEDIA = "https://media.stubs.test/";

    private MovieDetailsStub() {
    }

    static void register(StubServer server) {
        server.route("api.themoviedb.org", MovieDetailsStub::tmdb);
        server.route("v3-cinemeta.strem.io", request -> {
            Matcher m = CINEMETA.matcher(request.path);
            JsonObject movie = m.matches() ? find("imdb_id", m.group(1)) : null;
            if (movie == null) return null;
            JsonObject meta = new JsonObject();
            meta.add("id", movie.get("imdb_id"));
            meta.add("imdb_id", movie.get("imdb_id"));
            meta.add("moviedb_id", movie.get("id"));
            meta.addProperty("type", "movie");
            meta.add("name", movie.get("title"));
            meta.add("description", movie.get("overview"));
            meta.addProperty("poster", MovieCatalog.image(movie, "poster_path"));
            meta.addProperty("background", MovieCatalog.image(movie, "backdrop_path"));
            meta.add("genres", names(movie.getAsJsonArray("genres")));
            meta.addProperty("imdbRating", movie.get("vote_average").getAsString());
            meta.addProperty("released", movie.get("release_date").getAsString() + "T00:00:00.000Z");
            meta.addProperty("runtime", movie.get("runtime").getAsInt() + " min");
            meta.addProperty("year", movie.get("year").getAsString());
            JsonArray cast = new JsonArray();
            for (JsonElement c : cast(movie)) cast.add(c.getAsJsonObject().get("name"));
            meta.add("cast", cast);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            return StubServer.Response.json(body.toString());
        });
        server.route("app.cloud-mb.xyz", request -> {
            Matcher m = MOVIEBLAST.matcher(request.path);
            JsonObject movie = m.matches() ? find("movieblast_id", m.group(1)) : null;
            if (movie == null) return null;
            String token = JsonParser.parseString(StubServer.dataText("config.json")).getAsJsonObject()
                .getAsJsonObject("movieblast").get("token").getAsString();
            if (!m.group(2).equals(token)) return StubServer.Response.text(401, "application/json", "{\"message\":\"Unauthenticated.\"}");
            JsonObject d = MovieBlastMovieStub.item(movie);
            d.remove("name");
            d.add("title", movie.get("title"));
            d.add("imdb_external_id", movie.get("imdb_id"));
            d.add("tmdb_id", movie.get("id"));
            d.addProperty("runtime", movie.get("runtime").getAsString());
            d.addProperty("genresname", MovieCatalog.genreNames(movie));
            String id = movie.get("movieblast_id").getAsString();
            JsonArray videos = new JsonArray();
            videos.add(video(MEDIA + "clip.mp4?mb=" + id, "Server 1", "1080p", "English"));
            videos.add(video(MEDIA.substring(8) + "hls/clip.m3u8?mb=" + id, "Server 2", "720p", null));
            d.add("videos", videos);
            return StubServer.Response.json(d.toString());
        });
        StubServer.Handler movieBox = MovieDetailsStub::movieBox;
        server.route("api3.aoneroom.com", movieBox);
        server.route("gapi.inmoviebox.com", movieBox);
    }

    private static StubServer.Response tmdb(StubServer.Request request) {
        Matcher m = TMDB.matcher(request.path);
        if (!m.matches()) return null;
        // Only the api_key query parameter is checked, so a request that sends a bearer token in
        // the Authorization header, which TMDB also accepts, still gets this 401.
        if (!TmdbMovieStub.API_KEY.equals(request.query.get("api_key"))) {
            return TmdbMovieStub.error(401, 7, "Invalid API key: You must be granted a valid key.");
        }
        JsonObject movie = find("id", m.group(1));
        if (movie == null) return TmdbMovieStub.error(404, 34, "The resource you requested could not be found.");
        JsonObject body = new JsonObject();
        if (m.group(2) == null) {
            body = TmdbMovieStub.result(movie);
            body.add("imdb_id", movie.get("imdb_id"));
            body.add("runtime", movie.get("runtime"));
            body.add("genres", movie.get("genres"));
            // The status is always "Released" here, while TMDB gives each movie its own status,
            // such as "Post Production" for one not yet out.
            body.addProperty("status", "Released");
        } else if (m.group(2).equals("/credits")) {
            body.add("id", movie.get("id"));
            body.add("cast", cast(movie));
            JsonObject director = new JsonObject();
            JsonArray directors = people().getAsJsonArray("directors");
            // TMDB lists a movie's whole crew, but this crew holds a single director, taken from
            // the pool at the movie id modulo the pool size. With id 603 and a pool of 4
            // directors, that is index 3.
            director.addProperty("name", directors.get(movie.get("id").getAsInt() % directors.size()).getAsString());
            director.addProperty("department", "Directing");
            director.addProperty("job", "Director");
            JsonArray crew = new JsonArray();
            crew.add(director);
            body.add("crew", crew);
        } else {
            JsonArray results = new JsonArray();
            JsonArray genres = MovieCatalog.genreIds(movie);
            for (JsonObject other : MovieCatalog.sorted("popularity", o -> o.get("id").getAsInt() != movie.get("id").getAsInt())) {
                for (JsonElement g : MovieCatalog.genreIds(other)) {
                    if (genres.contains(g)) {
                        JsonObject r = TmdbMovieStub.result(other);
                        r.addProperty("media_type", "movie");
                        results.add(r);
                        break;
                    }
                }
            }
            // Every match goes on one page, with total_pages 1, and the page parameter is ignored.
            // TMDB instead splits recommendations into pages of 20 results.
            body.addProperty("page", 1);
            body.add("results", results);
            body.addProperty("total_pages", 1);
            body.addProperty("total_results", results.size());
        }
        return StubServer.Response.json(body.toString());
    }

    private static StubServer.Response movieBox(StubServer.Request request) {
        String subjectId = request.query("subjectId", "");
        String path = request.path;
        JsonObject data;
        if (path.equals("/wefeed-mobile-bff/subject-api/get")) {
            JsonObject movie = find("moviebox_id", subjectId);
            if (movie == null) return null;
            data = MovieBoxMovieStub.subject(movie);
            int minutes = movie.get("runtime").getAsInt();
            data.addProperty("duration", minutes / 60 + "h " + minutes % 60 + "m");
            JsonArray staff = new JsonArray();
            for (JsonElement c : cast(movie)) {
                JsonObject cast = c.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("staffType", 1);
                s.add("name", cast.get("name"));
                s.add("character", cast.get("character"));
                s.addProperty("avatarUrl", "https://image.tmdb.org/t/p/w200" + cast.get("profile_path").getAsString());
                staff.add(s);
            }
            data.add("staffList", staff);
            JsonObject dub = new JsonObject();
            dub.addProperty("subjectId", subjectId);
            dub.addProperty("lanName", movie.get("original_language").getAsString().equals("en") ? "English" : "Original dub");
            dub.addProperty("original", true);
            JsonArray dubs = new JsonArray();
            dubs.add(dub);
            data.add("dubs", dubs);
            JsonObject detector = new JsonObject();
            detector.addProperty("subjectId", subjectId);
            detector.addProperty("downloadUrl", MEDIA + "clip.mp4?subject=" + subjectId);
            data.add("resourceDetectors", new JsonArray());
            data.getAsJsonArray("resourceDetectors").add(detector);
        } else if (path.equals("/wefeed-mobile-bff/subject-api/play-info") && !subjectId.isEmpty()) {
            String episode = "subject=" + subjectId + "&se=" + request.query("se", "0") + "&ep=" + request.query("ep", "0");
            JsonArray streams = new JsonArray();
            streams.add(stream("MP4", MEDIA + "clip.mp4?" + episode + "&res=1080", "1080", "CloudFront-Policy=stub-" + subjectId));
            streams.add(stream("HLS", MEDIA + "hls/clip.m3u8?" + episode, "720", null));
            data = new JsonObject();
            data.add("streams", streams);
        } else if (path.equals("/wefeed-mobile-bff/subject-api/resource") && !subjectId.isEmpty()) {
            JsonArray list = new JsonArray();
            for (int resolution : new int[] {1080, 720}) {
                JsonObject item = new JsonObject();
                int se = MovieCatalog.query(request, "se", 0), ep = MovieCatalog.query(request, "epFrom", 0);
                item.addProperty("se", se);
                item.addProperty("ep", ep);
                item.addProperty("episode", ep);
                item.addProperty("resourceLink", MEDIA + "clip.mp4?subject=" + subjectId + "&se=" + se + "&ep=" + ep + "&res=" + resolution);
                item.addProperty("linkType", 1);
                item.addProperty("resolution", resolution);
                item.addProperty("size", resolution == 1080 ? "1.8 GB" : "900 MB");
                item.addProperty("codecName", "h264");
                list.add(item);
            }
            data = new JsonObject();
            data.add("list", list);
        } else {
            return null;
        }
        return MovieBoxMovieStub.ok(data);
    }

    /** The catalogue movie whose key has this value, or null. */
    static JsonObject find(String key, String value) {
        return MovieCatalog.find(MovieCatalog.all(), key, value);
    }

    private static JsonObject people() {
        return JsonParser.parseString(StubServer.dataText("details/people.json")).getAsJsonObject();
    }

    /** Five people of the pool with their roles, chosen by the movie's id, TMDB's shape. */
    static JsonArray cast(JsonObject movie) {
        JsonObject pool = people();
        JsonArray people = pool.getAsJsonArray("people");
        JsonArray characters = pool.getAsJsonArray("characters");
        int id = movie.get("id").getAsInt();
        JsonArray cast = new JsonArray();
        // The cast always has exactly five people, all drawn from the shared pool by the movie id.
        // TMDB returns each movie's real cast, whatever its size.
        for (int k = 0; k < 5; k++) {
            JsonObject person = people.get((id * 3 + k * 2) % people.size()).getAsJsonObject().deepCopy();
            person.addProperty("character", characters.get((id + k) % characters.size()).getAsString());
            person.add("original_name", person.get("name"));
            person.addProperty("profile_path", "/c" + person.get("id").getAsInt() + ".png");
            person.addProperty("known_for_department", "Acting");
            person.addProperty("order", k);
            cast.add(person);
        }
        return cast;
    }

    private static JsonArray names(JsonArray genres) {
        JsonArray out = new JsonArray();
        for (JsonElement g : genres) out.add(g.getAsJsonObject().get("name"));
        return out;
    }

    private static JsonObject video(String link, String server, String quality, String lang) {
        JsonObject v = new JsonObject();
        v.addProperty("link", link);
        v.addProperty("server", server);
        v.addProperty("quality", quality);
        v.addProperty("lang", lang);
        return v;
    }

    private static JsonObject stream(String format, String url, String resolutions, String cookie) {
        JsonObject s = new JsonObject();
        s.addProperty("id", Integer.toHexString(url.hashCode()));
        s.addProperty("format", format);
        s.addProperty("url", url);
        s.addProperty("resolutions", resolutions);
        s.addProperty("signCookie", cookie);
        return s;
    }
}
