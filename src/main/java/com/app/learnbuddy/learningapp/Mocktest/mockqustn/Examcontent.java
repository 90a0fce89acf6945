/*
 * Reads the exam's details from the launching intent's extras, shows them as labelled lines and,
 * on start, forwards the whole extras bundle unchanged to Dailytest. Course and level ids come
 * from the LearnBuddy preferences and are used only when going back. The back target depends on
 * sabi: mock or buddy lead to MockTest, free leads to FreeTest, and anything else leads to
 * Chapter. Each branch finishes this screen.
 */
package com.app.learnbuddy.learningapp.Mocktest.mockqustn;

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
import android.widget.TextView;

import com.app.learnbuddy.learningapp.FreeTest.FreeTest;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.Dailytest;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Shows the exam named in the extras (questions, duration, marks) before it starts. The start
 * button hands the same extras to Dailytest. Callers finish themselves, so back leaves by "sabi"
 * the way Dailytest's abort does.
 */
public class Examcontent extends AppCompatActivity {
    TextView txt_ecname, txt_eccount, txt_ecduration, txt_ecmarks, txt_ecmarkper, txt_ecminus;
    Button btn_ecstart;
    /**
     * All of these are taken as strings straight from the extras; count, duration and the marks
     * are only shown, never parsed here.
     */
    String exam_id, count, duration, sabi, total_marks, minus_mark_per_question, mark_per_question, exam;
    String course_id, level_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE keeps screenshots and screen recordings from capturing the exam details, and
        // blanks the screen in the recent apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_examcontent);

        // Each key is read with getString, so a missing key gives null, and a label such as
        // "Questions : " + count then reads "Questions : null".
        Bundle b = getIntent().getExtras();
        exam_id = b.getString("exam_id");
        count = b.getString("count");
        duration = b.getString("duration");
        sabi = b.getString("sabi");
        total_marks = b.getString("total_marks");
        minus_mark_per_question = b.getString("minus_mark_per_question");
        mark_per_question = b.getString("mark_per_question");
        exam = b.getString("exam");
        System.out.println("Examcontent ....  " + exam_id + " " + count + " " + duration + " " + sabi);

        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = pref.getString("course_id", null);
        level_id = pref.getString("level_id", null);

        txt_ecname = (TextView) findViewById(R.id.txt_ecname);
        txt_eccount = (TextView) findViewById(R.id.txt_eccount);
        txt_ecduration = (TextView) findViewById(R.id.txt_ecduration);
        txt_ecmarks = (TextView) findViewById(R.id.txt_ecmarks);
        txt_ecmarkper = (TextView) findViewById(R.id.txt_ecmarkper);
        txt_ecminus = (TextView) findViewById(R.id.txt_ecminus);
        btn_ecstart = (Button) findViewById(R.id.btn_ecstart);

        txt_ecname.setText(exam);
        txt_eccount.setText("Questions : " + count);
        txt_ecduration.setText("Duration : " + duration + " Minutes");
        txt_ecmarks.setText("Total Marks : " + total_marks);
        txt_ecmarkper.setText("Mark Per Question : " + mark_per_question);
        txt_ecminus.setText("Negative Mark Per Question : " + minus_mark_per_question);

        btn_ecstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Examcontent.this, Dailytest.class);
                // Passes the original bundle rather than the fields read above, so Dailytest sees
                // every extra this screen received, including ones not shown here.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                // finish removes this summary from the back stack once the test starts.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mock and buddy share one target; sabi is passed along unchanged so the two stay
        // distinguishable there.
        if (sabi.equals("mock") || sabi.equals("buddy")) {
            Intent intent = new Intent(Examcontent.this, MockTest.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            // language_id is the four-letter text "null", not a null reference, so reading it on
            // the other side gives a non-null string.
            intent.putExtra("language_id", "null");
            intent.putExtra("sabi", sabi);
            startActivity(intent);
            finish();
        } else if (sabi.equals("free")) {
            Intent intent = new Intent(Examcontent.this, FreeTest.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            intent.putExtra("language_id", "null");
            intent.putExtra("sabi", sabi);
            startActivity(intent);
            finish();
        } else {
            // Any other sabi value, including an unrecognised one, goes to Chapter without extras.
            startActivity(new Intent(Examcontent.this, Chapter.class));
            finish();
        }
    }
}
