/*
 * Part of the REST server stand-in: the class-room log (userlog.php?action=classroom). Each call
 * records that a user entered (actionid 1) or left (actionid 2) a lesson (courseid = the lesson's
 * dirid), kept per user and lesson in the order received. An unknown uid or action is refused.
 */
package rest;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordApi {

    public static final int ENTER = 1;
    public static final int LEAVE = 2;

    /** One entry of the log. */
    public static final class Record {
        public final int actionid;
        public final long time;

        Record(int actionid, long time) {
            this.actionid = actionid;
            this.time = time;
        }
    }

    private final UserApi users;
    private final Map<String, List<Record>> log = new HashMap<>();

    RecordApi(RestServer server) {
        users = server.users;
        server.on("userlog.php", "classroom", this::classroom);
    }

    /** The entries of one user in one lesson, oldest first. */
    public synchronized List<Record> of(int uid, int courseid) {
        return new ArrayList<>(log.getOrDefault(uid + ":" + courseid, new ArrayList<>()));
    }

    private synchronized Object classroom(RestServer.Call call) {
        int uid = call.intParam("uid");
        int courseid = call.intParam("courseid");
        int actionid = call.intParam("actionid");
        if (users.byUid(uid) == null) {
            return RestServer.error(3030101, "用户不存在");
        }
        if (courseid <= 0) {
            return RestServer.error(3030102, "课程不存在");
        }
        if (actionid != ENTER && actionid != LEAVE) {
            return RestServer.error(3030103, "操作类型有误");
        }
        log.computeIfAbsent(uid + ":" + courseid, k -> new ArrayList<>())
                .add(new Record(actionid, System.currentTimeMillis()));
        return RestServer.ok(new JsonArray());
    }
}
