/*
 * Torrents are made up from the catalogs: apart from Torrentio's 1080p entry, each info-hash is a
 * SHA-1 of site, id and quality rather than one the site itself lists.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the torrent sites and Stremio plug-ins of the magnet sheet, their torrents computed
 * from {@link MovieCatalog} by imdb id (series: {@link TvCatalog}, by imdb id, season and episode): BitSearch
 * (bitsearch.stubs.test, the config's bitsearch_url, ?q= search page in HTML), Torrentio
 * (torrentio.stubs.test) and MediaFusion (mediafusion.stubs.test) .../movie/{imdb}.json and
 * .../series/{imdb}:{s}:{e}.json, and YTZTV (stream-api.example) stream/movie/{imdb}.json.
 * Seeds follow the movie's vote count. Torrentio's 1080p torrent is the stub clip the local
 * seeder of {@link TorrentSwarmStub} serves, so the in-app player can fetch it.
 */
public final class TorrentSitesStub {
    private static final Pattern PLUGIN = Pattern.compile(".*/(movie|series)/(tt\\d+)(?::(\\d+):(\\d+))?\\.json");

    private TorrentSitesStub() {
    }

    static void register(StubServer server) {
        server.route("torrentio.stubs.test", request -> plugin(request, true));
        server.route("mediafusion.stubs.test", request -> plugin(request, false));
        server.route("stream-api.example", request -> {
            Matcher m = Pattern.compile("/stream/movie/(tt\\d+)\\.json").matcher(request.path);
            if (!m.matches()) return null;
            JsonArray streams = new JsonArray();
            JsonObject movie = MovieDetailsStub.find("imdb_id", m.group(1));
            if (movie != null) {
                int votes = movie.get("vote_count").getAsInt();
                String name = movie.get("title").getAsString() + " (" + movie.get("year").getAsString() + ")";
                for (String q : new String[] {"1080p", "720p"}) {
                    int seeds = q.equals("1080p") ? votes / 9 : votes / 25;
                    JsonObject s = new JsonObject();
                    s.addProperty("name", "YTZTV " + q);
                    s.addProperty("title", name + " " + q + "\n\uD83D\uDCBE" + size(q) + " \uD83D\uDC64" + seeds + ":" + seeds / 4 + " \u2699\uFE0Fx264");
                    s.addProperty("infoHash", hash("ytztv", m.group(1), q));
                    streams.add(s);
                }
            }
            JsonObject body = new JsonObject();
            body.add("streams", streams);
            return StubServer.Response.json(body.toString());
        });
        server.route("bitsearch.stubs.test", request -> {
            if (!request.query.containsKey("q")) return null;
            String q = request.query("q", "").toLowerCase(Locale.ROOT).trim();
            StringBuilder html = new StringBuilder("<html><body><main>");
            for (JsonObject movie : MovieCatalog.all()) {
                String title = movie.get("title").getAsString().toLowerCase(Locale.ROOT);
                // An empty query matches nothing, and a title matches when either it or the query
                // contains the other, rather than by the site's own search.
                if (q.isEmpty() || !(q.contains(title) || title.contains(q))) continue;
                int votes = movie.get("vote_count").getAsInt();
                String[] date = movie.get("release_date").getAsString().split("-");
                for (String quality : new String[] {"1080p x265", "720p"}) {
                    String name = movie.get("title").getAsString() + " " + movie.get("year").getAsString() + " " + quality + " WEBRip";
                    String hash = hash("bitsearch", movie.get("imdb_id").getAsString(), quality);
                    int seeds = quality.equals("720p") ? votes / 50 : votes / 15;
                    html.append("<div class=\"bg-white rounded-lg shadow-sm border border-gray-200 p-6\">")
                        .append("<h3><a href=\"/torrent/").append(hash).append("\">").append(name).append("</a></h3>")
                        .append("<div class=\"flex flex-wrap items-center gap-4\"><span>").append(size(quality))
                        .append("</span><span>").append(date[1]).append('/').append(date[2]).append('/').append(date[0]).append("</span></div>")
                        .append("<span class=\"text-green-600\"><span class=\"font-medium\">").append(seeds).append("</span></span>")
                        .append("<span class=\"text-red-600\"><span class=\"font-medium\">").append(seeds / 3).append("</span></span>")
                        .append("<a href=\"magnet:?xt=urn:btih:").append(hash).append("&amp;dn=").append(name.replace(' ', '+'))
                        .append("\">Magnet</a></div>");
                }
            }
            return StubServer.Response.text(200, "text/html; charset=utf-8", html.append("</main></body></html>").toString());
        });
    }

    /** Torrentio's or MediaFusion's streams of a movie or an episode. */
    private static StubServer.Response plugin(StubServer.Request request, boolean torrentio) {
        Matcher m = PLUGIN.matcher(request.path);
        if (!m.matches()) return null;
        String imdb = m.group(2);
        boolean series = m.group(1).equals("series");
        JsonObject item = series ? TvCatalog.find("imdb_id", imdb) : MovieDetailsStub.find("imdb_id", imdb);
        JsonArray streams = new JsonArray();
        if (item != null && series) {
            JsonObject season = TvCatalog.season(item, Integer.parseInt(m.group(3)));
            if (season == null || season.getAsJsonArray("episodes").size() < Integer.parseInt(m.group(4))) item = null;
        }
        if (item != null) {
            int votes = item.get("vote_count").getAsInt();
            String name = series
                ? item.get("name").getAsString() + String.format(" S%02dE%02d", Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)))
                : item.get("title").getAsString() + " (" + item.get("year").getAsString() + ")";
            String id = imdb + (series ? ":" + m.group(3) + ":" + m.group(4) : "");
            for (String q : torrentio ? new String[] {"1080p", "720p", "2160p"} : new String[] {"1080p", "2160p"}) {
                // Seeds come from vote_count, not from a live swarm: 800 votes give Torrentio 100
                // seeds at 1080p, 33 at 720p and 20 at 2160p.
                int seeds = votes / ((torrentio ? 8 : 12) * (q.equals("1080p") ? 1 : q.equals("720p") ? 3 : 5));
                String hash = torrentio && q.equals("1080p") ? seeded(id) : hash(torrentio ? "torrentio" : "mediafusion", id, q);
                JsonObject s = new JsonObject();
                s.addProperty("infoHash", hash);
                s.addProperty("fileIdx", 0);
                JsonObject hints = new JsonObject();
                hints.addProperty("bingeGroup", (torrentio ? "torrentio|" : "mediafusion|") + q);
                hints.addProperty("filename", name.replace(' ', '.') + "." + q + ".mkv");
                if (torrentio) {
                    s.addProperty("name", "Torrentio\n" + q);
                    s.addProperty("title", name + " [" + q + "] [WEB]\n\uD83D\uDC64 " + seeds + " \uD83D\uDCBE " + size(q) + " \u2699\uFE0F YTS");
                } else {
                    s.addProperty("name", "MediaFusion " + q);
                    s.addProperty("description", "\uD83D\uDCC2 " + name + " " + q + " WEB-DL\n\uD83D\uDCBE " + size(q) + " \uD83D\uDC64 " + seeds);
                    // The size hint is fixed by quality (8 GiB for 2160p, 2 GiB otherwise) instead
                    // of being the file's actual size.
                    hints.addProperty("videoSize", q.equals("2160p") ? 8_589_934_592L : 2_147_483_648L);
                    JsonArray sources = new JsonArray();
                    sources.add("tracker:udp://tracker.opentrackr.org:1337/announce");
                    sources.add("dht:" + hash);
                    s.add("sources", sources);
                }
                s.add("behaviorHints", hints);
                streams.add(s);
            }
        }
        JsonObject body = new JsonObject();
        body.add("streams", streams);
        return StubServer.Response.json(body.toString());
    }

    /** The local seeder's info-hash (the stub clip), or a computed one where it can't start. */
    private static String seeded(String id) {
        try {
            return TorrentSwarmStub.seed();
        } catch (Throwable e) {
            return hash("seeded", id, "1080p");
        }
    }

    private static String size(String quality) {
        return quality.startsWith("2160p") ? "8.0 GB" : quality.startsWith("1080p") ? "2.1 GB" : "950 MB";
    }

    /** A stable 40-hex info-hash for one torrent of one site. */
    static String hash(String site, String id, String quality) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((site + "|" + id + "|" + quality).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sha) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
