/*
 * Read-only review of daily exam questions. Every question comes from DailyDatabase and is shown
 * one at a time with its answer card visible. The option views are disabled and the timer, note
 * and submit controls are hidden. The previous and next buttons move the index qid through the
 * loaded list, and setQuestion refreshes every text view from the entry at that index. Pressing
 * back opens the Score screen with the exam id, the sabi extra and the stored subscription id,
 * then closes this screen.
 */
package com.app.learnbuddy.learningapp.Mocktest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyDatabase;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyQuestion;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class Solution  extends AppCompatActivity {
    TextView txt_question,txt_optn1,txt_optn2,txt_optn3,txt_optn4,txt_answer,txt_counttym,btn_mocksubmit,txt_qustnnote;
    LinearLayout btn_pvs,btn_next;
    CardView lyt1,lyt2,lyt3,lyt4,lyt_answer;
    DailyDatabase dbh;
    ImageView  img_count,img_note;
    List<DailyQuestion> allquestion;
    long startTime2;
    /**
     * Zero-based index into allquestion of the question on screen. The number shown to the user is
     * one higher.
     */
    int qid=0;
    String answer;
    String exam_id,sabi,subscription_id;
    RelativeLayout  kk;
    BottomSheetBehavior bottomSheetBehavior;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before any layout or database work, so failures later in onCreate
        // are reported.
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        // Clearing translucency and letting the window draw the system bar background are what
        // make the status bar color below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }
        // FLAG_SECURE stops screenshots and the window's content from appearing on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.mocktest);
        // The launching intent must carry extras, or the getString calls throw
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        sabi=bundle.getString("sabi");
        exam_id=bundle.getString("exam_id");

        dbh=new DailyDatabase(Solution.this);
        // The list is loaded once here, and all navigation indexes into this copy.
        allquestion = dbh.listquestion();

        txt_counttym=(TextView)findViewById(R.id.txt_counttym);
        btn_pvs=(LinearLayout) findViewById(R.id.btn_pvs);
        btn_next=(LinearLayout) findViewById(R.id.btn_next);
        btn_mocksubmit=(TextView) findViewById(R.id.btn_mocksubmit);

        txt_question=(TextView)findViewById(R.id.txt_question);
        txt_optn1=(TextView)findViewById(R.id.txt_optn1);
        txt_optn2=(TextView)findViewById(R.id.txt_optn2);
        txt_optn3=(TextView)findViewById(R.id.txt_optn3);
        txt_optn4=(TextView)findViewById(R.id.txt_optn4);
        txt_answer=(TextView)findViewById(R.id.txt_answer);
        lyt1=(CardView)findViewById(R.id.lyt1);
        lyt2=(CardView)findViewById(R.id.lyt2);
        lyt3=(CardView)findViewById(R.id.lyt3);
        lyt4=(CardView)findViewById(R.id.lyt4);
        lyt_answer=(CardView)findViewById(R.id.lyt_answer);
        img_count=(ImageView)findViewById(R.id.img_count);
        kk=(RelativeLayout)findViewById(R.id.kk) ;
        img_note=(ImageView)findViewById(R.id.img_note) ;
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        txt_qustnnote=(TextView)findViewById(R.id.txt_qustnnote);

        // These views belong to the timed test layout. Review mode hides the counter, timer, note
        // icon and submit button, and shows the answer card.
        kk.setVisibility(View.GONE);
        img_count.setVisibility(View.GONE);
        lyt_answer.setVisibility(View.VISIBLE);
        txt_counttym.setVisibility(View.GONE);
        img_note.setVisibility(View.GONE);

        // Disabled options cannot be tapped, so no answer can be picked or changed during review.
        txt_optn1.setEnabled(false);
        txt_optn2.setEnabled(false);
        txt_optn3.setEnabled(false);
        txt_optn4.setEnabled(false);
        btn_mocksubmit.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);



        // subscription_id falls back to null when the key is absent and is only forwarded to the
        // Score screen on back.
        SharedPreferences sp_customer = getSharedPreferences("LearnBuddy",MODE_PRIVATE);
        subscription_id = sp_customer.getString("subscription_id",null);

        // setQuestion reads index 0, so an empty list would throw IndexOutOfBoundsException. With
        // no questions the text views keep their layout contents.
        if(allquestion.size()>0) {
            setQuestion();
            System.out.println("list ./............. " + allquestion.toString());
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("next..............   "+qid+"   size ............."+allquestion.size());
                // With 5 questions, qid 4 is the last, so Next only hides the bottom sheet, while
                // qid 2 becomes 3. With an empty list, size minus 1 is -1, neither test holds for
                // qid 0, and the toast is shown.
                if(qid==allquestion.size()-1){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
                else if (qid<=allquestion.size()-1) {
                    qid++;
                    setQuestion();

                } else {

                    Toast.makeText(Solution.this, "over database value", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_pvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("pvs..............   "+qid+"size ............."+allquestion.size());
                btn_next.setEnabled(true);
                // At the first question Previous does nothing, so qid never goes below 0.
                if(qid==0){

                }else if (qid>0) {

                    qid--;
                    setQuestion();
                } else {

                    Toast.makeText(Solution.this, "over database value", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void setQuestion() {


        // Records when this question was displayed. It is reset on every navigation.
        startTime2 = System.currentTimeMillis();

        // Example: qid 0 is shown as "1.  " followed by the question text.
        int num=qid+1;

        // The same numbered text goes to the bottom sheet note and to the main question view, so
        // both stay in step.
        txt_qustnnote.setText(num+".  " +allquestion.get(qid).getQuestion());
        txt_question.setText(num+".  " +allquestion.get(qid).getQuestion());
        txt_optn1.setText(allquestion.get(qid).getChoicea());
        txt_optn2.setText(allquestion.get(qid).getChoiceb());
        txt_optn3.setText(allquestion.get(qid).getChoicec());
        txt_optn4.setText(allquestion.get(qid).getChoiced());
        txt_answer.setText(allquestion.get(qid).getAnswer());
        answer=allquestion.get(qid).getAnswer();




        System.out.println("answer .....   "+allquestion.get(qid).getAnswer()+ allquestion.get(qid).getId());
        System.out.println("click..............   "+qid);

    }
    @Override
    public void onBackPressed() {
        // The extras received at launch and the subscription id are passed on so that the Score
        // screen can show this exam's result.
        Intent intent=new Intent(Solution.this, Score.class);
        intent.putExtra("exam_id",exam_id);
        intent.putExtra("sabi",sabi);
        intent.putExtra("subscription_id",subscription_id);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back on Score does not return
        // here.
        finish();
    }




}
