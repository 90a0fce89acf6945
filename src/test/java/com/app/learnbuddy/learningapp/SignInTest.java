/*
 * Covers sign-in by mobile number. A known number with the right code stores the session and opens
 * Home, while an empty number, an unknown number and a wrong code are each handled without signing
 * in.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.Login.OTP;
import com.app.learnbuddy.learningapp.Register.Reg_name;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        Home home = signIn("9000000002");
        SharedPreferences session = prefs("LearnBuddy");
        assertEquals(server.userIdByMobile("9000000002"), session.getString("user_id", null));
        assertEquals("test-device", session.getString("device_token", null));
        assertEquals("1", session.getString("course_id", null));
        waitUntil("the subjects", () -> shows(home, "Mathematics"));

        // With the session still stored, a fresh Login goes straight to Home.
        Robolectric.buildActivity(Login.class).setup();
        follow(Home.class);

        // Clearing the preferences and signing in again shows that the same number can sign in a
        // second time.
        prefs("LearnBuddy").edit().clear().commit();
        signIn("9000000002");
    }

    @Test
    public void badMobileOrCodeIsAnsweredOnTheScreen() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login, R.id.btn_login);
        // An empty mobile number only sets a field error and starts no screen.
        assertEquals("Enter Mobile Number", String.valueOf(((EditText) login.findViewById(R.id.edit_mobile)).getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An unregistered number goes to registration, with the number passed on as the mobile
        // extra.
        type(login, R.id.edit_mobile, "7999999999");
        tap(login, R.id.btn_login);
        assertEquals("7999999999", follow(Reg_name.class).getIntent().getStringExtra("mobile"));

        login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edit_mobile, "9000000001");
        tap(login, R.id.btn_login);
        OTP otp = follow(OTP.class);
        // A wrong code is refused with a toast, opens nothing and stores no access token.
        type(otp, R.id.edit_otp, "0000");
        tap(otp, R.id.btn_verify);
        waitUntil("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(prefs("LearnBuddy").getString("access_token", null));
    }
}
