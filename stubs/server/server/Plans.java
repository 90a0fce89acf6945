// Stand-in of the study server: subscription packages, the study plan (days, exams, videos) and
// payment requests. Nothing here marks a payment paid; see StudyServer.markPaid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StudyServer.find;
import static server.StudyServer.named;
import static server.StudyServer.refuse;
import static server.StudyServer.str;
import static server.StudyServer.where;

final class Plans {

    private Plans() {
    }

    static void register(final StudyServer s) {
        s.on("/api/v1/subscription/packages", call -> {
            String userId = str(call.user(), "user_id");
            JsonArray packages = s.list("packages");
            if (!call.field("course_id").isEmpty()) {
                packages = where(packages, "course_id", call.field("course_id"));
            }
            if (!call.field("level_id").isEmpty()) {
                packages = where(packages, "level_id", call.field("level_id"));
            }
            JsonArray rows = new JsonArray();
            for (JsonElement item : packages) {
                JsonObject pack = item.getAsJsonObject().deepCopy();
                pack.addProperty("has_user_subscription", String.valueOf(s.hasPaid(userId, str(pack, "subscription_id"))));
                rows.add(pack);
            }
            return s.ok("Packages", named("packages", rows));
        });

        s.on("/api/v1/studyplan/all", call -> {
            call.user(); // checks the session
            String subscriptionId = call.field("subscription_id");
            JsonArray days = new JsonArray();
            if (planned(s, subscriptionId)) {
                for (JsonElement item : plan(s).getAsJsonArray("days")) {
                    JsonObject day = new JsonObject();
                    day.addProperty("day", str(item.getAsJsonObject(), "day"));
                    day.add("title", item.getAsJsonObject().get("title"));
                    days.add(day);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("days", days);
            return s.ok("Study plan", answer);
        });

        s.on("/api/v1/studyplan/exams", call -> {
            String userId = str(call.user(), "user_id");
            String subscriptionId = call.field("subscription_id");
            if (!planned(s, subscriptionId) || !s.hasPaid(userId, subscriptionId)) {
                throw refuse(403, "You have to subscribe", "subscription_id");
            }
            JsonArray exams = new JsonArray();
            JsonObject day = find(plan(s).getAsJsonArray("days"), "day", call.field("day"));
            if (day != null) {
                for (JsonElement id : day.getAsJsonArray("exams")) {
                    exams.add(find(s.list("exams"), "exam_id", id.getAsString()));
                }
            }
            JsonArray rows = Exams.items(s, exams, userId, call.field("language_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("day", call.field("day"));
            answer.add("exams", rows);
            return s.ok("Exams", answer);
        });

        s.on("/api/v1/studyplan/medias", call -> {
            String userId = str(call.user(), "user_id");
            String subscriptionId = call.field("subscription_id");
            JsonArray medias = new JsonArray();
            JsonObject day = planned(s, subscriptionId) ? find(plan(s).getAsJsonArray("days"), "day", call.field("day")) : null;
            if (day != null) {
                for (JsonElement item : day.getAsJsonArray("medias")) {
                    JsonObject media = item.getAsJsonObject().deepCopy();
                    JsonObject subject = find(s.list("subjects"), "subject_id", str(media, "subject_id"));
                    media.add("subject", subject.get("subject"));
                    media.add("icon", subject.get("icon"));
                    medias.add(media);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("has_subscription", String.valueOf(s.hasPaid(userId, subscriptionId)));
            answer.add("medias", medias);
            return s.ok("Medias", answer);
        });

        s.on("/api/v1/user/payment-request", call -> {
            String userId = str(call.user(), "user_id");
            JsonObject pack = find(s.list("packages"), "subscription_id", call.field("subscription_id"));
            if (pack == null) {
                throw refuse(422, "The selected subscription id is invalid.", "subscription_id");
            }
            String id = StudyServer.randomHex(16);
            JsonObject request = new JsonObject();
            request.addProperty("id", id);
            request.addProperty("user_id", userId);
            request.addProperty("subscription_id", str(pack, "subscription_id"));
            request.addProperty("longurl", s.url() + "payment/" + id);
            request.addProperty("webhook", s.url() + "payment/" + id + "/webhook");
            request.addProperty("status", "Pending");
            request.add("amount", pack.get("amount"));
            request.add("purpose", pack.get("subscription"));
            s.payments.add(request);
            return s.ok("Payment request created", named("request_status", request));
        });

        s.on("/api/v1/user/payment-request-status", call -> {
            JsonObject request = find(s.payments, "id", call.field("payment_request_id"));
            if (request == null) {
                throw refuse(404, "Payment request not found", "payment_request_id");
            }
            JsonObject status = new JsonObject();
            status.add("id", request.get("id"));
            status.addProperty("status", "Pending");
            return s.ok("Payment not completed", named("request_status", status));
        });

        s.onGet("/payment/", call -> {
            JsonObject request = find(s.payments, "id", call.path.substring("/payment/".length()));
            if (request == null) {
                throw refuse(404, "Payment request not found", null);
            }
            return StudyServer.html("<!DOCTYPE html><html><head><title>Payment</title></head><body>"
                    + "<h1>" + str(request, "purpose") + "</h1>"
                    + "<p>Amount: " + str(request, "amount") + "</p>"
                    + "<p>Payment request " + str(request, "id") + " is pending.</p>"
                    + "</body></html>");
        });
    }

    private static JsonObject plan(StudyServer s) {
        return s.data.getAsJsonObject("studyplan");
    }

    /** Whether the package has the study plan. */
    private static boolean planned(StudyServer s, String subscriptionId) {
        for (JsonElement id : plan(s).getAsJsonArray("subscription_ids")) {
            if (id.getAsString().equals(subscriptionId)) {
                return true;
            }
        }
        return false;
    }
}
