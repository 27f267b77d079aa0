// Part of the stand-in platform server (see StubServer): the platform's login service under
// /isupm/api/... (user type, encryption parameters, client login, auto-login, captcha image,
// password change, logout, menus), answering from the input's "users" and "platform" and from what
// earlier requests changed. Passwords are kept as the client proves them: SHA-256(password + salt)
// (hex), checked through SHA-256(that + one-time vCode); users of userType 1 send the password RSA
// encrypted with the server's public key. The IFAR platform's login service answers under /api/...
// from the same users and state (user type, encryption parameters, client login, auto-login,
// captcha image, user info, menus, password change), with that platform's error codes and field
// names ("vcode", "ctgt"); its client proves every password through the salt and vcode, domain
// users too, and names the user whose password changes by the user name.
//
// Input read here:
//   "users": [{"userName", "password", "userId", "personId", "personName", "userType" (0 local, 1
//              domain), "menus": [app menu keys], "systemMenus": [...], "passwordState": "first" |
//              "weak" | "expired" (login then asks for a password change)}]
//   "platform": {"multiRouteId" (the client refuses -1, which is also the value when absent),
//                "verifyCodeThreshold" (failures after which a captcha is needed; 0 never),
//                "numToLock" (failures that lock the user; 0 never), "lockSeconds",
//                "minPasswordLevel" (lowest passwordLevel a new password may have)}
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

public class LoginApi implements Api {
    /** The error codes the app's login and password-change code handles. */
    public static final int WRONG_PASSWORD = 112201735;
    public static final int USER_NOT_FOUND = 112201736;
    public static final int FIRST_LOGIN = 112201741;
    public static final int OLD_PASSWORD_WRONG = 112201742;
    public static final int PASSWORD_WEAK = 112201743;
    public static final int PASSWORD_SAME = 112201744;
    public static final int PASSWORD_EXPIRED = 112201754;
    public static final int USER_LOCKED = 112201755;
    public static final int CAPTCHA_WRONG = 112201756;
    public static final int CODE_OVERDUE = 112201757;
    public static final int CAPTCHA_MISSING = 112201758;
    public static final int MODIFY_ID_OVERDUE = 112201759;
    /** Auto-login ticket expired or invalid. */
    public static final String TICKET_INVALID = "0x0023203e";
    public static final String NOT_SUPPORTED = "0x0d901998";

    private static final String BASE = "/isupm/api/";
    private static final String IFAR = "/api/";
    /** The IFAR platform's codes for the refusals above. */
    private static final Map<Integer, String> IFAR_CODES = new HashMap<>();

    static {
        IFAR_CODES.put(WRONG_PASSWORD, "0x0d901002");
        IFAR_CODES.put(USER_NOT_FOUND, "0x06b01006");
        IFAR_CODES.put(FIRST_LOGIN, "0x0d901010");
        IFAR_CODES.put(PASSWORD_WEAK, "0x0d901009");
        IFAR_CODES.put(PASSWORD_EXPIRED, "0x0d901011");
        IFAR_CODES.put(USER_LOCKED, "0x0d901016");
        IFAR_CODES.put(CAPTCHA_WRONG, "0x0d901013");
        IFAR_CODES.put(CODE_OVERDUE, "0x0d901023");
        IFAR_CODES.put(CAPTCHA_MISSING, "0x0d901014");
        IFAR_CODES.put(OLD_PASSWORD_WRONG, "0x0d901017");
        IFAR_CODES.put(PASSWORD_SAME, "0x0d901024");
    }

    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;

    private StubServer server;
    /** userId -> salt and SHA-256(password + salt) (local users) or the password (domain users). */
    private final Map<String, String[]> credentials = new HashMap<>();
    private final Map<String, Failures> failures = new HashMap<>();
    /** codeId of encryptParam -> {vCode, expiry}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String[]> captchas = new LinkedHashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> modifyIds = new HashMap<>();
    private KeyPair rsa;
    private String latestCaptcha;

    private static final class Failures {
        int count;
        long lockedUntil;
    }

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("GET", BASE + "userService/v1/userType", this::userType);
        s.route("GET", BASE + "userService/v1/encryptParam", this::encryptParam);
        s.route("POST", BASE + "authService/v1/clientLogin", this::clientLogin);
        s.route("POST", BASE + "authService/v1/autoLogin", this::autoLogin);
        s.route("GET", BASE + "authService/v1/verifyCodeImage", this::verifyCodeImage);
        s.route("POST", BASE + "userService/v1/modifyPassword", this::modifyPassword);
        s.route("POST", BASE + "authService/v1/logout", this::logout);
        s.route("GET", BASE + "privilegeService/v1/menus/list", this::menus);
        s.route("GET", IFAR + "userService/v1/userType", this::userType);
        s.route("GET", IFAR + "userService/v1/encryptParam", this::encryptParam);
        s.route("POST", IFAR + "authService/v1/clientLogin", this::clientLogin);
        s.route("POST", IFAR + "authService/v1/autoLogin", this::autoLogin);
        s.route("GET", IFAR + "authService/v1/verifyCodeImage", this::verifyCodeImage);
        s.route("POST", IFAR + "userService/v1/userInfo", this::userInfo);
        s.route("GET", IFAR + "privilegeService/v1/menus/list", this::menus);
        s.route("POST", IFAR + "userService/v1/modifyPassword", this::modifyPassword);
    }

    /** The text of the captcha issued last (what a person reads off the picture). */
    public synchronized String latestCaptcha() {
        return latestCaptcha;
    }

    private static String hex(int code) {
        return String.format("0x%08x", code);
    }

    /** A request to the IFAR platform's login service. */
    private static boolean ifar(Call call) {
        return call.url().encodedPath().startsWith(IFAR);
    }

    /** The code of a refusal as the platform called sends it. */
    private static String code(boolean ifar, int code) {
        return ifar ? IFAR_CODES.get(code) : hex(code);
    }

    // ---------------------------------------------------------------- endpoints

    private Reply userType(Call call) throws GeneralSecurityException {
        JsonObject user = server.user(call.query("userName"));
        Map<String, Object> attr = new LinkedHashMap<>();
        int type = StubServer.integer(user, "userType", 0);
        attr.put("userType", type);
        if (type == 1) {
            attr.put("publicKey", Base64.getEncoder().encodeToString(rsa().getPublic().getEncoded()));
        }
        return Reply.ok(attr);
    }

    private synchronized Reply encryptParam(Call call) {
        JsonObject user = server.user(call.query("userName"));
        String salt = user != null && StubServer.integer(user, "userType", 0) == 0
                ? credentials(user)[0] : StubServer.newId();
        String codeId = StubServer.newId();
        String vCode = StubServer.newId();
        prune(codes);
        codes.put(codeId, new String[]{vCode, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS), salt});
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("salt", salt);
        param.put(ifar(call) ? "vcode" : "vCode", vCode);
        param.put("codeId", codeId);
        param.put("pwEncrypt", 0);
        return Reply.ok(param);
    }

    private synchronized Reply clientLogin(Call call) throws GeneralSecurityException {
        boolean ifar = ifar(call);
        JsonObject body = call.json();
        JsonObject user = server.user(StubServer.text(body, "userName"));
        if (user == null) {
            return Reply.fail(code(ifar, USER_NOT_FOUND), "user not found");
        }
        Reply locked = lockedReply(user, ifar);
        if (locked != null) {
            return locked;
        }
        Failures f = failures(user);
        int threshold = StubServer.integer(server.platform(), "verifyCodeThreshold", 0);
        if (threshold > 0 && f.count >= threshold) {
            String value = StubServer.text(body, "verifyCodeValue");
            if (value == null || value.isEmpty()) {
                return Reply.fail(code(ifar, CAPTCHA_MISSING), "verify code required", failInfo(f));
            }
            String[] captcha = take(captchas, StubServer.text(body, "verifyCodeId"));
            if (captcha == null) {
                return Reply.fail(code(ifar, CODE_OVERDUE), "verify code expired", failInfo(f));
            }
            if (!captcha[0].equalsIgnoreCase(value.trim())) {
                return Reply.fail(code(ifar, CAPTCHA_WRONG), "verify code wrong", failInfo(f));
            }
        }
        boolean right;
        boolean domain = StubServer.integer(user, "userType", 0) == 1;
        if (domain && !ifar) {
            right = credentials(user)[1].equals(rsaDecrypt(StubServer.text(body, "password")));
        } else {
            String[] code = take(codes, StubServer.text(body, "codeId"));
            if (code == null) {
                return Reply.fail(code(ifar, CODE_OVERDUE), "codeId expired", failInfo(f));
            }
            String expected = sha256((domain ? sha256(credentials(user)[1] + code[2]) : credentials(user)[1]) + code[0]);
            right = expected.equalsIgnoreCase(String.valueOf(StubServer.text(body, "password")));
        }
        if (!right) {
            f.count++;
            int numToLock = StubServer.integer(server.platform(), "numToLock", 0);
            if (numToLock > 0 && f.count >= numToLock) {
                f.lockedUntil = System.currentTimeMillis()
                        + 1000L * StubServer.integer(server.platform(), "lockSeconds", 0);
                f.count = 0;
                return lockedReply(user, ifar);
            }
            return Reply.fail(code(ifar, WRONG_PASSWORD), "user name or password wrong", failInfo(f));
        }
        f.count = 0;
        Reply change = passwordChangeReply(user, ifar);
        if (change != null) {
            return change;
        }
        String ticket = null;
        if (StubServer.integer(body, "rememberPassword", 0) == 1) {
            ticket = StubServer.newId();
            tickets.put(ticket, StubServer.userId(user));
        }
        return Reply.ok(loginInfo(user, server.openSession(user), ticket, ifar));
    }

    private synchronized Reply autoLogin(Call call) {
        JsonObject body = call.json();
        String ticket = StubServer.text(body, "autoLoginTicket");
        JsonObject user = server.user(StubServer.text(body, "userName"));
        String owner = ticket == null ? null : tickets.get(ticket);
        if (user == null || owner == null || !owner.equals(StubServer.userId(user))) {
            return Reply.fail(TICKET_INVALID, "autoLoginTicket expired or invalid");
        }
        Reply change = passwordChangeReply(user, ifar(call));
        if (change != null) {
            return change;
        }
        return Reply.ok(loginInfo(user, server.openSession(user), ticket, ifar(call)));
    }

    private synchronized Reply verifyCodeImage(Call call) throws IOException {
        int width = Math.max(40, Math.min(400, call.queryInt("width", 120)));
        int height = Math.max(14, Math.min(200, call.queryInt("height", 40)));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(StubServer.random().nextInt(10));
        }
        String id = StubServer.newId();
        prune(captchas);
        captchas.put(id, new String[]{text.toString(), String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        latestCaptcha = text.toString();
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("verifyCodeId", id);
        code.put("base64Image", Base64.getEncoder().encodeToString(picture(text.toString(), width, height)));
        return Reply.ok(code);
    }

    private synchronized Reply modifyPassword(Call call) throws GeneralSecurityException {
        boolean ifar = ifar(call);
        JsonObject body = call.json();
        String[] code = take(codes, StubServer.text(body, "codeId"));
        if (code == null) {
            return Reply.fail(code(ifar, CODE_OVERDUE), "codeId expired");
        }
        JsonObject user;
        String proof;
        String identity = StubServer.text(body, "passwordIdentity");
        if (StubServer.integer(body, "type", 2) == 1) {
            // forced change: the modifyPswId that the refused login handed out stands for the old password
            String id = identity == null ? null : modifyIds.remove(identity);
            user = id == null ? null : server.user(id);
            if (user == null) {
                return Reply.fail(hex(MODIFY_ID_OVERDUE), "modify id invalid or used");
            }
            proof = sha256(sha256(identity) + code[0]);
        } else {
            if (ifar) {
                // the user named, proved by the old password alone: a forced change at login has no session
                user = identity == null ? null : server.user(identity);
                if (user == null) {
                    return Reply.fail(code(ifar, USER_NOT_FOUND), "user not found");
                }
            } else {
                user = call.user();
                if (identity != null && !identity.equals(StubServer.userId(user))) {
                    return Reply.status(403, "not this user's password");
                }
            }
            if (StubServer.integer(user, "userType", 0) == 1) {
                return Reply.fail(NOT_SUPPORTED, "domain users change their password in the domain");
            }
            proof = String.valueOf(StubServer.text(body, "optPassword"));
            if (!sha256(credentials(user)[1] + code[0]).equalsIgnoreCase(proof)) {
                return Reply.fail(code(ifar, OLD_PASSWORD_WRONG), "old password wrong");
            }
        }
        String newHash;
        try {
            String aesKey = proof.substring(0, 16);
            String aesIv = sha256(aesKey).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIv.getBytes(StandardCharsets.UTF_8)));
            newHash = new String(cipher.doFinal(Base64.getDecoder().decode(
                    String.valueOf(StubServer.text(body, "newPassword")))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Reply.fail("0x06b00002", "newPassword unreadable");
        }
        String salt = StubServer.text(body, "salt");
        if (salt == null || !newHash.matches("[0-9a-fA-F]{64}")) {
            return Reply.fail("0x06b00002", "newPassword or salt missing");
        }
        if (StubServer.integer(body, "passwordLevel", 0) < StubServer.integer(server.platform(), "minPasswordLevel", 0)) {
            return Reply.fail(code(ifar, PASSWORD_WEAK), "new password too weak");
        }
        String[] cred = credentials(user);
        if (salt.equals(cred[0]) && newHash.equalsIgnoreCase(cred[1])) {
            return Reply.fail(code(ifar, PASSWORD_SAME), "new password equals the old one");
        }
        cred[0] = salt;
        cred[1] = newHash.toLowerCase();
        user.remove("passwordState");
        failures.remove(StubServer.userId(user));
        tickets.values().removeIf(StubServer.userId(user)::equals);
        modifyIds.values().removeIf(StubServer.userId(user)::equals);
        server.closeSessions(user);
        return Reply.ok(null);
    }

    private Reply logout(Call call) {
        call.user();
        server.closeSession(call.token());
        return Reply.ok(null);
    }

    private Reply menus(Call call) {
        JsonObject user = call.user();
        String userId = call.query("userId");
        if (userId != null && server.user(userId) != user) {
            return Reply.status(403, "menus of another user");
        }
        String type = call.query("type");
        JsonElement menus = "3".equals(type) || ifar(call) ? user.get("menus") : "1".equals(type) ? user.get("systemMenus") : null;
        if (ifar(call)) {
            // the IFAR client reads a list of menus, each named by its code
            JsonArray list = new JsonArray();
            for (JsonElement key : menus != null && menus.isJsonArray() ? menus.getAsJsonArray() : new JsonArray()) {
                JsonObject menu = new JsonObject();
                menu.add("menuCode", key);
                list.add(menu);
            }
            return Reply.ok(list);
        }
        JsonObject list = new JsonObject();
        list.add("menus", menus != null && menus.isJsonArray() ? menus : new JsonArray());
        return Reply.ok(list);
    }

    /** The users of the ids asked for (IFAR): id, name and person name of each one known. */
    private Reply userInfo(Call call) {
        call.user();
        JsonArray ids = call.json().has("userIds") ? call.json().getAsJsonArray("userIds") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = server.user(id.getAsString());
            if (user != null) {
                JsonObject info = new JsonObject();
                info.addProperty("userId", StubServer.userId(user));
                info.addProperty("userName", StubServer.text(user, "userName"));
                info.addProperty("personName", StubServer.text(user, "personName"));
                list.add(info);
            }
        }
        JsonObject infos = new JsonObject();
        infos.add("list", list);
        infos.addProperty("total", list.size());
        return Reply.ok(infos);
    }

    // ---------------------------------------------------------------- state

    /** {salt, SHA-256(password + salt)} of a local user, {"", password} of a domain user. */
    private String[] credentials(JsonObject user) {
        return credentials.computeIfAbsent(StubServer.userId(user), id -> {
            String password = String.valueOf(StubServer.text(user, "password"));
            if (StubServer.integer(user, "userType", 0) == 1) {
                return new String[]{"", password};
            }
            String salt = StubServer.newId();
            return new String[]{salt, sha256(password + salt)};
        });
    }

    private Failures failures(JsonObject user) {
        return failures.computeIfAbsent(StubServer.userId(user), id -> new Failures());
    }

    /** The refusal of a locked user (with the data the client reads for 112201735..59); null if not locked. */
    private Reply lockedReply(JsonObject user, boolean ifar) {
        Failures f = failures(user);
        long left = f.lockedUntil - System.currentTimeMillis();
        if (left <= 0) {
            return null;
        }
        Map<String, Object> info = failInfo(f);
        info.put("numToLock", 0);
        info.put("timeToUnlock", (left + 999) / 1000);
        return Reply.fail(code(ifar, USER_LOCKED), "user locked", info);
    }

    private Map<String, Object> failInfo(Failures f) {
        int numToLock = StubServer.integer(server.platform(), "numToLock", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("verifyCodeThreshold", StubServer.integer(server.platform(), "verifyCodeThreshold", 0));
        info.put("loginFailTimes", f.count);
        info.put("numToLock", numToLock > 0 ? numToLock - f.count : 0);
        info.put("timeToUnlock", 0L);
        return info;
    }

    /** The refusal that sends the user to change the password, or null if none is due. */
    private Reply passwordChangeReply(JsonObject user, boolean ifar) {
        String state = StubServer.text(user, "passwordState");
        int code = "first".equals(state) ? FIRST_LOGIN : "weak".equals(state) ? PASSWORD_WEAK
                : "expired".equals(state) ? PASSWORD_EXPIRED : 0;
        if (code == 0) {
            return null;
        }
        String modifyId = StubServer.newId();
        modifyIds.put(modifyId, StubServer.userId(user));
        Map<String, Object> info = loginInfo(user, null, null, ifar);
        info.put("modifyPswId", modifyId);
        return Reply.fail(code(ifar, code), "password must be changed", info);
    }

    private Map<String, Object> loginInfo(JsonObject user, String token, String ticket, boolean ifar) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", StubServer.userId(user));
        info.put(ifar ? "ctgt" : "CTGT", token);
        info.put("casAddr", server.url(""));
        info.put("coreAddr", server.url(""));
        info.put("multiRouteId", StubServer.integer(server.platform(), "multiRouteId", -1));
        info.put("autoLoginTicket", ticket);
        info.put("userType", StubServer.integer(user, "userType", 0));
        info.put("personId", StubServer.text(user, "personId"));
        info.put("personName", StubServer.text(user, "personName"));
        return info;
    }

    /** Removes and returns an unexpired {value, expiry} entry; null if unknown or expired. */
    private static String[] take(Map<String, String[]> map, String key) {
        String[] entry = key == null ? null : map.remove(key);
        return entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis() ? null : entry;
    }

    private static void prune(Map<String, String[]> map) {
        long now = System.currentTimeMillis();
        for (Iterator<String[]> it = map.values().iterator(); it.hasNext(); ) {
            if (Long.parseLong(it.next()[1]) < now) {
                it.remove();
            }
        }
    }

    private synchronized KeyPair rsa() throws GeneralSecurityException {
        if (rsa == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
        }
        return rsa;
    }

    private String rsaDecrypt(String base64) throws GeneralSecurityException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa().getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(String.valueOf(base64))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | javax.crypto.BadPaddingException e) {
            return null;
        }
    }

    static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- captcha picture

    /** Digits 0-9 in a 5x7 dot font, one row of five dots after the other. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** A PNG of the digits, drawn dot by dot with a little noise. */
    private static byte[] picture(String text, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = StubServer.random();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt(12) == 0 ? 0xb0b8c8 : 0xf2f4f8);
            }
        }
        int cell = width / text.length();
        int scale = Math.max(1, Math.min((cell - 4) / 5, (height - 4) / 7));
        for (int i = 0; i < text.length(); i++) {
            String dots = DIGITS[text.charAt(i) - '0'];
            int left = i * cell + (cell - 5 * scale) / 2;
            int top = (height - 7 * scale) / 2 + random.nextInt(3) - 1;
            int colour = new int[]{0x1f3a93, 0x8e1b1b, 0x1b6e3a, 0x5b2c83}[i % 4];
            for (int d = 0; d < 35; d++) {
                if (dots.charAt(d) != '1') {
                    continue;
                }
                for (int dx = 0; dx < scale; dx++) {
                    for (int dy = 0; dy < scale; dy++) {
                        int x = left + (d % 5) * scale + dx;
                        int y = top + (d / 5) * scale + dy;
                        if (x >= 0 && x < width && y >= 0 && y < height) {
                            image.setRGB(x, y, colour);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
