/*
 * Drives the paid study plan: a user whose package is marked paid on the server opens the package
 * list, a day's plan, its videos and its daily exam. paid and plan take the test as far as the
 * list of days, and play opens one subject's video list and starts a video by position. Locked
 * videos and a failing video list are also checked, with server.markPaid and server.failNext
 * changing what the server answers partway through a test.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.SP_Exams.DailyExam;
import com.app.learnbuddy.learningapp.Home.SP_Video.DailyVideo;
import com.app.learnbuddy.learningapp.Home.SP_Video.SPVideoPlay;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.Dailytest;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score_daily;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class StudyPlanTest extends AppTest {

    /** Signs a new user in, pays the package in test code and opens the package list. */
    private static Subscriptions paid(String name, String subscriptionId) throws IOException {
        Home home = signIn(newUser(name));
        server.markPaid(prefs("LearnBuddy").getString("user_id", null), subscriptionId);
        tap(home, R.id.txt_subscription);
        return follow(Subscriptions.class);
    }

    /**
     * Clicking a paid package opens its plan, and the list of days is returned.
     */
    private static RecyclerView plan(Subscriptions subscriptions, int position) {
        row((RecyclerView) subscriptions.findViewById(R.id.recycler_sub), position).findViewById(R.id.lyt_sub).performClick();
        return follow(Studyplan.class).findViewById(R.id.recycler_days);
    }

    /**
     * Tapping a subject header opens a second DailyVideo holding that subject's videos. The title
     * is checked before the click so that a wrong position fails with a clear assertion.
     */
    private static SPVideoPlay play(DailyVideo subjects, int subject, int video, String title) {
        row((RecyclerView) subjects.findViewById(R.id.recycler_dvideo), subject).findViewById(R.id.lyt_vhead).performClick();
        RecyclerView videos = follow(DailyVideo.class).findViewById(R.id.recycler_dvideo);
        assertTrue(shows(row(videos, video), title));
        row(videos, video).performClick();
        return follow(SPVideoPlay.class);
    }

    @Test
    public void paidUserWatchesADaysVideosAndTakesItsExam() throws IOException {
        // Package 2 sits at position 1 of the package list.
        RecyclerView days = plan(paid("Chitra", "2"), 1);
        row(days, 0).findViewById(R.id.btn_spvideo).performClick();
        DailyVideo subjects = follow(DailyVideo.class);
        RecyclerView tiles = subjects.findViewById(R.id.recycler_dvideo);
        assertTrue(shows(row(tiles, 0), "Mathematics"));
        assertTrue(shows(row(tiles, 1), "Reasoning"));
        SPVideoPlay player = play(subjects, 0, 0, "Multiplication tricks");
        // The player receives the video's full address as its path extra.
        assertEquals("https://cdn.example/storage/videos/d1-maths-1.mp4", player.getIntent().getStringExtra("path"));
        // Back from the player returns to the subject list, which is picked up again before the
        // next subject is opened.
        player.onBackPressed();
        player = play(follow(DailyVideo.class), 1, 0, "Coding and decoding");
        assertEquals("https://cdn.example/storage/videos/d1-reasoning.mp4", player.getIntent().getStringExtra("path"));
        player.onBackPressed();
        tap(follow(DailyVideo.class), R.id.dexam_bck);
        tap(follow(Home.class), R.id.txt_studyplan);

        days = follow(Studyplan.class).findViewById(R.id.recycler_days);
        row(days, 0).findViewById(R.id.btn_spexam).performClick();
        DailyExam exams = follow(DailyExam.class);
        RecyclerView list = exams.findViewById(R.id.recycler_dexam);
        assertTrue(shows(row(list, 0), "Day 1 Daily Test"));
        assertTrue(shows(row(list, 1), "Week 1 Test"));
        row(list, 0).findViewById(R.id.lyt_click).performClick();

        Dailytest test = follow(Dailytest.class);
        waitUntil("the first question", () -> text(test, R.id.txt_question).contains("12 x 12"));
        // The answers are option 2 to question 1, option 1 to question 2, nothing to question 3
        // and option 4 to question 4. The score reads them back as 2 correct, 1 incorrect and 1
        // unanswered, for 1.75 of 4.
        tap(test, R.id.txt_optn2);
        tap(test, R.id.btn_next);
        tap(test, R.id.txt_optn1);
        tap(test, R.id.btn_next);
        tap(test, R.id.btn_next);
        assertTrue(text(test, R.id.txt_question).contains("Odd one out"));
        tap(test, R.id.txt_optn4);
        tap(test, R.id.btn_mocksubmit);
        tap(test, R.id.btn_yes);

        Score score = follow(Score.class);
        waitUntil("the marks", () -> text(score, R.id.txt_mark).equals("1.75/4"));
        assertEquals("2", text(score, R.id.txt_correct));
        assertEquals("1", text(score, R.id.txt_incorrect));
        assertEquals("1", text(score, R.id.txt_unanswered));
        // The last stored result is the one this submission posted, tagged with exam 10 and
        // package 2.
        List<JsonObject> results = server.results();
        JsonObject result = results.get(results.size() - 1);
        assertEquals("10", result.get("exam_id").getAsString());
        assertEquals("2", result.get("subscription_id").getAsString());
        tap(score, R.id.btn_statistic);
        Score_daily statistics = follow(Score_daily.class);
        waitUntil("the sections", () -> shows(statistics, "Quantitative") && shows(statistics, "Logical"));

        tap(statistics, R.id.img_back);
        tap(follow(Score.class), R.id.img_nav);
        // Opening the same exam again shows an Already Attended dialog instead of a new attempt.
        row((RecyclerView) follow(DailyExam.class).findViewById(R.id.recycler_dexam), 0).findViewById(R.id.lyt_click).performClick();
        // The dialog's negative button opens the stored score, which shows the same 1.75/4.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Already Attended"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Score again = follow(Score.class);
        waitUntil("the stored marks", () -> text(again, R.id.txt_mark).equals("1.75/4"));
    }

    @Test
    public void videoLocksFollowThePlan() throws IOException {
        RecyclerView days = plan(paid("Deepa", "2"), 1);
        row(days, 0).findViewById(R.id.btn_spvideo).performClick();
        DailyVideo subjects = follow(DailyVideo.class);
        row((RecyclerView) subjects.findViewById(R.id.recycler_dvideo), 0).findViewById(R.id.lyt_vhead).performClick();
        DailyVideo maths = follow(DailyVideo.class);
        RecyclerView videos = maths.findViewById(R.id.recycler_dvideo);
        // The second maths video is locked in package 2, and tapping it shows a dialog that points
        // to the other package.
        assertTrue(shows(row(videos, 1), "Percentages"));
        row(videos, 1).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Only Available In Visualised"));
        // Package 1 is marked paid while the dialog is open. The negative button leads to the
        // package list, where package 1 at position 0 now opens a plan that plays the video.
        server.markPaid(prefs("LearnBuddy").getString("user_id", null), "1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        days = plan(follow(Subscriptions.class), 0);
        row(days, 0).findViewById(R.id.btn_spvideo).performClick();
        play(follow(DailyVideo.class), 0, 1, "Percentages");
    }

    @Test
    public void aRefusedVideoListStopsLoadingAndSaysSo() throws IOException {
        signIn(newUser("Esha"));
        // The next call to the video list endpoint answers 500. The screen must hide its loading
        // shimmer and show the generic toast, whose two trailing spaces are part of the expected
        // text.
        server.failNext("/api/v1/studyplan/medias", 500);
        DailyVideo subjects = open(DailyVideo.class, new Intent()
                .putExtra("subscription_id", "2").putExtra("day", "1").putExtra("subject_name", "null"));
        waitUntil("the video list to fail", () -> subjects.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        assertEquals("something went wrong  ", ShadowToast.getTextOfLatestToast());
    }
}
