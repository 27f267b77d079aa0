// Part of the stand-in platform server (see StubServer): what the portal's start asks of its
// business service (/istraw/...): the app title, the alarm type lists and the supervisor flag.
//
// Input read here:
//   "platform": {"title": "..."}
//   "alarmTypes": {"<type>": [{"code", "name"}], ...}   (types the app asks: fireReason, fire, nonFire)
//   "users": [{"userName", "userId", "supervisor": true | false}]
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class StartApi implements Api {
    private static final String PHONE = "/istraw/v2/phone/";

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("GET", PHONE + "title", this::title);
        s.route("GET", PHONE + "alarm/types", this::alarmTypes);
        s.route("GET", PHONE + "{userId}/supervisor", this::supervisor);
    }

    /** data: the title object as JSON text, which the app parses a second time. */
    private Reply title(Call call) {
        call.user();
        JsonObject title = new JsonObject();
        title.addProperty("title", StubServer.text(server.platform(), "title"));
        return Reply.ok(server.gson().toJson(title));
    }

    private Reply alarmTypes(Call call) {
        call.user();
        String type = call.query("type");
        JsonElement list = type == null ? null : server.object("alarmTypes").get(type);
        return Reply.ok(list != null && list.isJsonArray() ? list : new JsonArray());
    }

    /** Whether the user named in the path (login name or id) decides alarms. */
    private Reply supervisor(Call call) {
        call.user();
        JsonObject user = server.user(call.path("userId"));
        if (user == null) {
            return Reply.fail("0x06b01006", "user not found");
        }
        return Reply.ok(StubServer.bool(user, "supervisor"));
    }
}
