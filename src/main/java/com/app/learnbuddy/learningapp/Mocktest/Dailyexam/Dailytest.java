/*
 * Runs one timed multiple-choice exam and, when opened for review, shows the same questions
 * read-only with their answers. Questions are read from a local DailyDatabase; if none are stored,
 * createQuestion fetches them over Retrofit and stores each one with a matching section row, and
 * setQuestion renders the question at index qid. Tapping an option stores a letter in array at
 * qid. The next, previous and grid handlers add the per-question stopwatch seconds to that
 * question's section row before moving. The confirm button on the bottom sheet tallies correct,
 * wrong and unanswered answers against the stored answers, writes flags to the section rows and
 * sends them with the score through createResult, which opens the Score screen when the server
 * reports success.
 */
package com.app.learnbuddy.learningapp.Mocktest.Dailyexam;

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

import com.app.learnbuddy.learningapp.FreeTest.FreeTest;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Home.SP_Exams.DailyExam;
import com.app.learnbuddy.learningapp.Mocktest.Model.Example;
import com.app.learnbuddy.learningapp.Mocktest.Model.Question;
import com.app.learnbuddy.learningapp.Mocktest.PaintView;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.Section_model.Section_model;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listeners share their state through fields: qid is the question on screen, array holds the
 * chosen letters, and allquestion and allSection are the database rows. The handlers index
 * allquestion, allSection and array with the same position, so the two lists must hold one row per
 * question in the same order, as createQuestion inserts them.
 */
public class Dailytest extends AppCompatActivity {
    private TextView txt_timefull;
    private PaintView paintView;
    ImageView img_pen, img_erase, img_clear;
    LinearLayout lyt_pen;
    private List<Question> dataList;
    List<DailyQuestion> allquestion;
    List<Section_model> allSection;
    ProgressDialog progressDialog;
    TextView txt_head1, txt_head2, txt_counttym, txt_question, txt_optn1, txt_optn2, txt_optn3, txt_optn4, btn_mocksubmit, txt_answer, txt_abort;
    private Button btn_yes;
    TextView txt_cancel;
    TextView txt_showqustn;
    /**
     * Zero-based index of the question on screen, used for allquestion, allSection and array
     * alike; only the next, previous and grid handlers change it.
     */
    int qid = 0;
    /**
     * Starts at the question count in onCreate and is lowered by the next handler each time
     * txt_answer holds a letter.
     */
    int unanswered = 0;
    int incorrect = 0;
    /**
     * Records which option was tapped last, "1" to "4"; it is separate from sabistatus, which
     * drives navigation.
     */
    String sabi = "0";
    /**
     * One-based number of the shown question, set by setQuestion as qid + 1; next moves on only
     * while num < count, and previous acts only while num > 1.
     */
    int num = 0;
    /**
     * Tracks qid for highlight lookups. It is changed before the question changes, so array[next]
     * is the stored letter of the question about to be shown.
     */
    int next = 0;
    /**
     * Sum of mark_per_question over correct answers, rebuilt by the submit handler; scorenew1 is
     * the plain count of correct answers.
     */
    double scorenew = 0;
    int scorenew1 = 0;
    /**
     * scoredown counts wrong answers, which are penalised, and scoreunans counts questions left
     * blank; both are reset and recounted on every submit.
     */
    int scoredown = 0, scoreunans = 0;
    long seconds = 0;
    /**
     * Final score sent to the server, set by the submit handler to scorenew minus the penalty for
     * wrong answers.
     */
    double score = 0;
    String sec = "0";
    DailyDatabase dbh;
    CardView card_close;
    ImageView img_qustn;
    RelativeLayout kk, layout_notes;
    LinearLayout btn_next, btn_pvs;
    //Bottomsheet...
    private BottomSheetBehavior bottomSheetBehavior;
    //timer
    private long timeLeftInMilliseconds;
    /**
     * Read by startStop to decide whether to start or cancel the countdown; startTimer and
     * stopTimer keep it in step.
     */
    private boolean timerRunning;
    /**
     * Its text is the per-question stopwatch in whole seconds, and the handlers parse it back as a
     * number before adding it to the stored time.
     */
    private TextView txt_timeperqustn;
    ImageView img_count, img_note;
    CardView lyt1, lyt_answer, lyt2, lyt3, lyt4;
    String array1_tosend;
    /**
     * Empty until the first option tap, then replaced by Arrays.asList(array), a fixed-size view
     * backed by array whose size is the question count; size() > 0 therefore means at least one
     * option has been tapped.
     */
    List<Object> list;
    private CountDownTimer countDownTimer;
    TextView txt_qustnnote;
    /**
     * Marking values from the intent, kept as strings and parsed with Double when scoring;
     * onCreate fills in defaults when they are missing.
     */
    String total_marks,mark_per_question,minus_mark_per_question,img_finalurl;

    /**
     * sabistatus picks the screen that back and abort return to; scorestatus equal to "home" runs
     * a live exam, and any other value opens review mode.
     */
    String course_id, level_id,sabistatus,scorestatus;
    /**
     * Read from preferences and passed on to DailyExam when sabistatus is "spexam".
     */
    String DE_id, DE_day;
    /**
     * Uptime at which the current question's stopwatch started; 0 means it has not started.
     * mStartTime2 is set once, for the whole exam.
     */
    private double mStartTime = 0d;
    private double mStartTime2 = 0d;
    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();

    String user_id, access_token, device_token, exam_id, subscription_id, SectionArray, duration, exam_date;
    /**
     * One slot per question, sized from count. Slots hold "a" to "d" once answered and stay null
     * otherwise.
     */
    Object[] array;
    long startTime2;
    ArrayList<String> extra_final;
    /**
     * answer is the stored correct answer of the shown question, set by setQuestion; count and
     * time are the intent strings for the number of questions and the duration in minutes.
     */
    String answer, count, time;
    /**
     * Shows the seconds since mStartTime, truncated, so 7,900 ms shows 7. It posts itself again
     * every 200 ms until onDestroy removes it, and uptimeMillis does not advance while the device
     * is in deep sleep.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            double millis = SystemClock.uptimeMillis() - mStartTime;
            int seconds = (int) (millis / 1000.0);
            // Failures while setting the text are only printed, so the loop keeps posting itself.
            try {
                txt_timeperqustn.setText(String.valueOf(seconds));

            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, 200);
        }
    };
    /**
     * Whole-exam stopwatch working the same way from mStartTime2; createResult parses its text as
     * the total time taken.
     */
    private Runnable mUpdateTimeTask2 = new Runnable() {
        @Override
        public void run() {
            double millis = SystemClock.uptimeMillis() - mStartTime2;
            int seconds = (int) (millis / 1000.0);
            try {
                txt_timefull.setText(String.valueOf(seconds));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler2.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off displays that are not
        // secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Starts crash reporting before the rest of the setup, so failures later in onCreate can
        // be reported.
        Fabric.with(this, new Crashlytics());

        //statusbtn
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // The status bar colour only takes effect when the window draws the system bar backgrounds
        // and is not translucent, so the translucent flag is cleared and the drawing flag set
        // first. setStatusBarColor exists only from Lollipop on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // setContentView has to follow requestWindowFeature, because window features cannot be
        // requested once content has been set.
        setContentView(R.layout.mocktest);
        extra_final = new ArrayList<>();
        // The extras are read without null checks. exam_id, count, duration, sabi and score have
        // to be present, and count and duration must parse as integers further down.
        Bundle bdl = getIntent().getExtras();
        exam_id = bdl.getString("exam_id");
        count = bdl.getString("count");
        time = bdl.getString("duration");
        sabistatus= bdl.getString("sabi");
        scorestatus= bdl.getString("score");
        total_marks=bdl.getString("total_marks");
        minus_mark_per_question=bdl.getString("minus_mark_per_question");
        mark_per_question=bdl.getString("mark_per_question");

        // Defaults for the marking scheme: a missing or "0" negative mark becomes "0.25", a
        // missing mark becomes "1" and missing total marks fall back to the question count.
        if(minus_mark_per_question==null){
            minus_mark_per_question="0.25";
        }

        if(mark_per_question==null){
            mark_per_question="1";
        }
        if(total_marks==null){
            total_marks=count;
        }
        if(minus_mark_per_question.equals("0")){
            minus_mark_per_question="0.25";
        }



        System.out.println("exam_id = .......   " + exam_id + "    " + count + "    duration   " + time+" score .....  "+scorestatus);

        // Identity, course and daily-exam values come from the LearnBuddy preferences; the user
        // and token values are passed unchanged to createResult.
        SharedPreferences sp = getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        DE_id = sp.getString("DE_id", null);
        DE_day = sp.getString("DE_day", null);
        course_id = sp.getString("course_id", null);
        level_id = sp.getString("level_id", null);
        user_id = sp.getString("user_id", null);
        access_token = sp.getString("access_token", null);
        device_token = sp.getString("device_token", null);
        // A subscription id stored under Package takes precedence, and the LearnBuddy value is
        // used only when Package has none.
        SharedPreferences pref1 = getSharedPreferences("Package", Context.MODE_PRIVATE);
        subscription_id = pref1.getString("subscription_id", null);
        if (subscription_id == null) {
            subscription_id = sp.getString("subscription_id", null);

        }
        System.out.println("subscription_id ,,,,   ...  " + subscription_id);

        // Converts the duration in minutes to milliseconds. For example "30" gives 30 × 60 = 1800
        // seconds, which is 1,800,000 ms, the starting value for the countdown.
        int cnt = Integer.valueOf(time);
        long result = cnt * 60L;
        long secs = TimeUnit.SECONDS.toMillis(result);
        duration = String.valueOf(secs);
        System.out.println("result duration ,.... " + duration);
        // Every question starts as unanswered, and array gets one slot per question from the same
        // count.
        unanswered = Integer.valueOf(count);
        timeLeftInMilliseconds = Long.parseLong(duration);
        array = new Object[Integer.valueOf(count)];
        list = new ArrayList<Object>();
        dataList = new ArrayList<Question>();

        //database
        dbh = new DailyDatabase(this);
        // Rows already in the database mean the questions were loaded before; when they are empty,
        // the download further down fills both tables.
        allquestion = dbh.listquestion();
        allSection = dbh.listsection();

        layout_notes = (RelativeLayout) findViewById(R.id.layout_notes);
        layout_notes.setVisibility(View.GONE);
        card_close = (CardView) findViewById(R.id.card_close);
        txt_qustnnote = (TextView) findViewById(R.id.txt_qustnnote);
        //bottom sheet
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        txt_head1 = (TextView) findViewById(R.id.txt_head1);
        txt_head2 = (TextView) findViewById(R.id.txt_head2);
        // The confirm sheet stays hidden until submit is tapped, the last question is passed or
        // the countdown reaches 0:00.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_showqustn = (TextView) findViewById(R.id.txt_showqustn);
        txt_counttym = (TextView) findViewById(R.id.txt_counttym);
        btn_pvs = (LinearLayout) findViewById(R.id.btn_pvs);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        btn_mocksubmit = (TextView) findViewById(R.id.btn_mocksubmit);
        txt_question = (TextView) findViewById(R.id.txt_question);
        txt_optn1 = (TextView) findViewById(R.id.txt_optn1);
        txt_optn2 = (TextView) findViewById(R.id.txt_optn2);
        txt_optn3 = (TextView) findViewById(R.id.txt_optn3);
        txt_optn4 = (TextView) findViewById(R.id.txt_optn4);
        txt_answer = (TextView) findViewById(R.id.txt_answer);
        lyt1 = (CardView) findViewById(R.id.lyt1);
        lyt2 = (CardView) findViewById(R.id.lyt2);
        lyt3 = (CardView) findViewById(R.id.lyt3);
        lyt4 = (CardView) findViewById(R.id.lyt4);
        lyt_answer = (CardView) findViewById(R.id.lyt_answer);
        img_count = (ImageView) findViewById(R.id.img_count);
        kk = (RelativeLayout) findViewById(R.id.kk);
        img_qustn = (ImageView) findViewById(R.id.img_qustn);
        img_note = (ImageView) findViewById(R.id.img_note);
        txt_abort=(TextView)findViewById(R.id.txt_abort);
        txt_timeperqustn=(TextView)findViewById(R.id.txt_timeperqustn);
        txt_timefull=(TextView)findViewById(R.id.txt_timefull);


        //listener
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
        // Live mode starts the countdown and both stopwatches; the stopwatches post their first
        // update after 100 ms, and the removeCallbacks calls make sure only one copy of each
        // runnable is queued.
        if(scorestatus.equals("home")){
        //method to start
        startStop();
        if (mStartTime == 0L) {
            mStartTime = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, 100);
        }
        if (mStartTime2 == 0L) {
            mStartTime2 = SystemClock.uptimeMillis();
            mHandler2.removeCallbacks(mUpdateTimeTask2);
            mHandler2.postDelayed(mUpdateTimeTask2, 100);
        }}  //if score calculated....
        else {
        // Review mode hides the timers, notes and submit button, disables the four options and
        // shows the answer card, which setQuestion fills with the stored correct answer.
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
        //retrieve question
        // get list of questions from database if any exists ....
        if (allquestion.size() > 0) {
            // Stored questions are shown at once, starting at qid 0.
            setQuestion();
            System.out.println("list ./............. " + allquestion.toString());
        } else {
            // The progress dialog stays up while createQuestion downloads the questions; it shows
            // the first question once count rows have been stored.
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            createQuestion();
        }
        //AbortClick
        txt_abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Hides the sheet, then routes by sabistatus in the same way onBackPressed does:
                // "mock" and "buddy" both open MockTest, and any value not listed opens Chapter.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                if(sabistatus.equals("home")){
                    Intent intent = new Intent(Dailytest.this, Home.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    startActivity(intent);
                    finish();
                }
                else if(sabistatus.equals("spexam")){
                    Intent intent = new Intent(Dailytest.this, DailyExam.class);
                    intent.putExtra("subscription_id", DE_id);
                    intent.putExtra("day", DE_day);
                    startActivity(intent);
                    finish();
                }
                else if(sabistatus.equals("mock")){
                    Intent intent = new Intent(Dailytest.this, MockTest.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabistatus);
                    startActivity(intent);
                    finish();
                }else if(sabistatus.equals("free")){
                    Intent intent = new Intent(Dailytest.this, FreeTest.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabistatus);
                    startActivity(intent);
                    finish();
                }
                else if(sabistatus.equals("buddy")){
                    Intent intent = new Intent(Dailytest.this, MockTest.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabistatus);
                    startActivity(intent);
                    finish();
                }else {

                    Intent intent = new Intent(Dailytest.this, Chapter.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        //Yes->Bottomsheet click listener
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // a submit again after a failed upload counts from zero
                scorenew = 0; scorenew1 = 0; scoredown = 0; scoreunans = 0;
                // Before scoring, the seconds spent on the question currently shown are added to
                // its section row and the per-question stopwatch is restarted, as navigation does.
                if (allSection.size() > 0) {
                    System.out.println(" check .,.." + String.valueOf(allSection.get(qid).getId()));

                    // The stored time and the stopwatch label are added as doubles. For example
                    // "12.0" plus "7" stores "19.0" back into the same row.
                    double sum = Double.parseDouble(allSection.get(qid).getTime()) + Double.parseDouble(txt_timeperqustn.getText().toString());
                    System.out.println("time calculated ...  " + sum);
                    Section_model sect = new Section_model(allSection.get(qid).getId(), allSection.get(qid).getSec(), allSection.get(qid).getQues_id(), String.valueOf(sum), allSection.get(qid).getAns_status(), allSection.get(qid).getSubject_id());
                    dbh.updateSection(sect);
                    dbh.close();
                    allSection = dbh.listsection();
                    mStartTime = SystemClock.uptimeMillis();
                }
                System.out.println("size of list ..... " + list.toString());
                // Scores each question by its index. String.valueOf on a null slot of array gives
                // "null", which marks the question as unanswered. Index i is used for allquestion
                // and allSection alike, so the row order of both tables must match array.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String chosenAnswer = String.valueOf(array[i]);
                        String correctAnswer = allquestion.get(i).getAnswer();
                        String subjectId = allquestion.get(i).getSubid();
                        sec = allquestion.get(i).getSectionid();
                        System.out.println("list sec vlu ... " + subjectId + "  " + sec);
                        System.out.println("array ans ..." + chosenAnswer + "allqustn ans ..." + correctAnswer + " sub ans .. " + subjectId);
                        // A correct answer adds one mark unit and sets the row's correct and
                        // answered flags to "1"; the same time value is written back unchanged.
                        if (chosenAnswer.equals(correctAnswer)) {
                            String questionId = String.valueOf(allquestion.get(i).getId());
                            System.out.println(" q value correct ...  " + questionId);
                            scorenew1++;
                            scorenew+=Double.parseDouble(mark_per_question);

                            Section_model sect = new Section_model(allSection.get(i).getId(), allSection.get(i).getSec(), allSection.get(i).getQues_id(), allSection.get(i).getTime(), "1", "1");
                            dbh.updateSection(sect);
                            dbh.close();
                            allSection = dbh.listsection();

                        } else {
                            // An unanswered question sets both flags to "0" and counts towards
                            // scoreunans, but not towards the penalty.
                            if (chosenAnswer.equals("null")) {
                                scoreunans++;
                                String questionId = String.valueOf(allquestion.get(i).getId());
                                System.out.println(" q value unans ...  " + questionId);
                                Section_model sect = new Section_model(allSection.get(i).getId(), allSection.get(i).getSec(), allSection.get(i).getQues_id(), allSection.get(i).getTime(), "0", "0");
                                dbh.updateSection(sect);
                                dbh.close();
                                allSection = dbh.listsection();
                            } else {
                                // A wrong answer sets correct to "0" and answered to "1", and
                                // increases scoredown, which the penalty below multiplies.
                                String questionId = String.valueOf(allquestion.get(i).getId());
                                System.out.println(" q value wrong ...  " + questionId);
                                scoredown++;
                                Section_model sect = new Section_model(allSection.get(i).getId(), allSection.get(i).getSec(), allSection.get(i).getQues_id(), allSection.get(i).getTime(), "0", "1");
                                dbh.updateSection(sect);
                                dbh.close();
                                allSection = dbh.listsection();
                            }
                        }
                    }


                } else {
                    // When no option was ever tapped, list is still empty and every question
                    // counts as unanswered.
                    scoreunans = Integer.parseInt(count);
                }

                // Example: with mark "1", penalty "0.25", 8 correct and 3 wrong, scorenew is 8.0,
                // the penalty is 0.75 and the score is 7.25.
                double minus=Double.valueOf(minus_mark_per_question);
                double penalty=minus*scoredown;
                double yourScore= scorenew-penalty;

                score = yourScore;

                System.out.println("yourScore .... " + score);

                // Builds one JSON object per section row with section_id, question_id, correct,
                // answered and time. The map keyed "section" + i only passes each object on to the
                // array in the same order.
                JSONArray jsonArray = new JSONArray();
                HashMap<String, JSONObject> jsonObjectHashMap = new HashMap<>();

                for (int i = 0; i < allSection.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("section_id", allSection.get(i).getSec());
                        jsonObject.put("question_id", allSection.get(i).getQues_id());
                        jsonObject.put("correct", allSection.get(i).getAns_status());
                        jsonObject.put("answered", allSection.get(i).getSubject_id());
                        jsonObject.put("time", allSection.get(i).getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObjectHashMap.put("section" + i, jsonObject);
                    jsonArray.put(jsonObjectHashMap.get("section" + i));
                }
                // SectionArray is the string that createResult uploads, so it must be built before
                // createResult is called.
                SectionArray = jsonArray.toString();
                System.out.println("The json string is " + SectionArray);
                createResult(jsonArray);
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        //submit button->Bottomsheet click listener
        btn_mocksubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only shows the confirm sheet; scoring and upload wait for its confirm
                // button.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println(" check .,.." + allquestion.get(qid).getId() + "   " + allSection.size());
                // Adds the seconds spent on the question being left to its section row, reloads
                // the rows and then restarts the per-question stopwatch from zero.
                if (allSection.size() > 0) {
                    System.out.println(" check .,*************+++++++++++++.." + String.valueOf(allSection.get(qid).getId()));
                    double sum = Double.parseDouble(allSection.get(qid).getTime()) + Double.parseDouble(txt_timeperqustn.getText().toString());
                    System.out.println("time calculated ...  " + sum);
                    Section_model sect = new Section_model(allSection.get(qid).getId(), allSection.get(qid).getSec(), allSection.get(qid).getQues_id(),
                            String.valueOf(sum), allSection.get(qid).getAns_status(), allSection.get(qid).getSubject_id());
                    dbh.updateSection(sect);
                    dbh.close();
                    allSection = dbh.listsection();
                }
                mStartTime = 0L;
                if (mStartTime == 0L) {
                    mStartTime = SystemClock.uptimeMillis();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mHandler.postDelayed(mUpdateTimeTask, 100);
                }

                // Advances only while the shown question is not the last by number; on the last
                // question the confirm sheet opens instead.
                if (num < Integer.valueOf(count)) {
                    // next is moved first, so the highlight below reflects the answer already
                    // chosen for the question that is about to appear.
                    next++;
                    System.out.println("next +++ .....  " + next);
                    if (list.size() > 0) {
                        try {
                            String exist = String.valueOf(array[next]);
                            System.out.println("exist .....  " + exist);
                            // Maps a stored letter to its card: "a" highlights the first card, "d"
                            // the fourth, and a null slot ("null") clears all four.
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
                        } catch (ArrayIndexOutOfBoundsException exe) {
                            exe.printStackTrace();

                        }
                    } else {

                        lyt1.setBackgroundResource(R.drawable.home_lytbg);
                        lyt2.setBackgroundResource(R.drawable.home_lytbg);
                        lyt3.setBackgroundResource(R.drawable.home_lytbg);
                        lyt4.setBackgroundResource(R.drawable.home_lytbg);
                    }
                    try {
                        System.out.println("next..............   " + qid + "   size ............." + allquestion.size());
                        // When txt_answer holds text, it is compared with the stored answer: a
                        // match increases score, anything else increases incorrect. Either way
                        // txt_answer is cleared and unanswered lowered. The submit handler later
                        // sets score from its own tally.
                        if (!txt_answer.getText().toString().equals("")) {
                            if (answer.equals(txt_answer.getText().toString())) {
                                score++;
                                txt_answer.setText("");
                                unanswered--;
                                System.out.println("score ........................ " + score);
                            } else {
                                if (!answer.equals(txt_answer.getText().toString())) {
                                    incorrect++;
                                    txt_answer.setText("");
                                    unanswered--;
                                }
                            }
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    // On the last index of allquestion, the confirm sheet is shown instead of
                    // moving qid past the end.
                    if (qid == allquestion.size() - 1) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        if ((qid <= (allquestion.size() - 1))) {
                            qid++;
                            setQuestion();
                        } else {
                            Toast.makeText(Dailytest.this, "over database value", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        btn_pvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(" check .,.." + allquestion.get(qid).getId() + "   " + allSection.size());
                if (allSection.size() > 0) {
                    System.out.println(" check .,*************+++++++++++++.." + String.valueOf(allSection.get(qid).getId()));
                    double sum = Double.parseDouble(allSection.get(qid).getTime()) + Double.parseDouble(txt_timeperqustn.getText().toString());
                    System.out.println("time calculated ...  " + sum);
                    Section_model sect = new Section_model(allSection.get(qid).getId(), allSection.get(qid).getSec(), allSection.get(qid).getQues_id(), String.valueOf(sum), allSection.get(qid).getAns_status(), allSection.get(qid).getSubject_id());
                    dbh.updateSection(sect);
                    dbh.close();
                    allSection = dbh.listsection();
                }
                mStartTime = 0L;
                if (mStartTime == 0L) {
                    mStartTime = SystemClock.uptimeMillis();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mHandler.postDelayed(mUpdateTimeTask, 100);
                }

                // Acts only when the shown question is not the first; next is lowered before the
                // highlight lookup so it matches the question before.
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
                        } catch (ArrayIndexOutOfBoundsException exe) {


                        }
                    } else {
                        lyt1.setBackgroundResource(R.drawable.home_lytbg);
                        lyt2.setBackgroundResource(R.drawable.home_lytbg);
                        lyt3.setBackgroundResource(R.drawable.home_lytbg);
                        lyt4.setBackgroundResource(R.drawable.home_lytbg);
                    }

                    System.out.println("pvs..............   " + qid + "size ............." + allquestion.size());
                    // Next is enabled again, because setQuestion may have disabled it on the last
                    // question in review mode.
                    btn_next.setEnabled(true);
                    // qid is lowered only when it is above 0, so the first question stays the
                    // lower bound.
                    if (qid != 0) {
                        if (qid > 0) {
                            qid--;
                            setQuestion();
                        } else {
                            Toast.makeText(Dailytest.this, "over database value", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        //Option
        txt_optn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Dailytest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt1.startAnimation(myAnim);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Option A writes "a" to txt_answer and stores it in array at qid. Every branch
                // below ends with the same store and the same re-wrap of array, so the last tap on
                // a question wins: tapping a and then c on question 3 leaves array[2] as "c".
                sabi = "1";
                txt_answer.setText("a");
                System.out.println("gid in txt click .....  " + qid);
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
                // The tapped card gets the selected background and the other three the plain one,
                // the same mapping navigation uses.
                lyt1.setBackgroundResource(R.drawable.mockbg);
                lyt2.setBackgroundResource(R.drawable.home_lytbg);
                lyt3.setBackgroundResource(R.drawable.home_lytbg);
                lyt4.setBackgroundResource(R.drawable.home_lytbg);


            }
        });
        txt_optn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Dailytest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt2.startAnimation(myAnim);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Option B follows the same flow as option A, with "b" stored at array[qid] and
                // the second card highlighted.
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
                    Animation myAnim = AnimationUtils.loadAnimation(Dailytest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt3.startAnimation(myAnim);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Option C follows the same flow, with "c" stored and the third card highlighted.
                sabi = "3";
                txt_answer.setText("c");
                System.out.println("gid in txt click .....  " + qid);
                lyt3.setBackgroundResource(R.drawable.mockbg);
                lyt1.setBackgroundResource(R.drawable.home_lytbg);
                lyt2.setBackgroundResource(R.drawable.home_lytbg);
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
        txt_optn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Animation myAnim = AnimationUtils.loadAnimation(Dailytest.this, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    lyt4.startAnimation(myAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Option D follows the same flow, with "d" stored and the fourth card highlighted.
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
        // The drawing pad is sized from the display metrics before use; the three tool buttons
        // below change its mode.
        paintView = (PaintView) findViewById(R.id.paintView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paintView.init(metrics);
        img_pen = (ImageView) findViewById(R.id.img_pen);
        img_erase = (ImageView) findViewById(R.id.img_erase);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        lyt_pen = (LinearLayout) findViewById(R.id.lyt_pen);

        // Each tool button turns its own background gray and the others white, so the active tool
        // stays visible; clear also wipes the pad.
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
        // Opens the numbered grid for jumping straight to any question.
        txt_showqustn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAlertquestion();
            }
        });
        // Opens the current question image in a zoomable dialog, using img_finalurl set by the
        // latest setQuestion.
        img_qustn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Dailytest.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.imagepopup, null);
                builder.setView(dialogLayout);
                final AlertDialog alertDialog = builder.create();
                PhotoView photoView = (PhotoView) dialogLayout.findViewById(R.id.photo_view);
                System.out.println("final url ..........  " + img_finalurl);
                Picasso.with(Dailytest.this).load(img_finalurl).into(photoView);
                alertDialog.show();

            }
        });
    }

    /**
     * Shows a grid of question numbers 1 to count, five per row. Picking one saves the time spent
     * on the question being left, then sets qid and next to the picked number minus one and shows
     * that question with its stored highlight.
     */
    private void showAlertquestion() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Dailytest.this);
        View mView = getLayoutInflater().inflate(R.layout.alert_day, null);
        mBuilder.setView(mView);

        GridView gridView = (GridView) mView.findViewById(R.id.grid_day);
        TextView txt_alerthead = (TextView) mView.findViewById(R.id.txt_alerthead);
        txt_alerthead.setText("Questions");
        List mylist = new ArrayList();
        for (int i = 1; i <= Integer.valueOf(count); i++) {

            mylist.add(i);
        }
        final ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<Integer>(Dailytest.this, R.layout.activity_gridview, mylist);

        gridView.setAdapter(arrayAdapter);
        gridView.setNumColumns(5);
        final AlertDialog alertDialog = mBuilder.create();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {

                // The number is read from the tapped cell's label; tapping "7" selects index 6.
                String selectedItem = ((TextView) view.findViewById(R.id.txt_days)).getText().toString();
                alertDialog.dismiss();
                // time spent is recorded for the question being left
                int previousQid = qid;
                // qid changes before the time is saved, which is why the previous index is kept in
                // previousQid for the section update.
                qid = Integer.valueOf(selectedItem) - 1;
                System.out.println("selected item to check  ....  " + selectedItem);

                System.out.println(" check .,.." + allquestion.get(previousQid).getId() + "   " + allSection.size() + "........  " + previousQid);
                if (allSection.size() > 0) {
                    System.out.println(" check .,.** /////////////.00" + String.valueOf(allSection.get(previousQid).getId()));
                    double sum = Double.parseDouble(allSection.get(previousQid).getTime()) + Double.parseDouble(txt_timeperqustn.getText().toString());
                    System.out.println("time calculated ...  " + sum);
                    Section_model sect = new Section_model(allSection.get(previousQid).getId(), allSection.get(previousQid).getSec(), allSection.get(previousQid).getQues_id(), String.valueOf(sum), allSection.get(previousQid).getAns_status(), allSection.get(previousQid).getSubject_id());
                    dbh.updateSection(sect);
                    dbh.close();
                    allSection = dbh.listsection();
                }
                mStartTime = 0L;
                if (mStartTime == 0L) {
                    mStartTime = SystemClock.uptimeMillis();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mHandler.postDelayed(mUpdateTimeTask, 100);
                }
                // next is set to the same index as qid, so array[next] gives the stored letter of
                // the question being opened.
                next = Integer.valueOf(selectedItem) - 1;
                System.out.println("next +++ .....  " + next);
                // Each branch sets the highlight and then calls setQuestion. If the index is past
                // array, the exception is printed and setQuestion is skipped, although qid has
                // already moved.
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
                    } catch (ArrayIndexOutOfBoundsException exe) {
                        exe.printStackTrace();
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

    //Question Retrieving from api!
    private void createQuestion() {
        RectrofitClient.getInstance();
        // Requests the questions for exam_id under subscription_id; both callbacks run on the main
        // thread, so they may update views directly.
        Call<Example> call = RectrofitClient.getApi().questions(exam_id,subscription_id);
        System.out.println("subscptn to pass....  " + subscription_id);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                try {
                    // The dialog is dismissed in a try block so that an IllegalArgumentException
                    // from dismissing is only printed.
                    progressDialog.dismiss();
                } catch (IllegalArgumentException exe) {
                    exe.printStackTrace();
                }
                try {
                        if (response.body() != null) {
                            List<Question> questions = response.body().getData().getQuestions();
                            for (Question question : questions) {
                                dataList.add(question);
                                System.out.println(" practise value ......................  " + question.getQuestion());
                                // A missing section id prints as "null" and is stored as section
                                // "0", so each question still gets a usable section row.
                                String section=String.valueOf(question.getSectionId());
                                System.out.println("section id....   " + section);
                                if(section.equals("null")){
                                    section="0";
                                }
                                // Stores the question with its four choices, its answer and its
                                // section id, and passes the question id a second time as a
                                // string.
                                DailyQuestion que = new DailyQuestion(question.getQuestionId(), question.getQuestion(), question.getImage(),
                                        question.getAnswer(), question.getChoiceA(), question.getChoiceB(),
                                        question.getChoiceC(), question.getChoiceD(),section, String.valueOf(question.getQuestionId()));
                                dbh.insertquestions(que);
                                System.out.println("list ./.......insert...... " + question.getQuestionId() + " " + question.getQuestion() + " ");
                                //sections insert
                                Section_model section1 = new Section_model(section, String.valueOf(question.getQuestionId()), "0", "0","0");
                               // Each question gets its own section row, inserted right after the
                               // question, with its last three fields all "0": no time spent, not
                               // correct, not answered.
                               dbh.insertSection(section1);

                                // Both lists are re-read after every insert so their size shows
                                // how many questions are stored so far.
                                allSection = dbh.listsection();
                                allquestion = dbh.listquestion();
                                System.out.println("time calculated . check..  " + allSection.toString());
                                System.out.println(" size value ......................  " + allquestion.size() + "    " + dataList.size());
                                // The first question is shown only once the stored count equals
                                // count; with count "10", that happens after the tenth insert.
                                if (count.equals(String.valueOf(allquestion.size()))) {
                                    setQuestion();
                                    System.out.println("list ./............. " + allquestion.toString());
                                }
                            }
                        } else {
                            // An empty body shows the response message and leaves through
                            // onBackPressed, which returns to the screen chosen by sabistatus.
                            Toast.makeText(Dailytest.this, response.message(), Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }
                } catch (NullPointerException noexe) {
                    noexe.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException exe) {
                    exe.printStackTrace();
                }
                // without questions the exam cannot go on: back to the list it came from
                Toast.makeText(Dailytest.this, t.getMessage(), Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        });
    }

    //Result Creation
    private void createResult(JSONArray jsonArray2) {
        // Uploads the result built by the submit handler. It shows a local progress dialog, stamps
        // today's date and sends the counts, score, times and SectionArray; on success it opens
        // Score, otherwise it stays on this screen with a toast.
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // The exam date is sent as year-month-day, zero padded, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        exam_date = sdf.format(currentTime);
        System.out.println("exam date ... . .  " + exam_date);
        List<String> list = new ArrayList<String>();
        if (jsonArray2 != null) {
            for (int i = 0; i < jsonArray2.length(); i++) {
                try {
                    list.add(jsonArray2.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The whole-exam stopwatch label is parsed as the total seconds and sent in both time
        // fields of the request.
        double secondstym =Double.parseDouble(txt_timefull.getText().toString());
        System.out.println("The json string is  checvk tym .........." + secondstym);
        RectrofitClient.getInstance();
        // The order of the arguments is wrong, correct and unanswered counts, score, question
        // count, two times, section JSON and date; a change to the API signature must keep this
        // order.
        Call<ResponseBody> call = RectrofitClient.getApi().Create_Result(user_id, access_token, device_token, exam_id,
                subscription_id, String.valueOf(scoredown), String.valueOf(scorenew1), String.valueOf(scoreunans), String.valueOf(score), count, String.valueOf(secondstym),String.valueOf(secondstym), SectionArray, exam_date);
        System.out.println("fields ..... . .  " + exam_id + "  " + subscription_id + String.valueOf(scoredown) + " " + String.valueOf(scorenew1) + " " + unanswered + " " + score + " " + count + " " + txt_timefull.getText().toString() + " " + duration + " " + exam_date + " " + SectionArray);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException exe) {
                    exe.printStackTrace();
                }
                // Only a successful HTTP response whose JSON status is "true" leaves the screen.
                if (response.isSuccessful()) {
                    try {
                        String jsonresp = response.body().string();
                        JSONObject json = new JSONObject(jsonresp);
                        String status = json.getString("status");
                        if (status.equals("true")) {
                            JSONObject response1 = json.getJSONObject("data");
                            JSONObject additional_info = response1.getJSONObject("result");
                            System.out.println("response... " + additional_info);

                            // Both branches open Score with the same three extras, exam_id,
                            // subscription_id and sabi, and then finish this activity.
                            if(sabistatus.equals("spexam")) {
                                System.out.println("spexam .... " + sabi);
                                Intent intent = new Intent(Dailytest.this, Score.class);
                                intent.putExtra("exam_id", exam_id);
                                intent.putExtra("subscription_id", subscription_id);

                                intent.putExtra("sabi", sabistatus);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                Intent intent = new Intent(Dailytest.this, Score.class);
                                intent.putExtra("exam_id", exam_id);
                                intent.putExtra("subscription_id", subscription_id);
                                intent.putExtra("sabi", sabistatus);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A status other than "true" shows the server message and keeps the
                            // exam open, so the user can submit again.
                            Toast.makeText(Dailytest.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException exe) {
                        exe.printStackTrace();
                    }
                    try {
                        // The error body is expected to carry error.description; if it is missing
                        // or not JSON, the HTTP message is shown instead.
                        String errorBody = response.errorBody().string();
                        System.out.println(" error ...11 " + errorBody);
                        JSONObject jsonObject = new JSONObject(errorBody);
                        String error = jsonObject.getJSONObject("error").getString("description");
                        System.out.println(" error ... " + jsonObject.toString());
                        Toast.makeText(Dailytest.this, error, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Dailytest.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException exe) {
                    exe.printStackTrace();
                }
                // A network failure shows its message and leaves the exam open; the submit handler
                // resets its counters, so a retry scores from zero.
                Toast.makeText(Dailytest.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Timer start, update and stop
    private void startStop() {
        // Toggles the countdown: it cancels the timer if running and otherwise starts one from
        // timeLeftInMilliseconds.
        if (timerRunning) {
            stopTimer();
        } else {
            startTimer();

        }
    }

    private void startTimer() {

        // Ticks every 1000 ms from the remaining time. onTick stores what is left, so a restart
        // carries on from where the timer stopped.
        countDownTimer = new CountDownTimer(timeLeftInMilliseconds, 1000) {
            @Override
            public void onTick(long millisecUntilFinished) {
                timeLeftInMilliseconds = millisecUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                // onFinish sets the time to 0 so the label is forced to "0:00", which triggers the
                // time-over sheet.
                timeLeftInMilliseconds = 0;
                updateTimer();
            }
        }.start();
        timerRunning = true;
    }

    private void updateTimer() {
        long milliseconds = timeLeftInMilliseconds;
        // Splits the remaining milliseconds into minutes and seconds: 75,000 ms gives 1 and 15,
        // shown as "1:15", and 65,000 ms gives "1:05" through the zero padding.
        int minutes = (int) milliseconds / 60000;
        int seconds = (int) milliseconds % 60000 / 1000;
        String timeLeft = "" + minutes;
        timeLeft += ":";
        if (seconds < 10) {
            timeLeft += "0";
        }
        timeLeft += seconds;
        txt_counttym.setText(timeLeft);

        String trial = txt_counttym.getText().toString();

        // At "0:00" the sheet becomes a time-over prompt: cancel is hidden and abort shown,
        // leaving only submit or leave.
        if (trial.equals("0:00")) {
            txt_head1.setText("Time over");
            txt_head2.setText("Looks like you have run out of time . Submit the test to view detailed analysis");
            btn_yes.setText("Submit");
            txt_cancel.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            txt_abort.setVisibility(View.VISIBLE);
            txt_abort.setText("Abort");

        }
    }

    private void stopTimer() {
        // Requires a prior startTimer, since countDownTimer is only created there.
        countDownTimer.cancel();
        timerRunning = false;
    }

    private void setQuestion() {

        // Records the wall-clock time at which this question was shown.
        startTime2 = System.currentTimeMillis();
        num = qid + 1;
        // An empty image name hides the picture. Otherwise the name is appended to the storage
        // base path with spaces encoded, so "a b.png" becomes "a%20b.png", and the picture is
        // loaded at 300 × 300.
        if (allquestion.get(qid).getQ_image().equals("")) {
            img_qustn.setVisibility(View.GONE);
        } else {
            img_qustn.setVisibility(View.VISIBLE);
            String urll = "https://content.example/storage/" + allquestion.get(qid).getQ_image();
            img_finalurl= urll.replaceAll(" ", "%20");
            System.out.println("final url .....   " + allquestion.get(qid).getQ_image());
            Picasso.with(Dailytest.this).load(img_finalurl).resize(300, 300).into(img_qustn);
        }
        // The question text goes to both the notes overlay and the main view, numbered from num.
        txt_qustnnote.setText(num + ".  " + allquestion.get(qid).getQuestion());
        txt_question.setText(num + ".  " + allquestion.get(qid).getQuestion());
        txt_optn1.setText(allquestion.get(qid).getChoicea());
        txt_optn2.setText(allquestion.get(qid).getChoiceb());
        txt_optn3.setText(allquestion.get(qid).getChoicec());
        txt_optn4.setText(allquestion.get(qid).getChoiced());
        // The stored correct answer is written to txt_answer, which is the text the answer card
        // displays in review mode.
        txt_answer.setText(allquestion.get(qid).getAnswer());
        answer = allquestion.get(qid).getAnswer();
        System.out.println("answer .....   " + allquestion.get(qid).getAnswer() + allquestion.get(qid).getId());
        System.out.println("click..............   " + qid);
        // In review mode, next is disabled on the last question; in every other case it is enabled
        // again.
        if(scorestatus.equals("score") && qid == allquestion.size() - 1){
            btn_next.setEnabled(false);
        }
        else{
            btn_next.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the notes overlay when it is open. Only a second press leaves, routed
        // by sabistatus in the same way as the abort button.
        if (layout_notes.getVisibility() == View.VISIBLE){
            layout_notes.setVisibility(View.GONE);
        }
        else {
            if (sabistatus.equals("home")) {
                Intent intent = new Intent(this, Home.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                startActivity(intent);
                finish();
            } else if (sabistatus.equals("spexam")) {
                Intent intent = new Intent(this, DailyExam.class);
                intent.putExtra("subscription_id", DE_id);
                intent.putExtra("day", DE_day);
                startActivity(intent);
                finish();
            } else if (sabistatus.equals("mock")) {
                Intent intent = new Intent(this, MockTest.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("language_id", "null");
                intent.putExtra("sabi", sabistatus);
                startActivity(intent);
                finish();
            } else if (sabistatus.equals("free")) {
                Intent intent = new Intent(this, FreeTest.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("language_id", "null");
                intent.putExtra("sabi", sabistatus);
                startActivity(intent);
                finish();
            } else if (sabistatus.equals("buddy")) {
                Intent intent = new Intent(this, MockTest.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("language_id", "null");
                intent.putExtra("sabi", sabistatus);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, Chapter.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both stopwatch runnables and cancels the countdown, so nothing keeps updating
        // this activity's views after it is destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler2.removeCallbacks(mUpdateTimeTask2);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
