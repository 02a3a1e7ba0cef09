/*
 * Part of the REST server stand-in: the moral-education videos (pad/course.php?action=pdqc). The
 * classes (the tab titles) and the videos of each class are seeded from morality.json; a video's
 * pic and path are its id under the media host.
 */
package rest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoralityApi {

    static final class Video {
        String id;
        int classid;
        String title;
        String teachername;
    }

    /** Where the videos and their thumbnails lie. */
    public static final String MEDIA = "http://media.example/morality/";

    private final int pagesize;
    private final List<JsonObject> classes;
    private final List<Video> videos;

    MoralityApi(RestServer server) {
        JsonObject seed = RestServer.seed("morality.json");
        pagesize = seed.get("pagesize").getAsInt();
        classes = RestServer.GSON.fromJson(seed.get("classes"), new TypeToken<List<JsonObject>>() { }.getType());
        videos = RestServer.GSON.fromJson(seed.get("videos"), new TypeToken<List<Video>>() { }.getType());
        server.on("pad/course.php", "pdqc", this::videos);
    }

    /** The class titles, and one page of the videos of the class asked for. */
    private Object videos(RestServer.Call call) {
        int page = Math.max(call.intParam("page"), 1);
        List<Video> ofClass = new ArrayList<>();
        for (Video video : videos) {
            if (video.classid == call.intParam("classid")) {
                ofClass.add(video);
            }
        }
        List<Map<String, String>> group = new ArrayList<>();
        for (int i = (page - 1) * pagesize; i < Math.min(page * pagesize, ofClass.size()); i++) {
            Video video = ofClass.get(i);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", video.id);
            item.put("title", video.title);
            item.put("pic", MEDIA + video.id + ".jpg");
            item.put("path", MEDIA + video.id + ".mp4");
            item.put("teachername", video.teachername);
            group.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", classes);
        data.put("group", group);
        data.put("page", page);
        data.put("pagesize", pagesize);
        return RestServer.ok(data);
    }
}
