/*
 * Checks that screens calling the server with a revoked token end the session. The screen
 * finishes, every LearnBuddy preference is removed and Login opens as a new task. The test signs
 * in once, snapshots the stored session and revokes its token on the server. endsSession then
 * restores that snapshot before each screen, because the previous screen's logout wiped it.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.app.learnbuddy.learningapp.Home.Broadcast.Broadcast;
import com.app.learnbuddy.learningapp.Home.Buddyzone.BZ_Details.BZ_Details;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Home.SP_Video.DailyVideo;
import com.app.learnbuddy.learningapp.Login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

public class SessionEndTest extends AppTest {

    @Test
    public void aRevokedSessionIsClearedAndLoginOpens() throws IOException {
        signIn(newUser("Sam"));
        Map<String, ?> session = prefs("LearnBuddy").getAll();
        server.revokeToken((String) session.get("access_token"));

        endsSession(home -> {
            tap(home, R.id.txt_broadcast);
            return follow(Broadcast.class);
        }, session);
        endsSession(home -> {
            tap(home, R.id.txt_mock);
            return follow(MockTest.class);
        }, session);
        endsSession(home -> {
            row((RecyclerView) home.findViewById(R.id.recycler_bz), 0).findViewById(R.id.card_bz).performClick();
            return follow(BZ_Details.class);
        }, session);
        // DailyVideo is started directly with its extras rather than reached through Home.
        endsSession(home -> open(DailyVideo.class, new Intent()
                .putExtra("subscription_id", "1").putExtra("day", "1").putExtra("subject_name", "null")), session);
    }

    /**
     * The session is restored before Login is launched because, with a session stored, Login goes
     * on to Home, which is picked up and passed to the screen function.
     */
    private void endsSession(Function<Home, Activity> screen, Map<String, ?> session) {
        SharedPreferences.Editor stored = prefs("LearnBuddy").edit();
        for (Map.Entry<String, ?> entry : session.entrySet()) {
            // Every stored value is cast to String, so the snapshot may hold only string
            // preferences.
            stored.putString(entry.getKey(), (String) entry.getValue());
        }
        stored.commit();
        Robolectric.buildActivity(Login.class).setup();
        Activity opened = screen.apply(follow(Home.class));
        Login login = follow(Login.class);
        assertTrue(opened.getClass().getSimpleName(), opened.isFinishing());
        assertEquals(0, prefs("LearnBuddy").getAll().size());
        assertNotNull(login.findViewById(R.id.edit_mobile));
        // Masking with both flags checks that Login started as a fresh task with the old back
        // stack cleared. The screen's class name labels which case failed.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(opened.getClass().getSimpleName(), newTask, login.getIntent().getFlags() & newTask);
    }
}
