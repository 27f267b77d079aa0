// Part of the stand-in platform server (see StubServer): the portal's business service
// (/istraw/...): alarm lists, unread counts, detail, mark read, decide (disposal), sign, feedback,
// handle, reporting a fire, the people pickers (places, groups), tower devices, the storage keys
// and addresses; and the storage node the portal uploads attachments to (plain HTTP: /HikCStor/...,
// /pic). Alarms move through the actions 1 (to decide) -> 2 (to sign) -> 3 (dealing) -> 4 (done).
//
// Input read here:
//   "alarms": [{"alarmId", "cameraId", "placeName", "createTime" (ms), "eventName", "eventType",
//               "latitude", "longitude", "picUrls", "msgInfo", "reportName", "videoUrl",
//               "status" (the decision: 0 none yet, 1 a fire, 2 not a fire, 3 a repeat),
//               "action" ("1".."4"), "towerId", "readBy": [userIds], "feedback": [...]}]
//   "towerDevices": [{"id", "name", "towerId"}]
//   "places": [{"id", "name", "children": [...]}]      (the region tree)
//   "groups": [{"id", "name", "children": [...]}]      (the organisation tree)
//   "users": [{"userName", "userId", "personName", "supervisor", "placeCode", "groupId"}]
//   "platform": {"storageAk", "storageSk"}             (the storage key pair the server hands out)
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class PortalApi implements Api {
    private static final String V1 = "/istraw/v1/phone/";
    private static final String V2 = "/istraw/v2/phone/";
    /** The answer to an act on an alarm that is no longer in the state the act needs. */
    public static final String DEALT_BY_OTHERS = "-2";

    private StubServer server;
    /** Stored files: picture ids and video names to their bytes. */
    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("GET", V2 + "alarms", this::alarms);
        s.route("GET", V2 + "num/unread", this::unread);
        s.route("PUT", V1 + "alarms", this::markRead);
        s.route("GET", V2 + "{alarmId}", this::detail);
        s.route("POST", V2 + "{alarmId}/disposal", this::disposal);
        s.route("POST", V2 + "{alarmId}/sign", this::sign);
        s.route("GET", V2 + "{alarmId}/fireFeedback", this::feedbackList);
        s.route("POST", V2 + "{alarmId}/feedback", this::feedback);
        s.route("POST", V2 + "{alarmId}/handle", this::handle);
        s.route("POST", V1 + "alarm", this::report);
        s.route("GET", V2 + "tower/{towerId}/all", this::towerDevices);
        s.route("GET", V2 + "tree/place", this::placeTree);
        s.route("GET", V2 + "place/{placeCode}/gridman", this::placePeople);
        s.route("GET", V2 + "tree/group", this::groupTree);
        s.route("GET", V2 + "group/{groupId}/user", this::groupPeople);
        s.route("GET", V1 + "aksk", this::akSk);
        s.route("GET", V1 + "asw", this::asw);
        s.route("POST", V2 + "upload/mp4", this::uploadVideo);
        s.route("GET", V1 + "download/mp4/{name}", this::downloadVideo);
        s.route("GET", "/HikCStor/PoolInfoList", this::poolList);
        s.route("GET", "/HikCStor/BestNode", this::bestNode);
        s.route("POST", "/HikCStor/Picture/Write", this::writePicture);
        s.route("GET", "/pic", this::readPicture);
    }

    // ---------------------------------------------------------------- alarms

    private JsonObject alarm(Call call) {
        JsonObject alarm = server.find("alarms", "alarmId", call.path("alarmId"));
        if (alarm == null) {
            throw new StubServer.Refusal(Reply.fail("0x06b02001", "alarm not found"));
        }
        return alarm;
    }

    private static String action(JsonObject alarm) {
        String action = StubServer.text(alarm, "action");
        return action == null ? "1" : action;
    }

    private static boolean readBy(JsonObject alarm, String userId) {
        JsonElement e = alarm.get("readBy");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                if (id.getAsString().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The alarms of an action ("0" or none: all), newest first. */
    private List<JsonObject> alarmsOf(String action) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("alarms")) {
            JsonObject alarm = e.getAsJsonObject();
            if (action == null || action.isEmpty() || "0".equals(action) || action.equals(action(alarm))) {
                out.add(alarm);
            }
        }
        out.sort((a, b) -> Long.compare(number(b, "createTime"), number(a, "createTime")));
        return out;
    }

    private static long number(JsonObject o, String field) {
        try {
            return (long) Double.parseDouble(StubServer.text(o, field));
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** An alarm as the list shows it to a user (with the user's read flag). */
    private JsonObject item(JsonObject alarm, String userId) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> e : alarm.entrySet()) {
            if (!"readBy".equals(e.getKey()) && !"feedback".equals(e.getKey())) {
                item.add(e.getKey(), e.getValue());
            }
        }
        item.addProperty("id", StubServer.text(alarm, "alarmId"));
        item.addProperty("action", action(alarm));
        item.addProperty("isRead", readBy(alarm, userId) ? 1 : 0);
        return item;
    }

    private synchronized Reply alarms(Call call) {
        JsonObject user = call.user();
        String userId = StubServer.userId(user);
        int pageNo = Math.max(1, call.queryInt("pageNo", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 10));
        List<JsonObject> all = alarmsOf(call.query("action"));
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            records.add(item(all.get(i), userId));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", all.size());
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("records", records);
        return Reply.ok(page);
    }

    private synchronized Reply unread(Call call) {
        call.user();
        JsonObject user = server.user(call.query("userId"));
        String userId = user == null ? call.query("userId") : StubServer.userId(user);
        int count = 0;
        for (JsonObject alarm : alarmsOf(call.query("action"))) {
            if (!readBy(alarm, userId)) {
                count++;
            }
        }
        return Reply.ok(String.valueOf(count));
    }

    private synchronized Reply markRead(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        JsonObject alarm = server.find("alarms", "alarmId", StubServer.text(body, "strAlarmId"));
        if (alarm == null) {
            return Reply.fail("0x06b02001", "alarm not found");
        }
        String userId = StubServer.userId(user);
        if (!readBy(alarm, userId)) {
            JsonElement e = alarm.get("readBy");
            JsonArray read = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            read.add(userId);
            alarm.add("readBy", read);
        }
        return Reply.ok(new JsonObject());
    }

    private synchronized Reply detail(Call call) {
        JsonObject user = call.user();
        JsonObject info = item(alarm(call), StubServer.userId(user));
        if (!info.has("startTime")) {
            info.addProperty("startTime", StubServer.text(info, "createTime"));
        }
        return Reply.ok(info);
    }

    private static String personName(JsonObject user) {
        String name = StubServer.text(user, "personName");
        return name != null ? name : StubServer.text(user, "userName");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Decides an alarm to decide: 1 fire (to be signed by userIds), 2 not a fire, 3 a repeat (both close it). */
    private synchronized Reply disposal(Call call) {
        JsonObject user = call.user();
        JsonObject alarm = alarm(call);
        if (!StubServer.bool(user, "supervisor")) {
            return Reply.fail("0x06b02003", "the user does not decide alarms");
        }
        if (!"1".equals(action(alarm))) {
            return Reply.fail(DEALT_BY_OTHERS, "already dealt with elsewhere");
        }
        JsonObject body = call.json();
        String decision = StubServer.text(body, "action");
        alarm.addProperty("confirmUserId", StubServer.userId(user));
        alarm.addProperty("confirmUserDisplayName", personName(user));
        alarm.addProperty("confirmTime", now());
        if ("1".equals(decision)) {
            alarm.addProperty("alarmTypeCode", StubServer.text(body, "alarmType"));
            alarm.addProperty("assignees", StubServer.text(body, "userIds"));
            alarm.addProperty("action", "2");
        } else if ("2".equals(decision) || "3".equals(decision)) {
            alarm.addProperty("alarmTypeCode", StubServer.text(body, "alarmType"));
            alarm.addProperty("confirmStatus", decision);
            // the decision closes the alarm: the detail names the closer of one that is not a fire
            alarm.addProperty("closeUserId", StubServer.userId(user));
            alarm.addProperty("closeUserDisplayName", personName(user));
            alarm.addProperty("closeTime", now());
            alarm.addProperty("action", "4");
        } else {
            return Reply.fail("0x06b00002", "unknown action " + decision);
        }
        // the list and the detail read the decision from status (2 not a fire, 3 a repeat)
        alarm.addProperty("status", Integer.parseInt(decision));
        return Reply.ok(new JsonArray());
    }

    private synchronized Reply sign(Call call) {
        JsonObject user = call.user();
        JsonObject alarm = alarm(call);
        if (!"2".equals(action(alarm))) {
            return Reply.fail(DEALT_BY_OTHERS, "already dealt with elsewhere");
        }
        alarm.addProperty("signUserId", StubServer.userId(user));
        alarm.addProperty("signUserDisplayName", personName(user));
        alarm.addProperty("signTime", now());
        alarm.addProperty("action", "3");
        return Reply.ok(new JsonArray());
    }

    private synchronized Reply feedbackList(Call call) {
        call.user();
        JsonElement list = alarm(call).get("feedback");
        return Reply.ok(list != null && list.isJsonArray() ? list : new JsonArray());
    }

    private synchronized Reply feedback(Call call) {
        JsonObject user = call.user();
        JsonObject alarm = alarm(call);
        if (!"3".equals(action(alarm))) {
            return Reply.fail(DEALT_BY_OTHERS, "the alarm is not being dealt with");
        }
        JsonObject body = call.json();
        String content = StubServer.text(body, "feedbackContent");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("0x06b00002", "feedbackContent missing");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("providerDisplayName", personName(user));
        entry.addProperty("createTime", now());
        entry.addProperty("content", content);
        entry.addProperty("feedbackType", StubServer.text(body, "feedbackType"));
        entry.addProperty("picUrls", StubServer.text(body, "feedbackPicUrls"));
        entry.addProperty("videoUrl", StubServer.text(body, "feedbackVideoUrl"));
        JsonElement e = alarm.get("feedback");
        JsonArray list = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        list.add(entry);
        alarm.add("feedback", list);
        return Reply.ok(new JsonArray());
    }

    private synchronized Reply handle(Call call) {
        JsonObject user = call.user();
        JsonObject alarm = alarm(call);
        if (!"3".equals(action(alarm))) {
            return Reply.fail(DEALT_BY_OTHERS, "the alarm is not being dealt with");
        }
        JsonObject body = call.json();
        alarm.addProperty("closeUserId", StubServer.userId(user));
        alarm.addProperty("closeUserDisplayName", personName(user));
        alarm.addProperty("closeTime", now());
        alarm.addProperty("handleUserDisplayName", personName(user));
        alarm.addProperty("handleTime", now());
        for (String field : new String[]{"fireReason", "fireArea", "handleContent", "handlePicUrls", "handleVideoUrl"}) {
            alarm.addProperty(field, StubServer.text(body, field));
        }
        alarm.addProperty("action", "4");
        return Reply.ok(new JsonArray());
    }

    /** A fire reported from the phone: a new alarm to decide. */
    private synchronized Reply report(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.json();
        if (StubServer.text(body, "latitude") == null || StubServer.text(body, "longitude") == null) {
            return Reply.fail("0x06b00002", "latitude and longitude needed");
        }
        JsonObject alarm = new JsonObject();
        String id = StubServer.newId();
        alarm.addProperty("alarmId", id);
        alarm.addProperty("placeName", StubServer.text(body, "address"));
        alarm.addProperty("latitude", StubServer.text(body, "latitude"));
        alarm.addProperty("longitude", StubServer.text(body, "longitude"));
        alarm.addProperty("picUrls", StubServer.text(body, "picUrls"));
        alarm.addProperty("videoUrl", StubServer.text(body, "videoUrl"));
        alarm.addProperty("msgInfo", StubServer.text(body, "msgInfo"));
        alarm.addProperty("eventName", StubServer.text(body, "msgInfo"));
        alarm.addProperty("reportName", personName(user));
        alarm.addProperty("reportId", StubServer.userId(user));
        alarm.addProperty("createTime", now());
        alarm.addProperty("status", 0);
        alarm.addProperty("action", "1");
        server.list("alarms").add(alarm);
        return Reply.ok(item(alarm, StubServer.userId(user)));
    }

    // ---------------------------------------------------------------- devices and people

    private synchronized Reply towerDevices(Call call) {
        call.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : server.list("towerDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (call.path("towerId").equals(StubServer.text(d, "towerId"))) {
                JsonObject device = new JsonObject();
                device.addProperty("id", StubServer.text(d, "id"));
                device.addProperty("name", StubServer.text(d, "name"));
                out.add(device);
            }
        }
        return Reply.ok(out);
    }

    /** A node of a tree (the roots when id is empty) with its direct children. */
    private JsonObject node(String tree, String id) {
        JsonArray roots = server.list(tree);
        JsonObject found = null;
        if (id == null || id.isEmpty()) {
            if (roots.size() == 1) {
                found = roots.get(0).getAsJsonObject();
            } else {
                found = new JsonObject();
                found.addProperty("id", "");
                found.addProperty("name", "");
                found.add("children", roots);
            }
        } else {
            found = findNode(roots, id);
        }
        if (found == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", StubServer.text(found, "id"));
        out.addProperty("name", StubServer.text(found, "name"));
        JsonArray children = new JsonArray();
        for (JsonElement c : childrenOf(found)) {
            JsonObject child = new JsonObject();
            child.addProperty("id", StubServer.text(c.getAsJsonObject(), "id"));
            child.addProperty("name", StubServer.text(c.getAsJsonObject(), "name"));
            child.addProperty("leaf", childrenOf(c.getAsJsonObject()).size() == 0);
            children.add(child);
        }
        out.addProperty("leaf", children.size() == 0);
        out.add("children", children);
        return out;
    }

    private static JsonArray childrenOf(JsonObject node) {
        JsonElement c = node.get("children");
        return c != null && c.isJsonArray() ? c.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject findNode(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals(StubServer.text(n, "id"))) {
                return n;
            }
            JsonObject inner = findNode(childrenOf(n), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The ids of a node and (with sub) of all below it. */
    private static List<String> ids(JsonObject node, boolean sub, List<String> out) {
        out.add(StubServer.text(node, "id"));
        if (sub) {
            for (JsonElement c : childrenOf(node)) {
                ids(c.getAsJsonObject(), true, out);
            }
        }
        return out;
    }

    private List<JsonObject> usersIn(String tree, String field, String id, boolean sub) {
        JsonObject node = findNode(server.list(tree), id);
        List<String> ids = node == null ? new ArrayList<>() : ids(node, sub, new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (ids.contains(StubServer.text(u, field))) {
                out.add(u);
            }
        }
        return out;
    }

    private synchronized Reply placeTree(Call call) {
        call.user();
        JsonObject node = node("places", call.query("id"));
        return node == null ? Reply.fail("0x06b02002", "place not found") : Reply.ok(node);
    }

    private synchronized Reply groupTree(Call call) {
        call.user();
        JsonObject node = node("groups", call.query("id"));
        return node == null ? Reply.fail("0x06b02002", "group not found") : Reply.ok(node);
    }

    private synchronized Reply placePeople(Call call) {
        call.user();
        List<JsonObject> users = usersIn("places", "placeCode", call.path("placeCode"),
                !"false".equals(call.query("recursion")));
        int pageNo = Math.max(1, call.queryInt("pageNo", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 20));
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(users.size(), pageNo * pageSize); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", StubServer.userId(users.get(i)));
            r.addProperty("personName", personName(users.get(i)));
            records.add(r);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", users.size());
        page.put("records", records);
        return Reply.ok(page);
    }

    private synchronized Reply groupPeople(Call call) {
        call.user();
        JsonArray out = new JsonArray();
        for (JsonObject u : usersIn("groups", "groupId", call.path("groupId"), "true".equals(call.query("includeSub")))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", StubServer.userId(u));
            r.addProperty("personName", personName(u));
            out.add(r);
        }
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- storage

    private Reply akSk(Call call) {
        call.user();
        String ak = StubServer.text(server.platform(), "storageAk");
        String sk = StubServer.text(server.platform(), "storageSk");
        if (ak == null || sk == null) {
            return Reply.fail("0x06b02004", "no storage key pair configured");
        }
        Map<String, Object> keys = new LinkedHashMap<>();
        keys.put("ak", Base64.getEncoder().encodeToString(ak.getBytes(StandardCharsets.UTF_8)));
        keys.put("sk", Base64.getEncoder().encodeToString(sk.getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(keys);
    }

    /** The storage node: this server's plain-HTTP port; videos go to upload/mp4 (device type 0). */
    private Reply asw(Call call) {
        call.user();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ip", StubServer.HOST);
        info.put("object_loginport", String.valueOf(server.httpPort()));
        info.put("hcs_Restful_write", String.valueOf(server.httpPort()));
        info.put("hcs_Restful_download", String.valueOf(server.httpPort()));
        info.put("device_type", "0");
        return Reply.ok(info);
    }

    /** The storage requests carry "HikCStor <ak>:<signature>"; the key must be the one handed out. */
    private void storageAuth(Call call) {
        String auth = call.header("Authorization");
        String ak = StubServer.text(server.platform(), "storageAk");
        if (auth == null || ak == null || !auth.startsWith("HikCStor " + ak + ":")) {
            throw new StubServer.Refusal(Reply.status(401, "storage authorization missing or wrong"));
        }
    }

    private Reply poolList(Call call) {
        storageAuth(call);
        JsonArray pools = new JsonArray();
        pools.add(pool("1", "pictures", "0"));
        pools.add(pool("2", "videos", "4"));
        JsonObject info = new JsonObject();
        info.addProperty("PoolCount", String.valueOf(pools.size()));
        info.add("list", pools);
        JsonObject out = new JsonObject();
        out.add("PoolInfo", info);
        return Reply.json(out);
    }

    private static JsonObject pool(String id, String name, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("PoolId", id);
        p.addProperty("PoolName", name);
        p.addProperty("PoolType", type);
        p.addProperty("FreeSize", "1024");
        return p;
    }

    private Reply bestNode(Call call) {
        storageAuth(call);
        JsonObject node = new JsonObject();
        node.addProperty("GatewayIP", StubServer.HOST);
        node.addProperty("GatewayPort", String.valueOf(server.httpPort()));
        node.addProperty("Token", StubServer.newId());
        return Reply.json(node);
    }

    private synchronized Reply writePicture(Call call) {
        storageAuth(call);
        byte[] body = lastPart(call);
        String id = StubServer.newId();
        files.put(id, body);
        JsonObject out = new JsonObject();
        out.addProperty("PictureUrl", "/pic?id=" + id);
        return Reply.json(out);
    }

    /** The content of the last part of a multipart body (the file; the parts before it are fields). */
    private static byte[] lastPart(Call call) {
        byte[] body = call.request().getBody().clone().readByteArray();
        String type = String.valueOf(call.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new StubServer.Refusal(Reply.status(400, "not a multipart body"));
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int end = text.lastIndexOf("--" + boundary + "--");
        if (end >= 2 && text.startsWith("\r\n", end - 2)) {
            end -= 2;
        }
        int start = end < 0 ? -1 : text.lastIndexOf("\r\n\r\n", end);
        if (start < 0) {
            throw new StubServer.Refusal(Reply.status(400, "multipart body without a file part"));
        }
        return java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    private synchronized Reply readPicture(Call call) {
        byte[] bytes = files.get(call.query("id"));
        return bytes == null ? Reply.status(404, "no such picture") : Reply.bytes(200, "image/jpeg", bytes);
    }

    private synchronized Reply uploadVideo(Call call) {
        call.user();
        byte[] body = lastPart(call);
        String name = StubServer.newId() + ".mp4";
        files.put(name, body);
        return Reply.ok(name);
    }

    private synchronized Reply downloadVideo(Call call) {
        byte[] bytes = files.get(call.path("name"));
        return bytes == null ? Reply.status(404, "no such video") : Reply.bytes(200, "video/mp4", bytes);
    }
}
