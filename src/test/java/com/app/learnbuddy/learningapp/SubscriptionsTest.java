/*
 * Checks what picking a package does. An unpaid package opens a payment page in a WebView. The
 * test then hands the page the provider's order-status address and expects the study plan in a
 * pending state with its videos still locked. Paid packages open either the study plan or Home and
 * store which package is active. pick opens the package list from Home and clicks one row.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.SP_Video.DailyVideo;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.app.learnbuddy.learningapp.Subscriptions.payment.Payment;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

public class SubscriptionsTest extends AppTest {

    private static void pick(Home home, int position) {
        tap(home, R.id.txt_subscription);
        Subscriptions subscriptions = follow(Subscriptions.class);
        row((RecyclerView) subscriptions.findViewById(R.id.recycler_sub), position).findViewById(R.id.lyt_sub).performClick();
    }

    @Test
    public void unpaidPackageGoesToPaymentAndThePlanStaysLocked() throws IOException {
        Home home = signIn(newUser("Asha"));
        tap(home, R.id.txt_subscription);
        Subscriptions subscriptions = follow(Subscriptions.class);
        RecyclerView packages = subscriptions.findViewById(R.id.recycler_sub);
        assertTrue(shows(row(packages, 0), "Visualised Class Room"));
        assertTrue(shows(row(packages, 0), "4999"));
        assertTrue(shows(row(packages, 2), "Mock Test"));
        row(packages, 1).findViewById(R.id.lyt_sub).performClick();

        Payment payment = follow(Payment.class);
        WebView web = payment.findViewById(R.id.webview);
        waitUntil("the payment page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The payment id is kept in the Package preferences. Both the loaded page address and the
        // request the server recorded must carry it, along with the user and package 2.
        String paymentId = prefs("Package").getString("paymentid", null);
        assertEquals(server.url() + "payment/" + paymentId, shadowOf(web).getLastLoadedUrl());
        List<JsonObject> requests = server.paymentRequests();
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals(paymentId, request.get("id").getAsString());
        assertEquals(prefs("LearnBuddy").getString("user_id", null), request.get("user_id").getAsString());
        assertEquals("2", request.get("subscription_id").getAsString());

        // Gives the WebViewClient the payment provider's order-status address for this payment id,
        // as the page would after payment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.instamojo.com/order/status/" + paymentId);
        // The main looper is advanced two seconds before the plan screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Studyplan plan = follow(Studyplan.class);
        // The plan is opened with callapi set to "true" and shows Payment Pending while the
        // package is still unpaid.
        assertEquals("true", plan.getIntent().getStringExtra("callapi"));
        waitUntil("the payment status", () -> shows(plan, "Payment Pending"));
        RecyclerView days = plan.findViewById(R.id.recycler_days);
        row(days, 0).findViewById(R.id.btn_spvideo).performClick();

        DailyVideo subjects = follow(DailyVideo.class);
        row((RecyclerView) subjects.findViewById(R.id.recycler_dvideo), 0).findViewById(R.id.lyt_vhead).performClick();
        DailyVideo maths = follow(DailyVideo.class);
        RecyclerView videos = maths.findViewById(R.id.recycler_dvideo);
        assertTrue(shows(row(videos, 0), "Multiplication tricks"));
        // With the package unpaid, even the first video is locked, so only the dialog appears and
        // no screen starts.
        row(videos, 0).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Only Available In Visualised"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paidPackagesOpenStudyplanOrHome() throws IOException {
        Home home = signIn(newUser("Binu"));
        String userId = prefs("LearnBuddy").getString("user_id", null);
        // Packages 2 and 3 are paid directly on the server, so no payment screen is involved.
        server.markPaid(userId, "2");
        server.markPaid(userId, "3");

        pick(home, 1);
        Studyplan plan = follow(Studyplan.class);
        // A study-plan package stores its plan name in the Package preferences and its id in the
        // LearnBuddy preferences.
        assertEquals("Study Plan", prefs("Package").getString("plan", null));
        assertEquals("2", prefs("LearnBuddy").getString("subscription_id", null));
        RecyclerView days = plan.findViewById(R.id.recycler_days);
        assertTrue(shows(row(days, 0), "Day 1"));
        assertTrue(shows(row(days, 1), "Day 2"));
        // No Payment text appears once the package is paid.
        assertFalse(shows(plan, "Payment"));

        tap(plan, R.id.img_spback);
        // Package 3 at position 2 returns to Home, storing Mock under studyplan and its id in the
        // Package preferences.
        pick(follow(Home.class), 2);
        follow(Home.class);
        assertEquals("Mock", prefs("LearnBuddy").getString("studyplan", null));
        assertEquals("3", prefs("Package").getString("subscription_id", null));
    }
}
