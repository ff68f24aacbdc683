package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the hosts of the AI subtitle models: huggingface.co (whisper.cpp ggml files,
 * /ggerganov/whisper.cpp/resolve/main/NAME) and alphacephei.com (Vosk model zips,
 * /vosk/models/NAME.zip), the files and sizes listed in stubs/data/aisubs/models.json, with Range.
 * No real model can be had here, so the files are stand-ins of the listed size: a Whisper file is
 * a text line and zeros (whisper.cpp refuses it: bad magic); a Vosk zip unpacks to the model's
 * folder NAME/ (conf/model.conf, README, am/final.mdl of zeros), which Vosk refuses to load.
 * They come at {@link #bytesPerSecond}, as from a real server, so the progress shows; {@link #down}
 * answers HTTP 503.
 */
public final class AiModelFilesStub {
    public static volatile boolean down;
    public static volatile int bytesPerSecond = 2_000_000;

    private AiModelFilesStub() {
    }

    static void register(StubServer server) {
        JsonObject files = JsonParser.parseString(StubServer.dataText("aisubs/models.json")).getAsJsonObject();
        server.route("huggingface.co", request -> serve(request, files.getAsJsonObject("whisper"), false));
        server.route("alphacephei.com", request -> serve(request, files.getAsJsonObject("vosk"), true));
    }

    private static StubServer.Response serve(StubServer.Request request, JsonObject listed, boolean zip) throws Exception {
        if (!listed.has(request.path)) return null;
        if (down) return StubServer.Response.status(503);
        int size = listed.get(request.path).getAsInt();
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        byte[] data = zip ? voskZip(name.substring(0, name.length() - 4), size) : whisperFile(name, size);
        StubServer.Response response = StubServer.Response.bytes(request, zip ? "application/zip" : "application/octet-stream", data);
        response.bytesPerSecond = bytesPerSecond;
        return response;
    }

    private static byte[] whisperFile(String name, int size) {
        byte[] data = new byte[size];
        byte[] head = ("stand-in for " + name + ", not a ggml model\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    private static byte[] voskZip(String dir, int size) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(size + 4096);
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(dir + "/README"));
            out.write(("Stand-in for the Vosk model " + dir + ": not a model.\n").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry(dir + "/conf/model.conf"));
            out.write("--sample-frequency=16000\n".getBytes(StandardCharsets.UTF_8));
            // Stored, not deflated, so the zip has the listed size.
            byte[] zeros = new byte[Math.max(0, size - 1024)];
            CRC32 crc = new CRC32();
            crc.update(zeros);
            ZipEntry mdl = new ZipEntry(dir + "/am/final.mdl");
            mdl.setMethod(ZipEntry.STORED);
            mdl.setSize(zeros.length);
            mdl.setCrc(crc.getValue());
            out.putNextEntry(mdl);
            out.write(zeros);
        }
        return bytes.toByteArray();
    }
}
