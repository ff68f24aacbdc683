/*
 * Serves the AnimeWorld pages and JSON as HTML built from the anime catalogue. One route handler
 * dispatches on the path. List and search pages link to series pages, series pages link to episode
 * pages and to the season AJAX call, and episode pages link to the info API. These links carry two
 * derived numbers that the handlers decode again. A post id is the title id times 10. An episode
 * id is the title id times 1000 plus the episode's number over all seasons.
 */
package stubs;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Stand-in for AnimeWorld (watchanimeworld.in, config anime_wld), from the anime catalogue, in the
 * shape AnimeWorldParser reads: the category pages category/language/hindi/page/{n}/ and
 * category/franchise/{dragon-ball|shinchan|naruto}/page/{n}/ (four series a page), the search
 * page (?s=), series/{slug} (post id id*10, its seasons, season 1's episodes),
 * wp-admin/admin-ajax.php?action=action_select_season&season=&post= (a season's episodes),
 * episode/{slug}-{s}x{e} (a direct MP4 iframe and a server answered by api/episode/info?id= with
 * an HLS "grabber"), and posters under wp-content/uploads/.
 */
public final class AnimeWorldStub {
    private static final String BASE = "https://watchanimeworld.in/";

    private AnimeWorldStub() {
    }

    static void register(StubServer server) {
        server.route("watchanimeworld.in", request -> {
            // Drops one trailing slash, so the links the pages emit (ending in "/") and bare paths
            // match alike. The root "/" becomes the empty string, which the search check tests
            // for.
            String p = request.path.replaceFirst("/$", "");
            String[] seg = p.split("/");
            // For "/category/language/hindi/page/2" the split gives seg[3]="hindi" and seg[5]="2",
            // so the list read is "animeworld:hindi", page 2, four titles a page.
            if (p.matches("/category/(language|franchise)/[a-z-]+/page/\\d+")) {
                String list = "animeworld:" + seg[3];
                return html("", items(AnimeCatalogue.page(AnimeCatalogue.list(list), Integer.parseInt(seg[5]), 4)));
            }
            if (p.isEmpty() && request.query.containsKey("s")) return html("", items(AnimeCatalogue.search(request.query("s", ""))));
            // The poster links built below have the file name as seg[3]. An unknown slug still
            // gets the grey poster.
            if (p.startsWith("/wp-content/uploads/")) return AnimeCatalogue.poster(AnimeCatalogue.bySlug(seg[3].replace(".png", "")));
            if (p.startsWith("/series/")) {
                AnimeCatalogue.Title t = AnimeCatalogue.bySlug(seg[2]);
                // The body class carries "postid-" plus the title id times 10, the same number the
                // season links send back as post.
                return t == null ? StubServer.Response.status(404) : html(" postid-" + t.id * 10, series(t));
            }
            if (p.equals("/wp-admin/admin-ajax.php") && "action_select_season".equals(request.query("action", ""))) {
                // Reverses the post id. For example, post=70 gives title id 7. A missing post
                // becomes 0, which finds no title.
                AnimeCatalogue.Title t = AnimeCatalogue.byId(Integer.parseInt(request.query("post", "0")) / 10);
                int s = Integer.parseInt(request.query("season", "0"));
                // An unknown title or a season out of range gets a 200 whose body is just "0", not
                // an error status.
                if (t == null || s < 1 || s > t.seasons.size()) return StubServer.Response.text(200, "text/html", "0");
                return StubServer.Response.text(200, "text/html; charset=utf-8", episodes(t, s));
            }
            // "/episode/naruto-1x3" passes "naruto-1x3" on to episode().
            if (p.startsWith("/episode/")) return episode(seg[2]);
            if (p.equals("/api/episode/info")) {
                JsonObject o = new JsonObject();
                long id = Long.parseLong(request.query("id", "0"));
                // An id that HiAnimeStub.episodeTitle does not know gets a 404. Every id it
                // accepts gets the same grabber URL.
                if (HiAnimeStub.episodeTitle(id) == null) return StubServer.Response.status(404);
                o.addProperty("grabber", "https://media.stubs.test/hls/clip.m3u8");
                return StubServer.Response.json(o.toString());
            }
            return null;
        });
    }

    private static StubServer.Response html(String bodyClass, String body) {
        // bodyClass is appended straight after "wp-theme", so callers pass it with a leading
        // space, or pass an empty string.
        return StubServer.Response.text(200, "text/html; charset=utf-8",
            "<!DOCTYPE html><html><body class=\"wp-theme" + bodyClass + "\">" + body + "</body></html>");
    }

    private static String poster(AnimeCatalogue.Title t) {
        // A protocol-relative link to the uploads path that the route above serves.
        return "//watchanimeworld.in/wp-content/uploads/" + t.slug + ".png";
    }

    private static String items(List<AnimeCatalogue.Title> titles) {
        StringBuilder sb = new StringBuilder("<ul class=\"post-lst\">");
        for (AnimeCatalogue.Title t : titles) {
            sb.append("<li><article class=\"post movies\"><header class=\"entry-header\"><h2 class=\"entry-title\">")
                .append(AnimeCatalogue.esc(t.title)).append("</h2></header><div class=\"post-thumbnail\"><figure><img src=\"")
                .append(poster(t)).append("\"></figure><span class=\"post-ql\"><span class=\"Qlty\">HD</span></span></div><a class=\"lnk-blk\" href=\"")
                .append(BASE).append("series/").append(t.slug).append("/\"></a></article></li>");
        }
        // Each title becomes an article holding its escaped name, its poster and a link to
        // series/{slug}/.
        return sb.append("</ul>").toString();
    }

    private static String series(AnimeCatalogue.Title t) {
        StringBuilder sb = new StringBuilder("<article class=\"post single\"><img src=\"").append(poster(t))
            .append("\"><h1 class=\"entry-title\">").append(AnimeCatalogue.esc(t.title)).append("</h1><div class=\"description\"><p>")
            .append(AnimeCatalogue.esc(t.str("synopsis"))).append("</p></div><p class=\"genres\">");
        t.genres().forEach(g -> sb.append("<a href=\"").append(BASE).append("category/genre/").append(g.getAsString().toLowerCase())
            .append("/\">").append(g.getAsString()).append("</a>"));
        sb.append("</p><a href=\"").append(BASE).append("category/status/").append(t.str("status").toLowerCase()).append("/\">")
            .append(t.str("status")).append("</a></article><section class=\"episodes\"><ul class=\"aa-lst\">");
        for (int s = 1; s <= t.seasons.size(); s++) {
            // Only season 1 is marked current. Its episodes are put inline below, and other
            // seasons come from the AJAX route using these data-post and data-season values.
            sb.append("<li class=\"sel-temp").append(s == 1 ? " current" : "").append("\"><a data-post=\"").append(t.id * 10)
                .append("\" data-season=\"").append(s).append("\">Season ").append(s).append("</a></li>");
        }
        return sb.append("</ul><ul id=\"episode_by_temp\">").append(episodes(t, 1)).append("</ul></section>").toString();
    }

    private static String episodes(AnimeCatalogue.Title t, int s) {
        StringBuilder sb = new StringBuilder();
        // s is 1-based and must already be in range. The AJAX route checks it, and series() only
        // passes 1.
        List<String> names = t.seasons.get(s - 1);
        for (int e = 1; e <= names.size(); e++) {
            // Emits a number such as "2x3" and a link to episode/{slug}-2x3/, which episode()
            // parses back.
            sb.append("<li><article class=\"post episodes\"><span class=\"num-epi\">").append(s).append('x').append(e)
                .append("</span><h2 class=\"entry-title\">").append(AnimeCatalogue.esc(names.get(e - 1))).append("</h2><a class=\"lnk-blk\" href=\"")
                .append(BASE).append("episode/").append(t.slug).append('-').append(s).append('x').append(e).append("/\"></a></article></li>");
        }
        return sb.toString();
    }

    private static StubServer.Response episode(String slug) {
        // (.+) is greedy but must leave room for -{s}x{e}, so a hyphenated slug works:
        // "one-piece-1x2" gives slug "one-piece", s=1, e=2.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)-(\\d+)x(\\d+)").matcher(slug);
        AnimeCatalogue.Title t = m.matches() ? AnimeCatalogue.bySlug(m.group(1)) : null;
        int s = t == null ? 0 : Integer.parseInt(m.group(2));
        int e = t == null ? 0 : Integer.parseInt(m.group(3));
        // A slug that does not parse, an unknown title, or a season or episode out of range all
        // get a 404.
        if (t == null || s < 1 || s > t.seasons.size() || e < 1 || e > t.seasons.get(s - 1).size()) return StubServer.Response.status(404);
        // Example: title 7 with 3 episodes in season 1, asking for 2x2, gives absolute 5 and id
        // 7005.
        long id = t.id * 1000L + t.absolute(s, e);
        // The page offers two sources: an iframe with a direct MP4 in data-src, and a server entry
        // whose data-id is the episode id that /api/episode/info accepts.
        return html(" single-episodes", "<div id=\"player\" data-episode-id=\"" + id + "\"></div><ul class=\"aa-tbs-video\"><li><a class=\"btn\" href=\"#opt1\">"
            + "<span class=\"server\">Play 720p</span></a></li></ul><div class=\"video\" id=\"opt1\"><iframe data-src=\"https://media.stubs.test/clip.mp4\"></iframe></div>"
            + "<div class=\"servers\"><div class=\"widget-title\"><span class=\"server-tab\" data-name=\"aw\">AnimeWorld HLS</span></div>"
            + "<div class=\"server\" data-name=\"aw\"><ul><li class=\"episode\"><a data-episode-id=\"" + id + "\" data-id=\"" + id + "\">"
            + e + "</a></li></ul></div></div>");
    }
}
