/*
 * Reads the anime catalogue JSON into Title objects and answers lookups over it: a named list, a
 * page of a list, a title by slug or by numeric id, and a search on the title text. Every lookup
 * goes through titles(), which parses the catalogue again on each call, so the class keeps no
 * state and each caller gets its own Title objects. A Title keeps its raw JSON for the fields read
 * on demand (str, genres, in) but parses the seasons up front. absolute() turns a season and
 * episode into the all-seasons number that the stubs build episode ids from.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The small anime catalogue (stubs/data/anime/catalogue.json) that the anime stand-ins
 * (HiAnimeStub, MegaCloudStub, AnimeWorldStub, GarneTixStub) compute their answers from, and the
 * poster PNGs they serve.
 */
final class AnimeCatalogue {
    /** One title; seasons hold episode names, episodes are numbered over all seasons from 1. */
    static final class Title {
        /**
         * The raw catalogue entry, kept so that fields without their own member (synopsis, status,
         * color, score and so on) can still be read.
         */
        final JsonObject json;
        final String slug;
        final int id;
        final String title;
        final List<List<String>> seasons = new ArrayList<>();

        Title(JsonObject json) {
            this.json = json;
            // A missing slug, id or title key makes get return null, so the constructor throws a
            // NullPointerException instead of building a half-filled Title.
            slug = json.get("slug").getAsString();
            id = json.get("id").getAsInt();
            title = json.get("title").getAsString();
            for (JsonElement season : json.getAsJsonArray("seasons")) {
                List<String> names = new ArrayList<>();
                season.getAsJsonArray().forEach(e -> names.add(e.getAsString()));
                seasons.add(names);
            }
        }

        /**
         * Throws for a missing key, for the same reason as the constructor.
         */
        String str(String key) {
            return json.get(key).getAsString();
        }

        /**
         * Compares exact list names against the entry's "lists" array, so a stub's list key must
         * match the catalogue's spelling.
         */
        boolean in(String list) {
            for (JsonElement e : json.getAsJsonArray("lists")) if (e.getAsString().equals(list)) return true;
            return false;
        }

        /** Every episode's name, over all seasons. */
        List<String> episodes() {
            List<String> all = new ArrayList<>();
            seasons.forEach(all::addAll);
            return all;
        }

        /** The number over all seasons of episode e (from 1) of season s (from 1). */
        int absolute(int s, int e) {
            // Adds the sizes of the earlier seasons to e. With seasons of 3 and 5 episodes, s=2,
            // e=2 gives 2+3=5. Only s is bounded by the loop, and e is taken as given.
            int n = e;
            for (int i = 0; i < s - 1; i++) n += seasons.get(i).size();
            return n;
        }

        JsonArray genres() {
            return json.getAsJsonArray("genres");
        }
    }

    private AnimeCatalogue() {
    }

    static List<Title> titles() {
        List<Title> out = new ArrayList<>();
        JsonObject root = JsonParser.parseString(StubServer.dataText("anime/catalogue.json")).getAsJsonObject();
        root.getAsJsonArray("titles").forEach(e -> out.add(new Title(e.getAsJsonObject())));
        return out;
    }

    static List<Title> list(String list) {
        List<Title> out = new ArrayList<>();
        for (Title t : titles()) if (t.in(list)) out.add(t);
        return out;
    }

    /** The titles of a 1-based page of size n. */
    static List<Title> page(List<Title> all, int page, int n) {
        // Example with 10 titles and n=4: page 2 gives from=4 and titles 4 to 7, and page 3 gives
        // titles 8 and 9. A page of 0 or below is clamped to the first page.
        int from = Math.max(0, (page - 1) * n);
        // subList is a view on all, not a copy.
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + n));
    }

    static Title bySlug(String slug) {
        // Returns the first match, or null when no title has the slug. byId works the same way.
        for (Title t : titles()) if (t.slug.equals(slug)) return t;
        return null;
    }

    static Title byId(int id) {
        for (Title t : titles()) if (t.id == id) return t;
        return null;
    }

    static List<Title> search(String query) {
        List<Title> out = new ArrayList<>();
        String q = query.toLowerCase().trim();
        // A blank query matches nothing. Otherwise the match is a case-insensitive substring of
        // the title.
        for (Title t : titles()) if (!q.isEmpty() && t.title.toLowerCase().contains(q)) out.add(t);
        return out;
    }

    /** A 210x300 poster in the title's colour (grey when unknown), for Coil to show. */
    static StubServer.Response poster(Title t) throws Exception {
        BufferedImage image = new BufferedImage(210, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A null title, such as one from an unknown slug, still gets an image, in grey.
        Color color = t == null ? Color.GRAY : Color.decode(t.str("color"));
        g.setColor(color);
        g.fillRect(0, 0, 210, 300);
        g.setColor(color.darker());
        // The darker band over the bottom 80 pixels sets the poster apart from a plain colour
        // block.
        g.fillRect(0, 220, 210, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    static String esc(String s) {
        // & is replaced first, so the ampersands that the later replacements add are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
