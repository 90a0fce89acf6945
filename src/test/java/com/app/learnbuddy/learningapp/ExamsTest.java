/*
 * Takes each kind of exam through the app screens as a newly registered user. These are the mock
 * tests and buddy quiz from Home, a chapter's practise test by its link or arrow, and the free
 * test. Questions are answered by letter, and the test compares the shown score, counts and rank
 * with the results the study server stored. The tests also cover repeat visits and locked or empty
 * exams. They further check failed lists, question downloads and result uploads, a leftover old
 * database, and that clocks stop once a screen is destroyed.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.app.learnbuddy.learningapp.FreeTest.FreeTest;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.Dailytest;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score_daily;
import com.app.learnbuddy.learningapp.Mocktest.mockqustn.Examcontent;
import com.app.learnbuddy.learningapp.Mocktest.mockqustn.Mocktest;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class ExamsTest extends AppTest {

    /**
     * Choices "a" to "d" map to indexes 0 to 3 by subtracting 'a'.
     */
    private static final int[] OPTIONS = {R.id.txt_optn1, R.id.txt_optn2, R.id.txt_optn3, R.id.txt_optn4};

    @Test
    public void mockTestAndQuizAreTakenToTheirScore() throws Exception {
        String mobile = newUser("Mock");
        Home home = signIn(mobile);
        // Stored results are found by user id, which the server gives for the mobile.
        String userId = server.userIdByMobile(mobile);

        tap(home, R.id.txt_mock);
        MockTest mocks = follow(MockTest.class);
        // The header keeps two trailing spaces, as the screen shows it.
        assertEquals("Mock Test  ", text(mocks, R.id.txt_head));
        Examcontent content = start(mocks, 0);
        assertEquals("Mock Test 1", text(content, R.id.txt_ecname));
        assertEquals("Questions : 3", text(content, R.id.txt_eccount));
        assertEquals("Total Marks : 12", text(content, R.id.txt_ecmarks));
        tap(content, R.id.btn_ecstart);
        Dailytest test = follow(Dailytest.class);
        waitUntil("question 1", () -> text(test, R.id.txt_question).startsWith("1.  "));
        // The note panel shows the current question. Back closes the panel instead of leaving the
        // test.
        tap(test, R.id.img_note);
        assertEquals("1.  What is 15% of 200?", text(test, R.id.txt_qustnnote));
        test.onBackPressed();
        assertEquals(View.GONE, test.findViewById(R.id.layout_notes).getVisibility());
        answer(test, 1, "b");
        waitUntil("question 2", () -> text(test, R.id.txt_question).startsWith("2.  If 3x + 5 = 20"));
        tap(test, R.id.txt_showqustn);
        // The question grid is a dialog. Clicking item 2 jumps straight to question 3.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_day);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("3.  The next number in 2, 6, 12, 20 is", text(test, R.id.txt_question));
        tap(test, R.id.txt_optn1);
        tap(test, R.id.btn_mocksubmit);
        tap(test, R.id.btn_yes);
        Score score = follow(Score.class);
        JsonObject result = result(userId, "1");
        // Jumping past question 2 leaves it unanswered, so the counts are one correct, one
        // incorrect and one unanswered.
        assertEquals("1/1/1", counts(result, "correct_answers", "incorrect_answers", "unanswered"));
        assertEquals("3", result.get("mark_scored").getAsString());
        // rank counts stored results of exam 1 above 3 marks, including those of earlier runs.
        assertScore(score, "3/12", "1", "1", "1", rank("1", 3));
        score = assertStatistics(score, "Mathematics,Reasoning", "Quantitative", "Quantitative", "Logical");

        tap(score, R.id.img_nav);
        mocks = follow(MockTest.class);
        tapRow(mocks, R.id.recycler_dexam, 0);
        // A second visit offers the earlier result. Its negative button opens the score.
        assertTrue(shows(dialog(), "You Have Already Attended Exam"));
        press(DialogInterface.BUTTON_NEGATIVE);
        score = follow(Score.class);
        assertScore(score, "3/12", "1", "1", "1", rank("1", 3));
        tap(score, R.id.img_nav);
        follow(MockTest.class).onBackPressed();
        home = follow(Home.class);

        tap(home, R.id.txt_buddy);
        MockTest quizzes = follow(MockTest.class);
        assertEquals("Buddy Quiz  ", text(quizzes, R.id.txt_head));
        content = start(quizzes, 0);
        assertEquals("Quick Quiz: Numbers", text(content, R.id.txt_ecname));
        tap(content, R.id.btn_ecstart);
        Dailytest quiz = follow(Dailytest.class);
        answer(quiz, 1, "b");
        // Advancing the main looper clock by 61 seconds must move the countdown, and the stored
        // time_took later confirms at least 60 seconds.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(text(quiz, R.id.txt_counttym).startsWith("3:5"));
        answer(quiz, 2, "b");
        // "" skips question 3 without choosing an option.
        answer(quiz, 3, "");
        tap(quiz, R.id.btn_yes);
        assertScore(follow(Score.class), "2/3", "2", "0", "1", rank("4", 2));
        assertEquals("2", result(userId, "4").get("mark_scored").getAsString());
        assertTrue(result(userId, "4").get("time_took").getAsInt() >= 60);
    }

    @Test
    public void mockTestRowsOfferSubscriptionWhenLocked() throws Exception {
        Home home = signIn(newUser("Locked"));
        tap(home, R.id.txt_mock);
        MockTest mocks = follow(MockTest.class);
        // Row 1 is locked for an unpaid user, and the dialog leads to Subscriptions.
        tapRow(mocks, R.id.recycler_dexam, 1);
        assertTrue(shows(dialog(), "You Have To Subscribe To Attend Exam"));
        press(DialogInterface.BUTTON_NEGATIVE);
        follow(Subscriptions.class);
    }

    @Test
    public void unreachableExamListsStopLoadingAndSaySo() throws Exception {
        Home home = signIn(newUser("Offline"));
        // Status 0 is passed to failNext for each list request. Each failure must hide the shimmer
        // and add exactly one toast.
        server.failNext("/api/v1/exam/mock-tests", 0);
        tap(home, R.id.txt_mock);
        MockTest mocks = follow(MockTest.class);
        waitUntil("the mock tests to fail", () -> mocks.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        assertEquals(1, ShadowToast.shownToastCount());
        server.failNext("/api/v1/exam/buddy-quizes", 0);
        tap(home, R.id.txt_buddy);
        MockTest quizzes = follow(MockTest.class);
        waitUntil("the quizzes to fail", () -> quizzes.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void practiseTestOfAChapterFromItsLinkOrArrow() throws Exception {
        String mobile = newUser("Practise");
        // Paying makes the chapter's practise test open instead of offering a subscription.
        server.markPaid(server.userIdByMobile(mobile), "1");
        signIn(mobile);

        Chapter algebra = chapter("1");
        tap(algebra, R.id.txt_ptest);
        Examcontent content = follow(Examcontent.class);
        assertEquals("Algebra practise", text(content, R.id.txt_ecname));
        tap(content, R.id.btn_ecstart);
        takeExam(follow(Dailytest.class), "b", "b", "");
        assertScore(follow(Score.class), "2/3", "2", "0", "1", rank("7", 2));

        algebra = chapter("1");
        tap(algebra, R.id.txt_ptest);
        // A second try offers the earlier result instead of a new attempt.
        assertEquals(" You Have Already Attended The Exam ", text(algebra, R.id.txt_head2));
        assertEquals("View Result", text(algebra, R.id.btn_yes));
        tap(algebra, R.id.btn_yes);
        assertScore(follow(Score.class), "2/3", "2", "0", "1", rank("7", 2));

        // The arrow of chapter 2 opens Mocktest directly, without the content screen.
        tap(chapter("2"), R.id.img_arrow);
        Mocktest geometry = follow(Mocktest.class);
        takeExam(geometry, "b", "a");
        assertScore(follow(Score.class), "0.75/2", "1", "1", "0", rank("8", 0.75));
    }

    @Test
    public void practiseTestSheetsForNoExamAndNoSubscription() throws Exception {
        String mobile = newUser("Sheets");
        server.markPaid(server.userIdByMobile(mobile), "1");
        signIn(mobile);
        Chapter grammar = chapter("4");
        tap(grammar, R.id.txt_ptest);
        assertEquals(" No Active Exam ", text(grammar, R.id.txt_head2));
        assertEquals("OK", text(grammar, R.id.btn_yes));
        // With no active exam, the arrow only shows a toast.
        tap(grammar, R.id.img_arrow);
        assertEquals("No Active exam", ShadowToast.getTextOfLatestToast());

        // Clearing the session lets a new, unpaid user sign in on the same device.
        prefs("LearnBuddy").edit().clear().commit();
        signIn(newUser("Unpaid"));
        Chapter algebra = chapter("1");
        tap(algebra, R.id.txt_ptest);
        assertEquals(" You Have To Subscribe To Attend Exam ", text(algebra, R.id.txt_head2));
        assertEquals("Subscribe Now", text(algebra, R.id.btn_yes));
        tap(algebra, R.id.btn_yes);
        follow(Subscriptions.class);
    }

    @Test
    public void freeTestIsTakenOnceAndThenOffersItsResult() throws Exception {
        Home home = signIn(newUser("Free"));
        tap(home, R.id.txt_free);
        FreeTest free = follow(FreeTest.class);
        Examcontent content = start(free, 0);
        assertEquals("Free Mock Test", text(content, R.id.txt_ecname));
        assertEquals("Negative Mark Per Question : 0.5", text(content, R.id.txt_ecminus));
        tap(content, R.id.btn_ecstart);
        takeExam(follow(Dailytest.class), "b", "b", "b");
        Score score = follow(Score.class);
        // The total of 6 over three questions gives 2 marks each. Two correct and one incorrect
        // give 2 × 2 − 0.5 = 3.5.
        assertScore(score, "3.5/6", "2", "1", "0", rank("6", 3.5));
        score = assertStatistics(score, "Mathematics,Reasoning,English", "Quantitative", "Logical", "Verbal");

        tap(score, R.id.img_nav);
        free = follow(FreeTest.class);
        tapRow(free, R.id.recycler_dexam, 0);
        assertTrue(shows(dialog(), "You Have Already Attended Exam"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertScore(follow(Score.class), "3.5/6", "2", "1", "0", rank("6", 3.5));
    }

    @Test
    public void quizOutlastsAnOldDatabaseAndFailures() throws Exception {
        // A version 1 "dailyquestions" database is made first, whose tables hold only _id, and the
        // quiz must still run over it.
        new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "dailyquestions", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"testquestions", "testnotification", "testsection"}) {
                    db.execSQL("CREATE TABLE " + table + "(_id INTEGER PRIMARY KEY)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int from, int to) {
            }
        }.getWritableDatabase().close();
        String mobile = newUser("Retry");
        tap(signIn(mobile), R.id.txt_buddy);
        Examcontent content = start(follow(MockTest.class), 0);
        // The first question download fails and the quiz closes. Starting again from the list must
        // then work.
        server.failNext("/api/v1/exam/questions", 0);
        tap(content, R.id.btn_ecstart);
        Dailytest failed = follow(Dailytest.class);
        waitUntil("the quiz to close", failed::isFinishing);
        tap(start(follow(MockTest.class), 0), R.id.btn_ecstart);
        ActivityController<Dailytest> screen = following(Dailytest.class);
        Dailytest quiz = screen.get();
        answer(quiz, 1, "b");
        answer(quiz, 2, "b");
        answer(quiz, 3, "");
        submitTwice(quiz);
        JsonObject result = result(server.userIdByMobile(mobile), "4");
        // Two correct, none incorrect and one unanswered stored 2 marks.
        assertEquals("2/0/1/2", counts(result, "correct_answers", "incorrect_answers", "unanswered", "mark_scored"));
        assertStopsWith(screen, R.id.txt_timefull);
    }

    @Test
    public void practiseTestWithHalfMarksRetriesItsUpload() throws Exception {
        String mobile = newUser("Half");
        signIn(mobile);
        // Mocktest is built straight from extras, so the marks come from these values and not from
        // a list.
        ActivityController<Mocktest> screen = Robolectric.buildActivity(Mocktest.class, new Intent(RuntimeEnvironment.getApplication(),
                Mocktest.class).putExtra("exam_id", "8").putExtra("count", "2").putExtra("duration", "10").putExtra("sabi", "chapter")
                .putExtra("score", "home").putExtra("total_marks", "1").putExtra("minus_mark_per_question", "0.25")
                .putExtra("mark_per_question", "0.5")).setup();
        answer(screen.get(), 1, "b");
        answer(screen.get(), 2, "a");
        submitTwice(screen.get());
        JsonObject result = result(server.userIdByMobile(mobile), "8");
        // With 0.5 per question and 0.25 off per wrong answer, one right and one wrong give 0.5 −
        // 0.25 = 0.25.
        assertEquals("1/1/0/0.25", counts(result, "correct_answers", "incorrect_answers", "unanswered", "mark_scored"));
        assertStopsWith(screen, R.id.txt_timefull, R.id.txt_counttym);
    }

    /** Submits once against a refused upload, then again. */
    private static void submitTwice(Activity test) {
        // The first upload answers 500, so the first tap must add a toast and stay. The second tap
        // must reach the score.
        server.failNext("/api/v1/exam/create-result", 500);
        int toasts = ShadowToast.shownToastCount();
        tap(test, R.id.btn_yes);
        waitUntil("the refused upload", () -> ShadowToast.shownToastCount() > toasts);
        tap(test, R.id.btn_yes);
        follow(Score.class);
    }

    /** Once the screen is destroyed, its clocks stand still. */
    private static void assertStopsWith(ActivityController<?> screen, int... clocks) {
        // The shown times are read after destroy and again 2 seconds of looper time later; they
        // must match.
        screen.pause().stop().destroy();
        String times = texts(screen.get().getWindow().getDecorView(), clocks);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(times, texts(screen.get().getWindow().getDecorView(), clocks));
    }

    private static Examcontent start(Activity list, int position) {
        tapRow(list, R.id.recycler_dexam, position);
        return follow(Examcontent.class);
    }

    private static void tapRow(Activity list, int id, int position) {
        // Rows open on their lyt_click view, not on the row itself.
        row((RecyclerView) list.findViewById(id), position).findViewById(R.id.lyt_click).performClick();
    }

    private static Chapter chapter(String sectionId) {
        // The language and section prefs select which chapter's practise tests load.
        prefs("LearnBuddy").edit().putString("language_id", "1").commit();
        prefs("MATHBG").edit().putString("section_id", sectionId).commit();
        Chapter chapter = open(Chapter.class, new Intent());
        // Waiting for the shimmer to hide ensures the list request has finished before tapping.
        waitUntil("the practise tests", () -> chapter.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        return chapter;
    }

    /** Answers each question with its choice (a to d, "" to skip) and submits the test. */
    private static void takeExam(Activity test, String... choices) {
        for (int i = 0; i < choices.length; i++) {
            answer(test, i + 1, choices[i]);
        }
        tap(test, R.id.btn_yes);
    }

    private static void answer(Activity test, int number, String choice) {
        // Each question text starts with its number, a dot and two spaces.
        waitUntil("question " + number, () -> text(test, R.id.txt_question).startsWith(number + ".  "));
        if (!choice.isEmpty()) {
            tap(test, OPTIONS[choice.charAt(0) - 'a']);
        }
        tap(test, R.id.btn_next);
    }

    private static void assertScore(Score score, String mark, String correct, String incorrect, String unanswered, String rank) {
        // The score fills in after loading, so the mark is awaited before the other fields are
        // read.
        waitUntil("the marks", () -> text(score, R.id.txt_mark).equals(mark));
        assertEquals(correct, text(score, R.id.txt_correct));
        assertEquals(incorrect, text(score, R.id.txt_incorrect));
        assertEquals(unanswered, text(score, R.id.txt_unanswered));
        assertEquals(rank, text(score, R.id.txt_rank));
    }

    /** Statistics name each question's section and each subject; their back comes to a new score. */
    private static Score assertStatistics(Score score, String subjects, String... sections) {
        // Statistics rows must name each question's section in order, and the accuracy list joins
        // the subjects with commas.
        tap(score, R.id.btn_statistic);
        Score_daily statistics = follow(Score_daily.class);
        RecyclerView questions = statistics.findViewById(R.id.recycler_section);
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], texts(row(questions, i), R.id.section_name));
        }
        RecyclerView accuracy = statistics.findViewById(R.id.recycler_accuracy);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < accuracy.getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : ",").append(texts(row(accuracy, i), R.id.acc_section));
        }
        assertEquals(subjects, names.toString());
        // Back from statistics opens a new Score, which is returned for further taps.
        tap(statistics, R.id.img_back);
        return follow(Score.class);
    }

    private static JsonObject result(String userId, String examId) {
        for (JsonObject result : server.results()) {
            // The first stored result matching the user and the exam is used.
            if (result.get("user_id").getAsString().equals(userId) && result.get("exam_id").getAsString().equals(examId)) {
                return result;
            }
        }
        throw new AssertionError("no result of exam " + examId);
    }

    /** The result's values under these keys, joined by "/". */
    private static String counts(JsonObject result, String... keys) {
        StringBuilder counts = new StringBuilder();
        for (String key : keys) {
            counts.append(counts.length() == 0 ? "" : "/").append(result.get(key).getAsString());
        }
        return counts.toString();
    }

    /** 1 + the stored results of the exam with a higher mark. */
    private static String rank(String examId, double mark) {
        // A result that equals the mark does not count. If exam 6 stored 3.5 and 5, a mark of 3.5
        // gives rank 1 + 1 = 2.
        return String.valueOf(1 + server.results().stream().filter(r -> r.get("exam_id").getAsString().equals(examId)
                && r.get("mark_scored").getAsDouble() > mark).count());
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Presses a button of the latest dialog, which must still be showing.
     */
    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
    }

    /**
     * Searches the dialog's own window, since its views are outside the activity's tree.
     */
    private static boolean shows(Dialog dialog, String words) {
        return shows(dialog.getWindow().getDecorView(), words);
    }
}
