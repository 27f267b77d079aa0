package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;

import stubs.ServerRule;

/** The login service of the stand-in server over HTTPS, trusted through the run's trust store. */
public class StubServerLoginTest {
    @Rule
    public final ServerRule rule = new ServerRule("{\"platform\": {\"multiRouteId\": 0, \"verifyCodeThreshold\": 2},"
            + " \"users\": [{\"userName\": \"anna\", \"userId\": \"u-1\", \"password\": \"Fire#2024\","
            + " \"personName\": \"Anna\", \"menus\": [\"istrawphone_message\"]}]}");

    private final OkHttpClient client = new OkHttpClient();

    private JsonObject call(String path, String token, JsonObject body) throws IOException {
        Request.Builder request = new Request.Builder().url(rule.server().url("/isupm/api/" + path));
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.get("application/json"), body.toString()));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            json.addProperty("status", response.code());
            return json;
        }
    }

    /** The client's steps: encryptParam, then clientLogin with SHA-256(SHA-256(pw + salt) + vCode). */
    private JsonObject login(String user, String password, String captchaId, String captcha) throws IOException {
        JsonObject param = call("userService/v1/encryptParam?userName=" + user, null, null).getAsJsonObject("data");
        JsonObject body = new JsonObject();
        body.addProperty("userName", user);
        body.addProperty("authType", 0);
        body.addProperty("codeId", param.get("codeId").getAsString());
        body.addProperty("password", LoginApi.sha256(LoginApi.sha256(password + param.get("salt").getAsString())
                + param.get("vCode").getAsString()));
        body.addProperty("verifyCodeId", captchaId);
        body.addProperty("verifyCodeValue", captcha);
        return call("authService/v1/clientLogin", null, body);
    }

    @Test
    public void rightPasswordSignsInWrongOneIsRefused() throws IOException {
        JsonObject wrong = login("anna", "fire#2024", null, null);
        assertEquals("0x06b01007", wrong.get("code").getAsString());
        assertEquals(1, wrong.getAsJsonObject("data").get("loginFailTimes").getAsInt());

        JsonObject right = login("anna", "Fire#2024", null, null);
        assertEquals("0", right.get("code").getAsString());
        JsonObject info = right.getAsJsonObject("data");
        assertEquals("u-1", info.get("userId").getAsString());
        assertEquals(0, info.get("multiRouteId").getAsInt());
        assertTrue(info.get("CTGT").getAsString().length() > 0);
    }

    @Test
    public void missingTokenIsRefused() throws IOException {
        assertEquals(401, call("privilegeService/v1/menus/list?type=3", null, null).get("status").getAsInt());
        String token = login("anna", "Fire#2024", null, null).getAsJsonObject("data").get("CTGT").getAsString();
        JsonObject menus = call("privilegeService/v1/menus/list?type=3", token, null);
        assertEquals("istrawphone_message", menus.getAsJsonObject("data").getAsJsonArray("menus").get(0).getAsString());
    }

    @Test
    public void captchaIsNeededAfterTheThreshold() throws IOException {
        login("anna", "wrong-1", null, null);
        login("anna", "wrong-2", null, null);
        assertEquals("0x06b0101e", login("anna", "Fire#2024", null, null).get("code").getAsString());
        JsonObject image = call("authService/v1/verifyCodeImage?userName=anna&width=120&height=40", null, null)
                .getAsJsonObject("data");
        assertNotNull(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(image.get("base64Image").getAsString()))));
        String id = image.get("verifyCodeId").getAsString();
        String text = rule.server().api(LoginApi.class).latestCaptcha();
        assertEquals("0", login("anna", "Fire#2024", id, text).get("code").getAsString());
    }
}
