/*
 * Checks the screens that show exam results by feeding them results that postResult stores on the
 * test server in the same form the exam screens send. Each test signs in a fresh user first,
 * because postResult reads that user's id and token from the LearnBuddy preferences. Expected
 * ranks and chart values are not fixed numbers. They are recomputed from every result the server
 * holds for that exam, so they stay right whatever else is stored there. DAY1 is the per-question
 * section data that the tests post for exam 10.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score_daily;
import com.app.learnbuddy.learningapp.Mocktest.Solution1;
import com.app.learnbuddy.learningapp.Rank.Rank;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.PDF.PdfActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ResultsTest extends AppTest {

    /**
     * Four answers for exam 10: section 1 has one correct question (12 s) and one unanswered
     * question (30 s), and section 2 has one incorrect question (20 s) and one correct question (8
     * s). Together they match the 2 correct, 1 incorrect and 1 unanswered counts posted with them.
     */
    private static final String DAY1 = "[" + answer(1, 201, 1, 1, 12) + "," + answer(1, 202, 0, 0, 30) + ","
            + answer(2, 203, 0, 1, 20) + "," + answer(2, 204, 1, 1, 8) + "]";

    @Test
    public void scoreLeadsToSolutionsPdfAndStatistics() throws IOException {
        signIn(newUser("Results"));
        // After the exam id, postResult takes incorrect, correct, unanswered, mark and total,
        // while assertMarks takes mark, correct, incorrect and unanswered. So "1", "2", "1" here
        // reads back as 2 correct, 1 incorrect and 1 unanswered.
        postResult("10", "1", "2", "1", "1.75", "4", DAY1);
        // A mock result for exam 1 with no section data, scoring 12 of 12, opened later with the
        // "mock" extra.
        postResult("1", "0", "3", "0", "12", "12", "");

        Score score = score("10", "DailyTest");
        assertMarks(score, "1.75/4", "2", "1", "1", rank("10", 1.75));
        tap(score, R.id.btn_soltnpdf);
        WebView pdf = follow(PdfActivity.class).findViewById(R.id.webview_pdf);
        // The solutions PDF is loaded from the test server's own base url.
        assertEquals(server.url() + "storage/solutions/day-1.pdf", shadowOf(pdf).getLastLoadedUrl());

        tap(score, R.id.btn_statistic);
        Score_daily statistics = follow(Score_daily.class);
        RecyclerView questions = statistics.findViewById(R.id.recycler_section);
        int[] question = {R.id.qustn_no, R.id.section_name, R.id.time_text, R.id.txt_answered, R.id.txt_result};
        // Rows follow the order of the posted answers, and only the first three are checked. The
        // third row is question 203, answered but not correct, so it shows ☓.
        assertEquals("1|Quantitative|12 Sec|Answered|✓", texts(row(questions, 0), question));
        assertEquals("2|Quantitative|30 Sec|Unanswered|☓", texts(row(questions, 1), question));
        assertEquals("3|Logical|20 Sec|Answered|☓", texts(row(questions, 2), question));
        RecyclerView accuracy = statistics.findViewById(R.id.recycler_accuracy);
        int[] subject = {R.id.acc_section, R.id.acc_accuracy, R.id.acc_totalattempt, R.id.acc_correct, R.id.acc_incorrect};
        // Accuracy is correct over attempted. Section 1 has one attempt and it is correct, giving
        // 100 %. Section 2 has two attempts with one correct, giving 50 %. The unanswered question
        // does not count as an attempt.
        assertEquals("Mathematics|100 %|1|1|0", texts(row(accuracy, 0), subject));
        assertEquals("Reasoning|50 %|2|1|1", texts(row(accuracy, 1), subject));
        // The expected 0.75 for Reasoning and the total 1.75 fit one mark per correct answer less
        // 0.25 per incorrect one; section 2 gives 1 - 0.25.
        assertEquals("Reasoning|0.75", texts(row((RecyclerView) statistics.findViewById(R.id.recycler_subtotal), 1),
                R.id.stotal_subname, R.id.stotal_mark));
        // Time per subject sums the question times, unanswered ones included: 12 + 30 = 42 seconds
        // for section 1.
        assertEquals("Mathematics|42 Sec", texts(row((RecyclerView) statistics.findViewById(R.id.recycler_timepersub), 0),
                R.id.stotaltime_subname, R.id.stotal_time));
        assertEquals("1.75", text(statistics, R.id.stotal_totalmark));
        // The pie slices hold the correct, incorrect and unanswered counts, in that order.
        assertValues(((PieChart) statistics.findViewById(R.id.idPieChart)).getData().getDataSet(), 2, 1, 1);
        // The bar chart's highest and average marks depend on every stored exam 10 result, so they
        // are recomputed here. The average is rounded to two places; for example, marks 1.75 and 3
        // average 2.375, which becomes 2.38.
        double max = 0;
        double sum = 0;
        int count = 0;
        for (JsonObject result : server.results()) {
            if (result.get("exam_id").getAsString().equals("10")) {
                max = Math.max(max, result.get("mark_scored").getAsDouble());
                sum += result.get("mark_scored").getAsDouble();
                count++;
            }
        }
        assertValues(((BarChart) statistics.findViewById(R.id.barchart)).getData().getDataSets().get(0),
                max, 1.75, Math.round(sum / count * 100) / 100.0);

        // Going back from the statistics screen starts a new Score screen, which has to be picked
        // up again before its solution button is tapped.
        tap(statistics, R.id.img_back);
        score = follow(Score.class);
        tap(score, R.id.btn_solution);
        Solution1 solutions = follow(Solution1.class);
        // Questions arrive from the server, so the test waits for the text instead of reading it
        // at once.
        waitUntil("question 1", () -> text(solutions, R.id.txt_question).equals("1.  12 x 12 ="));
        assertEquals("b", text(solutions, R.id.txt_answer));
        tap(solutions, R.id.btn_next);
        waitUntil("question 2", () -> text(solutions, R.id.txt_question).equals("2.  40% of 50 ="));
        assertEquals("20", text(solutions, R.id.txt_optn2));

        // For the mock score, rank gives "1" unless some stored exam 1 result is higher than 12.
        score = score("1", "mock");
        assertMarks(score, "12/12", "3", "0", "0", rank("1", 12));
        tap(score, R.id.btn_solution);
        Solution1 mock = follow(Solution1.class);
        waitUntil("question 1", () -> text(mock, R.id.txt_question).equals("1.  What is 15% of 200?"));
    }

    @Test
    public void ranksListTheStoredResultsOfEachKind() throws IOException {
        // First checks that a user with no results sees the empty-list marker on the daily rank
        // screen, then posts one result of each kind and checks every rank list.
        Home home = signIn(newUser("Ranks"));
        tap(home, R.id.txt_rank_daily);
        Rank empty = follow(Rank.class);
        waitUntil("the empty list", () -> empty.findViewById(R.id.txt_rempty).getVisibility() == View.VISIBLE);
        tap(empty, R.id.img_rback);
        home = follow(Home.class);

        // As the later assertions show, exams 10 and 12 land on the daily list, 11 on the weekly
        // list, 2 on the mock list and 5 on the quiz list.
        postResult("10", "1", "2", "1", "1.75", "4", DAY1);
        postResult("12", "0", "2", "0", "2", "2", "");
        postResult("11", "2", "2", "0", "3", "8", "");
        postResult("2", "1", "2", "0", "7", "12", "");
        postResult("5", "0", "1", "1", "1", "2", "");

        Rank daily = rank(home, R.id.txt_rank_daily, "Daily Test");
        // Day 2 is listed above Day 1 even though exam 10 was posted first, so opening row 1 shows
        // exam 10's 1.75/4.
        assertEquals("Day 2 Daily Test", rowText(daily, 0));
        assertEquals("Day 1 Daily Test", rowText(daily, 1));
        Score score = open(daily, 1);
        assertMarks(score, "1.75/4", "2", "1", "1", rank("10", 1.75));
        // The back arrow on a score opened from a rank list returns to that list, which is
        // confirmed by its heading.
        tap(score, R.id.img_nav);
        assertEquals("Daily Test", text(follow(Rank.class), R.id.txt_rhead));

        // The result posted as postResult("11", "2", "2", "0", "3", "8") reads back as 3/8 with 2
        // correct, 2 incorrect and 0 unanswered.
        assertMarks(open(rank(home, R.id.txt_rank_weekly, "Weekly Test"), 0), "3/8", "2", "2", "0", rank("11", 3));
        assertMarks(open(rank(home, R.id.txt_rank_mock, "Mock Exam"), 0), "7/12", "2", "1", "0", rank("2", 7));

        Rank quizzes = rank(home, R.id.txt_rank_quiz, "Buddy Quiz");
        assertEquals("Quick Quiz: Words", rowText(quizzes, 0));
        score = open(quizzes, 0);
        assertMarks(score, "1/2", "1", "0", "1", rank("5", 1));
    }

    @Test
    public void accuracyOfASubjectLeftUnansweredIsZero() throws IOException {
        signIn(newUser("Blank"));
        // A single section 1 question, neither answered nor correct, so section 1 has zero
        // attempts.
        postResult("10", "1", "0", "1", "0", "4", "[" + answer(1, 201, 0, 0, 12) + "]");
        tap(score("10", "DailyTest"), R.id.btn_statistic);
        RecyclerView accuracy = follow(Score_daily.class).findViewById(R.id.recycler_accuracy);
        // With zero attempts the row must show 0 % and zero counts, not a value obtained by
        // dividing by the attempt count.
        assertEquals("Mathematics|0 %|0|0|0", texts(row(accuracy, 0),
                R.id.acc_section, R.id.acc_accuracy, R.id.acc_totalattempt, R.id.acc_correct, R.id.acc_incorrect));
    }

    /**
     * Taps a Home entry, picks up the rank screen it starts and checks its heading before
     * returning it.
     */
    private static Rank rank(Activity home, int id, String head) {
        tap(home, id);
        Rank rank = follow(Rank.class);
        assertEquals(head, text(rank, R.id.txt_rhead));
        return rank;
    }

    private static String rowText(Rank rank, int position) {
        return ((TextView) row((RecyclerView) rank.findViewById(R.id.recycler_rank), position)
                .findViewById(R.id.txt_Rexamname)).getText().toString();
    }

    /**
     * Clicks a rank row and returns the Score screen that the click opens.
     */
    private static Score open(Rank rank, int position) {
        row((RecyclerView) rank.findViewById(R.id.recycler_rank), position).performClick();
        return follow(Score.class);
    }

    /**
     * Starts Score directly with the two extras these tests give it: the exam id and sabi.
     */
    private static Score score(String examId, String sabi) {
        return open(Score.class, new Intent().putExtra("exam_id", examId).putExtra("sabi", sabi));
    }

    /**
     * The mark is waited for because it comes from the server. The other counts are read once the
     * mark has appeared, so they are expected to be filled in by then.
     */
    private static void assertMarks(Score score, String mark, String correct, String incorrect, String unanswered, String rank) {
        waitUntil("the marks", () -> text(score, R.id.txt_mark).equals(mark));
        assertEquals(correct, text(score, R.id.txt_correct));
        assertEquals(incorrect, text(score, R.id.txt_incorrect));
        assertEquals(unanswered, text(score, R.id.txt_unanswered));
        assertEquals(rank, text(score, R.id.txt_rank));
    }

    /**
     * Checks the entry count, then each entry's y value within 0.001, which absorbs float rounding
     * in values such as the averaged mark.
     */
    private static void assertValues(DataSet<?> set, double... values) {
        assertEquals(values.length, set.getEntryCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], set.getEntryForIndex(i).getY(), 0.001);
        }
    }

    /**
     * Competition ranking: 1 plus the number of stored results for the same exam with a strictly
     * higher mark, so ties share a rank. For example, marks 3, 1.75 and 1.75 give ranks 1, 2 and
     * 2.
     */
    private static String rank(String examId, double mark) {
        return String.valueOf(1 + server.results().stream().filter(r -> r.get("exam_id").getAsString().equals(examId)
                && r.get("mark_scored").getAsDouble() > mark).count());
    }

    /**
     * Builds one section entry as JSON with every value as a string and the time in seconds with
     * ".0" appended. For example, answer(1, 201, 1, 1, 12) gives section_id "1", question_id
     * "201", correct "1", answered "1" and time "12.0".
     */
    private static String answer(int section, int question, int correct, int answered, int time) {
        return "{\"section_id\":\"" + section + "\",\"question_id\":\"" + question + "\",\"correct\":\"" + correct
                + "\",\"answered\":\"" + answered + "\",\"time\":\"" + time + ".0\"}";
    }

    /** Stores a result as the exam screens send it. */
    private static void postResult(String examId, String incorrect, String correct, String unanswered, String mark,
                                   String total, String section) throws IOException {
        // The request carries the signed-in user's id and token, so this must run after signIn;
        // without a session both header values are null.
        SharedPreferences session = prefs("LearnBuddy");
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "api/v1/exam/create-result").openConnection();
        post.setRequestProperty("x-id", session.getString("user_id", null));
        post.setRequestProperty("x-user-token", session.getString("access_token", null));
        // With doOutput set, writing to the output stream sends the form as a POST.
        post.setDoOutput(true);
        // The section JSON is URL-encoded because its quotes, commas and braces would otherwise
        // break the form body. The times and date are fixed values that no assertion here reads.
        post.getOutputStream().write(("exam_id=" + examId + "&incorrect_answers=" + incorrect + "&correct_answers=" + correct
                + "&unanswered=" + unanswered + "&mark_scored=" + mark + "&total_mark=" + total + "&time_took=70&total_time=70"
                + "&section=" + URLEncoder.encode(section, "UTF-8") + "&exam_date=2024-05-01").getBytes(StandardCharsets.UTF_8));
        // Stops the test before any screen is checked against a result that was never stored.
        assertEquals(200, post.getResponseCode());
    }
}
