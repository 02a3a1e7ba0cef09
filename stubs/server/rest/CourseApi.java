/*
 * Part of the REST server stand-in: the course catalogue and course pages (pad/course.php find,
 * view, paper, exam, details, vodlog), the WeChat pay endpoints as a billing stand-in
 * (pay/wxpay/example/padcode.php, pad/pay.php?action=wxpay) and the backup live room's online list
 * (online.php). Courses, lessons, papers and who bought what are seeded from courses.json; whether
 * a lesson's paper is handed in and whether it has a study report come from PaperApi. Lesson start
 * times in the seed are minutes from the server's start, so a lesson's state (0 not started, 1 live,
 * 2 over) follows the clock. Payment always answers unpaid: only a test may report an order
 * paid (the tests' PaymentNotice), standing in for WeChat's payment notice.
 */
package rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CourseApi {

    /** A course (a class group) with its chapters of lessons. */
    public static final class Course {
        public int groupid;
        public int classid;
        public String groupname;
        public String subject;
        public String teacher;
        public String teacherportrait;
        public String img;
        public String x_price;
        public String simple;
        public String contenturl;
        public String shareurl;
        public int channelid;
        public List<Chapter> dir;

        public List<Lesson> lessons() {
            List<Lesson> all = new ArrayList<>();
            for (Chapter chapter : dir) {
                all.addAll(chapter.list);
            }
            return all;
        }
    }

    public static final class Chapter {
        public String title;
        public List<Lesson> list;
    }

    /** A lesson; start is in minutes from the server's start, vodpath empty until the video is up. */
    public static final class Lesson {
        public int dirid;
        public String title;
        public int start;
        public int minutes;
        public int vodline;
        public String vodpath;
        public String preview;
        public int paperid;
        public String resources;
    }

    public static final class Paper {
        public int paperid;
        public int groupid;
        public String papername;
        public List<JsonObject> questions;
    }

    /** A WeChat pay order; paid only when the payment notice came in. */
    static final class Order {
        String orderid;
        int uid;
        int groupid;
        boolean paid;
    }

    private final RestServer server;
    private final long startMillis = System.currentTimeMillis();
    private final int pagesize;
    private final JsonElement grades;
    private final JsonElement banner;
    private final Map<Integer, Course> courses = new LinkedHashMap<>();
    private final Map<Integer, Paper> papers = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> bought = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    private final List<int[]> vodLogs = new ArrayList<>();
    private final Map<Integer, Set<String>> online = new HashMap<>();
    private int nextOrder = 1;

    CourseApi(RestServer server) {
        this.server = server;
        JsonObject seed = RestServer.seed("courses.json");
        pagesize = seed.get("pagesize").getAsInt();
        grades = seed.get("grade");
        banner = seed.get("banner");
        for (Course course : RestServer.GSON.<List<Course>>fromJson(seed.get("courses"),
                new TypeToken<List<Course>>() { }.getType())) {
            courses.put(course.groupid, course);
        }
        for (Paper paper : RestServer.GSON.<List<Paper>>fromJson(seed.get("papers"),
                new TypeToken<List<Paper>>() { }.getType())) {
            papers.put(paper.paperid, paper);
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("bought").entrySet()) {
            Set<Integer> groups = new HashSet<>();
            entry.getValue().getAsJsonArray().forEach(id -> groups.add(id.getAsInt()));
            bought.put(Integer.parseInt(entry.getKey()), groups);
        }
        server.on("pad/course.php", "find", this::find);
        server.on("pad/course.php", "view", this::view);
        server.on("pad/course.php", "paper", this::paper);
        server.on("pad/course.php", "exam", this::exam);
        server.on("pad/course.php", "details", this::details);
        server.on("pad/course.php", "vodlog", this::vodLog);
        server.on("pay/wxpay/example/padcode.php", null, this::payCode);
        server.on("pad/pay.php", "wxpay", this::checkPay);
        server.on("online.php", null, this::online);
    }

    /** All courses, in seed order. */
    public synchronized List<Course> courses() {
        return new ArrayList<>(courses.values());
    }

    public synchronized Course course(int groupid) {
        return courses.get(groupid);
    }

    /** The course a lesson belongs to, or null. */
    public synchronized Course courseOf(int dirid) {
        for (Course course : courses.values()) {
            for (Lesson lesson : course.lessons()) {
                if (lesson.dirid == dirid) {
                    return course;
                }
            }
        }
        return null;
    }

    public synchronized boolean isBought(int uid, int groupid) {
        Set<Integer> groups = bought.get(uid);
        return groups != null && groups.contains(groupid);
    }

    /** 0 before the lesson, 1 while it is on, 2 after it. */
    public int state(Lesson lesson) {
        long now = System.currentTimeMillis();
        long start = startOf(lesson);
        return now < start ? 0 : now < start + lesson.minutes * 60_000L ? 1 : 2;
    }

    public long startOf(Lesson lesson) {
        return startMillis + lesson.start * 60_000L;
    }

    /** The viewing records (uid, dirid, islive) sent with vodlog. */
    public synchronized List<int[]> vodLogs() {
        return new ArrayList<>(vodLogs);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private String times(Lesson lesson) {
        long start = startOf(lesson);
        return format("MM-dd HH:mm", start) + "-" + format("HH:mm", start + lesson.minutes * 60_000L);
    }

    private static Object notLoggedIn() {
        return RestServer.error(1000001, "请重新登录");
    }

    private static Object noCourse() {
        return RestServer.error(1000003, "课程不存在");
    }

    private synchronized Object find(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return notLoggedIn();
        }
        int classid = call.intParam("classid");
        int page = Math.max(1, call.intParam("page"));
        List<Map<String, Object>> group = new ArrayList<>();
        int index = 0;
        for (Course course : courses.values()) {
            if (classid != 0 && course.classid != classid) {
                continue;
            }
            if (index++ / pagesize + 1 != page) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("groupid", course.groupid);
            item.put("groupname", course.groupname);
            item.put("subject", course.subject);
            item.put("amount", course.lessons().size());
            item.put("teacher", course.teacher);
            item.put("ispay", isBought(user.uid, course.groupid) ? 1 : 0);
            item.put("img", course.img);
            group.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("grade", grades);
        data.put("banner", banner);
        data.put("group", group);
        data.put("page", page);
        data.put("pagesize", pagesize);
        return RestServer.ok(data);
    }

    private synchronized Object view(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return notLoggedIn();
        }
        Course course = courses.get(call.intParam("groupid"));
        if (course == null) {
            return noCourse();
        }
        List<Map<String, Object>> dir = new ArrayList<>();
        for (Chapter chapter : course.dir) {
            List<Map<String, Object>> subject = new ArrayList<>();
            for (Lesson lesson : chapter.list) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dirid", lesson.dirid);
                item.put("p", subject.size() + 1);
                item.put("title", lesson.title);
                item.put("starttime", format("yyyy-MM-dd HH:mm", startOf(lesson)));
                item.put("state", state(lesson));
                item.put("pathline", lesson.vodline);
                item.put("vodpath", lesson.vodpath);
                subject.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("i", dir.size() + 1);
            item.put("title", chapter.title);
            item.put("subject", subject);
            dir.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupid", course.groupid);
        data.put("groupname", course.groupname);
        data.put("x_price", course.x_price);
        data.put("contenturl", course.contenturl);
        data.put("dir", dir);
        return RestServer.ok(data);
    }

    private synchronized Object paper(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return notLoggedIn();
        }
        int groupid = call.intParam("groupid");
        if (!courses.containsKey(groupid)) {
            return noCourse();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Paper paper : papers.values()) {
            if (paper.groupid == groupid) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("paperid", paper.paperid);
                item.put("papername", paper.papername);
                list.add(item);
            }
        }
        return RestServer.ok(Map.of("paperlist", list));
    }

    private synchronized Object exam(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return notLoggedIn();
        }
        Paper paper = papers.get(call.intParam("paperid"));
        if (paper == null) {
            return RestServer.error(1000004, "试卷不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject question : paper.questions) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("xh", question.get("xh").getAsString());
            data.put("typename", question.get("typename").getAsString());
            Map<String, Object> themes = new LinkedHashMap<>();
            themes.put("stem", question.get("stem").getAsString());
            themes.put("ansnames", question.has("ansnames") ? question.get("ansnames") : List.of());
            list.add(Map.of("data", data, "themes", themes));
        }
        return RestServer.ok(list);
    }

    /** The lesson a course reminds of: the live one, else the next one, else the last one. */
    private Lesson remindLesson(Course course) {
        Lesson next = null;
        Lesson last = null;
        for (Lesson lesson : course.lessons()) {
            int state = state(lesson);
            if (state == 1) {
                return lesson;
            }
            if (state == 0 && (next == null || lesson.start < next.start)) {
                next = lesson;
            }
            if (state == 2 && (last == null || lesson.start > last.start)) {
                last = lesson;
            }
        }
        return next != null ? next : last;
    }

    private synchronized Object details(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return notLoggedIn();
        }
        Course course = courses.get(call.intParam("groupid"));
        if (course == null) {
            return noCourse();
        }
        List<Lesson> lessons = course.lessons();
        Lesson remind = remindLesson(course);
        Lesson chosen = remind;
        int ended = 0;
        int minutes = 0;
        for (Lesson lesson : lessons) {
            if (lesson.dirid == call.intParam("dirid")) {
                chosen = lesson;
            }
            ended += state(lesson) == 2 ? 1 : 0;
            minutes += lesson.minutes;
        }
        List<Map<String, Object>> dir = new ArrayList<>();
        for (Chapter chapter : course.dir) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Lesson lesson : chapter.list) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dirid", lesson.dirid);
                item.put("title", lesson.title);
                item.put("times", times(lesson));
                item.put("isvod", lesson.vodpath.isEmpty() ? 0 : 1);
                item.put("state", state(lesson));
                list.add(item);
            }
            dir.add(Map.of("title", chapter.title, "list", list));
        }
        Map<String, Object> remindclass = new LinkedHashMap<>();
        remindclass.put("dirid", remind.dirid);
        remindclass.put("dirname", remind.title);
        remindclass.put("nexttime", (int) Math.max(0, (startOf(remind) - System.currentTimeMillis()) / 1000));
        remindclass.put("paperid", remind.paperid);
        remindclass.put("resources", remind.resources);
        remindclass.put("state", state(remind));
        remindclass.put("vodline", remind.vodline);
        remindclass.put("vodpath", remind.vodpath);
        Map<String, Object> defaultdir = new LinkedHashMap<>();
        defaultdir.put("dirid", chosen.dirid);
        defaultdir.put("title", chosen.title);
        defaultdir.put("date", format("yyyy-MM-dd", startOf(chosen)));
        defaultdir.put("times", times(chosen));
        defaultdir.put("preview", chosen.preview);
        defaultdir.put("state", state(chosen));
        defaultdir.put("vodline", chosen.vodline);
        defaultdir.put("vodpath", chosen.vodpath);
        defaultdir.put("paperid", chosen.paperid);
        defaultdir.put("examid", server.papers.handedIn(chosen.paperid, user.uid) ? chosen.paperid : 0);
        defaultdir.put("resources", chosen.resources);
        defaultdir.put("report", server.papers.hasReport(chosen.dirid) ? 1 : 0);
        defaultdir.put("comment", server.comments.hasRated(user.uid, chosen.dirid) ? 1 : 0);
        int buyers = 0;
        for (Set<Integer> groups : bought.values()) {
            buyers += groups.contains(course.groupid) ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupname", course.groupname);
        data.put("shareurl", course.shareurl);
        data.put("contenturl", course.contenturl);
        data.put("simple", course.simple);
        data.put("teachers", course.teacher);
        data.put("amount", lessons.size());
        data.put("buynum", buyers);
        data.put("progress", ended + "/" + lessons.size());
        data.put("longtime", minutes / 60);
        data.put("channelid", course.channelid);
        data.put("dir", dir);
        data.put("remindclass", remindclass);
        data.put("defaultdir", defaultdir);
        return RestServer.ok(data);
    }

    private synchronized Object vodLog(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return notLoggedIn();
        }
        int dirid = call.intParam("dirid");
        if (courseOf(dirid) == null) {
            return RestServer.error(1000005, "课时不存在");
        }
        vodLogs.add(new int[] {user.uid, dirid, call.intParam("islive")});
        return RestServer.ok(List.of());
    }

    private synchronized Object payCode(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return notLoggedIn();
        }
        Course course = courses.get(call.intParam("groupid"));
        if (course == null) {
            return noCourse();
        }
        if (isBought(user.uid, course.groupid)) {
            return RestServer.error(3010101, "您已购买该课程");
        }
        Order order = new Order();
        order.orderid = String.format("WX%08d", nextOrder++);
        order.uid = user.uid;
        order.groupid = course.groupid;
        orders.put(order.orderid, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderid", order.orderid);
        data.put("price", course.x_price);
        // The code_url is built here from the local order id instead of being issued by WeChat
        // Pay, so scanning it does not start a real payment.
        data.put("code_url", "weixin://wxpay/bizpayurl?pr=" + order.orderid);
        return RestServer.ok(data);
    }

    private synchronized Object checkPay(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return notLoggedIn();
        }
        Order order = orders.get(call.param("orderid"));
        if (order == null || order.uid != user.uid) {
            return RestServer.error(3010102, "订单不存在");
        }
        if (!order.paid) {
            return RestServer.error(3010103, "订单未支付");
        }
        bought.computeIfAbsent(user.uid, uid -> new HashSet<>()).add(order.groupid);
        return RestServer.ok(Map.of("orderid", order.orderid, "groupid", order.groupid));
    }

    private synchronized Object online(RestServer.Call call) {
        int pid = call.intParam("pid");
        if (!courses.containsKey(pid)) {
            return noCourse();
        }
        Set<String> names = online.computeIfAbsent(pid, id -> new LinkedHashSet<>());
        names.add(String.valueOf(call.param("name")));
        return RestServer.ok(Map.of("pid", pid, "online", names.size()));
    }
}
