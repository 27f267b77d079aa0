// Part of the stand-in platform server (see StubServer): the services that the shared video data
// layer (hik.common.isms.vmslogic, VMSApiService) and the resource directory client
// (hik.common.isms.irdsservice, IRDSApiService) call. Each service is reached at /<service>/ on the
// login's address (the core client stand-in's look-up):
//   /vms/api/vms/v1/...            regions, cameras, presets, capture cameras and pictures, time
//   /vnsc/api/mls/v1/...           live view, talk and playback parameters (and /sac/... for the
//                                  playback parameters of vnsc 1.9.0 and later)
//   /isupm/api/privilegeService/v1/...  a camera's (or device's) rights, the user's regions
//   /irds/service/rs/v2/...        regions, devices, doors, organisations and people
//   /dac/dms/v1|v2/das, then /daf  PTZ commands of cameras on this platform
//   /ncg/api/ncg/v1/subService, then /<serviceType>/controlService/v1/camera/{code}/ptz|presets
//                                  PTZ commands of cascaded cameras
//
// Input read here (all optional; the names are those VideoApi and VmsApi read too):
//   "regions":  [{"indexCode", "name", "parentIndexCode" ("-1" or missing = top), "cascade": false}]
//   "cameras":  [{"indexCode", "name", "regionIndexCode", "online": true, "cameraType": 0,
//                 "capabilitySet": "@vss@ptz@" (or "capability"), "deviceIndexCode", "chanNum",
//                 "decodeTag", "transType", "recordLocation": "0", "cascadeCode": 0 (1 = cascaded),
//                 "auths": [rights the camera grants] (default: preview, playback, ptzControl, audioRecv),
//                 "talk": true (the camera has a talk channel)}]
//   "users":    [{..., "videoRights": [rights the user holds on cameras] (default: every right),
//                 "regions": [region index codes the user may see, with the regions below them]
//                 (default: every region)}]
//   "records":  [{"cameraIndexCode", "beginTime", "endTime" (ISO 8601 with offset), "recordStyle": 0
//                 (0 centre storage, 1 device storage)}]
//   "presets":  [{"cameraIndexCode", "num", "name", "indexCode"}]
//   "pictures": [{"cameraIndexCode", "captureTime" (ISO 8601 with offset)}]
//   "devices":  [{"indexCode", "name", "regionIndexCode", "ip", "port", "devSerialNum", "deviceType",
//                 "treatyType", "manufacturer", "netZoneId", "userName", "resourceType" ("encodeDevice")}]
//   "doors":    [{"indexCode", "name", "regionIndexCode", "doorNo", "channelNo"}]
//   "orgs":     [{"indexCode", "name", "parentIndexCode" ("-1" or missing = top)}]
//   "persons":  [{"personId", "name", "orgIndexCode", "phoneNo", "certificateNo"}]
// A camera's rights for a user are the camera's "auths" that the user's "videoRights" hold, and none
// where the user may not see the camera's region. A search with a controlType lists only cameras
// with that right.
// Written here: presets change with presets/update and presets/delete; each PTZ command is
// appended to "ptzCommands" [{"path", "cameraIndexCode", "method", "params"}].
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class VmsLogicApi implements Api {
    private static final String VMS = "/vms/api/vms/v1/";
    private static final String MLS = "/api/mls/v1/";
    private static final String UPM = "/isupm/api/privilegeService/v1/";
    private static final String IRDS = "/irds/service/rs/v2/";
    private static final String ROOT = "-1";
    private static final List<String> ALL_RIGHTS = Arrays.asList("preview", "playback", "ptzControl", "audioRecv");
    /** The service type the NCG look-up names: cascaded PTZ commands go to /ncg/controlService/... */
    private static final String NCG_TYPE = "ncg";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    /** A 1x1 PNG: the picture every capture URL serves. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    // error codes of this server (hex codes, read by HikApiResponse.errorCode())
    private static final String NOT_FOUND = "0x01b01301";
    private static final String OFFLINE = "0x01b01306";
    private static final String NO_RIGHT = "0x01b01307";
    private static final String NO_TALK = "0x01b01308";
    private static final String PRESET_NAME_TAKEN = "0x0283003e";
    private static final String PRESET_RANGE = "0x02830010";
    private static final String PRESET_NOT_FOUND = "0x02830011";
    private static final String NO_PTZ = "0x02401007";
    private static final String BAD_REQUEST = "0x00052101";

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
        s.route("GET", VMS + "presets", this::presets);
        s.route("POST", VMS + "presets/update", this::updatePreset);
        s.route("POST", VMS + "presets/delete", this::deletePreset);
        s.route("POST", VMS + "capture/resources", this::captureCameras);
        s.route("GET", VMS + "platform/currentTime", this::currentTime);
        s.route("POST", VMS + "capture/pictures", this::pictures);
        s.route("GET", "/vms/capture/picture/{n}", call -> Reply.bytes(200, "image/png", PNG));
        s.route("POST", "/vnsc" + MLS + "preview/param", call -> stream(call, "preview", "live", "indexCode"));
        s.route("POST", "/vnsc" + MLS + "talk/param", this::talk);
        s.route("POST", "/vnsc" + MLS + "playback/param", this::playback);
        s.route("POST", "/sac" + MLS + "playback/param", this::playback);
        s.route("GET", UPM + "resources/privilege", this::privilege);
        s.route("GET", UPM + "regions/list", this::privilegeRegions);
        s.route("POST", UPM + "regions/multiverify", this::verifyRegions);
        s.route("POST", IRDS + "regionCatalog/subNodes", this::irdsSubRegions);
        s.route("POST", IRDS + "regionCatalog/node", this::irdsRegionDetails);
        s.route("POST", IRDS + "regionCatalog/nodesByParams", this::irdsSearchRegions);
        s.route("POST", IRDS + "resource/resource", this::irdsResources);
        s.route("POST", IRDS + "resource/resourcesByParams", this::irdsSearchResources);
        s.route("POST", IRDS + "resource/subResources", this::irdsDoorsOfRegion);
        s.route("POST", IRDS + "org/parentOrgIndexCode/subOrgList", this::irdsSubOrgs);
        s.route("POST", IRDS + "org/orgIndexCode/orgInfo", this::irdsOrgDetails);
        s.route("POST", IRDS + "org/advance/orgList", this::irdsSearchOrgs);
        s.route("POST", IRDS + "person/orgIndexCode/personList", this::irdsPersonsOfOrg);
        s.route("POST", IRDS + "person/advance/personList", this::irdsSearchPersons);
        s.route("POST", "/dac/dms/v1/das", this::das);
        s.route("POST", "/dac/dms/v2/das", this::das);
        s.route("POST", "/daf", this::daf);
        s.route("GET", "/ncg/api/ncg/v1/subService", this::ncgSubService);
        s.route("POST", "/" + NCG_TYPE + "/controlService/v1/camera/{indexCode}/ptz", this::controlService);
        s.route("POST", "/" + NCG_TYPE + "/controlService/v1/camera/{indexCode}/presets", this::controlService);
    }

    // ---------------------------------------------------------------- rights

    /** The regions the user may see: the input's "regions" of the user with all below them; null = every region. */
    private Set<String> visibleRegions(JsonObject user) {
        JsonElement e = user.get("regions");
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        Set<String> out = new HashSet<>();
        for (JsonElement x : e.getAsJsonArray()) {
            out.add(x.getAsString());
        }
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject r : objects("regions")) {
                if (out.contains(parent(r)) && out.add(StubServer.text(r, "indexCode"))) {
                    grown = true;
                }
            }
        }
        return out;
    }

    private boolean regionVisible(JsonObject user, String region) {
        Set<String> visible = visibleRegions(user);
        return visible == null || visible.contains(region);
    }

    /** The user's rights on a camera (see the top of this file). */
    private List<String> rights(JsonObject user, JsonObject camera) {
        List<String> out = new ArrayList<>();
        if (!regionVisible(user, StubServer.text(camera, "regionIndexCode"))) {
            return out;
        }
        List<String> granted = strings(camera.get("auths"), ALL_RIGHTS);
        List<String> held = strings(user.get("videoRights"), null);
        for (String right : granted) {
            if (held == null || held.contains(right)) {
                out.add(right);
            }
        }
        return out;
    }

    /** A camera the user may see, asked for by a right (none asked: any right at all). */
    private boolean allowed(JsonObject user, JsonObject camera, String right) {
        List<String> rights = rights(user, camera);
        return right == null || right.isEmpty() ? !rights.isEmpty() : rights.contains(right);
    }

    // ---------------------------------------------------------------- vms: regions and cameras

    private Reply rootRegions(Call call) {
        JsonObject user = call.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : topRegions(user)) {
            out.add(vmsRegion(r));
        }
        return Reply.ok(page(out, 1, Math.max(out.size(), 1)));
    }

    private Reply subRegions(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String parent = orRoot(StubServer.text(body, "parentIndexCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : childRegions(user, parent)) {
            out.add(vmsRegion(r));
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        data.addProperty("parentRegionIndexCode", parent);
        return Reply.ok(data);
    }

    /** The regions the user sees whose parent the user does not see (all top regions when the user sees all). */
    private List<JsonObject> topRegions(JsonObject user) {
        Set<String> visible = visibleRegions(user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects("regions")) {
            boolean top = ROOT.equals(parent(r));
            if (visible == null ? top : visible.contains(StubServer.text(r, "indexCode"))
                    && (top || !visible.contains(parent(r)))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Child regions of parent that the user sees; the root ("-1") gives the user's top regions. */
    private List<JsonObject> childRegions(JsonObject user, String parent) {
        if (ROOT.equals(parent)) {
            return topRegions(user);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects("regions")) {
            if (parent.equals(parent(r)) && regionVisible(user, StubServer.text(r, "indexCode"))) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject vmsRegion(JsonObject r) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", StubServer.text(r, "name"));
        bean.addProperty("isCascade", StubServer.bool(r, "cascade") ? 1 : 0);
        bean.addProperty("externalIndexCode", StubServer.text(r, "indexCode"));
        bean.addProperty("parentIndexCode", parent(r));
        bean.addProperty("regionIndexCode", StubServer.text(r, "indexCode"));
        bean.addProperty("regionPath", regionPath(StubServer.text(r, "indexCode")));
        bean.addProperty("order", StubServer.integer(r, "sort", 0));
        return bean;
    }

    /** Cameras of a region, of the given index codes, or whose name holds searchName; those the user may use for controlType. */
    private Reply cameras(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String region = StubServer.text(body, "regionIndexCode");
        List<String> codes = strings(body.get("resourceIndexCodes"), null);
        String name = StubServer.text(body, "searchName");
        String right = StubServer.text(body, "controlType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects("cameras")) {
            if ((codes != null && !codes.contains(StubServer.text(c, "indexCode")))
                    || (region != null && !region.equals(StubServer.text(c, "regionIndexCode")))
                    || (name != null && !contains(c, "name", name)) || !allowed(user, c, right)) {
                continue;
            }
            out.add(vmsCamera(c));
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private Reply keyword(Call call) {
        JsonObject user = call.user();
        String name = call.query("searchName");
        String right = call.query("controlType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects("cameras")) {
            if (name != null && contains(c, "name", name) && allowed(user, c, right)) {
                out.add(vmsCamera(c));
            }
        }
        return Reply.ok(page(out, call.queryInt("pageNo", 1), call.queryInt("pageSize", 50)));
    }

    private JsonObject vmsCamera(JsonObject c) {
        JsonObject bean = new JsonObject();
        String region = StubServer.text(c, "regionIndexCode");
        bean.addProperty("indexCode", StubServer.text(c, "indexCode"));
        bean.addProperty("name", StubServer.text(c, "name"));
        bean.addProperty("cameraType", String.valueOf(StubServer.integer(c, "cameraType", 0)));
        bean.addProperty("capability", capability(c));
        bean.addProperty("channelNo", String.valueOf(StubServer.integer(c, "chanNum", 1)));
        bean.addProperty("decodeTag", or(StubServer.text(c, "decodeTag"), "hikvision"));
        bean.addProperty("isCascade", cascaded(c) ? 1 : 0);
        bean.addProperty("onlineStatus", online(c) ? 1 : 0);
        bean.addProperty("status", online(c) ? 1 : 0);
        bean.addProperty("parentIndexCode", or(StubServer.text(c, "deviceIndexCode"), ""));
        bean.addProperty("regionIndexCode", region);
        bean.addProperty("regionPath", regionPath(region));
        bean.addProperty("pathName", regionPathName(region));
        bean.addProperty("recLocations", or(StubServer.text(c, "recordLocation"), "0"));
        bean.addProperty("resourceType", "camera");
        bean.addProperty("transType", or(StubServer.text(c, "transType"), "1"));
        bean.addProperty("externalIndexCode", StubServer.text(c, "indexCode"));
        return bean;
    }

    // ---------------------------------------------------------------- vms: presets

    private Reply presets(Call call) {
        call.user();
        String code = call.query("cameraIndexCode");
        if (camera(code) == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : presetsOf(code)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("cameraIndexCode", code);
            bean.addProperty("presetPointIndex", StubServer.integer(p, "num", 0));
            bean.addProperty("presetPointName", StubServer.text(p, "name"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("presets", list);
        return Reply.ok(data);
    }

    /** Names the preset of a number (adding it if the camera has none of that number); a name is used once per camera. */
    private Reply updatePreset(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "cameraIndexCode");
        int num = StubServer.integer(body, "presetPointIndex", 0);
        String name = StubServer.text(body, "presetPointName");
        JsonObject camera = camera(code);
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!rights(user, camera).contains("ptzControl")) {
            return Reply.fail(NO_RIGHT, "no PTZ right on the camera");
        }
        if (num < 1 || num > 256 || name == null || name.trim().isEmpty()) {
            return Reply.fail(PRESET_RANGE, "preset number or name out of range");
        }
        synchronized (server) {
            JsonObject found = null;
            for (JsonObject p : presetsOf(code)) {
                if (StubServer.integer(p, "num", 0) == num) {
                    found = p;
                } else if (name.equals(StubServer.text(p, "name"))) {
                    return Reply.fail(PRESET_NAME_TAKEN, "preset name already used");
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("indexCode", StubServer.newId());
                found.addProperty("cameraIndexCode", code);
                found.addProperty("num", num);
                server.list("presets").add(found);
            }
            found.addProperty("name", name);
        }
        return Reply.ok(null);
    }

    private Reply deletePreset(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "cameraIndexCode");
        int num = StubServer.integer(body, "presetPointIndex", 0);
        JsonObject camera = camera(code);
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!rights(user, camera).contains("ptzControl")) {
            return Reply.fail(NO_RIGHT, "no PTZ right on the camera");
        }
        synchronized (server) {
            JsonArray list = server.list("presets");
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject p = list.get(i).getAsJsonObject();
                if (code.equals(StubServer.text(p, "cameraIndexCode")) && StubServer.integer(p, "num", 0) == num) {
                    list.remove(i);
                    return Reply.ok(null);
                }
            }
        }
        return Reply.fail(PRESET_NOT_FOUND, "preset not found");
    }

    private List<JsonObject> presetsOf(String camera) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects("presets")) {
            if (camera.equals(StubServer.text(p, "cameraIndexCode"))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Integer.compare(StubServer.integer(a, "num", 0), StubServer.integer(b, "num", 0)));
        return out;
    }

    // ---------------------------------------------------------------- vms: picture query

    private Reply captureCameras(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String region = StubServer.text(body, "regionIndexCode");
        String name = StubServer.text(body, "searchName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects("cameras")) {
            if ((region != null && !region.equals(StubServer.text(c, "regionIndexCode")))
                    || (name != null && !contains(c, "name", name)) || !allowed(user, c, null)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("cameraIndexCode", StubServer.text(c, "indexCode"));
            bean.addProperty("cameraName", StubServer.text(c, "name"));
            bean.addProperty("cameraType", String.valueOf(StubServer.integer(c, "cameraType", 0)));
            bean.addProperty("pathName", regionPathName(StubServer.text(c, "regionIndexCode")));
            out.add(bean);
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        if (region != null) {
            data.addProperty("regionIndexCode", region);
        }
        return Reply.ok(data);
    }

    private Reply currentTime(Call call) {
        call.user();
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", OffsetDateTime.now(ZoneId.systemDefault()).format(ISO));
        return Reply.ok(data);
    }

    /** The pictures of the cameras captured within [startTime, endTime], sorted as asked (0 oldest first, 1 newest first). */
    private Reply pictures(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        List<String> codes = strings(body.get("cameraIndexCodes"), new ArrayList<>());
        long start = StubServer.time(StubServer.text(body, "startTime"));
        long end = StubServer.time(StubServer.text(body, "endTime"));
        boolean plain = "http".equalsIgnoreCase(StubServer.text(body, "netProtocol"));
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (JsonObject p : objects("pictures")) {
            n++;
            JsonObject camera = camera(StubServer.text(p, "cameraIndexCode"));
            long t = StubServer.time(StubServer.text(p, "captureTime"));
            if (camera == null || !codes.contains(StubServer.text(p, "cameraIndexCode")) || !allowed(user, camera, null)
                    || t < start || (end > 0 && t > end)) {
                continue;
            }
            String path = "/vms/capture/picture/" + n;
            String url = plain ? server.httpUrl(path) : server.url(path);
            JsonObject bean = new JsonObject();
            bean.addProperty("captureTime", StubServer.text(p, "captureTime"));
            bean.addProperty("thumbnailUrl", url);
            bean.addProperty("captureUrl", url);
            bean.addProperty("cameraName", StubServer.text(camera, "name"));
            out.add(bean);
        }
        boolean newestFirst = StubServer.integer(body, "sort", 1) == 1;
        out.sort((a, b) -> {
            int c = Long.compare(StubServer.time(StubServer.text(a, "captureTime")), StubServer.time(StubServer.text(b, "captureTime")));
            return newestFirst ? -c : c;
        });
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    // ---------------------------------------------------------------- vnsc: stream parameters

    private Reply stream(Call call, String right, String kind, String codeField) {
        JsonObject user = call.user();
        String code = StubServer.text(call.json(), codeField);
        JsonObject camera = camera(code);
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!rights(user, camera).contains(right)) {
            return Reply.fail(NO_RIGHT, "no " + right + " right on the camera");
        }
        if (!online(camera)) {
            return Reply.fail(OFFLINE, "camera offline");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", streamUrl(kind, code));
        return Reply.ok(data);
    }

    private Reply talk(Call call) {
        JsonObject camera = camera(StubServer.text(call.json(), "cameraIndexCode"));
        if (camera != null && camera.has("talk") && !StubServer.bool(camera, "talk")) {
            call.user();
            return Reply.fail(NO_TALK, "the camera has no talk channel");
        }
        return stream(call, "audioRecv", "talk", "cameraIndexCode");
    }

    /** The record segments of a camera within [startTime, endTime] in the storage asked for (recordStyle). */
    private Reply playback(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String code = StubServer.text(body, "indexCode");
        JsonObject camera = camera(code);
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!rights(user, camera).contains("playback")) {
            return Reply.fail(NO_RIGHT, "no playback right on the camera");
        }
        long start = StubServer.time(StubServer.text(body, "startTime"));
        long end = StubServer.time(StubServer.text(body, "endTime"));
        if (start <= 0 || end <= start) {
            return Reply.fail(BAD_REQUEST, "startTime and endTime must be ISO 8601 times, start before end");
        }
        int style = StubServer.integer(body, "recordStyle", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : objects("records")) {
            long b = StubServer.time(StubServer.text(r, "beginTime"));
            long f = StubServer.time(StubServer.text(r, "endTime"));
            if (code.equals(StubServer.text(r, "cameraIndexCode")) && StubServer.integer(r, "recordStyle", 0) == style
                    && f > start && b < end) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(StubServer.time(StubServer.text(a, "beginTime")), StubServer.time(StubServer.text(b, "beginTime"))));
        JsonArray segments = new JsonArray();
        for (JsonObject r : found) {
            JsonObject seg = new JsonObject();
            seg.addProperty("beginTime", StubServer.text(r, "beginTime"));
            seg.addProperty("endTime", StubServer.text(r, "endTime"));
            segments.add(seg);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", streamUrl("playback", code));
        data.add("segmentList", segments);
        return Reply.ok(data);
    }

    /** What the stream-client stand-in takes: a scheme and a host. */
    private String streamUrl(String kind, String camera) {
        return "rtsp://" + StubServer.HOST + ":" + server.port() + "/stream/" + kind + "/" + camera;
    }

    // ---------------------------------------------------------------- isupm: rights and regions

    /** The user's rights on a camera (resourceType "camera") or on the cameras of a device ("encodeDevice"). */
    private Reply privilege(Call call) {
        JsonObject user = call.user();
        String code = call.query("resourceIndexCode");
        boolean device = "encodeDevice".equals(call.query("resourceType"));
        Set<String> out = new LinkedHashSet<>();
        boolean known = false;
        for (JsonObject c : objects("cameras")) {
            String key = device ? StubServer.text(c, "deviceIndexCode") : StubServer.text(c, "indexCode");
            if (code != null && code.equals(key)) {
                known = true;
                out.addAll(rights(user, c));
            }
        }
        if (!known) {
            return Reply.fail(NOT_FOUND, "resource not found");
        }
        JsonArray list = new JsonArray();
        for (String r : out) {
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply privilegeRegions(Call call) {
        JsonObject user = call.user();
        Set<String> visible = visibleRegions(user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects("regions")) {
            String code = StubServer.text(r, "indexCode");
            if (visible != null && !visible.contains(code)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("regionName", StubServer.text(r, "name"));
            bean.addProperty("parentIndexCode", parent(r));
            bean.addProperty("regionIndexCode", code);
            bean.addProperty("regionPath", regionPath(code));
            bean.addProperty("cascadeCode", StubServer.bool(r, "cascade") ? 1 : 0);
            bean.addProperty("regionStatus", 1);
            bean.addProperty("childRegionStatus", 1);
            out.add(bean);
        }
        return Reply.ok(page(out, call.queryInt("pageNo", 1), call.queryInt("pageSize", 1000)));
    }

    /** Which of the region codes of the body the user may see. */
    private Reply verifyRegions(Call call) {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        JsonElement body = JsonParser.parseString(call.body().isEmpty() ? "[]" : call.body());
        for (String code : strings(body, new ArrayList<>())) {
            if (server.find("regions", "indexCode", code) != null && regionVisible(user, code)) {
                list.add(code);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- irds: regions

    private Reply irdsSubRegions(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String parent = orRoot(StubServer.text(body, "parentIndexCode"));
        int cascade = StubServer.integer(body, "cascadeFlag", 0);
        String type = StubServer.text(body, "resourceType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : childRegions(user, parent)) {
            if (cascadeMatches(cascade, StubServer.bool(r, "cascade"))) {
                out.add(irdsRegion(user, r, type));
            }
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        data.addProperty("parentIndexCode", parent);
        return Reply.ok(data);
    }

    private Reply irdsRegionDetails(Call call) {
        JsonObject user = call.user();
        JsonArray out = new JsonArray();
        for (String code : strings(call.json().get("indexCodes"), new ArrayList<>())) {
            JsonObject r = server.find("regions", "indexCode", code);
            if (r != null) {
                out.add(irdsRegion(user, r, null));
            }
        }
        return Reply.ok(out);
    }

    /** Regions whose name holds searchKey (status expressions are met by every region of the input). */
    private Reply irdsSearchRegions(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String key = StubServer.text(body, "searchKey");
        int cascade = StubServer.integer(body, "cascadeFlag", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects("regions")) {
            if ((key == null || contains(r, "name", key)) && cascadeMatches(cascade, StubServer.bool(r, "cascade"))
                    && regionVisible(user, StubServer.text(r, "indexCode"))) {
                out.add(irdsRegion(user, r, null));
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    /** cascadeFlag 0 all, 1 this platform's only, 2 cascaded only. */
    private static boolean cascadeMatches(int flag, boolean cascaded) {
        return flag == 0 || (flag == 1 && !cascaded) || (flag == 2 && cascaded);
    }

    private JsonObject irdsRegion(JsonObject user, JsonObject r, String resourceType) {
        String code = StubServer.text(r, "indexCode");
        JsonObject bean = new JsonObject();
        boolean leaf = true;
        for (JsonObject x : objects("regions")) {
            if (code.equals(parent(x))) {
                leaf = false;
            }
        }
        bean.addProperty("catalogType", 0);
        bean.addProperty("externalIndexCode", code);
        bean.addProperty("available", regionVisible(user, code));
        bean.addProperty("leaf", leaf);
        bean.addProperty("cascadeType", StubServer.bool(r, "cascade") ? 1 : 0);
        bean.addProperty("cascadeCode", StubServer.bool(r, "cascade") ? "1" : "0");
        bean.addProperty("name", StubServer.text(r, "name"));
        bean.addProperty("sort", StubServer.integer(r, "sort", 0));
        bean.addProperty("parentIndexCode", parent(r));
        bean.addProperty("indexCode", code);
        bean.addProperty("regionCode", code);
        bean.addProperty("regionPath", regionPath(code));
        bean.addProperty("parentExternalIndexCode", parent(r));
        String list = "door".equals(resourceType) ? "doors" : "camera".equals(resourceType) || resourceType == null ? "cameras" : "devices";
        int local = 0;
        for (JsonObject x : objects(list)) {
            if (code.equals(StubServer.text(x, "regionIndexCode"))) {
                local++;
            }
        }
        bean.addProperty("localQuantity", local);
        bean.addProperty("totalQuantity", countBelow(code, list));
        return bean;
    }

    private int countBelow(String region, String list) {
        Set<String> regions = new HashSet<>();
        regions.add(region);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject r : objects("regions")) {
                if (regions.contains(parent(r)) && regions.add(StubServer.text(r, "indexCode"))) {
                    grown = true;
                }
            }
        }
        int n = 0;
        for (JsonObject x : objects(list)) {
            if (regions.contains(StubServer.text(x, "regionIndexCode"))) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- irds: devices and doors

    /** Details of devices (resourceType encodeDevice ...) or doors (door) by index code. */
    private Reply irdsResources(Call call) {
        call.user();
        JsonObject body = call.json();
        boolean doors = "door".equals(StubServer.text(body, "resourceType"));
        JsonArray out = new JsonArray();
        for (String code : strings(body.get("resourceIndexCodes"), new ArrayList<>())) {
            JsonObject x = server.find(doors ? "doors" : "devices", "indexCode", code);
            if (x != null) {
                out.add(doors ? door(x) : device(x));
            }
        }
        return Reply.ok(out);
    }

    /** Devices or doors in regionIndexCodes (and below them with cascadeFlag 1) whose name holds searchKey. */
    private Reply irdsSearchResources(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        boolean doors = "door".equals(StubServer.text(body, "resourceType"));
        String key = StubServer.text(body, "searchKey");
        List<String> regions = strings(body.get("regionIndexCodes"), null);
        if (regions != null && StubServer.integer(body, "cascadeFlag", 0) == 1) {
            Set<String> below = new HashSet<>(regions);
            boolean grown = true;
            while (grown) {
                grown = false;
                for (JsonObject r : objects("regions")) {
                    if (below.contains(parent(r)) && below.add(StubServer.text(r, "indexCode"))) {
                        grown = true;
                    }
                }
            }
            regions = new ArrayList<>(below);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(doors ? "doors" : "devices")) {
            String region = StubServer.text(x, "regionIndexCode");
            if ((regions == null || regions.contains(region)) && (key == null || key.isEmpty() || contains(x, "name", key))
                    && regionVisible(user, region)) {
                out.add(doors ? door(x) : device(x));
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private Reply irdsDoorsOfRegion(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        String region = StubServer.text(body, "regionIndexCode");
        List<JsonObject> out = new ArrayList<>();
        if (regionVisible(user, region)) {
            for (JsonObject d : objects("doors")) {
                if (region != null && region.equals(StubServer.text(d, "regionIndexCode"))) {
                    out.add(door(d));
                }
            }
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        data.addProperty("parentRegionIndexCode", region);
        return Reply.ok(data);
    }

    private JsonObject device(JsonObject d) {
        JsonObject bean = new JsonObject();
        String code = StubServer.text(d, "indexCode");
        String region = StubServer.text(d, "regionIndexCode");
        bean.addProperty("indexCode", code);
        bean.addProperty("deviceCode", code);
        bean.addProperty("name", StubServer.text(d, "name"));
        bean.addProperty("ip", or(StubServer.text(d, "ip"), StubServer.HOST));
        bean.addProperty("port", String.valueOf(StubServer.integer(d, "port", 8000)));
        bean.addProperty("netZoneId", String.valueOf(StubServer.integer(d, "netZoneId", 0)));
        bean.addProperty("devSerialNum", StubServer.text(d, "devSerialNum"));
        bean.addProperty("deviceType", StubServer.text(d, "deviceType"));
        bean.addProperty("treatyType", or(StubServer.text(d, "treatyType"), "hiksdk_net"));
        bean.addProperty("manufacturer", or(StubServer.text(d, "manufacturer"), "hikvision"));
        bean.addProperty("resourceType", or(StubServer.text(d, "resourceType"), "encodeDevice"));
        bean.addProperty("regionIndexCode", region);
        bean.addProperty("regionPath", regionPath(region));
        bean.addProperty("regionPathName", regionPathName(region));
        bean.addProperty("userName", StubServer.text(d, "userName"));
        return bean;
    }

    private JsonObject door(JsonObject d) {
        JsonObject bean = new JsonObject();
        String region = StubServer.text(d, "regionIndexCode");
        JsonObject r = server.find("regions", "indexCode", region);
        bean.addProperty("indexCode", StubServer.text(d, "indexCode"));
        bean.addProperty("name", StubServer.text(d, "name"));
        bean.addProperty("resourceType", "door");
        bean.addProperty("doorNo", StubServer.text(d, "doorNo"));
        bean.addProperty("channelNo", StubServer.text(d, "channelNo"));
        bean.addProperty("parentIndexCode", region);
        bean.addProperty("regionIndexCode", region);
        bean.addProperty("regionPath", regionPath(region));
        bean.addProperty("regionPathName", regionPathName(region));
        bean.addProperty("regionName", r == null ? null : StubServer.text(r, "name"));
        bean.addProperty("isCascade", 0);
        return bean;
    }

    // ---------------------------------------------------------------- irds: organisations and people

    private Reply irdsSubOrgs(Call call) {
        call.user();
        JsonObject body = call.json();
        String parent = orRoot(StubServer.text(body, "parentOrgIndexCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects("orgs")) {
            if (parent.equals(parent(o))) {
                out.add(org(o));
            }
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        data.addProperty("parentOrgIndexCode", parent);
        return Reply.ok(data);
    }

    private Reply irdsOrgDetails(Call call) {
        call.user();
        JsonArray out = new JsonArray();
        for (String code : strings(call.json().get("orgIndexCodes"), new ArrayList<>())) {
            JsonObject o = server.find("orgs", "indexCode", code);
            if (o != null) {
                out.add(org(o));
            }
        }
        return Reply.ok(out);
    }

    private Reply irdsSearchOrgs(Call call) {
        call.user();
        JsonObject body = call.json();
        String key = StubServer.text(body, "searchKey");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects("orgs")) {
            if (key == null || contains(o, "name", key)) {
                out.add(org(o));
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private Reply irdsPersonsOfOrg(Call call) {
        call.user();
        JsonObject body = call.json();
        String org = StubServer.text(body, "orgIndexCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects("persons")) {
            if (org != null && org.equals(StubServer.text(p, "orgIndexCode"))) {
                out.add(person(p));
            }
        }
        JsonObject data = page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50));
        data.addProperty("parentOrgIndexCode", org);
        return Reply.ok(data);
    }

    private Reply irdsSearchPersons(Call call) {
        call.user();
        JsonObject body = call.json();
        String key = StubServer.text(body, "searchKey");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects("persons")) {
            if (key == null || contains(p, "name", key) || contains(p, "phoneNo", key)) {
                out.add(person(p));
            }
        }
        return Reply.ok(page(out, StubServer.integer(body, "pageNo", 1), StubServer.integer(body, "pageSize", 50)));
    }

    private JsonObject org(JsonObject o) {
        String code = StubServer.text(o, "indexCode");
        boolean leaf = true;
        for (JsonObject x : objects("orgs")) {
            if (code.equals(parent(x))) {
                leaf = false;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("orgIndexCode", code);
        bean.addProperty("organizationCode", code);
        bean.addProperty("orgName", StubServer.text(o, "name"));
        bean.addProperty("orgPath", path("orgs", code));
        bean.addProperty("parentOrgIndexCode", parent(o));
        bean.addProperty("available", true);
        bean.addProperty("leaf", leaf);
        bean.addProperty("sort", StubServer.integer(o, "sort", 0));
        return bean;
    }

    private JsonObject person(JsonObject p) {
        String org = StubServer.text(p, "orgIndexCode");
        JsonObject bean = new JsonObject();
        bean.addProperty("personId", StubServer.text(p, "personId"));
        bean.addProperty("personName", StubServer.text(p, "name"));
        bean.addProperty("orgIndexCode", org);
        bean.addProperty("orgPath", path("orgs", org));
        bean.addProperty("phoneNo", StubServer.text(p, "phoneNo"));
        bean.addProperty("certificateType", StubServer.integer(p, "certificateType", 111));
        bean.addProperty("certificateNo", StubServer.text(p, "certificateNo"));
        bean.add("personPhoto", new JsonArray());
        return bean;
    }

    // ---------------------------------------------------------------- dac and ncg: PTZ

    /** The DAS of a camera: this platform, at the address the request came to. */
    private Reply das(Call call) {
        call.user();
        JsonObject body = call.json();
        JsonObject camera = camera(StubServer.text(body, "channelIndexCode"));
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        boolean https = call.request().getRequestUrl() != null && call.request().getRequestUrl().isHttps();
        JsonObject address = new JsonObject();
        address.addProperty("key", "webPort");
        address.addProperty("netprotocol", https ? "https" : "http");
        address.addProperty("ip", StubServer.HOST);
        address.addProperty("port", https ? server.port() : server.httpPort());
        JsonArray list = new JsonArray();
        list.add(address);
        JsonObject data = new JsonObject();
        data.addProperty("indexCode", "das_" + or(StubServer.text(camera, "deviceIndexCode"), StubServer.text(camera, "indexCode")));
        data.add("addressList", list);
        return Reply.ok(data);
    }

    /** A PTZ command: header ChannelIndexCode, body {method, params} (params as Gson writes an org.json object). */
    private Reply daf(Call call) {
        return ptz(call, call.header("ChannelIndexCode"));
    }

    private Reply ncgSubService(Call call) {
        call.user();
        JsonObject camera = camera(call.query("indexCode"));
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!cascaded(camera)) {
            return Reply.fail(NOT_FOUND, "camera is not cascaded");
        }
        JsonObject data = new JsonObject();
        data.addProperty("serviceCode", "ncg_" + StubServer.text(camera, "indexCode"));
        data.addProperty("serviceType", NCG_TYPE);
        return Reply.ok(data);
    }

    private Reply controlService(Call call) {
        return ptz(call, call.path("indexCode"));
    }

    private Reply ptz(Call call, String code) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        JsonObject camera = camera(code);
        if (camera == null) {
            return Reply.fail(NOT_FOUND, "camera not found");
        }
        if (!capability(camera).contains("ptz")) {
            return Reply.fail(NO_PTZ, "camera has no PTZ");
        }
        if (!rights(user, camera).contains("ptzControl")) {
            return Reply.fail(NO_RIGHT, "no PTZ right on the camera");
        }
        JsonObject params = new JsonObject();
        JsonElement p = body.get("params");
        if (p != null && p.isJsonObject()) {
            params = p.getAsJsonObject();
            if (params.has("nameValuePairs") && params.get("nameValuePairs").isJsonObject()) {
                params = params.getAsJsonObject("nameValuePairs");
            }
        }
        String method = StubServer.text(body, "method");
        if (method == null || method.isEmpty()) {
            return Reply.fail(BAD_REQUEST, "no method");
        }
        // As in the other PTZ handler, the command is only recorded in "ptzCommands" and no camera
        // is driven, whereas the platform carries the command out on the camera.
        JsonObject command = new JsonObject();
        command.addProperty("path", call.url().encodedPath());
        command.addProperty("cameraIndexCode", code);
        command.addProperty("method", method);
        command.add("params", params);
        synchronized (server) {
            server.list("ptzCommands").add(command);
        }
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> objects(String list) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.list(list)) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private JsonObject camera(String code) {
        return code == null ? null : server.find("cameras", "indexCode", code);
    }

    private static boolean online(JsonObject camera) {
        return !camera.has("online") || StubServer.bool(camera, "online");
    }

    private static boolean cascaded(JsonObject camera) {
        return StubServer.integer(camera, "cascadeCode", 0) == 1;
    }

    private static String capability(JsonObject camera) {
        String caps = StubServer.text(camera, "capabilitySet");
        if (caps == null) {
            caps = StubServer.text(camera, "capability");
        }
        return caps == null ? "@vss@" : caps;
    }

    private static String parent(JsonObject o) {
        return orRoot(StubServer.text(o, "parentIndexCode"));
    }

    private static String orRoot(String code) {
        return code == null || code.isEmpty() ? ROOT : code;
    }

    private static String or(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** "@top@...@code@": the codes from the top down to code. */
    private String regionPath(String code) {
        return path("regions", code);
    }

    private String path(String list, String code) {
        List<String> codes = new ArrayList<>();
        String c = code;
        while (c != null && !ROOT.equals(c) && !codes.contains(c)) {
            codes.add(0, c);
            JsonObject r = server.find(list, "indexCode", c);
            c = r == null ? null : parent(r);
        }
        StringBuilder sb = new StringBuilder("@");
        for (String x : codes) {
            sb.append(x).append('@');
        }
        return sb.toString();
    }

    /** The names from the top region down to code, joined with "/". */
    private String regionPathName(String code) {
        StringBuilder sb = new StringBuilder();
        for (String c : regionPath(code).split("@")) {
            JsonObject r = c.isEmpty() ? null : server.find("regions", "indexCode", c);
            if (r != null) {
                sb.append(sb.length() == 0 ? "" : "/").append(StubServer.text(r, "name"));
            }
        }
        return sb.toString();
    }

    private static boolean contains(JsonObject o, String field, String part) {
        String v = StubServer.text(o, field);
        return v != null && v.toLowerCase().contains(part.toLowerCase());
    }

    /** A JSON array (or one value) as strings; fallback when missing. */
    private static List<String> strings(JsonElement e, List<String> fallback) {
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        int no = Math.max(1, pageNo);
        int size = Math.max(1, pageSize);
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < all.size() && i < no * size; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        data.addProperty("pageNo", no);
        data.addProperty("pageSize", size);
        return data;
    }
}
