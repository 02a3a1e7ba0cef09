/*
 * Part of the REST server stand-in: online practice papers (cloud/v1/paper.php: one question per
 * call, submitting answers, the scored report) and a lesson's study report
 * (cloud/v1/course.php?action=report). Papers, right answers and the lessons' sign-ins and study
 * times are seeded from papers.json; submitted answers are kept per user and scored here.
 */
package rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class PaperApi {

    static final class Option {
        String opt;
        String name;
    }

    static final class Question {
        int qid;
        int type;
        String stem;
        List<String> stemimg;
        List<Option> answer;
        List<Integer> right;
    }

    static final class Paper {
        int paperid;
        String papername;
        List<Question> questions;
    }

    static final class Teacher {
        String realname;
        String title;
        String introduce;
        String portrait;
    }

    static final class Lesson {
        int dirid;
        int paperid;
        int longtime;
        Teacher teacher;
        int totalsign;
        Map<String, Integer> signs;
        Map<String, Integer> studytime;
    }

    /** The body of action=submit. */
    static final class Submit {
        String paperid;
        List<Answer> answer;
    }

    static final class Answer {
        int qid;
        List<Integer> answer;
    }

    private final RestServer server;
    private final Map<Integer, Paper> papers = new HashMap<>();
    private final Map<Integer, Lesson> lessons = new HashMap<>();
    /** paperid → uid → qid → the chosen options (1-based). */
    private final Map<Integer, Map<Integer, Map<Integer, List<Integer>>>> submitted = new HashMap<>();

    PaperApi(RestServer server) {
        this.server = server;
        JsonObject seed = RestServer.seed("papers.json");
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            Paper paper = RestServer.GSON.fromJson(e, Paper.class);
            papers.put(paper.paperid, paper);
        }
        for (JsonElement e : seed.getAsJsonArray("lessons")) {
            Lesson lesson = RestServer.GSON.fromJson(e, Lesson.class);
            lessons.put(lesson.dirid, lesson);
        }
        server.on("cloud/v1/paper.php", null, this::question);
        server.on("cloud/v1/paper.php", "submit", this::submit);
        server.on("cloud/v1/paper.php", "report", this::report);
        server.on("cloud/v1/course.php", "report", this::studyReport);
    }

    /** True when this user has handed in this paper. */
    public synchronized boolean handedIn(int paperid, int uid) {
        return answersOf(paperid, uid) != null;
    }

    /** True when a study report is kept for this lesson. */
    public synchronized boolean hasReport(int dirid) {
        return lessons.containsKey(dirid);
    }

    private synchronized Object question(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Paper paper = papers.get(call.intParam("paperid"));
        if (paper == null) {
            return RestServer.error(1000004, "试卷不存在");
        }
        int num = call.intParam("num");
        if (num < 1 || num > paper.questions.size()) {
            return RestServer.error(1000007, "题目不存在");
        }
        Question q = paper.questions.get(num - 1);
        Map<Integer, List<Integer>> mine = answersOf(paper.paperid, user.uid);
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("qid", q.qid);
        question.put("type", q.type);
        question.put("stem", q.stem);
        question.put("stemimg", q.stemimg == null ? new ArrayList<>() : q.stemimg);
        question.put("answer", q.answer);
        question.put("uans", mine == null || !mine.containsKey(q.qid) ? new ArrayList<>() : mine.get(q.qid));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", num);
        data.put("paperid", paper.paperid);
        data.put("papername", paper.papername);
        data.put("question", question);
        data.put("total", paper.questions.size());
        return RestServer.ok(data);
    }

    private synchronized Object submit(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Submit body = RestServer.GSON.fromJson(call.bodyText(), Submit.class);
        Paper paper = body == null || body.paperid == null ? null : papers.get(Integer.parseInt(body.paperid));
        if (paper == null) {
            return RestServer.error(1000004, "试卷不存在");
        }
        Map<Integer, List<Integer>> answers = new HashMap<>();
        for (Answer a : body.answer == null ? Collections.<Answer>emptyList() : body.answer) {
            Question q = byQid(paper, a.qid);
            if (q == null || a.answer == null || a.answer.isEmpty()) {
                continue;
            }
            for (int option : a.answer) {
                if (option < 1 || option > q.answer.size()) {
                    return RestServer.error(1000008, "答案选项有误");
                }
            }
            if (q.type != 2 && a.answer.size() > 1) {
                return RestServer.error(1000008, "答案选项有误");
            }
            answers.put(q.qid, new ArrayList<>(new TreeSet<>(a.answer)));
        }
        submitted.computeIfAbsent(paper.paperid, k -> new HashMap<>()).put(user.uid, answers);
        return RestServer.ok(new JsonArray());
    }

    private synchronized Object report(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Paper paper = papers.get(call.intParam("paperid"));
        if (paper == null) {
            return RestServer.error(1000004, "试卷不存在");
        }
        Map<Integer, List<Integer>> mine = answersOf(paper.paperid, user.uid);
        if (mine == null) {
            return RestServer.error(1000006, "尚未提交答案");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        int right = 0;
        for (int i = 0; i < paper.questions.size(); i++) {
            Question q = paper.questions.get(i);
            boolean ok = q.right.equals(mine.get(q.qid));
            right += ok ? 1 : 0;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("num", i + 1);
            row.put("qid", q.qid);
            row.put("result", ok ? 1 : 0);
            row.put("rightans", letters(q, q.right));
            row.put("userans", letters(q, mine.get(q.qid)));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("average", right * 100 / paper.questions.size());
        data.put("question", rows);
        data.put("rightnum", String.valueOf(right));
        data.put("total", String.valueOf(paper.questions.size()));
        return RestServer.ok(data);
    }

    private synchronized Object studyReport(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        Lesson lesson = lessons.get(call.intParam("dirid"));
        if (lesson == null) {
            return RestServer.error(1000005, "课时不存在");
        }
        String uid = String.valueOf(user.uid);

        int studied = lesson.studytime.getOrDefault(uid, 0);
        Map<String, Object> studytime = new LinkedHashMap<>();
        studytime.put("longtime", lesson.longtime);
        studytime.put("myaverage", Math.min(100, studied * 100 / lesson.longtime));
        studytime.put("studytime", studied);

        int mysign = lesson.signs.getOrDefault(uid, 0);
        int allSigns = 0;
        for (int n : lesson.signs.values()) {
            allSigns += n;
        }
        Map<String, Object> signin = new LinkedHashMap<>();
        signin.put("classsign", lesson.totalsign == 0 || lesson.signs.isEmpty() ? 0
                : allSigns * 100 / (lesson.totalsign * lesson.signs.size()));
        signin.put("myaverage", lesson.totalsign == 0 ? 0 : mysign * 100 / lesson.totalsign);
        signin.put("mysign", mysign);
        signin.put("totalsign", lesson.totalsign);

        Map<String, Object> answer = new LinkedHashMap<>();
        Paper paper = papers.get(lesson.paperid);
        int right = 0;
        int wrong = 0;
        int none = 0;
        int classAverage = 0;
        if (paper != null) {
            Map<Integer, List<Integer>> mine = answersOf(paper.paperid, user.uid);
            for (Question q : paper.questions) {
                List<Integer> given = mine == null ? null : mine.get(q.qid);
                if (given == null) {
                    none++;
                } else if (q.right.equals(given)) {
                    right++;
                } else {
                    wrong++;
                }
            }
            Map<Integer, Map<Integer, List<Integer>>> all = submitted.getOrDefault(paper.paperid, Collections.emptyMap());
            int sum = 0;
            for (Map<Integer, List<Integer>> one : all.values()) {
                int ok = 0;
                for (Question q : paper.questions) {
                    ok += q.right.equals(one.get(q.qid)) ? 1 : 0;
                }
                sum += ok * 100 / paper.questions.size();
            }
            classAverage = all.isEmpty() ? 0 : sum / all.size();
        }
        int total = right + wrong + none;
        answer.put("classaverage", classAverage);
        answer.put("myaverage", total == 0 ? 0 : right * 100 / total);
        answer.put("noanswer", none);
        answer.put("rightanswer", right);
        answer.put("wronganswer", wrong);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("answer", answer);
        data.put("signin", signin);
        data.put("studytime", studytime);
        data.put("userinfo", lesson.teacher);
        return RestServer.ok(data);
    }

    private Map<Integer, List<Integer>> answersOf(int paperid, int uid) {
        Map<Integer, Map<Integer, List<Integer>>> byUser = submitted.get(paperid);
        return byUser == null ? null : byUser.get(uid);
    }

    private static Question byQid(Paper paper, int qid) {
        for (Question q : paper.questions) {
            if (q.qid == qid) {
                return q;
            }
        }
        return null;
    }

    /** Options as their letters, e.g. [1, 3] → "A,C"; nothing chosen → "". */
    private static String letters(Question q, List<Integer> options) {
        List<String> out = new ArrayList<>();
        for (int option : options == null ? Collections.<Integer>emptyList() : options) {
            out.add(q.answer.get(option - 1).opt);
        }
        return String.join(",", out);
    }
}
