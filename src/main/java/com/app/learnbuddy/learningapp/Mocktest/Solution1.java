/*
 * Shows a daily exam's questions with their answers in a read-only review: option views are
 * disabled, the timer, note and submit controls are hidden and the answer card is shown. Questions
 * are first read from DailyDatabase, then replaced by a network fetch that createQuestion makes
 * for exam_id and subscription_id. Each Next or Previous press moves the index qid and fetches the
 * set again before showing the question at that index. If a fetch fails, the question at qid is
 * shown from the set already in memory, and Back leaves for the Score screen with the same exam
 * and subscription values.
 */
package com.app.learnbuddy.learningapp.Mocktest;

import android.content.Context;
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
import com.app.learnbuddy.learningapp.Mocktest.Model.Example;
import com.app.learnbuddy.learningapp.Mocktest.Model.Question;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Solution1 extends AppCompatActivity {

    LinearLayout btn_next, btn_pvs;
    TextView txt_question, txt_optn1, txt_optn2, txt_optn3, txt_optn4, txt_answer, txt_counttym, btn_mocksubmit;
    CardView lyt1, lyt2, lyt3, lyt4, lyt_answer;
    /**
     * Zero-based index into allquestion of the question on screen; the Next and Previous listeners
     * change it, and every display reads allquestion.get(qid).
     */
    int qid = 0;
    DailyDatabase dbh;
    /**
     * Starts with rows from DailyDatabase; each successful fetch clears and refills it in place,
     * and the fetched questions are not written back to the database.
     */
    List<DailyQuestion> allquestion = new ArrayList<>();
    ImageView img_count, img_note;
    BottomSheetBehavior bottomSheetBehavior;
    long startTime2;
    TextView txt_qustnnote;
    /**
     * Answer text of the question on screen, set by setQuestion and by the fetch callback.
     */
    String answer;
    String subscription_id;
    String sabi, exam_id;
    RelativeLayout kk;

    /**
     * Raw Question models from the latest response; onFailure checks whether it is empty to tell
     * whether any fetch has succeeded.
     */
    List<Question> dataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        Window window = this.getWindow();


        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            window.setStatusBarColor(ContextCompat.getColor(Solution1.this, R.color.white));

        }

        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots and
        // display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.mocktest);
        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // next line throws; sabi and exam_id are null when their keys are absent.
        Bundle bundle = getIntent().getExtras();
        sabi = bundle.getString("sabi");
        exam_id=bundle.getString("exam_id");

        dbh = new DailyDatabase(Solution1.this);
        allquestion = dbh.listquestion();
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
        img_note = (ImageView) findViewById(R.id.img_note);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        txt_qustnnote = (TextView) findViewById(R.id.txt_qustnnote);

        // Review mode: countdown, count image, note icon and submit button are hidden, options
        // cannot be clicked and the answer card is shown.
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
        SharedPreferences profileGetSetprefrences = getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        // Null when no subscription_id was saved, in which case null is passed both to the
        // questions request and to Score.
        subscription_id = profileGetSetprefrences.getString("subscription_id", null);


        createQuestion();



        if (allquestion.size() > 0) {
            createQuestion();
            System.out.println("list ./............. " + allquestion.toString());
        }


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("next..............   " +  qid + "   size ............." + allquestion.size());

                // At the last index Next does not advance: with 5 questions, qid 4 stays 4. Below
                // that, qid grows by one and the set is fetched again, so a successful response
                // shows the new index. With an empty list size - 1 is -1, so qid 0 fails both
                // tests and the toast shows.
                if (qid == allquestion.size() - 1) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else if (qid <= allquestion.size() - 1) {
                    qid++;
                    createQuestion();
                } else {
                    Toast.makeText(Solution1.this, "over database value", Toast.LENGTH_SHORT).show();
                }


            }
        });

        btn_pvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("pvs..............   " +  qid + "size ............." + allquestion.size());

                // At qid 0 Previous does nothing; otherwise qid drops by one and the set is
                // fetched again before the question is shown.
                btn_next.setEnabled(true);
                if (qid != 0) {
                    if (qid > 0) {
                        qid--;
                        createQuestion();
                    } else {
                        Toast.makeText(Solution1.this, "over database value", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Shows allquestion.get(qid) without a network call, writing the numbered question to both
     * question views, then the four options and the answer. It requires 0 <= qid <
     * allquestion.size(), and only the failure callback calls it.
     */
    private void setQuestion() {
        startTime2 = System.currentTimeMillis();
        txt_qustnnote.setText((qid + 1) + ".  " + allquestion.get(qid).getQuestion());
        txt_question.setText((qid + 1) + ".  " + allquestion.get(qid).getQuestion());

        txt_optn1.setText(allquestion.get(qid).getChoicea());
        txt_optn2.setText(allquestion.get(qid).getChoiceb());
        txt_optn3.setText(allquestion.get(qid).getChoicec());
        txt_optn4.setText(allquestion.get(qid).getChoiced());
        txt_answer.setText(allquestion.get(qid).getAnswer());
        answer = allquestion.get(qid).getAnswer();
        System.out.println("answer .....   "+allquestion.get(qid).getAnswer()+allquestion.get(qid).getId());
        System.out.println("click..............   " + qid);
    }



    /**
     * Opens Score with the exam, sabi and subscription values and finishes this activity, so Back
     * from Score does not return here.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(Solution1.this,Score.class);
        intent.putExtra("exam_id",exam_id);
        intent.putExtra("sabi",sabi);
        intent.putExtra("subscription_id",subscription_id);
        startActivity(intent);
        finish();
    }

    /**
     * Every call sends a new request. Retrofit on Android runs these callbacks on the main thread,
     * so they can set views directly.
     */
    private void createQuestion(){
        startTime2 = System.currentTimeMillis();

        Call<Example> call = RectrofitClient.getInstance().getApi().questions(exam_id,subscription_id);
        System.out.println("subscptn to pass....  "+subscription_id + "eam id...." +exam_id);

        call.enqueue(new retrofit2.Callback<Example>() {

            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                try {
                    // A null body, as Retrofit gives for a non-2xx response, leaves the lists and
                    // views unchanged.
                    if (response.body() != null) {

                        // Both lists are cleared before refilling, so a response replaces the
                        // previous set rather than extending it.
                        dataList.clear();
                        allquestion.clear();

                        // A null data object or question list throws NullPointerException, which
                        // the catch below takes; both lists have then already been cleared.
                        for (Question mmodel : response.body().getData().getQuestions()) {



                            dataList.add(mmodel);
                            System.out.println(" practise value ......................  "+ mmodel.getQuestion());



                            // String.valueOf on a null section id gives the text "null", which is
                            // stored as "0"; a question without a section gets section_id "0".
                            String section_id = String.valueOf(mmodel.getSectionId());
                            System.out.println("section id....   "+section_id);
                            if (section_id.equals("null"))
                            {
                                section_id="0";
                            }
                            // The question id is used both as the int id and, as text, as the
                            // subid argument. If the id is missing, intValue throws
                            // NullPointerException and the catch ends the loop with only the
                            // earlier questions added.
                            DailyQuestion question = new DailyQuestion(mmodel.getQuestionId().intValue(), mmodel.getQuestion(), mmodel.getImage(), mmodel.getAnswer(), mmodel.getChoiceA(), mmodel.getChoiceB(), mmodel.getChoiceC(), mmodel.getChoiceD(),section_id,String.valueOf(mmodel.getQuestionId()));
                            allquestion.add(question);

                        }



                        // Label number taken when the response arrives, e.g. qid 2 gives "3.  ".
                        int num = qid + 1;
                        // Needs qid < allquestion.size(). Otherwise the catch below takes the
                        // IndexOutOfBoundsException and the views stay as they were.
                        txt_qustnnote.setText(num + ".  " + allquestion.get(qid).getQuestion());
                        txt_question.setText(num + ".  " + allquestion.get(qid).getQuestion());

                        txt_optn1.setText(allquestion.get(qid).getChoicea());
                        txt_optn2.setText(allquestion.get(qid).getChoiceb());
                        txt_optn3.setText(allquestion.get(qid).getChoicec());
                        txt_optn4.setText(allquestion.get(qid).getChoiced());
                        txt_answer.setText(allquestion.get(qid).getAnswer());
                        answer = allquestion.get(qid).getAnswer();


                    }
                }catch (NullPointerException | IndexOutOfBoundsException n){
                    n.printStackTrace();
                }
            }

            // A network failure leaves the lists unchanged; the error is shown and, once a set has
            // arrived, the question at the current qid is shown from it.
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Toast.makeText(Solution1.this, t.getMessage(), Toast.LENGTH_LONG).show();
                if (!dataList.isEmpty() && qid < allquestion.size()) {
                    setQuestion();
                }
            }
        });


    }

}
