package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for TMDB's image host (image.tmdb.org): any path answers a small PNG made here, a
 * poster-shaped block whose colour follows the path, so each poster looks different.
 */
public final class TmdbImageStub {
    private TmdbImageStub() {
    }

    static void register(StubServer server) {
        server.route("image.tmdb.org", request -> {
            BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
            int fill = Color.HSBtoRGB(Math.floorMod(request.path.hashCode() * 0x9E3779B9, 360) / 360f, 0.55f, 0.8f);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 60; x++) image.setRGB(x, y, y > 70 ? fill & 0x7f7f7f : fill);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return StubServer.Response.bytes(request, "image/png", png.toByteArray());
        });
    }
}
