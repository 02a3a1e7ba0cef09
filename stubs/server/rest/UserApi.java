/*
 * Part of the REST server stand-in: accounts (pad/user.php: log in, register, reset, the profile, a
 * new portrait or password, a new phone number), SMS codes (pad/common.php?action=sendsms) and log-in
 * tokens. Accounts are seeded from users.json; an SMS code is "sent" by keeping it here,
 * where a test (smsCode) or the log can read it. The app posts the fields of log-in, registration,
 * reset and a new password as a form body, which RestServer.Call reads like query parameters.
 */
package rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public final class UserApi {

    /** One account; the password never leaves the server. */
    public static final class User {
        public int uid;
        public String mobile;
        transient String password;
        transient boolean locked;
        public String realname;
        public String portrait;
        public Classroom classroom;
        public int gradeid;
        public String schoolname;
        public String address;
    }

    public static final class Classroom {
        public int roomid;
        public String roomname;
    }

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final Map<String, User> byMobile = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid;

    UserApi(RestServer server) {
        for (JsonElement element : RestServer.seed("users.json").getAsJsonArray("users")) {
            JsonObject o = element.getAsJsonObject();
            User user = RestServer.GSON.fromJson(o, User.class);
            user.password = o.get("password").getAsString();
            user.locked = o.has("locked") && o.get("locked").getAsBoolean();
            byMobile.put(user.mobile, user);
            nextUid = Math.max(nextUid, user.uid + 1);
        }
        server.on("pad/user.php", "login", this::login);
        server.on("pad/user.php", "regupdate", this::regUpdate);
        server.on("pad/common.php", "sendsms", this::sendSms);
        server.on("pad/user.php", "reg", this::register);
        server.on("pad/user.php", "forgetpassword", this::forgetPassword);
        server.on("pad/user.php", "get", this::get);
        server.on("pad/user.php", "update", this::update);
        server.on("pad/user.php", "modifymobile", this::modifyMobile);
    }

    /** The account a token was handed to at log-in, or null. */
    public synchronized User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The account with this uid, or null. */
    public synchronized User byUid(int uid) {
        for (User user : byMobile.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    /** The last code sent to this phone for this purpose (reg, back), or null. */
    public synchronized String smsCode(String mobile, String type) {
        return codes.get(type + ":" + mobile);
    }

    /** True, and the code is used up, when it is the one sent to this phone for this purpose. */
    public synchronized boolean useCode(String mobile, String type, String code) {
        String key = type + ":" + mobile;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private synchronized Object login(RestServer.Call call) {
        User user = byMobile.get(call.param("username"));
        if (user == null) {
            return RestServer.error(100003, "用户名不存在");
        }
        if (user.locked) {
            return RestServer.error(100005, "账号已锁定");
        }
        if (!user.password.equals(call.param("password"))) {
            return RestServer.error(100004, "密码输入错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userinfo", user);
        return RestServer.ok(data);
    }

    /** Completes the profile: real name, grade (4-12), school and region, all required. */
    private synchronized Object regUpdate(RestServer.Call call) {
        User user = byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        String realname = call.param("realname");
        String schoolname = call.param("schoolname");
        String address = call.param("address");
        int gradeid = call.intParam("gradeid");
        if (realname == null || realname.isEmpty() || schoolname == null || schoolname.isEmpty()
                || address == null || address.isEmpty() || gradeid < 4 || gradeid > 12) {
            return RestServer.error(1000002, "参数错误");
        }
        user.realname = realname;
        user.gradeid = gradeid;
        user.schoolname = schoolname;
        user.address = address;
        return RestServer.ok(new JsonArray());
    }

    private synchronized Object sendSms(RestServer.Call call) {
        String mobile = call.param("mobile");
        String type = call.param("type");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return RestServer.error(1010201, "手机号码有误");
        }
        if ("reg".equals(type) && byMobile.containsKey(mobile)) {
            return RestServer.error(1010202, "该手机号已经注册");
        }
        if ("back".equals(type) && !byMobile.containsKey(mobile)) {
            return RestServer.error(1010204, "该手机号未注册");
        }
        sendCode(mobile, type);
        return RestServer.ok(new JsonArray());
    }

    /** "Sends" a new code to this phone for this purpose: keeps it and logs it. */
    synchronized void sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(type + ":" + mobile, code);
        System.out.println("[rest] sms code for " + mobile + " (" + type + "): " + code);
    }

    /** The profile of the logged-in user. */
    private synchronized Object get(RestServer.Call call) {
        User user = byToken(call.param("token"));
        return user == null ? RestServer.error(1000001, "请重新登录") : RestServer.ok(user);
    }

    /** A new portrait, or a new password when the old one matches. */
    private synchronized Object update(RestServer.Call call) {
        User user = byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        String portrait = call.param("portrait");
        String password = call.param("newpassword");
        if (password != null) {
            if (!user.password.equals(call.param("oldpassword"))) {
                return RestServer.error(2020201, "原密码错误");
            }
            if (password.length() < 6) {
                return RestServer.error(2020112, "密码不符合要求");
            }
            user.password = password;
        } else if (portrait != null && !portrait.isEmpty()) {
            user.portrait = portrait;
        } else {
            return RestServer.error(1000002, "参数错误");
        }
        return RestServer.ok(new JsonArray());
    }

    /** Moves the account to a new phone number, given its old number and the code sent to the new one. */
    private synchronized Object modifyMobile(RestServer.Call call) {
        User user = byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        String mobile = call.param("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return RestServer.error(2020111, "手机号有误");
        }
        if (!user.mobile.equals(call.param("oldmobile"))) {
            return RestServer.error(2020204, "原手机号错误");
        }
        if (byMobile.containsKey(mobile)) {
            return RestServer.error(1010202, "该手机号已经注册");
        }
        if (!useCode(mobile, "reg", call.param("smscode"))) {
            return RestServer.error(2020113, "验证码错误");
        }
        byMobile.remove(user.mobile);
        user.mobile = mobile;
        byMobile.put(mobile, user);
        return RestServer.ok(new JsonArray());
    }

    private synchronized Object register(RestServer.Call call) {
        String mobile = call.param("mobile");
        String password = call.param("password");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return RestServer.error(2020111, "手机号有误");
        }
        if (password == null || password.length() < 6) {
            return RestServer.error(2020112, "密码不符合要求");
        }
        if (byMobile.containsKey(mobile)) {
            return RestServer.error(1010202, "该手机号已经注册");
        }
        if (!useCode(mobile, "reg", call.param("smscode"))) {
            return RestServer.error(2020113, "验证码错误");
        }
        User user = new User();
        user.uid = nextUid++;
        user.mobile = mobile;
        user.password = password;
        user.realname = "";
        user.portrait = "";
        user.classroom = new Classroom();
        user.classroom.roomname = "";
        byMobile.put(mobile, user);
        return RestServer.ok(new JsonArray());
    }

    private synchronized Object forgetPassword(RestServer.Call call) {
        String mobile = call.param("mobile");
        String password = call.param("password");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return RestServer.error(2020111, "手机号有误");
        }
        User user = byMobile.get(mobile);
        if (user == null) {
            return RestServer.error(1010204, "该手机号未注册");
        }
        if (password == null || password.length() < 6) {
            return RestServer.error(2020112, "密码不符合要求");
        }
        if (!useCode(mobile, "back", call.param("smscode"))) {
            return RestServer.error(2020113, "验证码错误");
        }
        user.password = password;
        return RestServer.ok(new JsonArray());
    }
}
