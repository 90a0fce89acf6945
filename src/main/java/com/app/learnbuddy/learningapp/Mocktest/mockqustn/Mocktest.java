/*
 * Runs one timed multiple-choice test screen, either live or as a review with answers shown, and
 * sends the tally to the server. onCreate reads the exam settings from the intent and saved
 * preferences, then loads questions from DailyDatabase. When that table is empty, createQuestion
 * downloads the questions and stores them before setQuestion shows the first one. Option taps
 * write a letter into array at index qid, while btn_next, btn_pvs and the question grid move qid
 * and next and recolour the cards from array. Submitting compares array with the stored answers,
 * scores it and hands the result to createResult, which opens Score on success.
 */
package com.app.learnbuddy.learningapp.Mocktest.mockqustn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Home.SP_Exams.DailyExam;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyDatabase;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyQuestion;
import com.app.learnbuddy.learningapp.Mocktest.Model.Example;
import com.app.learnbuddy.learningapp.Mocktest.Model.Question;
import com.app.learnbuddy.learningapp.Mocktest.PaintView;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.MyBounceInterpolator;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.crashlytics.android.Crashlytics;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All test state lives in fields shared by the click listeners and the network callbacks, so each
 * handler depends on the values the others leave behind. This holds above all for qid, next, num,
 * array and list.
 */
public class Mocktest extends AppCompatActivity {

    TextView txt_timefull;
    String exam_id, scorestatus, course_id, level_id, sabistatus;
    TextView txt_counttym, txt_question, txt_optn1, txt_optn2, txt_optn3, txt_optn4, txt_answer, txt_abort, txt_cancel, txt_head1, txt_head2, txt_showqustn;
    TextView btn_mocksubmit;
    LinearLayout btn_next, btn_pvs;
    /**
     * Zero-based index of the shown question, used both in allquestion and in array. setQuestion
     * reads it, so it must be changed before setQuestion is called.
     */
    int qid = 0;
    CardView lyt1, lyt2, lyt3, lyt4;
    /**
     * Set by btn_yes from the whole test time. seconds holds total seconds, not the remainder
     * after minutes, so 150000 ms gives minutes 2 and seconds 150.
     */
    long seconds = 0, minutes = 0;
    String answer;
    /**
     * Starts at the question count. btn_next lowers it each time it moves on while txt_answer
     * holds text.
     */
    int unanswered = 0;
    int incorrect = 0;
    /**
     * Set to "1" through "4" by the four option handlers, matching the last option tapped.
     */
    String sabi = "0";
    CardView card_close;
    List<DailyQuestion> allquestion;
    DailyDatabase dbh;
    String exam_date;
    /**
     * Index into array that the navigation handlers read to recolour the option cards. btn_next
     * and btn_pvs move it by one beside qid, and the question grid sets it to the picked number
     * minus one.
     */
    int next = 0;
    /**
     * One-based number of the shown question, set by setQuestion as qid + 1. btn_next moves on
     * only while it is below count, and btn_pvs moves back only while it is above 1.
     */
    int num = 0;
    /**
     * scorenew sums marks for correct picks. scorenew1, scoredown and scoreunans count correct,
     * wrong and blank questions. btn_yes rebuilds all four on every submit.
     */
    double scorenew = 0;
    int scorenew1 = 0, scoredown = 0, scoreunans = 0;
    double score = 0;
    /**
     * Marks per right answer and penalty per wrong one, kept as text from the intent and parsed as
     * doubles only at submit time.
     */
    String total_marks, mark_per_question, minus_mark_per_question;
    ArrayList<String> extra_final;
    ProgressDialog progressDialog;
    /**
     * Question count as text. It is parsed wherever a number is needed, and createQuestion
     * compares it as a string with the stored row count.
     */
    String count;
    /**
     * Total test time in milliseconds as decimal text. It is parsed into timeLeftInMilliseconds
     * and also sent unchanged in the result upload.
     */
    String duration;
    String time;
    /**
     * Wall-clock time when setQuestion last showed a question. btn_next subtracts it to get the
     * seconds spent on that question.
     */
    long startTime2;
    LinearLayout lyt_pen;
    ImageView img_count, img_erase, img_clear, img_pen;
    ImageView img_note;
    /**
     * Uptime base for the elapsed counter. Zero means the counter has not been started, which
     * guards against a second start.
     */
    private double mStartTime = 0;
    private Handler mHandler = new Handler();
    private CountDownTimer countDownTimer;
    /**
     * Remaining countdown time. Each tick overwrites it, so a new CountDownTimer built from it
     * would resume from the current value.
     */
    private long timeLeftInMilliseconds;
    private boolean timerRunning;
    TextView txt_qustnnote;
    private Button btn_yes;
    RelativeLayout layout_notes;
    RelativeLayout kk;
    /**
     * Both are sized to count in onCreate. array holds the chosen letter per question index and
     * stays null where nothing was picked. array_section holds per-question time or text for
     * "spexam" runs.
     */
    Object[] array, array_section;
    /**
     * After the first pick, list is a fixed-size view over array, so its size equals count. The
     * handlers read a size above zero as "an answer exists". section is the matching view over
     * array_section.
     */
    List<Object> list, section;
    String user_id, access_token, device_token, subscription_id, DE_id, DE_day;
    /**
     * Image address last built by setQuestion. The full-size popup opened from img_qustn reuses
     * it.
     */
    String img_finalurl;
    ImageView img_qustn;
    private BottomSheetBehavior bottomSheetBehavior;
    CardView lyt_answer;
    private List<Question> dataList;
    /**
     * Elapsed-time counter that writes whole seconds since mStartTime into txt_timefull.
     * createResult sends that text as time taken. uptimeMillis does not advance during deep sleep.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            double millis = SystemClock.uptimeMillis() - mStartTime;
            int seconds = (int) (millis / 1000);
            try {
                txt_timefull.setText(String.valueOf(seconds));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Re-posting itself every 200 ms keeps the counter running until onDestroy removes the
            // callback.
            mHandler.postDelayed(this, 200);
        }
    };
    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recording while the test is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature has to come before setContentView further down, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.mocktest);

        Bundle bundle = getIntent().getExtras();
        exam_id = bundle.getString("exam_id");
        count = bundle.getString("count");
        time = bundle.getString("duration");
        sabistatus = bundle.getString("sabi");
        scorestatus = bundle.getString("score");
        total_marks = bundle.getString("total_marks");
        minus_mark_per_question = bundle.getString("minus_mark_per_question");
        mark_per_question = bundle.getString("mark_per_question");
        // Fallbacks used when the extras are missing: a 0.25 penalty, 1 mark per question, and
        // total marks equal to the question count.
        if (minus_mark_per_question == null) {
            minus_mark_per_question = ".25";
        }
        if (mark_per_question == null) {
            mark_per_question = "1";
        }
        if (total_marks == null) {
            total_marks = count;
        }
        // An extra of exactly "0" is also replaced, so that spelling cannot turn the wrong-answer
        // penalty off.
        if (minus_mark_per_question.equals("0")) {
            minus_mark_per_question = "0.25";
        }
        System.out.println("exam_id = .......   " + exam_id + "    " + count + "    " + "duration   " + time + " " + "score .....  " + scorestatus);
        // Course, level, user and token values come from the "LearnBuddy" preferences. DE_id and
        // DE_day are only used for the "spexam" return screen.
        SharedPreferences sharedPreferences = getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        DE_id = sharedPreferences.getString("DE_id", null);
        DE_day = sharedPreferences.getString("DE_day", null);
        course_id = sharedPreferences.getString("course_id", null);
        level_id = sharedPreferences.getString("level_id", null);
        user_id = sharedPreferences.getString("user_id", null);
        access_token = sharedPreferences.getString("access_token", null);
        device_token = sharedPreferences.getString("device_token", null);
        SharedPreferences sharedPreferences1 = getSharedPreferences("Package", Context.MODE_PRIVATE);
        subscription_id = sharedPreferences1.getString("subscription_id", null);
        // The subscription from the "Package" preferences wins, and the "LearnBuddy" copy is used
        // only when it is absent.
        if (subscription_id == null) {
            subscription_id = sharedPreferences.getString("subscription_id", null);
        }
        System.out.println("subscription_id ,,,,   ...  " + subscription_id + "    " + user_id);
        try {
            // Minutes become milliseconds: "30" gives 1800 seconds and duration "1800000". A null
            // or non-numeric time leaves duration null.
            long durationSeconds = Integer.valueOf(time) * 60L;
            duration = String.valueOf(TimeUnit.SECONDS.toMillis(durationSeconds));
            System.out.println("result duration ,.... " + duration);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The steps run in order and one parse failure skips the rest of the block. For example, a
        // null duration leaves array and array_section unallocated, while unanswered is already
        // set.
        try {
            unanswered = Integer.valueOf(count);
            timeLeftInMilliseconds = Long.parseLong(duration);
            array = new Object[Integer.valueOf(count)];
            array_section = new Object[Integer.valueOf(count)];
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        list = new ArrayList<>();
        section = new ArrayList<Object>();
        extra_final = new ArrayList<>();
        dataList = new ArrayList<>();
        // Questions already stored by a previous download are reused. Only an empty table triggers
        // a network fetch further down.
        dbh = new DailyDatabase(this);
        allquestion = dbh.listquestion();
        layout_notes = findViewById(R.id.layout_notes);
        layout_notes.setVisibility(View.GONE);
        card_close = findViewById(R.id.card_close);
        txt_qustnnote = findViewById(R.id.txt_qustnnote);
        // One bottom sheet serves both the submit confirmation and the time-over prompt.
        // updateTimer rewrites its texts when time runs out.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        txt_head1 = findViewById(R.id.txt_head1);
        txt_head2 = findViewById(R.id.txt_head2);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        btn_yes = findViewById(R.id.btn_yes);
        txt_cancel = findViewById(R.id.txt_cancel);
        txt_abort = findViewById(R.id.txt_abort);
        txt_showqustn = findViewById(R.id.txt_showqustn);
        txt_counttym = findViewById(R.id.txt_counttym);
        btn_pvs = findViewById(R.id.btn_pvs);
        btn_next = findViewById(R.id.btn_next);
        btn_mocksubmit = findViewById(R.id.btn_mocksubmit);
        txt_question = findViewById(R.id.txt_question);
        txt_optn1 = findViewById(R.id.txt_optn1);
        txt_optn2 = findViewById(R.id.txt_optn2);
        txt_optn3 = findViewById(R.id.txt_optn3);
        txt_optn4 = findViewById(R.id.txt_optn4);
        txt_answer = findViewById(R.id.txt_answer);
        lyt1 = findViewById(R.id.lyt1);
        lyt2 = findViewById(R.id.lyt2);
        lyt3 = findViewById(R.id.lyt3);
        lyt4 = findViewById(R.id.lyt4);
        lyt_answer = findViewById(R.id.lyt_answer);
        img_count = findViewById(R.id.img_count);
        kk = findViewById(R.id.kk);
        img_qustn = findViewById(R.id.img_qustn);
        txt_timefull = findViewById(R.id.txt_timefull);
        // Start of the whole attempt. btn_yes subtracts it to get the total minutes and seconds.
        final long startTime = System.currentTimeMillis();
        img_note = findViewById(R.id.img_note);
        // The notes panel is toggled only by visibility. onBackPressed closes it first, before any
        // screen change.
        img_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_notes.setVisibility(View.VISIBLE);
            }
        });
        card_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_notes.setVisibility(View.GONE);
            }
        });
        // "home" means a live attempt: the countdown starts from timeLeftInMilliseconds and the
        // elapsed counter begins. Any other value opens review mode.
        if (scorestatus.equals("home")) {
            startStop();
            if (mStartTime == 0L) {
                mStartTime = SystemClock.uptimeMillis();
                mHandler.removeCallbacks(mUpdateTimeTask);
                mHandler.postDelayed(mUpdateTimeTask, 100);
            }
        } else {
            // Review mode hides the timers, notes and submit button, shows the answer card and
            // disables the option texts, so array never changes here.
            kk.setVisibility(View.GONE);
            img_count.setVisibility(View.GONE);
            lyt_answer.setVisibility(View.VISIBLE);
            txt_counttym.setVisibility(View.GONE);
            img_note.setVisibility(View.GONE);
            txt_optn1.setEnabled(false);
            txt_optn2.setEnabled(false);
            txt_optn3.setEnabled(false);
            txt_optn4.setEnabled(false);
            btn_mocksubmit.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // Scores the attempt from array against the stored answers. Because the tallies are reset
        // first, pressing it again gives the same totals.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a submit again after a failed upload counts from zero
                scorenew = 0; scorenew1 = 0; scoredown = 0; scoreunans = 0;
                System.out.println("section tym list ..... " + section.toString());
                System.out.println("size of list ..... " + list.toString());
                // When list is non-empty its size is count, so every index below count is
                // compared. This needs allquestion to hold at least count rows.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String chosenAnswer = String.valueOf(array[i]);
                        String correctAnswer = allquestion.get(i).getAnswer();
                        System.out.println("array ans ..." + chosenAnswer + "allqustn ans ..." + correctAnswer);
                        if (chosenAnswer.equals(correctAnswer)) {
                            scorenew1 = scorenew1 + 1;
                            scorenew = scorenew + Double.parseDouble(mark_per_question);
                        } else if (chosenAnswer.equals("null")) {
                            scoreunans = scoreunans + 1;
                        } else {
                            scoredown = scoredown + 1;
                        }
                    }
                } else {
                    // With no option tapped at all, every question counts as unanswered and the
                    // score stays 0.
                    scoreunans = Integer.parseInt(count);
                }
                // With 10 questions, 6 right, 3 wrong and 1 blank, at 1 mark and 0.25 penalty, the
                // score is 6 − 0.75 = 5.25. Blank questions cost nothing.
                double minus = Double.valueOf(minus_mark_per_question);
                double penalty = minus * scoredown;
                score = scorenew - penalty;
                System.out.println("yourScore .... " + score);
                // The whole attempt is timed from startTime, which was captured in onCreate, not
                // from the countdown.
                long endTime = System.currentTimeMillis();
                long timeTaken = endTime - startTime;
                minutes = TimeUnit.MILLISECONDS.toMinutes(timeTaken);
                seconds = TimeUnit.MILLISECONDS.toSeconds(timeTaken);
                System.out.println("time taken ........................ " + timeTaken);
                System.out.println("time taken .....minutes................... " + minutes);
                System.out.println("time taken .....seconds................... " + seconds);
                createResult();

            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });
        // Leaves the test without submitting. It routes by sabistatus exactly as onBackPressed
        // does, and finishes this screen.
        txt_abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (sabistatus.equals("home")) {
                    Intent i = new Intent(Mocktest.this, Home.class);
                    i.putExtra("course_id", course_id);
                    i.putExtra("level_id", level_id);
                    startActivity(i);
                    finish();
                } else if (sabistatus.equals("spexam")) {
                    Intent i = new Intent(Mocktest.this, DailyExam.class);
                    i.putExtra("subscription_id", DE_id);
                    i.putExtra("day", DE_day);
                    startActivity(i);
                    finish();
                } else if (sabistatus.equals("buddy")) {
                    Intent i = new Intent(Mocktest.this, MockTest.class);
                    i.putExtra("course_id", course_id);
                    i.putExtra("level_id", level_id);
                    i.putExtra("language_id", "null");
                    i.putExtra("sabi", sabistatus);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(Mocktest.this, Chapter.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        // Only opens the confirmation sheet. Scoring starts from btn_yes.
        btn_mocksubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


            }
        });

        // Questions stored earlier are shown at once. Otherwise a spinner shows until
        // createQuestion's callback dismisses it.
        if (allquestion.size() > 0) {
            setQuestion();
            System.out.println("list ./............. " + allquestion.toString());
        } else {
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            createQuestion();
        }

        // Moves forward while num is below count. At the end, or from the last stored question, it
        // opens the submit sheet instead.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num < Integer.valueOf(count)) {
                    System.out.println("next..............   " + qid + "   size ............." + allquestion.size());
                    // In "spexam" runs, the seconds spent on the question being left are stored in
                    // array_section at qid. An entry already present in section takes the answer
                    // text instead.
                    if (sabistatus.equals("spexam")) {
                        long endtime = System.currentTimeMillis();
                        long taken_time = endtime - startTime2;
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(taken_time);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(taken_time);
                        System.out.println("time taken ........................ " + taken_time);
                        System.out.println("time taken .....minutes................... " + minutes);
                        System.out.println("time taken .....seconds................... " + seconds);
                        if (section.size() > 0) {
                            if (section.contains(qid)) {
                                array_section[qid] = txt_answer.getText().toString();
                                section = Arrays.asList(array_section);
                            } else {
                                System.out.println("section tm .....  " + qid);
                                array_section[qid] = seconds;
                                section = Arrays.asList(array_section);
                            }
                        } else {
                            System.out.println("section tm .....  " + qid);
                            array_section[qid] = seconds;
                            section = Arrays.asList(array_section);
                        }
                    }
                    // next is advanced before the move, and the cards are coloured from the stored
                    // letter at that index. mockbg marks the chosen card, and home_lytbg marks the
                    // rest.
                    next++;
                    System.out.println("next +++ .....  " + next);
                    if (list.size() > 0) {
                        try {
                            String exist = String.valueOf(array[next]);
                            System.out.println("exist .....  " + exist);
                            if (exist.equals("a")) {
                                lyt1.setBackgroundResource(R.drawable.mockbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("b")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.mockbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("c")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.mockbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("d")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.mockbg);
                            } else {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lyt1.setBackgroundResource(R.drawable.home_lytbg);
                        lyt2.setBackgroundResource(R.drawable.home_lytbg);
                        lyt3.setBackgroundResource(R.drawable.home_lytbg);
                        lyt4.setBackgroundResource(R.drawable.home_lytbg);
                    }
                    // Running tally, compared against answer, the correct letter kept by
                    // setQuestion. btn_yes later overwrites score, so this value lasts only until
                    // submit.
                    if (!txt_answer.getText().toString().equals("")) {
                        if (answer.equals(txt_answer.getText().toString())) {
                            score = score + 1;
                            txt_answer.setText("");
                            unanswered = unanswered - 1;
                            System.out.println("score ........................ " + score);
                        } else if (!answer.equals(txt_answer.getText().toString())) {
                            incorrect = incorrect + 1;
                            txt_answer.setText("");
                            unanswered = unanswered - 1;
                        }
                    }
                    // From the last stored index it opens the submit sheet rather than advancing
                    // qid past the list.
                    if (qid == allquestion.size() - 1) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else if (qid <= allquestion.size() - 1) {
                        qid++;
                        setQuestion();
                    } else {
                        Toast.makeText(Mocktest.this, "over database value", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }
        });
        // Moves back one question while num is above 1, recolouring from array at the lowered
        // next.
        btn_pvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num > 1) {
                    System.out.println("pvs..............   " + qid + "size ............." + allquestion.size());
                    next--;
                    System.out.println("next --- .....  " + next);
                    if (list.size() > 0) {
                        try {
                            String exist = String.valueOf(array[next]);
                            System.out.println("exist .....  " + exist);
                            if (exist.equals("a")) {
                                lyt1.setBackgroundResource(R.drawable.mockbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("b")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.mockbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("c")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.mockbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            } else if (exist.equals("d")) {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.mockbg);
                            } else {
                                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                    } else {
                        lyt1.setBackgroundResource(R.drawable.home_lytbg);
                        lyt2.setBackgroundResource(R.drawable.home_lytbg);
                        lyt3.setBackgroundResource(R.drawable.home_lytbg);
                        lyt4.setBackgroundResource(R.drawable.home_lytbg);
                    }
                    // setQuestion can disable btn_next on the last question in "score" mode, so
                    // stepping back turns it on again.
                    btn_next.setEnabled(true);
                    if (qid != 0) {
                        if (qid > 0) {
                            qid--;
                            setQuestion();
                        } else {
                            Toast.makeText(Mocktest.this, "over database value", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Each option handler plays the bounce, writes its letter into txt_answer and stores that
        // letter in array at qid. Handlers 1 to 4 use "a" to "d".
        txt_optn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Mocktest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt1.startAnimation(myAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sabi = "1";
                txt_answer.setText("a");
                System.out.println("gid in txt click .....  " + qid);
                // All three branches end the same way: the letter goes into array[qid], and list
                // is rebuilt as a view over array. From then on, list.size() equals count.
                if (list.size() > 0) {
                    if (list.contains(qid)) {
                        list.remove(qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    } else {
                        System.out.println("answers .....  " + qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    }
                } else {
                    System.out.println("answers .....  " + qid);
                    array[qid] = txt_answer.getText().toString();
                    list = Arrays.asList(array);
                }
                // Only the tapped card gets mockbg, so one highlight shows per question.
                lyt1.setBackgroundResource(R.drawable.mockbg);
                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                lyt4.setBackgroundResource(R.drawable.home_lytbg);
            }
        });
        // Same steps as option one, with "b". The cards are recoloured before the letter is
        // stored.
        txt_optn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Mocktest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt2.startAnimation(myAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sabi = "2";
                txt_answer.setText("b");
                System.out.println("gid in txt click .....  " + qid);
                lyt2.setBackgroundResource(R.drawable.mockbg);
                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                if (list.size() > 0) {
                    if (list.contains(qid)) {
                        list.remove(qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    } else {
                        System.out.println("answers .....  " + qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    }
                } else {
                    System.out.println("answers .....  " + qid);
                    array[qid] = txt_answer.getText().toString();
                    list = Arrays.asList(array);
                }
            }
        });
        txt_optn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Mocktest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt3.startAnimation(myAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sabi = "3";
                txt_answer.setText("c");
                System.out.println("gid in txt click .....  " + qid);
                lyt3.setBackgroundResource(R.drawable.mockbg);
                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                lyt4.setBackgroundResource(R.drawable.home_lytbg);
                // Here an out-of-range qid is caught, so a tap with array shorter than qid only
                // loses the stored pick.
                try {
                    if (list.size() > 0) {
                        if (list.contains(qid)) {
                            list.remove(qid);
                            array[qid] = txt_answer.getText().toString();
                            list = Arrays.asList(array);
                        } else {
                            System.out.println("answers .....  " + qid);
                            array[qid] = txt_answer.getText().toString();
                            list = Arrays.asList(array);
                        }
                    } else {
                        System.out.println("answers .....  " + qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        txt_optn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Mocktest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt4.startAnimation(myAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sabi = "4";
                txt_answer.setText("d");
                System.out.println("gid in txt click .....  " + qid);
                lyt4.setBackgroundResource(R.drawable.mockbg);
                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                if (list.size() > 0) {
                    if (list.contains(qid)) {
                        list.remove(qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    } else {
                        System.out.println("answers .....  " + qid);
                        array[qid] = txt_answer.getText().toString();
                        list = Arrays.asList(array);
                    }
                } else {
                    System.out.println("answers .....  " + qid);
                    array[qid] = txt_answer.getText().toString();
                    list = Arrays.asList(array);
                }

            }
        });
        // The drawing surface is sized from the display metrics before any tool button uses it.
        paintView = (PaintView) findViewById(R.id.paintView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paintView.init(metrics);
        img_pen = findViewById(R.id.img_pen);
        img_erase = findViewById(R.id.img_erase);
        img_clear = findViewById(R.id.img_clear);
        lyt_pen = findViewById(R.id.lyt_pen);
        // Wipes the drawing. The grey background marks clear as the active tool and resets the
        // others to white.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.clear();
                lyt_pen.setBackgroundColor(Color.WHITE);
                img_clear.setBackgroundColor(Color.GRAY);
                img_erase.setBackgroundColor(Color.WHITE);
                img_pen.setBackgroundColor(Color.WHITE);
            }
        });
        // Switches the surface to erasing and greys only the erase button.
        img_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.erase();
                img_clear.setBackgroundColor(Color.WHITE);
                img_erase.setBackgroundColor(Color.GRAY);
                img_pen.setBackgroundColor(Color.WHITE);
                lyt_pen.setBackgroundColor(Color.WHITE);
            }
        });
        // Returns to normal drawing and greys both the pen button and its layout.
        img_pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.normal();
                img_clear.setBackgroundColor(Color.WHITE);
                img_erase.setBackgroundColor(Color.WHITE);
                img_pen.setBackgroundColor(Color.GRAY);
                lyt_pen.setBackgroundColor(Color.GRAY);
            }
        });
        txt_showqustn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertquestion();
            }
        });
        // Opens the current question image full size in a zoomable PhotoView, from the address
        // setQuestion last built.
        img_qustn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Mocktest.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.imagepopup, null);
                builder.setView(v);
                final AlertDialog alertDialog = builder.create();
                PhotoView imageView = v.findViewById(R.id.photo_view);
                System.out.println("final url ..........  " + img_finalurl);
                Picasso.with(Mocktest.this).load(img_finalurl).into(imageView);
                alertDialog.show();
            }
        });
    }

    /**
     * Grid dialog for jumping to any question. It shows numbers 1 to count in five columns, so 12
     * questions make three rows.
     */
    private void showAlertquestion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Mocktest.this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.alert_day, null);
        builder.setView(v);
        GridView grid_day = (GridView) v.findViewById(R.id.grid_day);
        TextView txt_alerthead = v.findViewById(R.id.txt_alerthead);
        txt_alerthead.setText("Questions");
        List myList = new ArrayList();
        for (int i = 1; i <= Integer.valueOf(count); i++) {
            myList.add(i);
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                R.layout.activity_gridview, myList);
        grid_day.setAdapter(arrayAdapter);
        grid_day.setNumColumns(5);
        final AlertDialog alertDialog = builder.create();
        grid_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped number is read back from the cell's text rather than from the
                // position.
                String selectedItem = ((TextView) view.findViewById(R.id.txt_days)).getText().toString();
                alertDialog.dismiss();
                // A tapped "7" sets qid and next to 6 and shows question 7, keeping both indices
                // in step.
                qid = Integer.valueOf(selectedItem) - 1;
                System.out.println("selected item to check  ....  " + selectedItem);
                next = Integer.valueOf(selectedItem) - 1;
                System.out.println("next +++ .....  " + next);
                // Every branch calls setQuestion after colouring the cards. Only the out-of-range
                // case skips it.
                if (list.size() > 0) {
                    try {
                        String exist = String.valueOf(array[next]);
                        System.out.println("exist .....  " + exist);
                        if (exist.equals("a")) {
                            lyt1.setBackgroundResource(R.drawable.mockbg);
                            lyt2.setBackgroundResource(R.drawable.home_lytbg);
                            lyt3.setBackgroundResource(R.drawable.home_lytbg);
                            lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            setQuestion();
                        } else if (exist.equals("b")) {
                            lyt1.setBackgroundResource(R.drawable.home_lytbg);
                            lyt2.setBackgroundResource(R.drawable.mockbg);
                            lyt3.setBackgroundResource(R.drawable.home_lytbg);
                            lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            setQuestion();
                        } else if (exist.equals("c")) {
                            lyt1.setBackgroundResource(R.drawable.home_lytbg);
                            lyt2.setBackgroundResource(R.drawable.home_lytbg);
                            lyt3.setBackgroundResource(R.drawable.mockbg);
                            lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            setQuestion();
                        } else if (exist.equals("d")) {
                            lyt1.setBackgroundResource(R.drawable.home_lytbg);
                            lyt2.setBackgroundResource(R.drawable.home_lytbg);
                            lyt3.setBackgroundResource(R.drawable.home_lytbg);
                            lyt4.setBackgroundResource(R.drawable.mockbg);
                            setQuestion();
                        } else {
                            lyt1.setBackgroundResource(R.drawable.home_lytbg);
                            lyt2.setBackgroundResource(R.drawable.home_lytbg);
                            lyt3.setBackgroundResource(R.drawable.home_lytbg);
                            lyt4.setBackgroundResource(R.drawable.home_lytbg);
                            setQuestion();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    }

                } else {
                    setQuestion();
                    lyt1.setBackgroundResource(R.drawable.home_lytbg);
                    lyt2.setBackgroundResource(R.drawable.home_lytbg);
                    lyt3.setBackgroundResource(R.drawable.home_lytbg);
                    lyt4.setBackgroundResource(R.drawable.home_lytbg);
                }

            }
        });
        alertDialog.show();
    }

    /**
     * Downloads the questions for exam_id and subscription_id and stores each one in
     * DailyDatabase. It reloads allquestion after every insert, so the stored table stays the
     * source for setQuestion and scoring.
     */
    private void createQuestion() {
        Call<Example> call = RectrofitClient
                .getInstance().getApi().questions(exam_id, subscription_id);
        System.out.println("subscptn to pass....  " + subscription_id);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A null body, as with a non-2xx reply, shows the reply message and leaves the
                // screen through onBackPressed.
                if (response.body() != null) {
                    for (Question question : response.body().getData().getQuestions()) {
                        dataList.add(question);
                        System.out.println(" practise value ......................  " + question.getQuestion());
                        String section_id = String.valueOf(question.getSectionId());
                        System.out.println("section id....   " + section_id);
                        if (section_id.equals("null")) {
                            section_id = "";
                        }
                        // The two trailing fields are stored empty for these rows.
                        DailyQuestion dailyQuestion = new DailyQuestion(question.getQuestionId(),
                                question.getQuestion(),
                                question.getImage(),
                                question.getAnswer(),
                                question.getChoiceA(),
                                question.getChoiceB(),
                                question.getChoiceC(),
                                question.getChoiceD(),
                                "", "");
                        dbh.insertquestions(dailyQuestion);
                        System.out.println("list ./.......insert...... " + question.getQuestionId() + " " + question.getQuestion() + " ");
                        // allquestion is re-read after every insert, so its size grows one row per
                        // loop pass.
                        allquestion = dbh.listquestion();
                        System.out.println(" size value ......................  " + allquestion.size() + "    " + dataList.size());
                        // The first question appears only when the stored row count matches count
                        // exactly. For example, count "20" needs 20 rows, and a list that never
                        // reaches 20 leaves the screen empty.
                        if (count.equals(String.valueOf(allquestion.size()))) {
                            setQuestion();
                            System.out.println("list ./............. " + allquestion.toString());
                        }
                    }
                } else {
                    Toast.makeText(Mocktest.this, response.message(), Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // without questions the test cannot go on: back to the screen it came from
                Toast.makeText(Mocktest.this, t.getMessage(), Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        });
    }

    /**
     * Uploads the tallies from btn_yes and, on success, opens Score and finishes this screen. Its
     * own spinner is dismissed in every callback.
     */
    private void createResult() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // The exam date is sent as year-month-day, for example 2-digit month and day after a
        // 4-digit year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        exam_date = df.format(currentTime);
        System.out.println("exam date ... . .  " + exam_date);
        // The arguments are wrong, correct and unanswered counts, then score, question count,
        // elapsed seconds from txt_timefull, planned duration in milliseconds, an empty field and
        // the date.
        Call<ResponseBody> call = RectrofitClient
                .getInstance().getApi().Create_Result(user_id, access_token, device_token, exam_id,
                        subscription_id, String.valueOf(scoredown), String.valueOf(scorenew1), String.valueOf(scoreunans), String.valueOf(score), count,
                        txt_timefull.getText().toString(), duration, "", exam_date);
        System.out.println("fields ..... . .  " + exam_id + "  " + String.valueOf(scoredown) + " " + String.valueOf(scorenew1) + " " + unanswered + " " + score + " "
                + count + " " + txt_timefull.getText().toString() + " " + duration + " " + exam_date + " " + subscription_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A 2xx reply still needs status "true" in its JSON. Otherwise its message is
                // shown and the user stays on the test.
                if (response.isSuccessful()) {
                    try {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
                            jsonObject = jsonObjectdata.getJSONObject("result");
                            System.out.println("response... " + jsonObject);
                            // Score receives exam_id, subscription_id and sabistatus only, not the
                            // computed figures.
                            Intent intent = new Intent(Mocktest.this, Score.class);
                            intent.putExtra("exam_id", exam_id);
                            intent.putExtra("subscription_id", subscription_id);
                            intent.putExtra("sabi", sabistatus);
                            startActivity(intent);
                            finish();

                        } else {
                            Toast.makeText(Mocktest.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx replies show error.description from the JSON body. If that body
                    // cannot be parsed, response.message() is shown instead.
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        // the error body can be read only once
                        String errorBody = response.errorBody().string();
                        System.out.println(" error ... " + errorBody);
                        JSONObject jsonObject = new JSONObject(errorBody);
                        String description = jsonObject.getJSONObject("error").getString("description");

                        System.out.println(" error ... " + jsonObject.toString());
                        Toast.makeText(Mocktest.this, description, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Mocktest.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            // A network failure only shows the error and keeps the test open, so btn_yes can be
            // pressed again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                Toast.makeText(Mocktest.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Toggles the countdown. onCreate calls it once, which always starts the timer since
     * timerRunning begins false.
     */
    private void startStop() {
        if (timerRunning) {
            stopTimer();
        } else {
            startTimer();
        }
    }

    /**
     * Counts down from timeLeftInMilliseconds with one-second ticks. Each tick stores the
     * remaining time and redraws the label.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftInMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMilliseconds = millisUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                timeLeftInMilliseconds = 0;
                updateTimer();
            }
        }.start();

        timerRunning = true;
    }

    /**
     * Formats minutes and zero-padded seconds. For example, 125000 ms gives 2 minutes and 5
     * seconds, shown as "2:05".
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMilliseconds / 60000;
        int seconds = (int) timeLeftInMilliseconds % 60000 / 1000;
        String timeleftText = "" + minutes;
        timeleftText += ":";
        if (seconds < 10) timeleftText += "0";
        timeleftText += seconds;
        txt_counttym.setText(timeleftText);
        // The sheet is triggered by the label text. A tick with 999 ms left already shows "0:00"
        // and opens it, and the hidden cancel leaves only submit or abort.
        if (txt_counttym.getText().toString().equals("0:00")) {
            txt_head1.setText("Time over");
            txt_head2.setText("Looks like you have run out of time . Submit the test to view detailed analysis");
            btn_yes.setText("Submit");
            txt_cancel.setVisibility(View.GONE);
            txt_abort.setVisibility(View.VISIBLE);
            txt_abort.setText("Abort");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Assumes startTimer ran first, since countDownTimer is null until then.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Shows the question at qid and resets the per-question start time. Every navigation path
     * calls it after changing qid.
     */
    private void setQuestion() {
        startTime2 = System.currentTimeMillis();
        num = qid + 1;
        // An empty image path hides the image. Otherwise the path is joined to the storage base,
        // spaces become %20, and the image loads scaled to 300 by 300.
        if (allquestion.get(qid).getQ_image().equals("")) {
            img_qustn.setVisibility(View.GONE);
        } else {
            img_qustn.setVisibility(View.VISIBLE);
            img_finalurl = "https://app.example/storage/" + allquestion.get(qid).getQ_image();
            img_finalurl = img_finalurl.replaceAll(" ", "%20");
            System.out.println("final url .....   " + allquestion.get(qid).getQ_image());
            Picasso.with(this).load(img_finalurl).resize(300, 300).into(img_qustn);
        }

        // The question text is written both to the main view and to the notes panel, each prefixed
        // with its one-based number.
        txt_qustnnote.setText(num + ".  " + allquestion.get(qid).getQuestion());
        txt_question.setText(num + ".  " + allquestion.get(qid).getQuestion());
        txt_optn1.setText(allquestion.get(qid).getChoicea());
        txt_optn2.setText(allquestion.get(qid).getChoiceb());
        txt_optn3.setText(allquestion.get(qid).getChoicec());
        txt_optn4.setText(allquestion.get(qid).getChoiced());
        // txt_answer receives the correct letter, which the review answer card displays. answer
        // keeps the same letter for btn_next's tally.
        txt_answer.setText(allquestion.get(qid).getAnswer());
        answer = allquestion.get(qid).getAnswer();
        System.out.println("answer .....   " + allquestion.get(qid).getAnswer() + allquestion.get(qid).getId());
        System.out.println("click..............   " + qid);
        // Only in "score" mode is forward navigation disabled on the last stored question.
        if (scorestatus.equals("score") && qid == allquestion.size() - 1) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }

    }

    /**
     * Closes the notes panel first if it is open. Otherwise it goes to the screen chosen by
     * sabistatus, passing that screen's extras, and finishes this one.
     */
    @Override
    public void onBackPressed() {
        if (layout_notes.getVisibility() == View.VISIBLE) {
            layout_notes.setVisibility(View.GONE);
        } else if (sabistatus.equals("home")) {
            Intent i = new Intent(Mocktest.this, Home.class);
            i.putExtra("course_id", course_id);
            i.putExtra("level_id", level_id);
            startActivity(i);
            finish();
        } else if (sabistatus.equals("spexam")) {
            Intent i = new Intent(Mocktest.this, DailyExam.class);
            i.putExtra("subscription_id", DE_id);
            i.putExtra("day", DE_day);
            startActivity(i);
            finish();
        } else if (sabistatus.equals("buddy")) {
            Intent i = new Intent(Mocktest.this, MockTest.class);
            i.putExtra("course_id", course_id);
            i.putExtra("level_id", level_id);
            i.putExtra("language_id", "null");
            i.putExtra("sabi", sabistatus);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(Mocktest.this, Chapter.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Stops the elapsed-counter loop and the countdown so neither keeps posting to views of a
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
