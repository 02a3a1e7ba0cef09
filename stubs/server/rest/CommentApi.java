/*
 * Part of the REST server stand-in: lesson ratings and comments (cloud/v1/comment.php list, send,
 * praise). Comments are seeded from comments.json and kept in memory; each belongs to a lesson
 * (dirid) and so to its course, a user rates a lesson once, the list of a course is paged newest
 * first with the average of its stars, and a user likes a comment at most once.
 */
package rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CommentApi {

    /** One comment; likers stay on the server. */
    public static final class Comment {
        public int cid;
        public int classid;
        public int groupid;
        public int dirid;
        public int uid;
        public String nickname;
        public String portrait;
        public int star;
        public String content;
        public String intime;
        public int praise;
        transient Set<Integer> likers = new HashSet<>();
    }

    private final RestServer server;
    private final int pagesize;
    private final List<Comment> comments;
    private int nextCid;

    CommentApi(RestServer server) {
        this.server = server;
        JsonObject seed = RestServer.seed("comments.json");
        pagesize = seed.get("pagesize").getAsInt();
        comments = RestServer.GSON.fromJson(seed.get("comments"), new TypeToken<List<Comment>>() { }.getType());
        for (Comment comment : comments) {
            nextCid = Math.max(nextCid, comment.cid + 1);
        }
        server.on("cloud/v1/comment.php", "list", this::list);
        server.on("cloud/v1/comment.php", "send", this::send);
        server.on("cloud/v1/comment.php", "praise", this::praise);
    }

    /** True when this user has rated this lesson. */
    public synchronized boolean hasRated(int uid, int dirid) {
        for (Comment comment : comments) {
            if (comment.uid == uid && comment.dirid == dirid) {
                return true;
            }
        }
        return false;
    }

    /** The comments of a course, newest first. */
    public synchronized List<Comment> of(int groupid) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.groupid == groupid) {
                list.add(0, comment);
            }
        }
        return list;
    }

    private synchronized Object list(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        int classid = call.intParam("classid");
        int page = Math.max(1, call.intParam("page"));
        List<Comment> all = new ArrayList<>();
        int stars = 0;
        for (Comment comment : of(call.intParam("pid"))) {
            if (comment.classid == classid) {
                all.add(comment);
                stars += comment.star;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : all.subList(Math.min(all.size(), (page - 1) * pagesize),
                Math.min(all.size(), page * pagesize))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", comment.cid);
            item.put("content", comment.content);
            item.put("intime", comment.intime);
            item.put("praise", comment.praise);
            item.put("star", comment.star);
            item.put("userinfo", Map.of("nickname", comment.nickname, "portrait", comment.portrait));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("average", all.isEmpty() ? 0 : Math.round(stars * 10.0 / all.size()) / 10.0);
        data.put("page", page);
        data.put("pagesize", pagesize);
        data.put("list", list);
        return RestServer.ok(data);
    }

    private synchronized Object send(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        int dirid = body.get("dirid").getAsInt();
        int star = body.get("star").getAsInt();
        String content = body.has("content") ? body.get("content").getAsString().trim() : "";
        CourseApi.Course course = server.courses.courseOf(dirid);
        if (course == null) {
            return RestServer.error(1000005, "课时不存在");
        }
        if (content.isEmpty() || star < 0 || star > 5) {
            return RestServer.error(1000002, "参数错误");
        }
        if (hasRated(user.uid, dirid)) {
            return RestServer.error(4010101, "您已评价该课程");
        }
        Comment comment = new Comment();
        comment.cid = nextCid++;
        comment.classid = body.get("classid").getAsInt();
        comment.groupid = course.groupid;
        comment.dirid = dirid;
        comment.uid = user.uid;
        comment.nickname = user.realname.isEmpty()
                ? user.mobile.substring(0, 3) + "****" + user.mobile.substring(7) : user.realname;
        comment.portrait = user.portrait;
        comment.star = star;
        comment.content = content;
        comment.intime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        comments.add(comment);
        return RestServer.ok(Map.of("cid", comment.cid));
    }

    private synchronized Object praise(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        int cid = call.intParam("cid");
        for (Comment comment : comments) {
            if (comment.cid == cid) {
                boolean reduce = "reduce".equals(call.param("type"));
                if (reduce ? comment.likers.remove(user.uid) : comment.likers.add(user.uid)) {
                    comment.praise += reduce ? -1 : 1;
                }
                return RestServer.ok(Map.of("cid", cid, "praise", comment.praise));
            }
        }
        return RestServer.error(4010102, "评论不存在");
    }
}
