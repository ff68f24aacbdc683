package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the OpenSubtitles REST API (api.opensubtitles.com/api/v1): GET subtitles (search
 * by tmdb_id, imdb_id or query, and languages), POST download (a link for a file_id) and the
 * linked files. The catalogue is stubs/data/subtitles/index.json over the .srt files beside it; a
 * file's id is its place in the index, from 1. A request without an Api-Key header gets 401.
 */
public final class OpenSubtitlesStub {
    private static final String HOST = "api.opensubtitles.com";

    private OpenSubtitlesStub() {
    }

    static void register(StubServer server) {
        server.route(HOST, request -> {
            JsonArray index = JsonParser.parseString(StubServer.dataText("subtitles/index.json")).getAsJsonArray();
            if (request.path.startsWith("/download/")) {
                int id = Integer.parseInt(request.path.split("/")[2]);
                return StubServer.Response.text(200, "application/x-subrip",
                    StubServer.dataText("subtitles/" + index.get(id - 1).getAsJsonObject().get("file").getAsString()));
            }
            String key = request.header("Api-Key");
            if (!request.path.startsWith("/api/v1/")) return null;
            if (key == null || key.isBlank()) return StubServer.Response.text(401, "application/json", "{\"message\":\"You cannot consume this service\"}");
            if (request.path.equals("/api/v1/download") && request.method.equals("POST")) {
                int id = JsonParser.parseString(request.bodyText()).getAsJsonObject().get("file_id").getAsInt();
                if (id < 1 || id > index.size()) return StubServer.Response.status(404);
                String file = index.get(id - 1).getAsJsonObject().get("file").getAsString();
                JsonObject body = new JsonObject();
                body.addProperty("link", "https://" + HOST + "/download/" + id + "/" + file);
                body.addProperty("file_name", file);
                // remaining is fixed at 99 on every download, whereas the real API counts down the
                // caller's download quota.
                body.addProperty("remaining", 99);
                return StubServer.Response.json(body.toString());
            }
            if (!request.path.equals("/api/v1/subtitles")) return null;
            String imdb = imdbNumber(request.query("imdb_id", ""));
            String tmdb = request.query("tmdb_id", "");
            String query = request.query("query", "").toLowerCase();
            List<String> languages = Arrays.asList(request.query("languages", "").split(","));
            JsonArray data = new JsonArray();
            for (int i = 0; i < index.size(); i++) {
                JsonObject entry = index.get(i).getAsJsonObject();
                boolean match = !imdb.isEmpty() ? imdb.equals(imdbNumber(entry.get("imdb_id").getAsString()))
                    : !tmdb.isEmpty() ? tmdb.equals(entry.get("tmdb_id").getAsString())
                    : !query.isEmpty() && entry.get("title").getAsString().toLowerCase().contains(query);
                if (!match || !(languages.contains("") || languages.contains(entry.get("language").getAsString()))) continue;
                JsonObject file = new JsonObject();
                file.addProperty("file_id", i + 1);
                file.addProperty("file_name", entry.get("file").getAsString());
                JsonArray files = new JsonArray();
                files.add(file);
                JsonObject attributes = new JsonObject();
                for (String name : new String[] {"language", "release"}) attributes.add(name, entry.get(name));
                attributes.add("download_count", entry.get("downloads"));
                attributes.add("files", files);
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(i + 1));
                item.addProperty("type", "subtitle");
                item.add("attributes", attributes);
                data.add(item);
            }
            // The body carries only total_count and data, with every match in it. The real search
            // response also has page, per_page and total_pages and splits its results into pages.
            JsonObject body = new JsonObject();
            body.addProperty("total_count", data.size());
            body.add("data", data);
            return StubServer.Response.json(body.toString());
        });
    }

    private static String imdbNumber(String id) {
        return id.replaceFirst("^tt", "").replaceFirst("^0+", "");
    }
}
