// Part of the stand-in platform server (see StubServer): the operation log service that the common
// library (hik.business.ga.common AddLogsModel) writes to (/logservice/...). A failed sign-in is
// logged too, so a request needs no session.
//
// Written here: each entry of a request's "data" is appended to "operationLogs"
// [{"userId", "moduleId", "componentId", "serviceId", "action", "actionDetail", "result",
//   "objectId", "objectName", "operationTime", "terminalType", "ip", "mac"}].
package stubs.server;

import com.google.gson.JsonElement;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class LogApi implements Api {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("POST", "/logservice/log/v1/addOperationLogs", this::addLogs);
    }

    private Reply addLogs(Call call) {
        JsonElement data = call.json().get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            return Reply.fail("0x00052001", "no log entries");
        }
        synchronized (server) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    return Reply.fail("0x00052001", "a log entry is not an object");
                }
            }
            server.list("operationLogs").addAll(data.getAsJsonArray());
        }
        return Reply.ok(null);
    }
}
