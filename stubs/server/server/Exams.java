// Stand-in of the study server: exam lists, questions, stored results, result lists and ranks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import static server.StudyServer.find;
import static server.StudyServer.named;
import static server.StudyServer.num;
import static server.StudyServer.parse;
import static server.StudyServer.refuse;
import static server.StudyServer.str;
import static server.StudyServer.where;

final class Exams {

    private static final String[] RESULT_FIELDS = {"incorrect_answers", "correct_answers", "unanswered",
            "mark_scored", "total_mark", "time_took", "total_time"};

    private Exams() {
    }

    static void register(final StudyServer s) {
        s.on("/api/v1/exam/mock-tests", call -> {
            String userId = str(call.user(), "user_id");
            JsonArray exams = where(s.list("exams"), "type", "mock");
            if (!call.field("course_id").isEmpty()) {
                exams = where(exams, "course_id", call.field("course_id"));
            }
            if (!call.field("level_id").isEmpty()) {
                exams = where(exams, "level_id", call.field("level_id"));
            }
            return s.ok("Mock tests", named("mock_tests", items(s, exams, userId, call.field("language_id"))));
        });

        s.on("/api/v1/exam/buddy-quizes", call -> {
            String userId = str(call.user(), "user_id");
            JsonArray exams = where(s.list("exams"), "type", "buddy");
            return s.ok("Buddy quizes", named("buddy_quizes", items(s, exams, userId, call.field("language_id"))));
        });

        s.on("/api/v1/exam/free-mock-test", call -> {
            String userId = str(call.user(), "user_id");
            JsonArray exams = where(s.list("exams"), "type", "free");
            return s.ok("Free tests", named("mock_tests", items(s, exams, userId, call.field("language_id"))));
        });

        s.on("/api/v1/exam/pracise-tests", call -> {
            JsonArray exams = where(where(where(s.list("exams"), "type", "practise"),
                    "course_id", call.field("course_id")), "level_id", call.field("level_id"));
            return s.ok("Practise tests", named("practise_tests", items(s, exams, "", "")));
        });

        s.on("/api/v1/exam/questions", call -> {
            JsonObject exam = exam(s, call.field("exam_id"));
            JsonArray questions = new JsonArray();
            for (JsonElement item : exam.getAsJsonArray("questions")) {
                JsonObject question = item.getAsJsonObject();
                JsonObject out = new JsonObject();
                for (String key : new String[]{"question_id", "question", "answer", "choice_a", "choice_b", "choice_c", "choice_d"}) {
                    out.add(key, question.get(key));
                }
                out.addProperty("image", str(question, "image"));
                JsonObject section = section(exam, str(question, "section_id"));
                out.add("section_id", section == null ? null : section.get("section_id"));
                out.add("subject_id", section == null ? null : section.get("subject_id"));
                questions.add(out);
            }
            JsonObject answer = new JsonObject();
            answer.add("exam_id", exam.get("exam_id"));
            answer.add("questions", questions);
            return s.ok("Questions", answer);
        });

        s.on("/api/v1/exam/create-result", call -> {
            String userId = str(call.user(), "user_id");
            JsonObject exam = exam(s, call.field("exam_id"));
            JsonObject old = stored(s, userId, str(exam, "exam_id"));
            if (old != null) {
                s.results.remove(old);
            }
            JsonObject result = new JsonObject();
            result.addProperty("result_id", Integer.parseInt(s.newId()));
            result.add("exam_id", exam.get("exam_id"));
            result.addProperty("user_id", Integer.parseInt(userId));
            result.addProperty("subscription_id", call.field("subscription_id"));
            for (String key : RESULT_FIELDS) {
                result.addProperty(key, num(parse(call.field(key))));
            }
            result.addProperty("section", call.field("section"));
            result.addProperty("exam_date", call.field("exam_date"));
            s.results.add(result);
            return s.ok("Result created", named("result", result));
        });

        s.on("/api/v1/exam/get-result", call -> {
            String userId = str(call.user(), "user_id");
            JsonObject exam = exam(s, call.field("exam_id"));
            JsonObject result = stored(s, userId, str(exam, "exam_id"));
            if (result == null) {
                throw refuse(404, "Result not found", "exam_id");
            }
            JsonObject answer = new JsonObject();
            for (String key : RESULT_FIELDS) {
                answer.addProperty(key, str(result, key));
            }
            JsonObject item = item(s, exam, userId);
            // total_mark is the exam's own total: its questions times the mark per question.
            answer.addProperty("total_mark", str(item, "total_marks"));
            answer.addProperty("rank", rank(s, result));
            double sum = 0;
            double max = 0;
            int count = 0;
            for (JsonObject other : s.results) {
                if (str(other, "exam_id").equals(str(exam, "exam_id"))) {
                    double mark = parse(str(other, "mark_scored"));
                    sum += mark;
                    max = count == 0 ? mark : Math.max(max, mark);
                    count++;
                }
            }
            answer.addProperty("avg_exam_mark", num(Math.round(sum / count * 100) / 100.0));
            answer.addProperty("max_score", num(max));
            for (String key : new String[]{"mark_per_question", "minus_mark_per_question"}) {
                answer.addProperty(key, str(item, key));
            }
            answer.addProperty("pdf", s.link(str(exam, "pdf")));
            figures(s, exam, str(result, "section"), answer);
            return s.ok("Result", named("exams", answer));
        });

        resultList(s, "/api/v1/user/daily-test/all", "daily");
        resultList(s, "/api/v1/user/weekly-test/all", "weekly");
        resultList(s, "/api/v1/user/mock-test/all", "mock");
        resultList(s, "/api/v1/user/quizes/all", "buddy");
    }

    /**
     * An exam row. is_attended comes from the user's stored results; it is left out of a paid exam
     * that the user may not take yet (no paid package of the exam's course).
     */
    static JsonObject item(StudyServer s, JsonObject exam, String userId) {
        int questions = exam.getAsJsonArray("questions").size();
        JsonObject item = new JsonObject();
        item.add("exam_id", exam.get("exam_id"));
        item.add("exam", exam.get("exam"));
        item.addProperty("total_questions", questions);
        item.add("duration", exam.get("duration"));
        item.add("total_marks", new JsonPrimitive(new BigDecimal(num(questions * parse(str(exam, "mark_per_question"))))));
        item.add("mark_per_question", exam.get("mark_per_question"));
        item.add("minus_mark_per_question", exam.get("minus_mark_per_question"));
        item.add("language_id", exam.get("language_id"));
        if (str(exam, "is_free").equals("1") || s.paidPackage(userId, str(exam, "course_id")) != null) {
            item.addProperty("is_attended", stored(s, userId, str(exam, "exam_id")) == null ? "0" : "1");
        }
        return item;
    }

    /** Rows of the exams in the language asked for (every language when none is given). */
    static JsonArray items(StudyServer s, JsonArray exams, String userId, String languageId) {
        JsonArray rows = new JsonArray();
        for (JsonElement exam : exams) {
            if (languageId.isEmpty() || languageId.equals("null")
                    || str(exam.getAsJsonObject(), "language_id").equals(languageId)) {
                rows.add(item(s, exam.getAsJsonObject(), userId));
            }
        }
        return rows;
    }

    private static void resultList(final StudyServer s, String path, final String type) {
        s.on(path, call -> {
            String userId = str(call.user(), "user_id");
            JsonArray rows = new JsonArray();
            for (int i = s.results.size() - 1; i >= 0; i--) {
                JsonObject result = s.results.get(i);
                JsonObject exam = find(s.list("exams"), "exam_id", str(result, "exam_id"));
                if (str(result, "user_id").equals(userId) && str(exam, "type").equals(type)) {
                    JsonObject row = item(s, exam, userId);
                    row.addProperty("is_attended", "1");
                    for (String key : new String[]{"correct_answers", "incorrect_answers", "unanswered", "mark_scored", "exam_date"}) {
                        row.addProperty(key, str(result, key));
                    }
                    row.addProperty("rank", rank(s, result));
                    rows.add(row);
                }
            }
            return s.ok("Results", named("exams", rows));
        });
    }

    private static JsonObject exam(StudyServer s, String examId) {
        JsonObject exam = find(s.list("exams"), "exam_id", examId);
        if (exam == null) {
            throw refuse(404, "Exam not found", "exam_id");
        }
        return exam;
    }

    private static JsonObject stored(StudyServer s, String userId, String examId) {
        for (JsonObject result : s.results) {
            if (str(result, "user_id").equals(userId) && str(result, "exam_id").equals(examId)) {
                return result;
            }
        }
        return null;
    }

    /** 1 + the number of stored results of the exam with a higher mark. */
    private static String rank(StudyServer s, JsonObject result) {
        int higher = 0;
        for (JsonObject other : s.results) {
            if (str(other, "exam_id").equals(str(result, "exam_id"))
                    && parse(str(other, "mark_scored")) > parse(str(result, "mark_scored"))) {
                higher++;
            }
        }
        return String.valueOf(higher + 1);
    }

    private static JsonObject section(JsonObject exam, String sectionId) {
        JsonArray sections = exam.getAsJsonArray("sections");
        return sections == null ? null : find(sections, "section_id", sectionId);
    }

    private static void count(JsonObject total, String key) {
        total.addProperty(key, String.valueOf(Long.parseLong(str(total, key)) + 1));
    }

    /**
     * details (one per question) and section (totals per exam section) from the "section" field
     * that the app sent with the result: [{section_id, question_id, correct, answered, time}].
     * total_incorrect_answers counts every question not answered right, unanswered ones too:
     * Score_daily takes the unanswered off it to show the wrong answers.
     */
    private static void figures(StudyServer s, JsonObject exam, String sent, JsonObject answer) {
        JsonArray details = new JsonArray();
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        JsonElement parsed;
        try {
            parsed = sent.isEmpty() ? new JsonArray() : new JsonParser().parse(sent);
        } catch (RuntimeException e) {
            parsed = new JsonArray();
        }
        for (JsonElement item : parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray()) {
            JsonObject entry = item.getAsJsonObject();
            String sectionId = str(entry, "section_id");
            JsonObject section = section(exam, sectionId);
            String name = section == null ? "" : str(section, "section");
            boolean answered = str(entry, "answered").equals("1");
            boolean correct = str(entry, "correct").equals("1");
            long time = Math.round(parse(str(entry, "time")));

            JsonObject detail = new JsonObject();
            detail.addProperty("question_id", str(entry, "question_id"));
            detail.addProperty("section_id", sectionId);
            detail.addProperty("section", name);
            detail.addProperty("time_took", String.valueOf(time));
            detail.addProperty("is_answered", answered ? "1" : "0");
            detail.addProperty("is_correct", correct ? "1" : "0");
            details.add(detail);

            JsonObject total = totals.get(sectionId);
            if (total == null) {
                String subjectId = section == null ? "" : str(section, "subject_id");
                JsonObject subject = find(s.list("subjects"), "subject_id", subjectId);
                total = new JsonObject();
                total.addProperty("section_id", sectionId);
                total.addProperty("section", name);
                total.addProperty("subject_id", subjectId);
                total.addProperty("subject", subject == null ? "" : str(subject, "subject"));
                for (String key : new String[]{"total_correct_answers", "total_incorrect_answers", "total_unanswered", "total_time_took"}) {
                    total.addProperty(key, "0");
                }
                totals.put(sectionId, total);
            }
            count(total, correct ? "total_correct_answers" : "total_incorrect_answers");
            if (!answered) {
                count(total, "total_unanswered");
            }
            total.addProperty("total_time_took", String.valueOf(Long.parseLong(str(total, "total_time_took")) + time));
        }
        JsonArray sections = new JsonArray();
        for (JsonObject total : totals.values()) {
            sections.add(total);
        }
        answer.add("details", details);
        answer.add("section", sections);
    }
}
