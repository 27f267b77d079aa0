// Part of the stand-in platform server (see StubServer): what the vmsphone module asks through
// hik.common.isms.vmslogic (VMSApiService): regions and cameras (/api/vms/v1/regions/...,
// /api/vms/v1/cameras/...), capture cameras and captured pictures (/api/vms/v1/capture/...), the
// platform time, a camera's rights (/api/privilegeService/...), stream parameters of live view,
// playback and talk (/api/mls/v1/...), presets (/api/vms/v1/presets...) and PTZ commands
// (/controlService/v1/camera/{indexCode}/ptz).
//
// Input read here (all optional; regions, cameras and records are the lists VideoApi reads too):
//   "regions":  [{"indexCode", "name", "parentIndexCode" ("-1" or missing = top)}]
//   "cameras":  [{"indexCode", "name", "regionIndexCode", "online": true, "cameraType": 0,
//                 "capability", "decodeTag", "transType", "auths": [...] (default: every right)}]
//   "records":  [{"cameraIndexCode", "beginTime", "endTime" (ISO 8601 with offset), "recordStyle": 0}]
//   "pictures": [{"cameraIndexCode", "captureTime" (ISO 8601 with offset)}]
//   "presets":  [{"cameraIndexCode", "num", "name"}]
// Written here: presets change with the requests; each PTZ command is appended to "ptzCommands".
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class VmsApi implements Api {
    private static final String VMS = "/api/vms/v1/";
    private static final String ROOT = "-1";
    private static final String[] ALL_AUTHS = {"preview", "playback", "ptzControl", "audioRecv"};
    /** A 1x1 PNG: the picture every capture URL serves. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("GET", VMS + "regions/root", this::rootRegions);
        s.route("POST", VMS + "regions/subRegions", this::subRegions);
        s.route("POST", VMS + "cameras/search", this::cameras);
        s.route("POST", VMS + "cameras/record/search", this::cameras);
        s.route("POST", VMS + "cameras/extInfo/search", this::cameras);
        s.route("GET", VMS + "cameras/keyword", this::keyword);
        s.route("POST", VMS + "capture/resources", this::captureCameras);
        s.route("GET", VMS + "platform/currentTime", this::currentTime);
        s.route("POST", VMS + "capture/pictures", this::pictures);
        s.route("GET", "/vms/pictures/{id}", call -> Reply.bytes(200, "image/png", PNG));
        s.route("GET", "/api/privilegeService/v1/resources/privilege", this::privilege);
        s.route("POST", "/api/mls/v1/preview/param", call -> stream(call, "live"));
        s.route("POST", "/api/mls/v1/talk/param", call -> stream(call, "talk"));
        s.route("POST", "/api/mls/v1/playback/param", this::playback);
        s.route("GET", VMS + "presets", this::presets);
        s.route("POST", VMS + "presets/update", this::updatePreset);
        s.route("POST", VMS + "presets/delete", this::deletePreset);
        s.route("POST", "/controlService/v1/camera/{indexCode}/ptz", this::ptz);
    }

    // ---------------------------------------------------------------- regions and cameras

    private Reply rootRegions(Call call) {
        call.user();
        return Reply.ok(page(regionsUnder(ROOT), 1, Integer.MAX_VALUE));
    }

    private Reply subRegions(Call call) {
        call.user();
        JsonObject body = call.json();
        String parent = StubServer.text(body, "parentIndexCode");
        return Reply.ok(page(regionsUnder(parent == null || parent.isEmpty() ? ROOT : parent),
                StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private List<JsonObject> regionsUnder(String parent) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("regions")) {
                JsonObject r = e.getAsJsonObject();
                String p = StubServer.text(r, "parentIndexCode");
                if (parent.equals(p == null || p.isEmpty() ? ROOT : p)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("regionIndexCode", StubServer.text(r, "indexCode"));
                    bean.addProperty("name", StubServer.text(r, "name"));
                    bean.addProperty("parentIndexCode", parent);
                    bean.addProperty("isCascade", 0);
                    out.add(bean);
                }
            }
        }
        return out;
    }

    /** Cameras of a region, or those of the given index codes. */
    private Reply cameras(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String region = StubServer.text(body, "regionIndexCode");
        Set<String> codes = null;
        if (body.has("resourceIndexCodes") && body.get("resourceIndexCodes").isJsonArray()) {
            codes = new HashSet<>();
            for (JsonElement e : body.getAsJsonArray("resourceIndexCodes")) {
                codes.add(e.getAsString());
            }
        }
        String name = StubServer.text(body, "searchName");
        String right = StubServer.text(body, "controlType");
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if ((codes != null && !codes.contains(StubServer.text(c, "indexCode")))
                        || (codes == null && region != null && !region.equals(StubServer.text(c, "regionIndexCode")))
                        || (name != null && !contains(c, name)) || !allowed(c, right)) {
                    continue;
                }
                out.add(resource(c));
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private Reply keyword(Call call) {
        call.user();
        String name = call.query("searchName");
        String right = call.query("controlType");
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if (name != null && contains(c, name) && allowed(c, right)) {
                    out.add(resource(c));
                }
            }
        }
        return Reply.ok(page(out, call.queryInt("pageNo", 1), call.queryInt("pageSize", 50)));
    }

    private static boolean contains(JsonObject camera, String name) {
        String n = StubServer.text(camera, "name");
        return n != null && n.toLowerCase().contains(name.toLowerCase());
    }

    /** Whether the camera grants the right ("preview", "playback", ...); no right asked: yes. */
    private static boolean allowed(JsonObject camera, String right) {
        if (right == null || right.isEmpty() || !camera.has("auths")) {
            return true;
        }
        for (JsonElement e : camera.getAsJsonArray("auths")) {
            if (right.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject resource(JsonObject c) {
        JsonObject bean = new JsonObject();
        bean.addProperty("indexCode", StubServer.text(c, "indexCode"));
        bean.addProperty("name", StubServer.text(c, "name"));
        bean.addProperty("cameraType", String.valueOf(StubServer.integer(c, "cameraType", 0)));
        bean.addProperty("capability", StubServer.text(c, "capability"));
        bean.addProperty("decodeTag", StubServer.text(c, "decodeTag"));
        bean.addProperty("transType", StubServer.text(c, "transType"));
        bean.addProperty("onlineStatus", online(c) ? 1 : 0);
        bean.addProperty("isCascade", 0);
        bean.addProperty("regionIndexCode", StubServer.text(c, "regionIndexCode"));
        bean.addProperty("resourceType", "camera");
        bean.addProperty("recLocations", "0");
        JsonObject region = server.find("regions", "indexCode", StubServer.text(c, "regionIndexCode"));
        bean.addProperty("pathName", region == null ? "" : StubServer.text(region, "name"));
        return bean;
    }

    private static boolean online(JsonObject camera) {
        return !camera.has("online") || StubServer.bool(camera, "online");
    }

    private static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * Math.max(pageSize, 1));
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        return data;
    }

    // ---------------------------------------------------------------- picture query

    private Reply captureCameras(Call call) {
        call.user();
        JsonObject body = call.json();
        String region = StubServer.text(body, "regionIndexCode");
        String name = StubServer.text(body, "searchName");
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if ((region != null && !region.equals(StubServer.text(c, "regionIndexCode")))
                        || (name != null && !contains(c, name))) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("cameraIndexCode", StubServer.text(c, "indexCode"));
                bean.addProperty("cameraName", StubServer.text(c, "name"));
                bean.addProperty("cameraType", String.valueOf(StubServer.integer(c, "cameraType", 0)));
                JsonObject r = server.find("regions", "indexCode", StubServer.text(c, "regionIndexCode"));
                bean.addProperty("pathName", r == null ? "" : StubServer.text(r, "name"));
                out.add(bean);
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private Reply currentTime(Call call) {
        call.user();
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", OffsetDateTime.now(ZoneId.systemDefault()).toString());
        return Reply.ok(data);
    }

    /** The pictures of the cameras captured within [startTime, endTime], newest first. */
    private Reply pictures(Call call) {
        call.user();
        JsonObject body = call.json();
        Set<String> codes = new HashSet<>();
        if (body.has("cameraIndexCodes") && body.get("cameraIndexCodes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("cameraIndexCodes")) {
                codes.add(e.getAsString());
            }
        }
        long start = StubServer.time(StubServer.text(body, "startTime"));
        long end = StubServer.time(StubServer.text(body, "endTime"));
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            int n = 0;
            for (JsonElement e : server.list("pictures")) {
                JsonObject p = e.getAsJsonObject();
                n++;
                long t = StubServer.time(StubServer.text(p, "captureTime"));
                if (!codes.contains(StubServer.text(p, "cameraIndexCode")) || t < start || (end > 0 && t > end)) {
                    continue;
                }
                JsonObject camera = server.find("cameras", "indexCode", StubServer.text(p, "cameraIndexCode"));
                JsonObject bean = new JsonObject();
                bean.addProperty("captureTime", StubServer.text(p, "captureTime"));
                String url = server.httpUrl("/vms/pictures/" + n);
                bean.addProperty("thumbnailUrl", url);
                bean.addProperty("captureUrl", url);
                bean.addProperty("cameraName", camera == null ? "" : StubServer.text(camera, "name"));
                out.add(bean);
            }
        }
        out.sort((a, b) -> Long.compare(StubServer.time(StubServer.text(b, "captureTime")), StubServer.time(StubServer.text(a, "captureTime"))));
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    // ---------------------------------------------------------------- rights and streams

    private Reply privilege(Call call) {
        // The user fetched here is not used: every user gets the same list, the camera's "auths"
        // or else all four rights, and an unknown camera gives an empty list. The platform's
        // privilege service instead answers with the rights of the user who asks.
        call.user();
        JsonObject camera = server.find("cameras", "indexCode", call.query("resourceIndexCode"));
        JsonArray list = new JsonArray();
        if (camera != null && camera.has("auths")) {
            list = camera.getAsJsonArray("auths");
        } else if (camera != null) {
            for (String a : ALL_AUTHS) {
                list.add(a);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply stream(Call call, String kind) {
        call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "indexCode");
        if (code == null) {
            code = StubServer.text(body, "cameraIndexCode");
        }
        JsonObject camera = code == null ? null : server.find("cameras", "indexCode", code);
        if (camera == null) {
            return Reply.fail("0x01b01301", "camera not found");
        }
        if (!online(camera)) {
            return Reply.fail("0x01b01306", "camera offline");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "rtsp://" + StubServer.HOST + ":" + server.port() + "/stream/" + kind + "/" + code);
        return Reply.ok(data);
    }

    /** The record segments of a camera within [startTime, endTime] in the storage asked for. */
    private Reply playback(Call call) {
        call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "indexCode");
        JsonObject camera = code == null ? null : server.find("cameras", "indexCode", code);
        if (camera == null) {
            return Reply.fail("0x01b01301", "camera not found");
        }
        long start = StubServer.time(StubServer.text(body, "startTime"));
        long end = StubServer.time(StubServer.text(body, "endTime"));
        int style = StubServer.integer(body, "recordStyle", 0);
        JsonArray segments = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("records")) {
                JsonObject r = e.getAsJsonObject();
                long b = StubServer.time(StubServer.text(r, "beginTime"));
                long f = StubServer.time(StubServer.text(r, "endTime"));
                if (!code.equals(StubServer.text(r, "cameraIndexCode")) || StubServer.integer(r, "recordStyle", 0) != style
                        || f <= start || (end > 0 && b >= end)) {
                    continue;
                }
                JsonObject seg = new JsonObject();
                seg.addProperty("beginTime", StubServer.text(r, "beginTime"));
                seg.addProperty("endTime", StubServer.text(r, "endTime"));
                segments.add(seg);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "rtsp://" + StubServer.HOST + ":" + server.port() + "/stream/playback/" + code);
        data.add("segmentList", segments);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- presets and PTZ

    private Reply presets(Call call) {
        call.user();
        String code = call.query("cameraIndexCode");
        JsonArray list = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("presets")) {
                JsonObject p = e.getAsJsonObject();
                if (code != null && code.equals(StubServer.text(p, "cameraIndexCode"))) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("presetPointIndex", StubServer.integer(p, "num", 0));
                    bean.addProperty("presetPointName", StubServer.text(p, "name"));
                    list.add(bean);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("presets", list);
        return Reply.ok(data);
    }

    private Reply updatePreset(Call call) {
        call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "cameraIndexCode");
        int num = StubServer.integer(body, "presetPointIndex", 0);
        synchronized (server) {
            JsonObject found = null;
            for (JsonElement e : server.list("presets")) {
                JsonObject p = e.getAsJsonObject();
                if (code != null && code.equals(StubServer.text(p, "cameraIndexCode")) && StubServer.integer(p, "num", 0) == num) {
                    found = p;
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("cameraIndexCode", code);
                found.addProperty("num", num);
                server.list("presets").add(found);
            }
            found.addProperty("name", StubServer.text(body, "presetPointName"));
        }
        return Reply.ok(null);
    }

    private Reply deletePreset(Call call) {
        call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "cameraIndexCode");
        int num = StubServer.integer(body, "presetPointIndex", 0);
        synchronized (server) {
            JsonArray list = server.list("presets");
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject p = list.get(i).getAsJsonObject();
                if (code != null && code.equals(StubServer.text(p, "cameraIndexCode")) && StubServer.integer(p, "num", 0) == num) {
                    list.remove(i);
                }
            }
        }
        return Reply.ok(null);
    }

    private Reply ptz(Call call) {
        // Here the command is only appended to "ptzCommands" for a test to read back, and no
        // camera moves. The platform passes the command on to the camera.
        call.user();
        JsonObject body = call.json();
        JsonObject command = new JsonObject();
        command.addProperty("path", call.url().encodedPath());
        command.addProperty("cameraIndexCode", call.path("indexCode"));
        command.add("body", body);
        synchronized (server) {
            server.list("ptzCommands").add(command);
        }
        return Reply.ok(null);
    }
}
