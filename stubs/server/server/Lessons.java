// Stand-in of the study server: courses, levels, subjects, sections, chapters with their medias,
// watch logs and exam languages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StudyServer.find;
import static server.StudyServer.named;
import static server.StudyServer.refuse;
import static server.StudyServer.str;
import static server.StudyServer.where;

final class Lessons {

    private Lessons() {
    }

    static void register(final StudyServer s) {
        s.on("/api/v1/course/all", call -> s.ok("Courses", named("courses", s.list("courses"))));

        s.on("/api/v1/user/courses", call ->
                s.ok("Courses", named("courses", where(s.list("courses"), "course_id", str(call.user(), "course_id")))));

        s.on("/api/v1/course/levels", call ->
                s.ok("Levels", named("levels", where(s.list("levels"), "course_id", call.field("course_id")))));

        s.on("/api/v1/subject/all", call -> {
            JsonArray subjects = where(where(s.list("subjects"), "course_id", call.field("course_id")),
                    "level_id", call.field("level_id"));
            return s.ok("Subjects", named("subjects", subjects));
        });

        s.on("/api/v1/section/all", call ->
                s.ok("Sections", named("sections", where(s.list("sections"), "subject_id", call.field("subject_id")))));

        s.on("/api/v1/chapter/medias", call -> {
            JsonObject user = call.userIfSent();
            String sectionId = call.field("section_id");
            JsonArray chapters;
            if (!call.field("chapter_id").isEmpty()) {
                chapters = where(s.list("chapters"), "chapter_id", call.field("chapter_id"));
                if (chapters.size() == 0) {
                    throw refuse(404, "Chapter not found", "chapter_id");
                }
                sectionId = str(chapters.get(0).getAsJsonObject(), "section_id");
            } else {
                chapters = where(s.list("chapters"), "section_id", sectionId);
            }
            JsonArray chapterList = new JsonArray();
            for (JsonElement item : chapters) {
                chapterList.add(chapter(s, item.getAsJsonObject()));
            }
            JsonObject section = find(s.list("sections"), "section_id", sectionId);
            JsonObject subject = section == null ? null : find(s.list("subjects"), "subject_id", str(section, "subject_id"));
            String courseId = subject == null ? "" : str(subject, "course_id");
            String userId = user == null ? "" : str(user, "user_id");

            JsonArray tests = new JsonArray();
            for (JsonElement item : where(where(s.list("exams"), "type", "practise"), "section_id", sectionId)) {
                tests.add(Exams.item(s, item.getAsJsonObject(), userId));
            }
            JsonObject answer = new JsonObject();
            answer.add("chapters", chapterList);
            answer.add("practise_tests", tests);
            if (user != null) {
                JsonObject pack = s.paidPackage(userId, courseId);
                JsonObject subscription = new JsonObject();
                if (pack == null) {
                    subscription.addProperty("subscription_id", "");
                } else {
                    for (String key : new String[]{"subscription_id", "subscription", "course_id", "duration",
                            "duration_type", "amount", "status", "has_video", "updated_at"}) {
                        subscription.add(key, pack.get(key));
                    }
                    subscription.addProperty("has_user_subscription", "true");
                }
                answer.add("subscription", subscription);
            }
            return s.ok("Chapters", answer);
        });

        s.on("/api/v1/user/watchlog/add", call -> {
            JsonObject media = null;
            for (JsonElement item : where(s.list("chapters"), "chapter_id", call.field("chapter_id"))) {
                media = find(item.getAsJsonObject().getAsJsonArray("medias"), "media_id", call.field("media_id"));
            }
            if (media == null) {
                throw refuse(404, "Media not found", "media_id");
            }
            JsonObject log = new JsonObject();
            log.addProperty("chapter_id", call.field("chapter_id"));
            log.addProperty("media_id", call.field("media_id"));
            log.addProperty("time", System.currentTimeMillis());
            s.watchLogs.add(log);
            JsonObject answer = new JsonObject();
            answer.addProperty("chapter_id", call.field("chapter_id"));
            answer.addProperty("media_id", call.field("media_id"));
            return s.ok("Watch log added", answer);
        });

        s.on("/api/v1/languages/all", call -> {
            call.user();
            return s.ok("Languages", named("languages", s.list("languages")));
        });
    }

    /** A chapter with its medias; document paths become absolute URLs (PdfActivity opens them as given). */
    private static JsonObject chapter(StudyServer s, JsonObject chapter) {
        JsonArray medias = new JsonArray();
        for (JsonElement item : chapter.getAsJsonArray("medias")) {
            JsonObject media = item.getAsJsonObject().deepCopy();
            media.add("id", media.get("media_id"));
            media.add("chapter_id", chapter.get("chapter_id"));
            if (str(media, "type").equals("document")) {
                media.addProperty("file_path", s.link(str(media, "file_path")));
            }
            medias.add(media);
        }
        JsonObject answer = new JsonObject();
        answer.add("chapter_id", chapter.get("chapter_id"));
        answer.add("chapter", chapter.get("chapter"));
        answer.add("medias", medias);
        return answer;
    }
}
