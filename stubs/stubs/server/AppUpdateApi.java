// Part of the stand-in platform server (see StubServer): the app's update check (GET
// https://www.appupdate.example/api/1.0/getLatestApp?appID=...&clientType=..., through the server's
// tunnel), answered in XML (<Body><Status/><Description/><Params><AppInfo>...</AppInfo></Params></Body>).
//
// Input read here (optional; without it the check is answered 404):
//   "appUpdate": {"status" (the XML's Status, 200 for a found version), "versionCode", "updateInfo", "address"}
package stubs.server;

import com.google.gson.JsonObject;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class AppUpdateApi implements Api {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("GET", "/api/1.0/getLatestApp", this::latestApp);
    }

    private Reply latestApp(Call call) {
        if (!server.data().has("appUpdate")) {
            return Reply.status(404, "no app update");
        }
        JsonObject update = server.object("appUpdate");
        String app = xml(call.query("appID"));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Body>"
                + "<Status>" + StubServer.integer(update, "status", 200) + "</Status><Description>-</Description>"
                + "<Params><AppServerAPIAddr>-</AppServerAPIAddr><AppInfo>"
                + "<ID>" + app + "</ID><PackageName>" + app + "</PackageName><DisplayName>" + app + "</DisplayName>"
                + "<Icon>-</Icon><VersionCode>" + StubServer.integer(update, "versionCode", 0) + "</VersionCode>"
                + "<VersionName>" + StubServer.integer(update, "versionCode", 0) + "</VersionName>"
                + "<Address>" + xml(StubServer.text(update, "address")) + "</Address><PlugfileMD5>-</PlugfileMD5><Desc>-</Desc>"
                + "<UpdateInfo>" + xml(StubServer.text(update, "updateInfo")) + "</UpdateInfo>"
                + "</AppInfo></Params></Body>";
        return Reply.text(200, "text/xml;charset=utf-8", xml);
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
