/*
 * Shows the result of a finished exam. It reads the exam id, an origin tag (sabi) and a
 * subscription id from the launching intent, and reads user, course and daily-exam values from the
 * "LearnBuddy" shared preferences. It then fetches the result with an asynchronous Retrofit call
 * and fills the rank, mark and answer-count views when the reply arrives. The origin tag decides
 * whether the statistics button is shown and which screen both the nav image and the back key
 * open; those two paths repeat the same chain of tag checks, so a change to one must be made to
 * the other. The solution and statistics buttons pass exam_id, the tag and subscription_id on to
 * their next screen and finish this one.
 */
package com.app.learnbuddy.learningapp.Mocktest.Score;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.FreeTest.FreeTest;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Home.SP_Exams.DailyExam;
import com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model.Example;
import com.app.learnbuddy.learningapp.Mocktest.Solution1;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rank.Rank;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.PDF.PdfActivity;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Score extends AppCompatActivity {
    ImageView img_nav;
    TextView txt_unanswered,txt_incorrect,txt_correct,txt_mark,txtun,txtc,txtic,txt_rank;
    Button btn_solution,btn_statistic,btn_solutionPDf;
    /**
     * The origin tag sabi is read once in onCreate and must be non-null, because onCreate, the nav
     * listener and onBackPressed all call equals on it directly. pdf_url stays null until the
     * result reply sets it.
     */
    String sabi,exam_id,access_token,user_id,subscription_id,course_id,level_id,DE_day,DE_id,device_token,pdf_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the result and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Fabric.with(this, new Crashlytics());
        // clear FLAG_TRANSLUCENT_STATUS flag:
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only exists from API 21, hence the version check; older devices
            // keep their default status bar.
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }

        setContentView(R.layout.activity_score);
        // getExtras returns null when the intent has no extras, and b is dereferenced at once.
        // Callers must supply at least "sabi", because equals is called on it; a missing "exam_id"
        // or "subscription_id" only becomes null and is sent in the request as is.
        Bundle b = getIntent().getExtras();
        sabi = b.getString("sabi");
        exam_id = b.getString("exam_id");
        subscription_id = b.getString("subscription_id");

        System.out.println("intent valuue ... . .  "+exam_id);

        System.out.println("Sabiii....."+sabi);

        // Each key defaults to null, so on a fresh install every id below is null and is passed
        // straight into the result request and the navigation extras.
        SharedPreferences prefs = getSharedPreferences("LearnBuddy",
                MODE_PRIVATE);
        course_id = prefs.getString("course_id", null);
        level_id = prefs.getString("level_id", null);
        DE_id = prefs.getString("DE_id", null);
        DE_day = prefs.getString("DE_day", null);
        user_id = prefs.getString("user_id", null);
        access_token = prefs.getString("access_token", null);
        device_token = prefs.getString("device_token", null);

        txt_unanswered = (TextView)findViewById(R.id.txt_unanswered);
        txt_incorrect = (TextView)findViewById(R.id.txt_incorrect);
        txt_correct = (TextView)findViewById(R.id.txt_correct);
        txt_mark = (TextView)findViewById(R.id.txt_mark);
        img_nav = (ImageView)findViewById(R.id.img_nav);
        btn_solution = (Button)findViewById(R.id.btn_solution);
        btn_statistic = (Button)findViewById(R.id.btn_statistic);
        txtc = (TextView)findViewById(R.id.txtc);
        txtic = (TextView)findViewById(R.id.txtic);
        txtun = (TextView)findViewById(R.id.txtun);
        txt_rank = (TextView)findViewById(R.id.txt_rank);
        btn_solutionPDf = (Button)findViewById(R.id.btn_soltnpdf);

        // Must stay after the preference reads and findViewById calls, since the request uses
        // user_id, access_token and device_token and the callback writes into the views found
        // above.
        getExams();

        // Six tags ("spexam", "mock", "free", "DailyTest", "WeeklyTest", "MockExam") show the
        // statistics button; "chapter", "home", "buddy" and any other tag hide it. For example,
        // "buddy" falls through to the final else and gets GONE.
        if(sabi.equals("spexam")){
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("mock")) {
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("free")) {
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("DailyTest")) {
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("WeeklyTest")) {
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("MockExam")) {
            btn_statistic.setVisibility(View.VISIBLE);
        }else if(sabi.equals("chapter")){
            btn_statistic.setVisibility(View.GONE);
        }else{
            btn_statistic.setVisibility(View.GONE);
        }



        btn_solutionPDf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pdf_url is read at tap time, so a tap before the result reply arrives, or after
                // a failed call, sends a null "url" extra to PdfActivity.
                System.out.println("PDF Url...."+pdf_url);

                Intent intent = new Intent(Score.this,PdfActivity.class);
                intent.putExtra("url",pdf_url);
                startActivity(intent);


            }
        });

        //img nav
        img_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch starts the screen this tag came from and finishes this activity, so
                // the score screen does not stay on the back stack. "spexam" passes DE_id under
                // the key "subscription_id" and DE_day under "day". The three timed-test tags open
                // Rank with the matching "exam" name, and any unknown tag opens Chapter with no
                // extras.
                if(sabi.equals("home")) {
                    Intent intent = new Intent(Score.this,Home.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("spexam")) {
                    Intent intent = new Intent(Score.this,DailyExam.class);
                    intent.putExtra("subscription_id",DE_id);
                    intent.putExtra("day",DE_day);
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("mock")) {
                    Intent intent = new Intent(Score.this,MockTest.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    // language_id is the literal four-letter string "null", not a null reference.
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabi);
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("free")) {
                    Intent intent = new Intent(Score.this,FreeTest.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabi);
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("buddy")) {
                    // "buddy" leads to the same MockTest screen as "mock", with its own tag passed
                    // on.
                    Intent intent = new Intent(Score.this,MockTest.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    intent.putExtra("language_id", "null");
                    intent.putExtra("sabi", sabi);
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("DailyTest")) {
                    Intent intent = new Intent(Score.this,Rank.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    intent.putExtra("exam", "DailyTest");
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("WeeklyTest")) {
                    Intent intent = new Intent(Score.this,Rank.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    intent.putExtra("exam", "WeeklyTest");
                    startActivity(intent);
                    finish();
                }else if(sabi.equals("MockExam")) {
                    Intent intent = new Intent(Score.this,Rank.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("level_id",level_id);
                    intent.putExtra("exam", "MockExam");
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(Score.this, Chapter.class);
                    startActivity(intent);
                    finish();

                }
            }
        });



        btn_statistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the statistics screen with the same three values this screen received;
                // finish() removes the score screen from the stack.
                Intent intent = new Intent(Score.this,Score_daily.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            }
        });

        btn_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Solution1 with the same exam_id, tag and subscription_id; finish() removes
                // the score screen from the stack.
                Intent intent = new Intent(Score.this,Solution1.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Shows a spinner, requests the result for this user, subscription and exam, and fills the
     * views when the reply comes. The call is asynchronous, so onCreate returns before any result
     * is shown.
     */
    private void getExams() {

        // The dialog is shown before the request is queued, and each callback dismisses it, so it
        // closes on success, on an HTTP error and on a network failure.
        ProgressDialog progress2 = new ProgressDialog( Score.this, R.style.MyTheme);
        progress2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress2.show();

        RectrofitClient.getInstance();
        Call<Example> call = RectrofitClient.getApi().Get_Result(user_id,access_token,device_token,subscription_id,exam_id);

        System.out.println("Get Result....User ID...."+user_id+"Subscription ID..."+subscription_id+"Exam ID...."+exam_id);

        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why the views can be updated directly.
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {

                try {
                    // dismiss can throw IllegalArgumentException when the activity's window is
                    // already gone, for example if the user left the screen before the reply
                    // arrived. The exception is caught so the rest of the callback still runs.
                    progress2.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

                Example data = response.body();
                // A null body (error status or empty reply) leaves the views showing their layout
                // defaults, and the user is told why.
                if(data != null) {
                    // Only the body is null-checked; getData() and getExams() are assumed to be
                    // present in any non-null body. String.valueOf turns each value into text, so
                    // a score of 42 out of 100 is shown below as "42/100".
                    String Total = String.valueOf(response.body().getData().getExams().getTotalMark());
                    String Crt = String.valueOf(response.body().getData().getExams().getCorrectAnswers());
                    String Inc = String.valueOf(response.body().getData().getExams().getIncorrectAnswers());
                    String Un = String.valueOf(response.body().getData().getExams().getUnanswered());
                    String Mark = String.valueOf(response.body().getData().getExams().getMarkScored());
                    String Rank = String.valueOf(response.body().getData().getExams().getRank());

                    // Saved for the PDF button; it stays null if the call fails or the body is
                    // null.
                    pdf_url = response.body().getData().getExams().getPdf();

                    txt_rank.setText(Rank);
                    txt_mark.setText(Mark + "/" + Total);
                    txt_correct.setText(Crt);
                    txt_incorrect.setText(Inc);
                    txt_unanswered.setText(Un);
                } else {
                    // response.message() is the HTTP reason phrase of the error status.
                    Toast.makeText(Score.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On network failure the dialog is closed and the error shown; the screen keeps its
                // layout defaults.
                try {
                    progress2.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // The Throwable's message is shown as is.
                Toast.makeText(Score.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    //back btn
    @Override
    public void onBackPressed() {

        // The back key uses the same tag routing as the nav image instead of calling
        // super.onBackPressed(). Every branch starts a new activity and finishes this one, so back
        // always moves to a fresh copy of the origin screen rather than popping the stack.
        if(sabi.equals("home")) {
            Intent intent = new Intent(Score.this,Home.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            startActivity(intent);
            finish();
        }else if(sabi.equals("spexam")) {
            Intent intent = new Intent(Score.this,DailyExam.class);
            // As in the nav listener, DE_id is passed under "subscription_id" and DE_day under
            // "day".
            intent.putExtra("subscription_id",DE_id);
            intent.putExtra("day",DE_day);
            startActivity(intent);
            finish();
        }else if(sabi.equals("mock")) {
            Intent intent = new Intent(Score.this,MockTest.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("language_id", "null");
            intent.putExtra("sabi", sabi);
            startActivity(intent);
            finish();
        }else if(sabi.equals("free")) {
            Intent intent = new Intent(Score.this,FreeTest.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("language_id", "null");
            intent.putExtra("sabi", sabi);
            startActivity(intent);
            finish();
        }else if(sabi.equals("buddy")) {
            Intent intent = new Intent(Score.this,MockTest.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("language_id", "null");
            intent.putExtra("sabi", sabi);
            startActivity(intent);
            finish();

        }else if(sabi.equals("DailyTest")) {
            // The three timed-test tags return to Rank, and the tag itself is passed as the "exam"
            // extra.
            Intent intent = new Intent(Score.this,Rank.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("exam", "DailyTest");
            startActivity(intent);
            finish();
        }else if(sabi.equals("WeeklyTest")) {
            Intent intent = new Intent(Score.this,Rank.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("exam", "WeeklyTest");
            startActivity(intent);
            finish();
        }else if(sabi.equals("MockExam")) {
            Intent intent = new Intent(Score.this,Rank.class);
            intent.putExtra("course_id",course_id);
            intent.putExtra("level_id",level_id);
            intent.putExtra("exam", "MockExam");
            startActivity(intent);
            finish();
        }else {
            // Unknown tags, including "chapter", fall back to Chapter with no extras, as in the
            // nav listener.
            startActivity(new Intent(Score.this, Chapter.class));
            finish();

        }
    }
}
