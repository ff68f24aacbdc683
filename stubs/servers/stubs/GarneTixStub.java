/*
 * Serves the GarneTix API over two hosts from the catalogue titles listed as "garnetix". The token
 * endpoint checks fixed client credentials and records each token it issues in a shared set. Every
 * v4 call except images looks up the Bearer header in that set. The title's slug is the content id
 * throughout. Episodes are numbered 1 to n over all seasons, and video/{n} checks n against that
 * count. revokeTokens() empties the set, so only tokens issued afterwards pass.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for GarneTix (auth.garnetix.xyz, api.garnetix.xyz), from the anime catalogue's
 * "garnetix" titles (content id = slug, episodes numbered over all seasons): POST oauth/token
 * (client_credentials with the app's client id and secret, else 401) hands out bearer tokens;
 * v4/content/index?start=&limit=, v4/content/{id}/extensive, /episodes, /video/{n} and
 * v4/search/{query} need a token handed out, else 401, on either host (the app sends them to the
 * auth host); v4/image/{size}/{id} serves posters. {@link #revokeTokens} makes every token handed
 * out so far stale, as an expired one.
 */
public final class GarneTixStub {
    /**
     * A concurrent set, since request handlers and revokeTokens may touch it from different
     * threads.
     */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private GarneTixStub() {
    }

    public static void revokeTokens() {
        // Tokens issued after this call are accepted again.
        tokens.clear();
    }

    static void register(StubServer server) {
        server.route("auth.garnetix.xyz", request -> {
            // Every path on the auth host except the token endpoint goes to the same handler as
            // the API host.
            if (!request.path.equals("/oauth/token")) return handle(request);
            // The body is read as a JSON object, not as form fields.
            JsonObject form = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            // All three fields must match exactly. A missing field reads as null through str() and
            // fails the check.
            if (!"client_credentials".equals(str(form, "grant_type")) || !"YOUR_CLIENT_ID".equals(str(form, "client_id"))
                || !"YOUR_CLIENT_SECRET".equals(str(form, "client_secret"))) {
                return StubServer.Response.text(401, "application/json", "{\"error\":\"invalid_client\"}");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            // expires_in is only reported. A token stays valid until revokeTokens clears the set.
            o.addProperty("expires_in", 3600);
            o.addProperty("token_type", "Bearer");
            return StubServer.Response.json(o.toString());
        });
        server.route("api.garnetix.xyz", GarneTixStub::handle);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Gives null for an absent key or a JSON null, so the equals checks above fail rather than
        // throw.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static StubServer.Response handle(StubServer.Request request) throws Exception {
        // "/v4/content/naruto/video/3" splits into "", "v4", "content", "naruto", "video", "3", so
        // seg[2] is the resource, seg[3] the id, seg[4] the sub-resource and seg[5] the episode.
        String[] seg = request.path.split("/");
        if (seg.length < 3 || !seg[1].equals("v4")) return null;
        // Images are served before the token check, so they need no token. seg[3] (the size) is
        // ignored and seg[4] is the slug.
        if (seg[2].equals("image") && seg.length == 5) return AnimeCatalogue.poster(AnimeCatalogue.bySlug(seg[4]));
        String auth = request.header("Authorization");
        // "Bearer " is 7 characters long, so substring(7) is the bare token.
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            return StubServer.Response.text(401, "application/json", "{\"error\":\"invalid_token\"}");
        }
        List<AnimeCatalogue.Title> all = AnimeCatalogue.list("garnetix");
        if (seg[2].equals("search") && seg.length == 4) {
            JsonArray result = new JsonArray();
            // Searches the whole catalogue with seg[3] as given, then keeps only the garnetix
            // titles.
            for (AnimeCatalogue.Title t : AnimeCatalogue.search(seg[3])) if (t.in("garnetix")) result.add(item(t));
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.add("result", result);
            return StubServer.Response.json(o.toString());
        }
        if (!seg[2].equals("content") || seg.length < 4) return null;
        if (seg[3].equals("index")) {
            int start = Integer.parseInt(request.query("start", "0"));
            int limit = Integer.parseInt(request.query("limit", "20"));
            JsonArray content = new JsonArray();
            // With 5 titles, start=0 and limit=2 gives items 0 and 1. A start past the end gives
            // an empty content array.
            for (int i = start; i < Math.min(all.size(), start + limit); i++) content.add(item(all.get(i)));
            JsonObject cursor = new JsonObject();
            cursor.addProperty("start", start);
            cursor.addProperty("limit", limit);
            JsonArray next = new JsonArray();
            // next is a pair: whether more titles follow, and the next start or null. For 5
            // titles, start=2 and limit=2 gives [true, 4], while start=4 gives [false, null].
            next.add(start + limit < all.size());
            next.add(start + limit < all.size() ? start + limit : null);
            cursor.add("next", next);
            JsonObject o = new JsonObject();
            o.add("cursor", cursor);
            o.add("content", content);
            return StubServer.Response.json(o.toString());
        }
        AnimeCatalogue.Title t = AnimeCatalogue.bySlug(seg[3]);
        // An unknown slug, a title outside the garnetix list, or a path that stops at the id all
        // give a 404.
        if (t == null || !t.in("garnetix") || seg.length < 5) return StubServer.Response.status(404);
        List<String> eps = t.episodes();
        switch (seg[4]) {
            case "extensive": {
                JsonObject o = item(t);
                o.addProperty("data_type", "series");
                o.addProperty("is_movie", false);
                o.addProperty("subtitle_support", true);
                // Derived from the title id. For example, id 3 gives mal_id 21.
                o.addProperty("mal_id", t.id * 7);
                o.addProperty("available", true);
                JsonObject mal = new JsonObject();
                mal.addProperty("synopsis", t.str("synopsis"));
                mal.add("mean_score", t.json.get("score"));
                // Only "Ongoing" maps to currently_airing. Any other status reads as finished.
                mal.addProperty("status", t.str("status").equals("Ongoing") ? "currently_airing" : "finished_airing");
                JsonArray genres = new JsonArray();
                for (int i = 0; i < t.genres().size(); i++) {
                    JsonObject g = new JsonObject();
                    // Genre ids are the 1-based positions in the title's genre list, so they are
                    // stable only within one title.
                    g.addProperty("id", i + 1);
                    g.add("name", t.genres().get(i));
                    genres.add(g);
                }
                mal.add("genres", genres);
                o.add("mal_data", mal);
                return StubServer.Response.json(o.toString());
            }
            case "episodes": {
                JsonObject o = new JsonObject();
                for (int n = 1; n <= eps.size(); n++) {
                    JsonObject ep = new JsonObject();
                    ep.addProperty("contentTitle_episode_en", eps.get(n - 1));
                    ep.addProperty("contentTitle_episode_jp", "Dai " + n + " wa");
                    // Keys run from "1" to the episode count over all seasons, the same numbers
                    // video/{n} accepts.
                    o.add(String.valueOf(n), ep);
                }
                return StubServer.Response.json(o.toString());
            }
            case "video": {
                // The path must have exactly one segment after video, all digits. Anything else
                // becomes 0 and gets a 404.
                int n = seg.length == 6 && seg[5].matches("\\d+") ? Integer.parseInt(seg[5]) : 0;
                if (n < 1 || n > eps.size()) return StubServer.Response.status(404);
                JsonObject uri = new JsonObject();
                // Every valid episode gets the same HLS stream.
                uri.addProperty("stream", "https://media.stubs.test/hls/clip.m3u8");
                JsonObject o = new JsonObject();
                o.add("metadata", new JsonObject());
                o.add("uri", uri);
                return StubServer.Response.json(o.toString());
            }
            default:
                return StubServer.Response.status(404);
        }
    }

    private static JsonObject item(AnimeCatalogue.Title t) {
        JsonObject o = new JsonObject();
        o.addProperty("content_id", t.slug);
        o.addProperty("content_title", t.str("jp"));
        o.addProperty("content_title_en", t.title);
        o.addProperty("total_episodes", t.episodes().size());
        // date_added differs between titles by their id.
        o.addProperty("date_added", 1_700_000_000L + t.id);
        o.addProperty("description", t.str("synopsis"));
        // A missing year or score key is added as JSON null rather than left out.
        o.add("year", t.json.get("year"));
        o.add("rating", t.json.get("score"));
        return o;
    }
}
