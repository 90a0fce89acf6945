// Stand-in of the study server: buddy zone news and broadcasts, with the server's clock as currenttime.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static server.StudyServer.named;

final class News {

    private News() {
    }

    static void register(final StudyServer s) {
        s.on("/api/v1/news/all", call -> s.ok("News", named("buddy_zones", s.list("news"))));

        s.on("/api/v1/media/get-broadcasts", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("currenttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            answer.add("broadcasts", s.list("broadcasts"));
            answer.add("live_broadcasts", s.list("live_broadcasts"));
            return s.ok("Broadcasts", answer);
        });
    }
}
