package stubs;

import java.util.regex.Pattern;

/**
 * Stand-in for the stream hosts the players open (media.stubs.test): /clip.mp4, a progressive
 * 10-minute clip (video only, one frame every 5 s) from stubs/data/media/, and the same length as
 * HLS, /hls/clip.m3u8, a VOD playlist of ten 60 s segments /hls/segN.ts, each of them
 * stubs/data/media/segment.ts after a discontinuity. Range requests are answered.
 */
public final class MediaStub {
    private static final Pattern SEGMENT = Pattern.compile("/hls/seg\\d+\\.ts");

    private MediaStub() {
    }

    static void register(StubServer server) {
        server.route("media.stubs.test", request -> {
            if (request.path.equals("/clip.mp4")) return StubServer.Response.bytes(request, "video/mp4", StubServer.data("media/clip.mp4"));
            if (SEGMENT.matcher(request.path).matches()) return StubServer.Response.bytes(request, "video/mp2t", StubServer.data("media/segment.ts"));
            if (!request.path.equals("/hls/clip.m3u8")) return null;
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < 10; i++) playlist.append(i > 0 ? "#EXT-X-DISCONTINUITY\n" : "").append("#EXTINF:60.0,\nseg").append(i).append(".ts\n");
            return StubServer.Response.text(200, "application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString());
        });
    }
}
