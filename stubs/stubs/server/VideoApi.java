// Part of the stand-in platform server (see StubServer): what the video module (hik.business.ga.video)
// asks: stream parameters of live view and playback (/mls/...), cameras, organisation trees, regions
// and rights (/xres-search/...), favourites (/xres-share/...), PTZ commands (/xmobile/api/dac/...)
// and presets (/xtrigger-cms/...).
//
// Input read here (all optional):
//   "orgTrees":  [{"treeCode", "treeName", "catalog": "basic_tree" (default) | "bvideo_basic_tree"}]
//   "regions":   [{"indexCode", "name", "parentIndexCode" ("-1" or missing = top), "treeCode"}]
//   "cameras":   [{"indexCode", "name", "regionIndexCode", "treeCode", "online": true, "cameraType": 0,
//                  "capabilitySet": "@vss@ptz@", "deviceIndexCode", "chanNum", "transType": "1",
//                  "decodeTag", "treatyType", "recordLocation": "0", "cascadeCode": 0,
//                  "auths": ["preview", "playback", ...] (default: every right)}]
//   "records":   [{"cameraIndexCode", "beginTime", "endTime" (ISO 8601 with offset, "+08:00" or "+0800";
//                  answered as "+0800"), "recordType": 0,
//                  "recordStyle": 0 (0 centre, 1 device)}]
//   "favGroups": [{"indexCode", "name", "parentIndexCode" ("-1" or "0" = top), "owner" (user id)}]
//   "favCameras":[{"groupIndexCode", "cameraIndexCode", "owner"}]
//   "presets":   [{"cameraIndexCode", "num", "name", "indexCode"}]
// Written here: favGroups, favCameras and presets change with the requests; every PTZ command is
// appended to "ptzCommands" [{"path", "cameraIndexCode", "command", "action", "presetIndex"}].
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class VideoApi implements Api {
    private static final String SEARCH = "/xres-search/service/rs/";
    private static final String SHARE = "/xres-share/service/rs/";
    private static final String DAC = "/xmobile/api/dac/";
    private static final String PRESET = "/xtrigger-cms/service/rs/v1/client/";
    private static final String ROOT = "-1";
    private static final String[] ALL_AUTHS = {"preview", "playback", "ptzControl", "previewCandidShot", "previewRecord",
            "playbackCandidShot", "playbackRecord", "consoleConf"};

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("POST", "/mls/service/rs/v1/preview/mobile/getPreviewParam", this::previewParam);
        s.route("POST", "/mls/service/rs/v1/playback/mobile/getPlaybackParam", this::playbackParam);
        s.route("GET", SEARCH + "resource/v1/findResource", this::findResource);
        s.route("POST", SEARCH + "resource/v1/findResourcesByAuth", this::findResourcesByAuth);
        s.route("GET", SEARCH + "privileges/v1/getAuthsByResourceIndexCode", this::auths);
        s.route("POST", SEARCH + "orgTree/v1/findOrgTreesByAuthAndParam", this::orgTrees);
        s.route("POST", SEARCH + "v2/region/findRegionsByParam", this::regions);
        s.route("POST", SHARE + "favGroup/v1/findAsyncFavGroupByUser", this::favGroups);
        s.route("POST", SHARE + "favGroup/v1/saveFavGroup", this::saveFavGroup);
        s.route("POST", SHARE + "favGroup/v1/updateFavGroup", this::updateFavGroup);
        s.route("POST", SHARE + "favGroup/v1/deleteFavGroup", this::deleteFavGroup);
        s.route("POST", SHARE + "favRes/v1/findFavResourceByPageAndAuth", this::favCameras);
        s.route("POST", SHARE + "favRes/v1/batchSaveResId", this::saveFavCameras);
        s.route("POST", SHARE + "favRes/v1/batchDeleteByResId", this::deleteFavCameras);
        s.route("POST", DAC + "ptzControl", this::ptz);
        s.route("POST", DAC + "ptzSelZoom", this::ptz);
        s.route("POST", DAC + "gotoPreset", this::ptz);
        s.route("POST", DAC + "setPreset", this::ptz);
        s.route("GET", PRESET + "findPresetPointsByCameraIndexCode", this::presets);
        s.route("POST", PRESET + "saveOrUpdatePresetPoint", this::savePreset);
    }

    // ---------------------------------------------------------------- streams

    private Reply previewParam(Call call) {
        call.user();
        JsonObject body = call.json();
        JsonObject camera = camera(StubServer.text(body, "indexCode"));
        if (camera == null) {
            return Reply.fail("0x01b01301", "camera not found");
        }
        if (!online(camera)) {
            return Reply.fail("0x01b01306", "camera offline");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", streamUrl("live", camera));
        return Reply.ok(data);
    }

    /** The records of a camera that overlap [startTime, endTime], from the storage asked for. */
    private Reply playbackParam(Call call) {
        call.user();
        JsonObject body = call.json();
        JsonObject camera = camera(StubServer.text(body, "indexCode"));
        if (camera == null) {
            return Reply.fail("0x01b01301", "camera not found");
        }
        long start = StubServer.time(StubServer.text(body, "startTime"));
        long end = StubServer.time(StubServer.text(body, "endTime"));
        int style = StubServer.integer(body, "recordStyle", 0);
        String id = StubServer.text(camera, "indexCode");
        JsonArray list = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("records")) {
                JsonObject r = e.getAsJsonObject();
                if (!id.equals(StubServer.text(r, "cameraIndexCode")) || StubServer.integer(r, "recordStyle", 0) != style) {
                    continue;
                }
                long b = StubServer.time(StubServer.text(r, "beginTime"));
                long f = StubServer.time(StubServer.text(r, "endTime"));
                if (f <= start || b >= end) {
                    continue;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("beginTime", offsetTime(StubServer.text(r, "beginTime")));
                rec.addProperty("endTime", offsetTime(StubServer.text(r, "endTime")));
                rec.addProperty("recordType", StubServer.integer(r, "recordType", 0));
                rec.addProperty("size", String.valueOf((f - b) / 1000 * 64 * 1024));
                rec.addProperty("lockType", "0");
                rec.addProperty("key", id + "_" + b);
                rec.addProperty("url", streamUrl("playback", camera));
                list.add(rec);
            }
        }
        JsonObject data = new JsonObject();
        String url = streamUrl("playback", camera);
        data.addProperty("url", url);
        data.addProperty("prefix", url);
        data.add("list", list);
        return Reply.ok(data);
    }

    private String streamUrl(String kind, JsonObject camera) {
        return "rtsp://" + StubServer.HOST + ":" + server.port() + "/stream/" + kind + "/" + StubServer.text(camera, "indexCode");
    }

    // ---------------------------------------------------------------- cameras, trees, regions

    private Reply findResource(Call call) {
        call.user();
        JsonObject camera = camera(call.query("resourceIndexCode"));
        if (camera == null) {
            return Reply.fail("0x00052102", "resource not found");
        }
        return Reply.ok(resource(camera));
    }

    /** Cameras by region (orgIndexCodes), name part, or exact index codes; one page of them. */
    private Reply findResourcesByAuth(Call call) {
        call.user();
        JsonObject body = call.json();
        Set<String> orgs = strings(body.get("orgIndexCodes"));
        Set<String> codes = null;
        if (body.has("exactCondition") && body.get("exactCondition").isJsonObject()) {
            codes = strings(body.getAsJsonObject("exactCondition").get("indexCode"));
        }
        String name = StubServer.text(body, "name");
        String tree = StubServer.text(body, "treeCode");
        List<JsonObject> found = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if (codes != null && !codes.contains(StubServer.text(c, "indexCode"))) {
                    continue;
                }
                if (orgs != null && !orgs.isEmpty() && !orgs.contains(parent(c, "regionIndexCode"))) {
                    continue;
                }
                if (orgs != null && !orgs.isEmpty() && tree != null && c.has("treeCode") && !tree.equals(StubServer.text(c, "treeCode"))) {
                    continue;
                }
                if (name != null && !name.isEmpty() && !StubServer.text(c, "name").toLowerCase().contains(name.toLowerCase())) {
                    continue;
                }
                found.add(c);
            }
        }
        int pageNo = Math.max(1, StubServer.integer(body, "pageNo", 1));
        int pageSize = StubServer.integer(body, "pageSize", 20);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            list.add(resource(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply auths(Call call) {
        call.user();
        JsonObject camera = camera(call.query("resourceIndexCode"));
        if (camera == null) {
            return Reply.fail("0x00052102", "resource not found");
        }
        JsonElement auths = camera.get("auths");
        if (auths != null && auths.isJsonArray()) {
            return Reply.ok(auths);
        }
        JsonArray all = new JsonArray();
        for (String a : ALL_AUTHS) {
            all.add(a);
        }
        return Reply.ok(all);
    }

    private Reply orgTrees(Call call) {
        call.user();
        Set<String> catalogs = strings(call.json().get("catalogDictionaryCode"));
        JsonArray out = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("orgTrees")) {
                JsonObject t = e.getAsJsonObject();
                String catalog = t.has("catalog") ? StubServer.text(t, "catalog") : "basic_tree";
                if (catalogs == null || catalogs.contains(catalog)) {
                    JsonObject tree = new JsonObject();
                    tree.addProperty("treeCode", StubServer.text(t, "treeCode"));
                    tree.addProperty("treeName", StubServer.text(t, "treeName"));
                    out.add(tree);
                }
            }
        }
        return Reply.ok(out);
    }

    /** Child regions of parentIndexCodes in a tree, with the cameras below each (all and online). */
    private Reply regions(Call call) {
        call.user();
        JsonObject body = call.json();
        Set<String> parents = strings(body.get("parentIndexCodes"));
        String tree = StubServer.text(body, "treeCode");
        List<JsonObject> found = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("regions")) {
                JsonObject r = e.getAsJsonObject();
                boolean inTree = tree == null || !r.has("treeCode") || tree.equals(StubServer.text(r, "treeCode"));
                if (inTree && (parents == null || parents.contains(parent(r, "parentIndexCode")))) {
                    found.add(r);
                }
            }
        }
        int pageNo = Math.max(1, StubServer.integer(body, "pageNo", 1));
        int pageSize = StubServer.integer(body, "pageSize", 20);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            JsonObject r = found.get(i);
            JsonObject out = new JsonObject();
            String code = StubServer.text(r, "indexCode");
            out.addProperty("indexCode", code);
            out.addProperty("name", StubServer.text(r, "name"));
            out.addProperty("parentExternalIndexCode", parent(r, "parentIndexCode"));
            int[] counts = countCameras(code);
            out.addProperty("totalQuantity", counts[0]);
            out.addProperty("totalOnlineQuantity", counts[1]);
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** {all, online} cameras in a region and the regions below it. */
    private int[] countCameras(String region) {
        Set<String> regions = new HashSet<>();
        regions.add(region);
        boolean grown = true;
        synchronized (server) {
            while (grown) {
                grown = false;
                for (JsonElement e : server.list("regions")) {
                    JsonObject r = e.getAsJsonObject();
                    if (regions.contains(parent(r, "parentIndexCode")) && regions.add(StubServer.text(r, "indexCode"))) {
                        grown = true;
                    }
                }
            }
            int all = 0;
            int online = 0;
            for (JsonElement e : server.list("cameras")) {
                JsonObject c = e.getAsJsonObject();
                if (regions.contains(parent(c, "regionIndexCode"))) {
                    all++;
                    if (online(c)) {
                        online++;
                    }
                }
            }
            return new int[]{all, online};
        }
    }

    // ---------------------------------------------------------------- favourites

    private Reply favGroups(Call call) {
        String owner = StubServer.userId(call.user());
        String parent = group(call.query("parentIndexCode"));
        JsonArray out = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("favGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (!owner.equals(StubServer.text(g, "owner")) || !parent.equals(parent(g, "parentIndexCode"))) {
                    continue;
                }
                String code = StubServer.text(g, "indexCode");
                JsonObject info = new JsonObject();
                info.addProperty("name", StubServer.text(g, "name"));
                info.addProperty("indexCode", code);
                info.addProperty("parentIndexCode", parent);
                info.addProperty("leaf", childGroups(owner, code).isEmpty());
                int all = 0;
                int online = 0;
                for (JsonObject c : groupCameras(owner, code)) {
                    all++;
                    online += online(c) ? 1 : 0;
                }
                info.addProperty("totalQuantity", all);
                info.addProperty("onlineQuantity", online);
                info.addProperty("localTotalQuantity", all);
                info.addProperty("localOnlineQuantity", online);
                out.add(info);
            }
        }
        return Reply.ok(out);
    }

    private Reply saveFavGroup(Call call) {
        String owner = StubServer.userId(call.user());
        JsonObject body = call.json();
        String name = StubServer.text(body, "name");
        String parent = group(StubServer.text(body, "parentIndexCode"));
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("0x08f01001", "name missing");
        }
        synchronized (server) {
            if (nameTaken(owner, parent, name, null)) {
                return Reply.fail("0x08f01048", "the name has already existed");
            }
            JsonObject g = new JsonObject();
            String code = StubServer.newId();
            g.addProperty("indexCode", code);
            g.addProperty("name", name);
            g.addProperty("parentIndexCode", parent);
            g.addProperty("owner", owner);
            server.list("favGroups").add(g);
            return Reply.ok(code);
        }
    }

    private Reply updateFavGroup(Call call) {
        String owner = StubServer.userId(call.user());
        String name = call.query("name");
        synchronized (server) {
            JsonObject g = group(owner, call.query("indexCode"));
            if (g == null) {
                return Reply.fail("0x08f01002", "group not found");
            }
            if (name == null || name.trim().isEmpty()) {
                return Reply.fail("0x08f01001", "name missing");
            }
            if (nameTaken(owner, parent(g, "parentIndexCode"), name, StubServer.text(g, "indexCode"))) {
                return Reply.fail("0x08f01048", "the name has already existed");
            }
            g.addProperty("name", name);
            return Reply.ok("");
        }
    }

    private Reply deleteFavGroup(Call call) {
        String owner = StubServer.userId(call.user());
        String code = call.query("indexCode");
        synchronized (server) {
            JsonObject g = group(owner, code);
            if (g == null) {
                return Reply.fail("0x08f01002", "group not found");
            }
            if (!childGroups(owner, code).isEmpty() || !groupCameras(owner, code).isEmpty()) {
                return Reply.fail("0x08f01032", "the group has child nodes or resources");
            }
            server.list("favGroups").remove(g);
            return Reply.ok("");
        }
    }

    private Reply favCameras(Call call) {
        String owner = StubServer.userId(call.user());
        JsonObject body = call.json();
        String group = StubServer.text(body, "indexCode");
        int page = Math.max(1, call.queryInt("pageNumber", 1));
        int size = call.queryInt("pageSize", 20);
        List<JsonObject> cameras = groupCameras(owner, group(group));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < cameras.size() && i < page * size; i++) {
            JsonObject c = cameras.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("name", StubServer.text(c, "name"));
            info.addProperty("indexCode", StubServer.text(c, "indexCode"));
            info.addProperty("status", online(c) ? 1 : 0);
            info.addProperty("cameraType", StubServer.integer(c, "cameraType", 0));
            info.addProperty("cascadeCode", String.valueOf(StubServer.integer(c, "cascadeCode", 0)));
            info.addProperty("resourceType", "CAMERA");
            info.addProperty("recordlocation", c.has("recordLocation") ? StubServer.text(c, "recordLocation") : "0");
            list.add(info);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", cameras.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply saveFavCameras(Call call) {
        String owner = StubServer.userId(call.user());
        String group = group(call.query("relativeGroupNode"));
        List<String> ids = bodyStrings(call);
        synchronized (server) {
            if (!ROOT.equals(group) && group(owner, group) == null) {
                return Reply.fail("0x08f01002", "group not found");
            }
            for (String id : ids) {
                if (camera(id) == null) {
                    return Reply.fail("0x00052102", "resource not found");
                }
                for (JsonElement e : server.list("favCameras")) {
                    JsonObject f = e.getAsJsonObject();
                    if (owner.equals(StubServer.text(f, "owner")) && group.equals(StubServer.text(f, "groupIndexCode"))
                            && id.equals(StubServer.text(f, "cameraIndexCode"))) {
                        return Reply.fail("0x08f01056", "the resource is already in the group");
                    }
                }
            }
            for (String id : ids) {
                JsonObject f = new JsonObject();
                f.addProperty("groupIndexCode", group);
                f.addProperty("cameraIndexCode", id);
                f.addProperty("owner", owner);
                server.list("favCameras").add(f);
            }
        }
        return Reply.ok("");
    }

    private Reply deleteFavCameras(Call call) {
        String owner = StubServer.userId(call.user());
        String group = call.query("relativeGroupNode");
        Set<String> ids = new HashSet<>(bodyStrings(call));
        synchronized (server) {
            JsonArray favs = server.list("favCameras");
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                if (owner.equals(StubServer.text(f, "owner")) && ids.contains(StubServer.text(f, "cameraIndexCode"))
                        && (group == null || group.equals(StubServer.text(f, "groupIndexCode")))) {
                    favs.remove(i);
                }
            }
        }
        return Reply.ok("");
    }

    // ---------------------------------------------------------------- PTZ and presets

    /** PTZ commands are form posts; each is checked against the camera and kept. */
    private Reply ptz(Call call) {
        call.user();
        Map<String, String> form = form(call.body());
        JsonObject camera = camera(form.get("channelIndexCode"));
        if (camera == null) {
            return Reply.fail("0x02401001", "camera not found");
        }
        String caps = StubServer.text(camera, "capabilitySet");
        if (caps == null || !caps.contains("ptz")) {
            return Reply.fail("0x02401007", "camera has no PTZ");
        }
        JsonObject cmd = new JsonObject();
        cmd.addProperty("path", call.url().encodedPath());
        cmd.addProperty("cameraIndexCode", form.get("channelIndexCode"));
        cmd.addProperty("command", form.get("command"));
        cmd.addProperty("action", form.get("action"));
        cmd.addProperty("presetIndex", form.get("presetIndex"));
        synchronized (server) {
            server.list("ptzCommands").add(cmd);
        }
        return Reply.ok("");
    }

    private Reply presets(Call call) {
        call.user();
        String id = call.query("cameraIndexCode");
        if (camera(id) == null) {
            return Reply.fail("0x00052102", "resource not found");
        }
        JsonArray out = new JsonArray();
        synchronized (server) {
            for (JsonElement e : server.list("presets")) {
                JsonObject p = e.getAsJsonObject();
                if (id.equals(StubServer.text(p, "cameraIndexCode"))) {
                    JsonObject info = p.deepCopy();
                    info.addProperty("type", 1);
                    out.add(info);
                }
            }
        }
        return Reply.ok(out);
    }

    /** Adds the preset of a camera's number, or renames the one it has. */
    private Reply savePreset(Call call) {
        call.user();
        JsonObject body = call.json();
        String id = StubServer.text(body, "cameraIndexCode");
        int num = StubServer.integer(body, "num", -1);
        if (camera(id) == null) {
            return Reply.fail("0x00052102", "resource not found");
        }
        if (num < 1 || num > 255) {
            return Reply.fail("0x02401010", "preset number out of range");
        }
        JsonObject preset = null;
        synchronized (server) {
            for (JsonElement e : server.list("presets")) {
                JsonObject p = e.getAsJsonObject();
                if (id.equals(StubServer.text(p, "cameraIndexCode")) && StubServer.integer(p, "num", -1) == num) {
                    preset = p;
                }
            }
            if (preset == null) {
                preset = new JsonObject();
                preset.addProperty("indexCode", StubServer.newId());
                preset.addProperty("cameraIndexCode", id);
                preset.addProperty("num", num);
                server.list("presets").add(preset);
            }
            preset.addProperty("name", StubServer.text(body, "name"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("indexCode", StubServer.text(preset, "indexCode"));
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject camera(String indexCode) {
        return indexCode == null ? null : server.find("cameras", "indexCode", indexCode);
    }

    /**
     * A record time as the server answers it, whatever form the input gives: ISO 8601 with
     * milliseconds and the input's offset without a colon ("+0800"), which the module's parsers
     * read on a phone and on the host alike.
     */
    private static String offsetTime(String iso) {
        return StubServer.offsetTime(iso).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx"));
    }

    private static boolean online(JsonObject camera) {
        return !camera.has("online") || StubServer.bool(camera, "online");
    }

    private static String parent(JsonObject o, String field) {
        String p = StubServer.text(o, field);
        return p == null || p.isEmpty() ? ROOT : p;
    }

    /** A favourites group id as asked; the top is "-1" (favourites dialog) or "0" (collect dialog). */
    private static String group(String code) {
        return code == null || code.isEmpty() || "0".equals(code) ? ROOT : code;
    }

    /** A camera as the resource search answers it. */
    private JsonObject resource(JsonObject c) {
        JsonObject r = new JsonObject();
        r.addProperty("id", StubServer.text(c, "indexCode"));
        r.addProperty("indexCode", StubServer.text(c, "indexCode"));
        r.addProperty("name", StubServer.text(c, "name"));
        r.addProperty("nameStr", StubServer.text(c, "name"));
        r.addProperty("cameraType", String.valueOf(StubServer.integer(c, "cameraType", 0)));
        r.addProperty("capabilitySet", c.has("capabilitySet") ? StubServer.text(c, "capabilitySet") : "@vss@");
        r.addProperty("cascadeCode", StubServer.integer(c, "cascadeCode", 0));
        r.addProperty("chanNum", StubServer.integer(c, "chanNum", 1));
        r.addProperty("decodeTag", c.has("decodeTag") ? StubServer.text(c, "decodeTag") : "hikvision");
        r.addProperty("deviceIndexCode", c.has("deviceIndexCode") ? StubServer.text(c, "deviceIndexCode")
                : StubServer.text(c, "indexCode") + "_dev");
        r.addProperty("ptzType", StubServer.integer(c, "ptzType", 0));
        r.addProperty("recordLocation", c.has("recordLocation") ? StubServer.text(c, "recordLocation") : "0");
        r.addProperty("status", online(c) ? 1 : 0);
        r.addProperty("transType", c.has("transType") ? StubServer.text(c, "transType") : "1");
        r.addProperty("treatyType", c.has("treatyType") ? StubServer.text(c, "treatyType") : "hiksdk_net");
        return r;
    }

    private JsonObject group(String owner, String code) {
        for (JsonElement e : server.list("favGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (owner.equals(StubServer.text(g, "owner")) && code != null && code.equals(StubServer.text(g, "indexCode"))) {
                return g;
            }
        }
        return null;
    }

    private List<JsonObject> childGroups(String owner, String code) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("favGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (owner.equals(StubServer.text(g, "owner")) && code.equals(parent(g, "parentIndexCode"))) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    private List<JsonObject> groupCameras(String owner, String group) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list("favCameras")) {
                JsonObject f = e.getAsJsonObject();
                if (owner.equals(StubServer.text(f, "owner")) && group.equals(StubServer.text(f, "groupIndexCode"))) {
                    JsonObject c = camera(StubServer.text(f, "cameraIndexCode"));
                    if (c != null) {
                        out.add(c);
                    }
                }
            }
        }
        return out;
    }

    private boolean nameTaken(String owner, String parent, String name, String except) {
        for (JsonObject g : childGroups(owner, parent)) {
            if (name.equals(StubServer.text(g, "name")) && !StubServer.text(g, "indexCode").equals(except)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> strings(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        Set<String> out = new HashSet<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else {
            out.add(e.getAsString());
        }
        return out;
    }

    /** A JSON array body of strings (the client's @Body String...). */
    private static List<String> bodyStrings(Call call) {
        List<String> out = new ArrayList<>();
        String text = call.body();
        if (text == null || text.trim().isEmpty()) {
            return out;
        }
        JsonElement e = JsonParser.parseString(text);
        Set<String> s = strings(e);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else if (s != null) {
            out.addAll(s);
        }
        return out;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        if (body == null) {
            return out;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }
}
