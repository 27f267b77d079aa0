// Part of the stand-in platform server (see StubServer): the event service that the event centre
// (hik.bussiness.isms.elsphone) asks (/els/...): event lists (v1, v2, v3) with their filters and
// paging, one event, the event levels and rules, remarks and handling; the pictures of an event's
// linked captures; and the face picture download of the face service (/uis/...).
//
// Input read here:
//   "eventLevels": [{"key": 1..3, "value", "color": "#RRGGBB"}]
//   "eventRules":  [{"eventRuleId", "ruleName", "ruleDescription", "isEnable", "isDelete", "eventLevel"}]
//   "events":      [{"id", "eventRuleId", "ruleName" (default: the rule's name), "eventLevel",
//                    "startTime", "endTime" (ISO 8601), "remark", "handleStatus" (-1 unread,
//                    0 unhandled, 1 handled),
//                    "eventLogSrcList": [{"id", "eventType", "eventTypeName", "resIndexCode", "resName",
//                                         "regionName", "locationName", "data": {face data}}],
//                    "eventLogLinkageList": [{"id", "linkageType", "linkageValue": [...], "linkageTime"}]}]
//   The level's colour and name are filled in from "eventLevels"; a "data" or "linkageValue" given
//   as JSON is sent as the JSON text the app parses.
// Written here: an event's "remark" and "handleStatus" change with the requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class ElsApi implements Api {
    private static final String ELS = "/els/api/";

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        for (String v : new String[]{"v1", "v2", "v3"}) {
            s.route("GET", ELS + v + "/eventLogs", this::eventLogs);
            s.route("GET", ELS + v + "/eventLogs/{eventId}", this::eventLog);
        }
        s.route("GET", ELS + "v2/eventLevels", this::eventLevels);
        s.route("GET", ELS + "v1/eventRules/breviary", this::eventRules);
        s.route("POST", ELS + "v1/eventLogs/{eventId}/remark", this::remark);
        s.route("POST", ELS + "v3/eventLogs/{eventId}/handleMessage", this::handle);
        s.route("GET", ELS + "v2/resource/imageUrl", this::imageUrl);
        s.route("GET", ELS + "v1/resource/image", this::image);
        s.route("POST", "/uis/service/v1/face/picture/download", this::facePicture);
    }

    private JsonObject event(Call call) {
        JsonObject event = server.find("events", "id", call.path("eventId"));
        if (event == null) {
            throw new StubServer.Refusal(Reply.fail("0x00052001", "event not found"));
        }
        return event;
    }

    /** The event as the app reads it: level colour and name filled in, nested JSON as text. */
    private JsonObject out(JsonObject event) {
        JsonObject o = event.deepCopy();
        JsonObject level = server.find("eventLevels", "key", StubServer.text(event, "eventLevel"));
        if (level != null) {
            o.addProperty("eventLevelColor", StubServer.text(level, "color"));
            o.addProperty("eventLevelValue", StubServer.text(level, "value"));
        }
        if (StubServer.text(o, "ruleName") == null) {
            JsonObject rule = server.find("eventRules", "eventRuleId", StubServer.text(event, "eventRuleId"));
            o.addProperty("ruleName", StubServer.text(rule, "ruleName"));
        }
        if (!o.has("handleStatus")) {
            o.addProperty("handleStatus", -1);
        }
        for (String list : new String[]{"eventLogSrcList", "eventLogLinkageList"}) {
            if (!o.has(list) || !o.get(list).isJsonArray()) {
                o.add(list, new JsonArray());
            }
        }
        asText(o.get("eventLogSrcList"), "data");
        asText(o.get("eventLogLinkageList"), "linkageValue");
        return o;
    }

    private static void asText(JsonElement list, String field) {
        if (list == null || !list.isJsonArray()) {
            return;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement value = e.isJsonObject() ? e.getAsJsonObject().get(field) : null;
            if (value != null && (value.isJsonObject() || value.isJsonArray())) {
                e.getAsJsonObject().addProperty(field, value.toString());
            }
        }
    }

    private static long time(JsonObject o, String field) {
        return time(StubServer.text(o, field), 0);
    }

    /** An ISO 8601 time with offset in ms; the fallback when there is none or it does not parse. */
    private static long time(String t, long fallback) {
        try {
            return t == null || t.isEmpty() ? fallback : OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Events of the time window matching rule, levels, handling status and remark text, newest first, one page. */
    private synchronized Reply eventLogs(Call call) {
        call.user();
        String ruleId = call.query("eventRuleId");
        String levels = call.query("eventLevels");
        String remark = call.query("remark");
        int status = call.queryInt("handleStatus", Integer.MIN_VALUE);
        long from = time(call.query("startTime"), Long.MIN_VALUE);
        long to = time(call.query("endTime"), Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("events")) {
            JsonObject event = e.getAsJsonObject();
            if (ruleId != null && !ruleId.isEmpty() && !ruleId.equals(StubServer.text(event, "eventRuleId"))) {
                continue;
            }
            if (levels != null && !levels.isEmpty()
                    && !(("," + levels + ",").contains("," + StubServer.integer(event, "eventLevel", 0) + ","))) {
                continue;
            }
            if (status != Integer.MIN_VALUE && StubServer.integer(event, "handleStatus", -1) != status) {
                continue;
            }
            long start = time(event, "startTime");
            if (start < from || start > to) {
                continue;
            }
            String text = StubServer.text(event, "remark");
            if (remark != null && !remark.isEmpty() && (text == null || !text.contains(remark))) {
                continue;
            }
            found.add(event);
        }
        found.sort((a, b) -> Long.compare(time(b, "startTime"), time(a, "startTime")));
        int pageNo = Math.max(1, call.queryInt("pageNo", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            list.add(out(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    private synchronized Reply eventLog(Call call) {
        call.user();
        return Reply.ok(out(event(call)));
    }

    private synchronized Reply eventLevels(Call call) {
        call.user();
        JsonObject data = new JsonObject();
        data.add("list", server.list("eventLevels").deepCopy());
        return Reply.ok(data);
    }

    /** The rules that are neither deleted nor disabled. */
    private synchronized Reply eventRules(Call call) {
        call.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("eventRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (StubServer.integer(rule, "isDelete", 0) == 0 && StubServer.integer(rule, "isEnable", 1) == 1) {
                list.add(rule.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    private static JsonObject handled(JsonObject event) {
        JsonObject data = new JsonObject();
        data.addProperty("eventLogId", StubServer.text(event, "id"));
        data.addProperty("remark", StubServer.text(event, "remark"));
        data.addProperty("handleStatus", StubServer.integer(event, "handleStatus", -1));
        return data;
    }

    private synchronized Reply remark(Call call) {
        call.user();
        JsonObject event = event(call);
        event.addProperty("remark", StubServer.text(call.json(), "remark"));
        return Reply.ok(handled(event));
    }

    private synchronized Reply handle(Call call) {
        call.user();
        JsonObject event = event(call);
        JsonObject body = call.json();
        int status = StubServer.integer(body, "handleStatus", -1);
        if (status != 0 && status != 1) {
            return Reply.fail("0x00052002", "handleStatus must be 0 or 1");
        }
        event.addProperty("remark", StubServer.text(body, "remark"));
        event.addProperty("handleStatus", status);
        return Reply.ok(handled(event));
    }

    /** Whether some event names this picture (in a linked capture or its face data). */
    private boolean known(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        for (JsonElement e : server.list("events")) {
            if (e.toString().contains(url)) {
                return true;
            }
        }
        return false;
    }

    private synchronized Reply imageUrl(Call call) throws IOException {
        call.user();
        String picUrl = call.query("picUrl");
        if (!known(picUrl)) {
            return Reply.fail("0x00052003", "picture not found");
        }
        return Reply.ok(server.httpUrl("/els/api/v1/resource/image") + "?picUrl="
                + java.net.URLEncoder.encode(picUrl, "UTF-8"));
    }

    private synchronized Reply image(Call call) {
        String picUrl = call.query("picUrl");
        if (!known(picUrl)) {
            return Reply.status(404, "picture not found");
        }
        return Reply.bytes(200, "image/png", picture(picUrl));
    }

    /** {"data": base64 picture} for a face picture an event names. */
    private synchronized Reply facePicture(Call call) {
        call.user();
        String url = StubServer.text(call.json(), "url");
        if (!known(url)) {
            return Reply.fail("0x00052003", "picture not found");
        }
        return Reply.ok(Base64.getEncoder().encodeToString(picture(url)));
    }

    /** A small PNG, one colour taken from the picture's address. */
    private static byte[] picture(String url) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = url.hashCode() & 0xffffff;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
