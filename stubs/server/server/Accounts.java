// Stand-in of the study server: sign-up, one-time codes, sign-in, the session check and the profile.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StudyServer.find;
import static server.StudyServer.refuse;
import static server.StudyServer.str;

final class Accounts {

    private Accounts() {
    }

    static void register(final StudyServer s) {
        s.on("/api/v1/user/request-otp", call -> {
            String mobile = call.field("mobile");
            if (find(s.users, "mobile", mobile) == null) {
                throw refuse(422, "Invalid Mobile", "mobile");
            }
            String code = StudyServer.randomCode();
            s.otps.put(mobile, code);
            JsonObject answer = new JsonObject();
            answer.addProperty("mobile", mobile);
            answer.addProperty("otp", code);
            return s.ok("OTP sent", answer);
        });

        s.on("/api/v1/user/register", call -> {
            String mobile = call.field("mobile").trim();
            if (call.field("first_name").trim().isEmpty()) {
                throw refuse(422, "The first name field is required.", "first_name");
            }
            if (mobile.isEmpty()) {
                throw refuse(422, "The mobile field is required.", "mobile");
            }
            if (find(s.users, "mobile", mobile) != null) {
                throw refuse(422, "The mobile has already been taken.", "mobile");
            }
            JsonObject level = s.list("levels").get(0).getAsJsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("user_id", Integer.parseInt(s.newId()));
            user.addProperty("first_name", call.field("first_name").trim());
            user.addProperty("last_name", "");
            user.addProperty("email", "");
            user.addProperty("mobile", mobile);
            user.addProperty("dob", call.field("dob"));
            user.addProperty("gender", call.field("gender"));
            user.addProperty("address", call.field("address"));
            user.addProperty("work_category", call.field("work_category"));
            user.addProperty("image", "");
            user.add("course_id", level.get("course_id"));
            user.add("level_id", level.get("level_id"));
            user.addProperty("fcm_token", call.field("fcm_token"));
            user.addProperty("device_token", call.field("device_token"));
            s.users.add(user);
            JsonObject answer = new JsonObject();
            answer.add("user_id", user.get("user_id"));
            answer.addProperty("mobile", mobile);
            return s.ok("Created", answer);
        });

        s.on("/api/v1/user/login", call -> {
            String mobile = call.field("mobile");
            JsonObject user = find(s.users, "mobile", mobile);
            if (user == null) {
                throw refuse(422, "Invalid Mobile", "mobile");
            }
            String code = s.otps.get(mobile);
            if (code == null || !code.equals(call.field("otp").trim())) {
                throw refuse(422, "Invalid OTP", "otp");
            }
            s.otps.remove(mobile);
            String token = StudyServer.randomHex(20);
            s.tokens.put(token, str(user, "user_id"));
            user.addProperty("fcm_token", call.field("fcm_token"));
            user.addProperty("device_token", call.field("device_token"));
            JsonObject answer = profile(s, user);
            answer.addProperty("access_token", token);
            JsonObject pack = s.paidPackage(str(user, "user_id"), str(user, "course_id"));
            if (pack == null) {
                answer.addProperty("subscription_id", "");
            } else {
                answer.add("subscription_id", pack.get("subscription_id"));
            }
            return s.ok("Logged in", answer);
        });

        s.on("/api/v1/test/user", call -> {
            JsonObject answer = new JsonObject();
            answer.add("user_id", call.user().get("user_id"));
            return s.ok("Authorized", answer);
        });

        s.on("/api/v1/user/get-profile", call -> s.ok("Profile", profile(s, call.user())));

        s.on("/api/v1/user/update-profile", call -> {
            JsonObject user = call.user();
            String email = call.field("email").trim();
            if (call.field("first_name").trim().isEmpty()) {
                throw refuse(422, "The first name field is required.", "first_name");
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw refuse(422, "The email must be a valid email address.", "email");
            }
            user.addProperty("email", email);
            user.addProperty("first_name", call.field("first_name").trim());
            user.addProperty("last_name", call.field("last_name").trim());
            user.addProperty("dob", call.field("dob"));
            user.addProperty("gender", call.field("gender"));
            user.addProperty("address", call.field("address"));
            return s.ok("Profile updated", profile(s, user));
        });

        s.on("/api/v1/user/update-profile-image", call -> {
            JsonObject user = call.user();
            byte[] image = call.file("image");
            if (image == null || image.length == 0) {
                throw refuse(422, "The image field is required.", "image");
            }
            String path = "profile/" + str(user, "user_id") + "-" + s.newId() + ".jpg";
            s.uploads.put(path, image);
            user.addProperty("image", path);
            JsonObject answer = new JsonObject();
            answer.addProperty("image", s.link(path));
            return s.ok("Image updated", answer);
        });
    }

    /** The user as get-profile answers it: no tokens, the image as an absolute URL. */
    static JsonObject profile(StudyServer s, JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"user_id", "first_name", "last_name", "email", "mobile", "dob", "gender",
                "address", "work_category", "course_id", "level_id"}) {
            JsonElement value = user.get(key);
            if (value == null) {
                answer.addProperty(key, "");
            } else {
                answer.add(key, value);
            }
        }
        answer.addProperty("image", s.link(str(user, "image")));
        return answer;
    }
}
