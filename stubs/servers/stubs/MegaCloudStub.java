package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the MegaCloud embed host (megacloud.tv) that HiAnime's servers link to: answers
 * embed-2/ajax/e-1/getSources?id={embed id} with the embed's sources, a stream on media.stubs.test
 * (the HLS clip for a sub server, the MP4 clip for a dub server of HiAnimeStub). An embed id is
 * "mcld" and the HiAnime server id.
 */
public final class MegaCloudStub {
    private MegaCloudStub() {
    }

    static String embedId(long serverId) {
        return "mcld" + serverId;
    }

    static void register(StubServer server) {
        server.route("megacloud.tv", request -> {
            if (!request.path.equals("/embed-2/ajax/e-1/getSources")) return null;
            String id = request.query("id", "");
            long serverId;
            try {
                serverId = Long.parseLong(id.replaceFirst("^mcld", ""));
            } catch (NumberFormatException e) {
                return StubServer.Response.status(404);
            }
            int k = (int) (serverId % 10);
            if (!id.startsWith("mcld") || k < 1 || k > 2 || HiAnimeStub.episodeTitle(serverId / 10) == null) {
                return StubServer.Response.status(404);
            }
            JsonObject source = new JsonObject();
            source.addProperty("file", k == 1 ? "https://media.stubs.test/hls/clip.m3u8" : "https://media.stubs.test/clip.mp4");
            source.addProperty("type", k == 1 ? "hls" : "mp4");
            JsonArray sources = new JsonArray();
            sources.add(source);
            JsonObject body = new JsonObject();
            body.add("sources", sources);
            body.add("tracks", new JsonArray());
            body.addProperty("encrypted", false);
            body.addProperty("server", k);
            return StubServer.Response.json(body.toString());
        });
    }
}
