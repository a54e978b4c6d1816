/*
 * Stand-in for the app store's update service that util/AppUpdateUtil asks through http/api/AppUpdateApi (host
 * Constant.UPDATE_URL: the talkmed.server setting + PATH), one of ApiServer's routes. It answers, in that
 * service's envelope ({"code":0,"message":"ok","data":...}), the latest release kept under "app_release" in
 * data.json, with the fields AppUpdateApi.Bean and ui/dialog/UpdateDialog read. A "version" the app sends is
 * compared with it (status "update" or "latest"); with none, status is empty and the app compares. The package
 * file is served at the url handed out (DOWNLOAD + release-<version>.apk, the latest release only): "size" bytes
 * (the size the release announces), a line naming the bundle and version over and over, as no real package exists here.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class UpdateRoutes {
    static final String PATH = "/prod-api/app-api/appstore/openapi/last-version";
    static final String DOWNLOAD = "/download/";

    private UpdateRoutes() {}

    static void serve(ApiServer s) {
        s.on(PATH, r -> answer(s, r));
    }

    static LegacyRoutes.Raw answer(ApiServer s, ApiServer.Req r) {
        JSONObject latest = s.db.getJSONObject("app_release");
        String sent = r.s("version"), version = latest.getString("version");
        String apk = r.base + DOWNLOAD + file(version);
        JSONObject data = ApiServer.J("version", version, "name", latest.get("name"), "bundleId", latest.get("bundle_id"),
                "versionInfo", latest.get("notes"), "info", latest.get("notes"), "force", latest.getBooleanValue("force"),
                "size", latest.get("size"), "url", apk, "file_url", apk, "error_msg", "",
                "status", sent.isEmpty() ? "" : newer(version, sent) ? "update" : "latest");
        return LegacyRoutes.raw("code", 0, "message", "ok", "data", data);
    }

    static String file(String version) {
        return "release-" + version + ".apk";
    }

    /** Serves the latest release's package at its path; false for any other path (the server then answers 404). */
    static boolean download(ApiServer s, String path, HttpExchange ex) throws IOException {
        JSONObject latest = s.db.getJSONObject("app_release");
        if (!path.equals(DOWNLOAD + file(latest.getString("version")))) return false;
        byte[] line = (latest.getString("bundle_id") + " " + latest.getString("version") + "\n").getBytes(StandardCharsets.UTF_8);
        long size = latest.getLongValue("size");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, size);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] chunk = new byte[line.length * 2048];
            for (int i = 0; i < chunk.length; i++) chunk[i] = line[i % line.length];
            for (long left = size; left > 0; left -= chunk.length) out.write(chunk, 0, (int) Math.min(left, chunk.length));
        }
        ex.close();
        return true;
    }

    /** Whether version a is above b, dotted segments compared as numbers (a missing one counts as 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }
}
