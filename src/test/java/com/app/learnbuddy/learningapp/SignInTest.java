package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        Home home = signIn("9000000002");
        SharedPreferences session = prefs("LearnBuddy");
        assertEquals(server.userIdByMobile("9000000002"), session.getString("user_id", null));
        assertEquals("test-device", session.getString("device_token", null));
        assertEquals("1", session.getString("course_id", null));
        waitUntil("the subjects", () -> shows(home, "Mathematics"));

        Robolectric.buildActivity(Login.class).setup();
        follow(Home.class);
    }
}
