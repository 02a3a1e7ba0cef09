/*
 * Part of the REST server stand-in: brokerage (cloud/v1/distribution.php and the share list of
 * pad/distribution.php). Commissions (a share of a course's price, at the seeded ratio), withdrawals
 * and Alipay accounts are kept per user, seeded from distribution.json; the balances are computed
 * from them. A withdrawal needs a bound account, a whole amount of at least 1 yuan within the
 * available money, and the SMS code sent to the user's phone; it then counts as withdrawn.
 */
package rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DistributionApi {

    /** One commission: a course shared to someone who bought it. */
    static final class Commission {
        int uid;
        int gid;
        String name;
        String time;
    }

    /** One withdrawal: state "1" while being paid out, "2" when paid. */
    public static final class Withdrawal {
        transient int uid;
        public String money;
        public String state;
        public String time;
        public String name;
    }

    private final UserApi users;
    private final BigDecimal ratio;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final List<Commission> commissions = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final Map<Integer, String[]> alipay = new HashMap<>();

    DistributionApi(RestServer server) {
        users = server.users;
        JsonObject seed = RestServer.seed("distribution.json");
        String percent = seed.get("ratio").getAsString();
        ratio = new BigDecimal(percent.replace("%", "")).movePointLeft(2);
        for (JsonElement course : seed.getAsJsonArray("courses")) {
            courses.put(course.getAsJsonObject().get("gid").getAsInt(), course.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("commissions")) {
            commissions.add(RestServer.GSON.fromJson(c, Commission.class));
        }
        for (JsonElement w : seed.getAsJsonArray("withdrawals")) {
            Withdrawal withdrawal = RestServer.GSON.fromJson(w, Withdrawal.class);
            withdrawal.uid = w.getAsJsonObject().get("uid").getAsInt();
            withdrawals.add(withdrawal);
        }
        for (JsonElement a : seed.getAsJsonArray("alipay")) {
            JsonObject o = a.getAsJsonObject();
            alipay.put(o.get("uid").getAsInt(), new String[]{o.get("account").getAsString(), o.get("name").getAsString()});
        }
        String cloud = "cloud/v1/distribution.php";
        server.on(cloud, "view", call -> withUser(call, this::view));
        server.on(cloud, "get_money_list", call -> withUser(call, this::moneyList));
        server.on(cloud, "out_money_list", call -> withUser(call, this::outMoneyList));
        server.on(cloud, "user_alipay", call -> withUser(call, this::userAlipay));
        server.on(cloud, "alipay", call -> withUser(call, this::bindAlipay));
        server.on(cloud, "sendsms", call -> withUser(call, this::sendSms));
        server.on(cloud, "out_money_apply", call -> withUser(call, this::apply));
        server.on("pad/distribution.php", "class_share_list", call -> withUser(call, this::shareList));
    }

    private interface UserHandler {
        Object handle(RestServer.Call call, UserApi.User user);
    }

    private synchronized Object withUser(RestServer.Call call, UserHandler handler) {
        UserApi.User user = users.byToken(call.param("token"));
        return user == null ? RestServer.error(1000001, "请重新登录") : handler.handle(call, user);
    }

    /** The withdrawals of a user, newest first. */
    public synchronized List<Withdrawal> withdrawals(int uid) {
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal w : withdrawals) {
            if (w.uid == uid) {
                list.add(0, w);
            }
        }
        return list;
    }

    private BigDecimal price(int gid) {
        return new BigDecimal(courses.get(gid).get("price").getAsString());
    }

    private BigDecimal back(int gid) {
        return price(gid).multiply(ratio).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private BigDecimal earned(int uid) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Commission c : commissions) {
            if (c.uid == uid) {
                sum = sum.add(back(c.gid));
            }
        }
        return sum;
    }

    private BigDecimal withdrawn(int uid) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Withdrawal w : withdrawals(uid)) {
            sum = sum.add(new BigDecimal(w.money));
        }
        return sum;
    }

    private Object view(RestServer.Call call, UserApi.User user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sum_money", earned(user.uid).toPlainString());
        data.put("out_money", withdrawn(user.uid).toPlainString());
        data.put("wait_money", earned(user.uid).subtract(withdrawn(user.uid)).toPlainString());
        return RestServer.ok(data);
    }

    private Object moneyList(RestServer.Call call, UserApi.User user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Commission c : commissions) {
            if (c.uid == user.uid) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("title", courses.get(c.gid).get("title").getAsString());
                row.put("name", c.name);
                row.put("time", c.time);
                row.put("ratio", ratio.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
                row.put("backmoney", back(c.gid).toPlainString());
                row.put("amount", price(c.gid).toPlainString());
                list.add(row);
            }
        }
        return RestServer.ok(list);
    }

    private Object outMoneyList(RestServer.Call call, UserApi.User user) {
        return RestServer.ok(withdrawals(user.uid));
    }

    private Object userAlipay(RestServer.Call call, UserApi.User user) {
        String[] account = alipay.getOrDefault(user.uid, new String[]{"", ""});
        Map<String, String> data = new LinkedHashMap<>();
        data.put("account", account[0]);
        data.put("name", account[1]);
        return RestServer.ok(data);
    }

    private Object bindAlipay(RestServer.Call call, UserApi.User user) {
        String account = call.param("alipayaccount");
        String name = call.param("alipayname");
        if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            return RestServer.error(1000002, "参数错误");
        }
        alipay.put(user.uid, new String[]{account.trim(), name.trim()});
        return RestServer.ok(new JsonArray());
    }

    private Object sendSms(RestServer.Call call, UserApi.User user) {
        if (user.mobile == null || user.mobile.isEmpty()) {
            return RestServer.error(2040202, "请先绑定手机号");
        }
        users.sendCode(user.mobile, "out");
        return RestServer.ok(new JsonArray());
    }

    private Object apply(RestServer.Call call, UserApi.User user) {
        String[] account = alipay.get(user.uid);
        if (account == null) {
            return RestServer.error(2040203, "请先添加提现账号");
        }
        BigDecimal money = new BigDecimal(call.intParam("money")).setScale(2);
        if (money.compareTo(BigDecimal.ONE) < 0) {
            return RestServer.error(2040204, "提现金额不能小于1元");
        }
        if (money.compareTo(earned(user.uid).subtract(withdrawn(user.uid))) > 0) {
            return RestServer.error(2040205, "可提现金额不足");
        }
        if (!users.useCode(user.mobile, "out", call.param("checksms"))) {
            return RestServer.error(2040201, "验证码错误");
        }
        Withdrawal w = new Withdrawal();
        w.uid = user.uid;
        w.money = money.toPlainString();
        w.state = "1";
        w.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        w.name = account[1];
        withdrawals.add(w);
        return RestServer.ok(new JsonArray());
    }

    /** One page of the courses to share; total is the number of courses (items, not pages). */
    private Object shareList(RestServer.Call call, UserApi.User user) {
        int pagesize = Math.max(1, call.intParam("pagesize"));
        int page = Math.max(1, call.intParam("page"));
        List<Map<String, String>> list = new ArrayList<>();
        int index = 0;
        for (JsonObject course : courses.values()) {
            if (index++ / pagesize + 1 != page) {
                continue;
            }
            int gid = course.get("gid").getAsInt();
            int shares = 0;
            for (Commission c : commissions) {
                shares += c.gid == gid ? 1 : 0;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("gid", String.valueOf(gid));
            row.put("title", course.get("title").getAsString());
            row.put("simple", course.get("simple").getAsString());
            row.put("price", price(gid).toPlainString());
            row.put("back", back(gid).toPlainString());
            row.put("share", String.valueOf(shares));
            row.put("img", "https://www.school-app.example/img/course" + gid + ".png");
            row.put("url", "https://www.school-app.example/share/" + gid + ".png");
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("pagesize", pagesize);
        data.put("total", courses.size());
        data.put("list", list);
        return RestServer.ok(data);
    }
}
