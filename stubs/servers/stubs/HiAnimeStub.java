package stubs;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Stand-in for HiAnime (hianime.to), from the anime catalogue: the HTML pages home (trending),
 * most-popular, latest, dubbed-anime and search (four titles a page), watch/{slug-id}, and the
 * ajax v2/episode/list/{id}, servers?episodeId= and sources?id= answers, in the shape
 * HiAnimeParser reads. Episode ids are id*1000+n; an episode's servers are HD-1 sub and dub (links
 * to MegaCloudStub embeds) and HD-2 sub (a direct link to a clip on media.stubs.test), with
 * server ids episode*10+1..3. Posters: /poster/{id}.png.
 */
public final class HiAnimeStub {
    static final int PAGE = 4;
    private static final String[][] SERVERS = {{"HD-1", "sub"}, {"HD-1", "dub"}, {"HD-2", "sub"}};

    private HiAnimeStub() {
    }

    static void register(StubServer server) {
        server.route("hianime.to", request -> {
            String p = request.path;
            int page = Integer.parseInt(request.query("page", "1"));
            switch (p) {
                case "/home": return html(trending());
                case "/most-popular": return html(items(AnimeCatalogue.list("hianime:popular"), page));
                case "/latest": return html(items(AnimeCatalogue.list("hianime:recent"), page));
                case "/dubbed-anime": return html(items(AnimeCatalogue.list("hianime:dubbed"), page));
                case "/search": return html(items(AnimeCatalogue.search(request.query("keyword", "")), page));
                case "/ajax/v2/episode/servers": return servers(request.query("episodeId", ""));
                case "/ajax/v2/episode/sources": return sources(request.query("id", ""));
                default: break;
            }
            if (p.startsWith("/poster/")) return AnimeCatalogue.poster(title(p.substring(8).replace(".png", "")));
            if (p.startsWith("/watch/")) {
                AnimeCatalogue.Title t = title(p.substring(7).replaceAll(".*-", ""));
                return t == null || !p.substring(7).equals(t.slug + "-" + t.id) ? StubServer.Response.status(404) : html(details(t));
            }
            if (p.startsWith("/ajax/v2/episode/list/")) {
                AnimeCatalogue.Title t = title(p.substring(22));
                if (t == null) return StubServer.Response.status(404);
                StringBuilder sb = new StringBuilder("<div class=\"ss-list\">");
                List<String> eps = t.episodes();
                for (int n = 1; n <= eps.size(); n++) {
                    sb.append("<a class=\"ssl-item ep-item\" data-number=\"").append(n).append("\" data-id=\"")
                        .append(t.id * 1000 + n).append("\" href=\"/watch/").append(t.slug).append('-').append(t.id)
                        .append("?ep=").append(t.id * 1000 + n).append("\"><div class=\"ep-name e-dynamic-name\">")
                        .append(AnimeCatalogue.esc(eps.get(n - 1))).append("</div></a>");
                }
                return ajax(sb.append("</div>").toString());
            }
            return null;
        });
    }

    private static AnimeCatalogue.Title title(String id) {
        try {
            return AnimeCatalogue.byId(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static StubServer.Response html(String body) {
        return StubServer.Response.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>" + body + "</body></html>");
    }

    private static StubServer.Response ajax(String html) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("html", html);
        return StubServer.Response.json(o.toString());
    }

    private static String poster(AnimeCatalogue.Title t) {
        return "https://hianime.to/poster/" + t.id + ".png";
    }

    private static String trending() {
        StringBuilder sb = new StringBuilder("<div id=\"trending-home\"><div class=\"swiper-wrapper\">");
        for (AnimeCatalogue.Title t : AnimeCatalogue.list("hianime:trending")) {
            sb.append("<div class=\"swiper-slide\" data-id=\"").append(t.id).append("\"><div class=\"film-title\">")
                .append(AnimeCatalogue.esc(t.title)).append("</div><a class=\"film-poster\" href=\"/").append(t.slug).append('-')
                .append(t.id).append("\"><img data-src=\"").append(poster(t)).append("\"></a></div>");
        }
        return sb.append("</div></div>").toString();
    }

    private static String items(List<AnimeCatalogue.Title> all, int page) {
        StringBuilder sb = new StringBuilder("<div class=\"film_list-wrap\">");
        for (AnimeCatalogue.Title t : AnimeCatalogue.page(all, page, PAGE)) {
            sb.append("<div class=\"flw-item\"><div class=\"film-poster\"><div class=\"tick-item tick-sub\">").append(t.str("status"))
                .append("</div><img class=\"film-poster-img\" data-src=\"").append(poster(t)).append("\"><a class=\"film-poster-ahref\" href=\"/")
                .append(t.slug).append('-').append(t.id).append("?ref=list\" data-id=\"").append(t.id)
                .append("\"></a></div><div class=\"film-detail\"><h3 class=\"film-name\"><a class=\"dynamic-name\" href=\"/").append(t.slug)
                .append('-').append(t.id).append("\">").append(AnimeCatalogue.esc(t.title)).append("</a></h3><div class=\"fd-infor\">")
                .append(t.episodes().size()).append(" eps</div></div></div>");
        }
        return sb.append("</div>").toString();
    }

    private static String details(AnimeCatalogue.Title t) {
        StringBuilder sb = new StringBuilder("<div class=\"anisc-poster\"><img class=\"film-poster-img\" src=\"").append(poster(t))
            .append("\"></div><h2 class=\"film-name\"><a href=\"/").append(t.slug).append('-').append(t.id).append("\">")
            .append(AnimeCatalogue.esc(t.title)).append("</a></h2><div class=\"film-description\">").append(AnimeCatalogue.esc(t.str("synopsis")))
            .append("</div><div class=\"item\"><div class=\"item-title\">Status:</div><div class=\"item-list\">").append(t.str("status"))
            .append("</div></div><div class=\"item\"><div class=\"item-title\">Genres:</div><div class=\"item-list\">");
        t.genres().forEach(g -> sb.append("<a href=\"/genre/").append(g.getAsString().toLowerCase()).append("\">").append(g.getAsString()).append("</a>"));
        sb.append("</div></div><ul class=\"episodes-list\">");
        List<String> eps = t.episodes();
        for (int n = 1; n <= eps.size(); n++) {
            sb.append("<li><a href=\"/watch/").append(t.slug).append('-').append(t.id).append("?ep=").append(t.id * 1000 + n)
                .append("\"><div class=\"episode-number\">").append(n).append("</div><div class=\"name\">")
                .append(AnimeCatalogue.esc(eps.get(n - 1))).append("</div></a></li>");
        }
        return sb.append("</ul>").toString();
    }

    /** The episode's title, or null when there is no such episode. */
    static AnimeCatalogue.Title episodeTitle(long episodeId) {
        AnimeCatalogue.Title t = AnimeCatalogue.byId((int) (episodeId / 1000));
        int n = (int) (episodeId % 1000);
        return t == null || n < 1 || n > t.episodes().size() ? null : t;
    }

    private static StubServer.Response servers(String episodeId) {
        long ep;
        try {
            ep = Long.parseLong(episodeId);
        } catch (NumberFormatException e) {
            return StubServer.Response.status(404);
        }
        if (episodeTitle(ep) == null) return StubServer.Response.status(404);
        StringBuilder sb = new StringBuilder("<div class=\"player-servers\">");
        for (int k = 1; k <= SERVERS.length; k++) {
            sb.append("<div class=\"item server-item\" data-type=\"").append(SERVERS[k - 1][1]).append("\" data-id=\"")
                .append(ep * 10 + k).append("\" data-server-id=\"").append(k).append("\"><a class=\"btn\">")
                .append(SERVERS[k - 1][0]).append("</a></div>");
        }
        return ajax(sb.append("</div>").toString());
    }

    private static StubServer.Response sources(String id) {
        long server;
        try {
            server = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return StubServer.Response.status(404);
        }
        int k = (int) (server % 10);
        if (k < 1 || k > SERVERS.length || episodeTitle(server / 10) == null) return StubServer.Response.status(404);
        JsonObject o = new JsonObject();
        o.addProperty("type", "iframe");
        o.addProperty("link", k == 3 ? "https://media.stubs.test/clip.mp4" : "https://megacloud.tv/embed-2/e-1/" + MegaCloudStub.embedId(server) + "?k=1");
        o.addProperty("server", k);
        return StubServer.Response.json(o.toString());
    }
}
