/*
 * Part of the REST server stand-in: the live class. The meeting lookup (Constant.ServerInfoUrl,
 * which starts the meeting server stand-in on first use), the RTC service (Constant.RtcServiceUrl:
 * sign-in tokens, and the channel register the RTC engine stand-in asks at its GSLB address), the
 * lesson state asked when leaving (pad/course.php?action=state), the class rating
 * (soft/vote.php?action=comment) and the quiz ranking (soft/vote.php?action=answer), computed from
 * the answers the meeting server got. Each lesson of CourseApi holds its own meeting, numbered by
 * its dirid, led by the course's teacher; the teachers' user ids and the RTC keys are seeded from
 * live.json.
 */
package rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meeting.MeetingServer;

public final class LiveApi {

    /** Someone in an RTC channel and what they publish. */
    public static final class Participant {
        public String name;
        public boolean camera;
        public boolean mic;
    }

    /** A class rating as it arrived. */
    public static final class Rating {
        public int dirid;
        public int star;
        public String content;
        public int uid;
    }

    private final RestServer server;
    private final String appid;
    private final String appkey;
    private final Map<String, Long> teachers = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Map<String, Participant>> channels = new HashMap<>();
    public final List<Rating> ratings = java.util.Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private MeetingServer meeting;

    LiveApi(RestServer server) {
        this.server = server;
        JsonObject seed = RestServer.seed("live.json");
        appid = seed.getAsJsonObject("rtc").get("appid").getAsString();
        appkey = seed.getAsJsonObject("rtc").get("appkey").getAsString();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("teachers").entrySet()) {
            teachers.put(e.getKey(), e.getValue().getAsLong());
        }
        server.on("meeting/serverinfo", null, this::serverInfo);
        server.on("rtc/login", null, this::rtcLogin);
        server.on("rtc/gslb", null, this::rtcChannel);
        server.on("pad/course.php", "state", this::state);
        server.on("soft/vote.php", "comment", this::comment);
        server.on("soft/vote.php", "answer", this::ranking);
    }

    /** The meeting server stand-in, started on first use. */
    public synchronized MeetingServer meeting() {
        if (meeting == null) meeting = MeetingServer.start();
        return meeting;
    }

    synchronized void stop() {
        if (meeting != null) meeting.stop();
    }

    /** Puts someone in an RTC channel, as their own client would (the teacher's camera). */
    public synchronized void rtcPublish(String room, String user, String name, boolean camera) {
        Participant p = new Participant();
        p.name = name;
        p.camera = camera;
        channels.computeIfAbsent(room, k -> new LinkedHashMap<>()).put(user, p);
    }

    /** Who is in an RTC channel now. */
    public synchronized Map<String, Participant> rtcChannel(String room) {
        return new LinkedHashMap<>(channels.getOrDefault(room, new LinkedHashMap<>()));
    }

    private synchronized Object serverInfo(RestServer.Call call) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        int dirid = body.get("CourseId").getAsInt();
        CourseApi.Course course = server.courses.courseOf(dirid);
        if (course == null) {
            return RestServer.error(1000002, "没有这节课");
        }
        meeting().open(dirid, teachers.get(course.teacher), course.teacher);
        JsonObject reply = new JsonObject();
        reply.addProperty("MeetingId", dirid);
        reply.addProperty("ServerIp", "127.0.0.1");
        reply.addProperty("ServerPort", meeting.port());
        return reply;
    }

    private synchronized Object rtcLogin(RestServer.Call call) throws Exception {
        String user = call.param("user");
        String room = call.param("room");
        JsonObject reply = new JsonObject();
        if (!"RTC_PASSWORD".equals(call.param("passwd")) || user == null || room == null) {
            reply.addProperty("code", 403);
            return reply;
        }
        String nonce = "AK-" + Long.toHexString(random.nextLong());
        long timestamp = System.currentTimeMillis() / 1000 + 48 * 3600;
        String token = sha256(appid + appkey + room + user + nonce + timestamp);
        tokens.add(room + "/" + user + "/" + token);
        JsonObject data = new JsonObject();
        data.addProperty("appid", appid);
        data.addProperty("userid", user);
        data.addProperty("nonce", nonce);
        data.addProperty("timestamp", timestamp);
        data.addProperty("token", token);
        JsonArray gslb = new JsonArray();
        gslb.add(server.url() + "rtc/gslb");
        data.add("gslb", gslb);
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /** The engine's request: who this user is and publishes; the reply lists the others. */
    private synchronized Object rtcChannel(RestServer.Call call) {
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        String room = body.get("channel").getAsString();
        String user = body.get("user").getAsString();
        JsonObject reply = new JsonObject();
        if (!tokens.contains(room + "/" + user + "/" + body.get("token").getAsString())) {
            reply.addProperty("code", 401);
            return reply;
        }
        Map<String, Participant> channel = channels.computeIfAbsent(room, k -> new LinkedHashMap<>());
        if (body.get("leave").getAsBoolean()) {
            channel.remove(user);
        } else {
            Participant me = new Participant();
            me.name = body.get("name").getAsString();
            me.camera = body.get("camera").getAsBoolean();
            me.mic = body.get("mic").getAsBoolean();
            channel.put(user, me);
        }
        JsonArray users = new JsonArray();
        for (Map.Entry<String, Participant> e : channel.entrySet()) {
            if (e.getKey().equals(user)) continue;
            JsonObject u = new JsonObject();
            u.addProperty("userid", e.getKey());
            u.addProperty("name", e.getValue().name);
            u.addProperty("camera", e.getValue().camera);
            u.addProperty("mic", e.getValue().mic);
            u.addProperty("screen", false);
            users.add(u);
        }
        reply.addProperty("code", 0);
        reply.add("users", users);
        return reply;
    }

    private synchronized Object state(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return RestServer.error(1000001, "请先登录");
        }
        CourseApi.Lesson lesson = lesson(call.intParam("dirid"));
        if (lesson == null) {
            return RestServer.error(1000002, "参数错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", server.courses.state(lesson));
        return RestServer.ok(data);
    }

    private synchronized Object comment(RestServer.Call call) {
        Rating rating = RestServer.GSON.fromJson(call.bodyText(), Rating.class);
        if (rating == null || lesson(rating.dirid) == null || rating.star < 0 || rating.star > 5) {
            return RestServer.error(1000002, "参数错误");
        }
        ratings.add(rating);
        return RestServer.ok(new JsonObject());
    }

    /** The ranking after a quiz: this paper's answers, and every student's score so far. */
    private synchronized Object ranking(RestServer.Call call) {
        int meetingId = call.intParam("courseid");
        long uid = call.intParam("uid");
        MeetingServer.Paper asked = meeting == null ? null : meeting.paper(meetingId, call.intParam("voteid"));
        if (asked == null) {
            return RestServer.error(1000002, "参数错误");
        }
        List<MeetingServer.Paper> quizzes = new ArrayList<>();
        for (MeetingServer.Paper paper : meeting.papers(meetingId)) {
            if (paper.type == 2 || paper.type == 3) quizzes.add(paper);
        }
        Map<Long, Integer> right = new LinkedHashMap<>();
        right.put(uid, 0);
        for (MeetingServer.Paper paper : quizzes) {
            for (Map.Entry<Long, String> a : paper.answers.entrySet()) {
                right.merge(a.getKey(), a.getValue().equals(paper.standard) ? 1 : 0, Integer::sum);
            }
        }
        int rightOfAsked = 0;
        for (String answer : asked.answers.values()) {
            if (answer.equals(asked.standard)) rightOfAsked++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("accuracy", (asked.answers.isEmpty() ? 0 : rightOfAsked * 100 / asked.answers.size()) + "%");
        data.addProperty("useranswer", caption(asked.type, asked.answers.get(uid)));
        data.addProperty("rightanswer", caption(asked.type, asked.standard));
        data.addProperty("coursenum", quizzes.size());
        data.addProperty("rightnum", right.get(uid));
        List<Map.Entry<Long, Integer>> order = new ArrayList<>(right.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray ulist = new JsonArray();
        for (int i = 0; i < order.size(); i++) {
            long who = order.get(i).getKey();
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("self", who == uid ? 1 : 0);
            row.addProperty("name", meeting.nick(meetingId, who));
            row.addProperty("accuracy", quizzes.isEmpty() ? 0 : order.get(i).getValue() * 100 / quizzes.size());
            ulist.add(row);
        }
        data.add("ulist", ulist);
        return RestServer.ok(data);
    }

    private CourseApi.Lesson lesson(int dirid) {
        CourseApi.Course course = server.courses.courseOf(dirid);
        if (course != null) {
            for (CourseApi.Lesson lesson : course.lessons()) {
                if (lesson.dirid == dirid) return lesson;
            }
        }
        return null;
    }

    /** A quiz answer as the class sees it: 是/非 for true/false, A to D for single choice. */
    private static String caption(int type, String answer) {
        if (answer == null) return "";
        String[] labels = type == 2 ? new String[]{"是", "非"} : new String[]{"A", "B", "C", "D"};
        int i = "0123".indexOf(answer);
        return answer.length() == 1 && i >= 0 && i < labels.length ? labels[i] : "";
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
