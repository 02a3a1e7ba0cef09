/*
 * Part of the REST server stand-in: the wrong-question book (pad/course.php errqst, errqst_list,
 * classify, pointlists, reason, upload). Subjects, knowledge points, reasons and each user's wrong
 * questions are seeded from wrong.json. The reason chosen for a question and the photos uploaded
 * for it are kept here (reasonOf, uploads, upload).
 */
package rest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WrongApi {

    static final class Subject {
        String id;
        String name;
        String img;
    }

    static final class Dir {
        String subjectid;
        String dname;
        List<Point> points;
    }

    static final class Point {
        String pointid;
        String pointname;
    }

    /** A wrong question of one user; the reply fields are named as the app reads them. */
    static final class Question {
        String qid;
        int uid;
        String subjectid;
        List<String> pointids;
        String easy;
        String stem;
        List<JsonObject> img_stems;
        List<JsonObject> answers;
        String rightanswer;
        String rightanswerimg;
        String analysis;
        String analysisimg;
        String intime;
    }

    private final RestServer server;
    private final List<Subject> subjects;
    private final List<Dir> dirs;
    private final List<String> reasons;
    private final List<Question> questions;
    private final Map<String, String> reasonOf = new HashMap<>();
    private final Map<String, List<String>> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    WrongApi(RestServer server) {
        this.server = server;
        JsonObject seed = RestServer.seed("wrong.json");
        subjects = RestServer.GSON.fromJson(seed.get("subjects"), new TypeToken<List<Subject>>() { }.getType());
        dirs = RestServer.GSON.fromJson(seed.get("dirs"), new TypeToken<List<Dir>>() { }.getType());
        reasons = RestServer.GSON.fromJson(seed.get("reasons"), new TypeToken<List<String>>() { }.getType());
        questions = RestServer.GSON.fromJson(seed.get("questions"), new TypeToken<List<Question>>() { }.getType());
        server.on("pad/course.php", "errqst", this::subjects);
        server.on("pad/course.php", "errqst_list", this::question);
        server.on("pad/course.php", "classify", this::classify);
        server.on("pad/course.php", "pointlists", this::pointList);
        server.on("pad/course.php", "reason", this::reason);
        server.on("pad/course.php", "upload", this::upload);
    }

    /** The reason stored for a question, or null. */
    public synchronized String reasonOf(String qid) {
        return reasonOf.get(qid);
    }

    /** The paths of the photos uploaded for a question, oldest first. */
    public synchronized List<String> uploads(String qid) {
        return new ArrayList<>(uploads.getOrDefault(qid, List.of()));
    }

    /** The bytes of an uploaded file, by the path the upload answered with. */
    public synchronized byte[] upload(String path) {
        return files.get(path);
    }

    private Object subjects(RestServer.Call call) {
        if (server.users.byToken(call.param("token")) == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Subject subject : subjects) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", subject.id);
            item.put("img", subject.img);
            item.put("name", subject.name);
            list.add(item);
        }
        return RestServer.ok(list);
    }

    /** The user's wrong questions of a subject, all or those of one knowledge point. */
    private List<Question> questions(int uid, String subjectid, String pointid) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.uid == uid && q.subjectid.equals(subjectid)
                    && (pointid == null || pointid.isEmpty() || q.pointids.contains(pointid))) {
                list.add(q);
            }
        }
        return list;
    }

    private Point point(String pointid) {
        for (Dir dir : dirs) {
            for (Point point : dir.points) {
                if (point.pointid.equals(pointid)) {
                    return point;
                }
            }
        }
        return null;
    }

    /** One question per page; list_pointid (from the classification) or point narrows the list. */
    private synchronized Object question(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        String subjectid = String.valueOf(call.param("subjectid"));
        String pointid = call.param("list_pointid");
        if (pointid == null || pointid.isEmpty()) {
            pointid = call.param("point");
        }
        List<Question> list = questions(user.uid, subjectid, pointid);
        int page = Math.max(call.intParam("page"), 1);
        if (page > list.size()) {
            return RestServer.ok(null);
        }
        Question q = list.get(page - 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("count", list.size());
        data.put("subjectid", q.subjectid);
        data.put("qid", q.qid);
        for (Subject subject : subjects) {
            if (subject.id.equals(q.subjectid)) {
                data.put("subjectname", subject.name);
            }
        }
        data.put("easy", q.easy);
        data.put("stem", q.stem);
        data.put("img_stems", q.img_stems);
        data.put("answers", q.answers);
        List<Map<String, String>> points = new ArrayList<>();
        for (String id : q.pointids) {
            points.add(Map.of("pointname", point(id).pointname));
        }
        data.put("points", points);
        data.put("rightanswer", q.rightanswer);
        data.put("rightanswerimg", q.rightanswerimg);
        data.put("analysis", q.analysis);
        data.put("analysisimg", q.analysisimg);
        data.put("intime", q.intime);
        return RestServer.ok(data);
    }

    /** How many of the user's wrong questions of the subject each knowledge point has. */
    private Map<String, Integer> counts(int uid, String subjectid) {
        Map<String, Integer> counts = new HashMap<>();
        for (Question q : questions(uid, subjectid, null)) {
            for (String id : q.pointids) {
                counts.merge(id, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The points that have wrong questions, in syllabus order (sort 1) or most first (sort 2). */
    private List<Map<String, Object>> points(Dir dir, Map<String, Integer> counts, int sort) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Point point : dir.points) {
            Integer count = counts.get(point.pointid);
            if (count != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("list_pointid", point.pointid);
                item.put("list_pointname", point.pointname);
                item.put("list_count", count);
                list.add(item);
            }
        }
        if (sort == 2) {
            list.sort(Comparator.comparing(item -> -(Integer) item.get("list_count")));
        }
        return list;
    }

    private synchronized Object classify(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Map<String, Integer> counts = counts(user.uid, call.param("subjectid"));
        List<Map<String, Object>> dir = new ArrayList<>();
        for (Dir d : dirs) {
            List<Map<String, Object>> lists = d.subjectid.equals(call.param("subjectid"))
                    ? points(d, counts, call.intParam("sort")) : List.of();
            if (!lists.isEmpty()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dname", d.dname);
                item.put("count", questions(user.uid, d.subjectid, null).stream()
                        .filter(q -> d.points.stream().anyMatch(p -> q.pointids.contains(p.pointid))).count());
                item.put("lists", lists);
                dir.add(item);
            }
        }
        return RestServer.ok(Map.of("dir", dir));
    }

    private synchronized Object pointList(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Map<String, Integer> counts = counts(user.uid, call.param("subjectid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dir d : dirs) {
            if (d.subjectid.equals(call.param("subjectid"))) {
                list.addAll(points(d, counts, call.intParam("sort")));
            }
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, Object> point : list) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("pointid", (String) point.get("list_pointid"));
            item.put("dname", (String) point.get("list_pointname"));
            item.put("count", String.valueOf(point.get("list_count")));
            data.add(item);
        }
        return RestServer.ok(data);
    }

    private Question own(UserApi.User user, String qid) {
        for (Question q : questions) {
            if (q.qid.equals(qid) && q.uid == user.uid) {
                return q;
            }
        }
        return null;
    }

    /** The reasons to choose from; with a title (one of them) it is stored for the question. */
    private synchronized Object reason(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Question q = own(user, call.param("qid"));
        if (q == null) {
            return RestServer.error(1000006, "错题不存在");
        }
        String title = call.param("title");
        if (title != null && !title.isEmpty()) {
            if (!reasons.contains(title)) {
                return RestServer.error(1000007, "没有这个错误原因");
            }
            reasonOf.put(q.qid, title);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String reason : reasons) {
            list.add(Map.of("title", reason));
        }
        return RestServer.ok(list);
    }

    /** A photo for a question: the multipart body's file part is stored and its path answered. */
    private synchronized Object upload(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Question q = own(user, call.param("qid"));
        if (q == null) {
            return RestServer.error(1000006, "错题不存在");
        }
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return RestServer.error(1000008, "请选择图片");
        }
        byte[] body = call.body();
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String filename = headers.substring(name + 10, headers.indexOf('"', name + 10));
                filename = filename.substring(filename.lastIndexOf('/') + 1);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                List<String> list = uploads.computeIfAbsent(q.qid, k -> new ArrayList<>());
                String path = "upload/wrong/" + q.qid + "/" + (list.size() + 1) + "_" + filename;
                list.add(path);
                files.put(path, content);
                return RestServer.ok(Map.of("path", path));
            }
            start = next;
        }
        return RestServer.error(1000008, "请选择图片");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
