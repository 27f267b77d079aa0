// Part of the stand-in platform server (see StubServer): the operation log service that the common
// library (hik.business.ga.common AddLogsModel) writes to (/logservice/...). A failed sign-in is
// logged too, so a request needs no session.
//
// Written here: each entry of a request's "data" is appended to "operationLogs"
// [{"userId", "moduleId", "componentId", "serviceId", "action", "actionDetail", "result",
//   "objectId", "objectName", "operationTime", "terminalType", "ip", "mac"}].
//
// Also the log files' upload (GLog, POST https://logs.example/api/1.0/send, through the server's
// tunnel): a multipart form with the zip as part "file" and the form's other fields. Each upload is
// appended to "logUploads" [{"fileName", "zip" (Base64), <field>: <value>...}].
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class LogApi implements Api {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("POST", "/logservice/log/v1/addOperationLogs", this::addLogs);
        s.route("POST", "/api/1.0/send", this::receiveLogFiles);
    }

    private Reply receiveLogFiles(Call call) {
        String type = String.valueOf(call.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return Reply.status(400, "not a multipart body");
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
        String body = new String(call.request().getBody().clone().readByteArray(), StandardCharsets.ISO_8859_1);
        JsonObject upload = new JsonObject();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head || !part.endsWith("\r\n")) {
                continue;
            }
            String content = part.substring(head + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if ("file".equals(name.group(1)) && file.find()) {
                upload.addProperty("fileName", file.group(1));
                upload.addProperty("zip", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                upload.addProperty(name.group(1), content);
            }
        }
        if (!upload.has("zip") || upload.get("zip").getAsString().isEmpty()) {
            return Reply.status(400, "no file in the upload");
        }
        synchronized (server) {
            server.list("logUploads").add(upload);
        }
        return Reply.ok(null);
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
