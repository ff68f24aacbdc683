package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the app's config server (api.update-service.example): answers
 * GET getconfig/torrvilla?vCode= with {"data": settings as a JSON string, "status": true}, the
 * settings read from stubs/data/config.json, whose URLs point at this machine.
 * {@link #mode} (or -Dstubs.config) picks the answer: "ok", "error" (the settings carry their
 * error object, a server message for the splash) or "down" (HTTP 503).
 */
public final class ConfigStub {
    public static volatile String mode = System.getProperty("stubs.config", "ok");

    private ConfigStub() {
    }

    static void register(StubServer server) {
        server.route("api.update-service.example", request -> {
            if (!request.path.equals("/getconfig/torrvilla")) return null;
            if (mode.equals("down")) return StubServer.Response.status(503);
            JsonObject settings = JsonParser.parseString(StubServer.dataText("config.json")).getAsJsonObject();
            if (mode.equals("error")) {
                JsonObject error = new JsonObject();
                error.addProperty("msg_title", "Service paused");
                error.addProperty("message", "This version (" + request.query("vCode", "?") + ") is under maintenance.");
                error.addProperty("positive_button_text", "Learn more");
                error.addProperty("url", "https://store.stubs.test/maintenance");
                settings.add("error", error);
            }
            JsonObject body = new JsonObject();
            body.addProperty("data", new Gson().toJson(settings));
            body.addProperty("status", true);
            return StubServer.Response.json(body.toString());
        });
    }
}
