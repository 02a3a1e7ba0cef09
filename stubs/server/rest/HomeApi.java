/*
 * Part of the REST server stand-in: the My courses tab. My courses (pad/course.php?action=my) are the
 * courses the logged-in user bought, from the course store (CourseApi): history 0 gives those with a
 * lesson on now or still to come, history 1 those whose lessons are all over. The sensitive-word list
 * (keyword.php) is seeded from keywords.json.
 */
package rest;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HomeApi {

    private final RestServer server;
    private final List<String> keywords;

    HomeApi(RestServer server) {
        this.server = server;
        keywords = RestServer.GSON.fromJson(RestServer.seed("keywords.json").get("key"),
                new TypeToken<List<String>>() { }.getType());
        server.on("pad/course.php", "my", this::my);
        server.on("keyword.php", null, this::keywords);
    }

    private Object my(RestServer.Call call) {
        UserApi.User user = server.users.byToken(call.param("token"));
        if (user == null) {
            return RestServer.error(1000001, "请重新登录");
        }
        CourseApi store = server.courses;
        List<Map<String, Object>> list = new ArrayList<>();
        for (CourseApi.Course course : store.courses()) {
            if (!store.isBought(user.uid, course.groupid)) {
                continue;
            }
            boolean live = false;
            CourseApi.Lesson next = null;
            for (CourseApi.Lesson lesson : course.lessons()) {
                int state = store.state(lesson);
                live |= state == 1;
                if (state == 0 && (next == null || lesson.start < next.start)) {
                    next = lesson;
                }
            }
            boolean over = !live && next == null;
            if (over != (call.intParam("history") == 1)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("groupid", course.groupid);
            item.put("groupname", course.groupname);
            item.put("subjectname", course.subject);
            item.put("teacher", course.teacher);
            item.put("teacherportrait", course.teacherportrait);
            item.put("amount", course.lessons().size());
            item.put("states", live ? 1 : over ? 2 : 0);
            item.put("info", live ? "当前正在开课中" : over ? "课程已结束" : "下次上课："
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(store.startOf(next))));
            list.add(item);
        }
        return RestServer.ok(list);
    }

    private Object keywords(RestServer.Call call) {
        return RestServer.ok(Map.of("key", keywords));
    }
}
