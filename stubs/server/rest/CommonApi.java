/*
 * Part of the REST server stand-in: pad/common.php uploads (multipart; the file is stored and served
 * back at the path the reply names) and the app's version record (ver), whose updateUrl serves the
 * release file named and sized in common.json.
 */
package rest;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class CommonApi {

    private final RestServer server;
    private final JsonObject version;
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    CommonApi(RestServer server) {
        this.server = server;
        version = RestServer.seed("common.json").getAsJsonObject("version");
        byte[] apk = new byte[version.get("size").getAsInt()];
        // The release file is pseudo-random bytes from a Random seeded with versioncode, so it has
        // the seeded size and is the same on every run, but unlike a real release download it is
        // not an installable package.
        new Random(version.get("versioncode").getAsLong()).nextBytes(apk);
        serve("download/" + version.get("apk").getAsString(), apk);
        server.on("pad/common.php", "upload", this::upload);
        server.on("pad/common.php", "ver", this::ver);
    }

    /** The bytes stored at this path (an upload or the release file), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    private synchronized void serve(String path, byte[] content) {
        files.put(path, content);
        server.on(path, null, call -> file(path));
    }

    private Object upload(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] content = at < 0 ? null : filePart(call.body(), "--" + type.substring(at + 9).replace("\"", ""));
        if (content == null || content.length == 0) {
            return RestServer.error(1000002, "参数错误");
        }
        String path;
        synchronized (this) {
            path = "upload/" + user.uid + "/" + (files.size() + 1) + ".jpg";
            serve(path, content);
        }
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("path", server.url() + path);
        return RestServer.ok(Collections.singletonMap("files", Collections.singletonList(file)));
    }

    /** The content of the first part of a multipart body that carries a file name. */
    private static byte[] filePart(byte[] body, String boundary) {
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, mark, start + mark.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Object ver(RestServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", version.get("version").getAsString());
        data.put("versioncode", version.get("versioncode").getAsInt());
        data.put("updateUrl", server.url() + "download/" + version.get("apk").getAsString());
        data.put("info", version.get("info").getAsString());
        data.put("date", version.get("date").getAsString());
        return RestServer.ok(data);
    }
}
