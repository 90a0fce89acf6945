/*
 * Shows the detailed result of one finished test: its answer split, how its mark compares with the
 * maximum and average marks, each question, and per-subject accuracy, marks and time. onCreate
 * reads the exam id and test type from the intent and the user's credentials from shared
 * preferences, then getExams sends one asynchronous request. The callback fills every chart and
 * list from that response; the four cards stay hidden until the response has rows for them. The
 * subject cards use rows that the callback first merges so each subject appears once. The toolbar
 * back icon and the system back key both leave through the same routing, to Score or, for quizzes,
 * to Rank, and finish this screen.
 */
package com.app.learnbuddy.learningapp.Mocktest.Score;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model.Detail;
import com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model.Example;
import com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model.Section;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rank.Rank;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are filled in two stages: views and request parameters in onCreate, then marks, times and
 * lists in the getExams callback, which the nested adapters and chart builders read afterwards.
 */
public class Score_daily extends AppCompatActivity {

    GridLayoutManager gridLayoutManager;
    RecyclerView recycler_section, recycler_accuracy, recycler_subtotal, recycler_timepersub;
    TextView txt_frstrecycler, txt_lastrecycler;
    CardView cart_section, cart_accuracy, cart_subwisetotal, cart_timeperqustn;
    /**
     * sabi holds the test type, which picks the back destination; markperqusetn and negativemark
     * come from the response and are read by STotal_Adapter to compute per-subject marks.
     */
    String exam_id, sabi, totalmark, totaltime, markperqusetn, user_id, access_token, device_token, course_id, level_id, negativemark, subscription_id;
    private static String TAG = "MainActivity";
    BarChart barChart;
    ArrayList<Entry> entries;
    PieChart pieChart;
    /**
     * Bar chart values, kept as the raw strings from the response; dataValue1 parses them only
     * when the chart is built.
     */
    String bar_mark_scored, bar_avg_exam_mark, bar_max_score;
    TextView stotal_totalmark, txt_totaltime3rdrecycler;
    /**
     * Per-question rows from the response, shown one per line by Section_Adapter.
     */
    List<Detail> section;
    /**
     * Raw per-section rows from the response, before sections of the same subject are merged.
     */
    List<Section> accu_list;
    /**
     * Merged rows, one per subject, built in onResponse; the same list instance is handed to the
     * accuracy, marks and time adapters.
     */
    List<Section> marksperSubjectList = new ArrayList<>();
    ArrayList<String> extra;
    ImageView img_back;
    ArrayList<String> xAxisLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the result screen out of screenshots and shows it blank in the
        // recent-apps view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Fabric.with(this, new Crashlytics());
        // Clearing the translucent status flag and letting the window draw the bar background lets
        // setStatusBarColor take effect; that call exists only from Lollipop on, hence the version
        // check.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_score_daily);
        accu_list = new ArrayList<>();
        section = new ArrayList<>();
        extra = new ArrayList<>();
        // getExtras returns null when the intent has no extras, so the reads below assume the
        // caller always passes exam_id and sabi.
        Bundle extras = getIntent().getExtras();

        sabi = extras.getString("sabi");
        exam_id = extras.getString("exam_id");
        subscription_id = extras.getString("subscription_id");

        // user_id, access_token and device_token may be null if they were never saved; they go
        // straight into the request in getExams.
        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);

        device_token = pref.getString("device_token", null);

        // The subscription id sent with the request comes from the Package preferences; a missing
        // value becomes an empty string rather than null.
        SharedPreferences package_sub_id = getSharedPreferences("Package", MODE_PRIVATE);
        subscription_id = package_sub_id.getString("subscription_id", null);
        if (subscription_id == null) {
            subscription_id = "";
        }

        img_back = findViewById(R.id.img_back);

        // course_id and level_id are only used when routing a quiz back to the Rank screen.
        SharedPreferences pref1 = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = pref1.getString("course_id", null);
        level_id = pref1.getString("level_id", null);
        System.out.println("course id .. " + course_id + " " + level_id);
        entries = new ArrayList<>();

        // A null exam_id throws NullPointerException here, which is caught so the screen still
        // opens without a request; an empty id also skips the request.
        try {
            if (!exam_id.equals("")) {
                // The request is sent before the views below are looked up, which works because
                // Retrofit posts the callback to the main thread, and that cannot run until
                // onCreate has returned.
                getExams();
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }

        recycler_section = findViewById(R.id.recycler_section);
        recycler_accuracy = findViewById(R.id.recycler_accuracy);
        recycler_subtotal = findViewById(R.id.recycler_subtotal);
        recycler_timepersub = findViewById(R.id.recycler_timepersub);

        cart_section = findViewById(R.id.cart_section);
        cart_accuracy = findViewById(R.id.cart_accuracy);
        cart_subwisetotal = findViewById(R.id.cart_subwisetotal);
        stotal_totalmark = findViewById(R.id.stotal_totalmark);
        txt_totaltime3rdrecycler = findViewById(R.id.txt_totaltime3rdrecycler);
        cart_timeperqustn = findViewById(R.id.cart_timeperqustn);

        txt_frstrecycler = findViewById(R.id.txt_frstrecycler);
        txt_lastrecycler = findViewById(R.id.txt_lastrecycler);

        // All result cards and their titles start hidden; onResponse reveals them only when the
        // response contains rows for them.
        txt_lastrecycler.setVisibility(View.GONE);
        cart_timeperqustn.setVisibility(View.GONE);
        cart_accuracy.setVisibility(View.GONE);
        cart_section.setVisibility(View.GONE);
        cart_subwisetotal.setVisibility(View.GONE);
        txt_frstrecycler.setVisibility(View.GONE);

        // Each list uses a one-column grid, so rows stack vertically like a plain list.
        gridLayoutManager = new GridLayoutManager(this, 1);
        recycler_section.setLayoutManager(gridLayoutManager);

        GridLayoutManager accuracy_manager = new GridLayoutManager(this, 1);
        recycler_accuracy.setLayoutManager(accuracy_manager);

        GridLayoutManager stotl_manager = new GridLayoutManager(this, 1);
        recycler_subtotal.setLayoutManager(stotl_manager);

        GridLayoutManager timing = new GridLayoutManager(this, 1);
        recycler_timepersub.setLayoutManager(timing);

        barChart = findViewById(R.id.barchart);
        pieChart = findViewById(R.id.idPieChart);

        // Pie chart options: touch rotation off, slices drawn in over 3000 ms, a hole of half the
        // radius, and the translucent ring around the hole made invisible with alpha 0.
        pieChart.setContentDescription("");
        pieChart.setRotationEnabled(false);
        pieChart.animateX(3000);
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterTextSize(10);

        // The back icon routes exactly like onBackPressed, but without its NullPointerException
        // guard, so a null sabi would throw here.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DailyTest, MockExam, WeeklyTest and any unknown type all return to Score with
                // the same three extras; only Quiz goes elsewhere.
                if (sabi.equals("DailyTest")) {
                    Intent intent = new Intent(Score_daily.this, Score.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("sabi", sabi);
                    intent.putExtra("subscription_id", subscription_id);
                    startActivity(intent);
                    finish();
                } else if (sabi.equals("MockExam")) {
                    Intent intent = new Intent(Score_daily.this, Score.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("sabi", sabi);
                    intent.putExtra("subscription_id", subscription_id);
                    startActivity(intent);
                    finish();
                } else if (sabi.equals("WeeklyTest")) {
                    Intent intent = new Intent(Score_daily.this, Score.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("sabi", sabi);
                    intent.putExtra("subscription_id", subscription_id);
                    startActivity(intent);
                    finish();
                } else if (sabi.equals("Quiz")) {
                    // Quiz results go back to the rank list for the stored course and level
                    // instead of the score screen.
                    Intent intent = new Intent(Score_daily.this, Rank.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("exam", "Quiz");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Score_daily.this, Score.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("sabi", sabi);
                    intent.putExtra("subscription_id", subscription_id);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, sends the result request with the stored credentials and exam id,
     * and fills every chart and list from the reply; the dialog is dismissed on both success and
     * failure.
     */
    private void getExams() {
        final ProgressDialog progressDialog = new ProgressDialog(Score_daily.this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        RectrofitClient.getInstance();
        // The request carries user id, access token, device token, subscription id and exam id, in
        // that order, matching the Get_Result parameter order.
        Call<Example> call = RectrofitClient.getApi().Get_Result(user_id, access_token, device_token, subscription_id, exam_id);

        System.out.println("Get Exams... User ID..." + user_id + "Subscription ID..." + subscription_id + "Exam ID..." + exam_id);

        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // dismiss throws IllegalArgumentException if the dialog's window is already
                // detached, for example when the activity closed before the reply arrived;
                // catching it lets the results still be processed.
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A null body, such as for an error status, skips all result fields, but the bar
                // chart below is still built from whatever the bar fields hold.
                if (response.body() != null) {
                    totalmark = response.body().getData().getExams().getMarkScored();
                    totaltime = response.body().getData().getExams().getTimeTook();
                    // The mark scored becomes the middle bar of the chart.
                    bar_mark_scored = response.body().getData().getExams().getMarkScored();
                    bar_avg_exam_mark = response.body().getData().getExams().getAvgExamMark();
                    bar_max_score = response.body().getData().getExams().getMaxScore();
                    negativemark = response.body().getData().getExams().getMinus_mark_per_question();
                    markperqusetn = response.body().getData().getExams().getMark_per_question();

                    System.out.println("markscore ... " + bar_mark_scored);
                    // The three counts are turned into strings so addDataSet can pick slices by
                    // comparing them with "0".
                    String correct_ans = String.valueOf(response.body().getData().getExams().getCorrectAnswers());
                    String incorrect_ans = String.valueOf(response.body().getData().getExams().getIncorrectAnswers());
                    String unanswer = String.valueOf(response.body().getData().getExams().getUnanswered());

                    addDataSet(correct_ans, incorrect_ans, unanswer);

                    // getDetails and getSection must return non-null lists, since size() is called
                    // on each.
                    section = response.body().getData().getExams().getDetails();
                    if (section.size() > 0) {
                        cart_section.setVisibility(View.VISIBLE);
                        Section_Adapter sectionAdapter = new Section_Adapter(Score_daily.this, section);
                        recycler_section.setAdapter(sectionAdapter);
                    } else {
                        cart_section.setVisibility(View.GONE);
                    }

                    // These rows are per section; several sections can share one subject id, which
                    // the loop below folds together.
                    accu_list = response.body().getData().getExams().getSection();
                    System.out.println("accu_list Size..." + accu_list.size());

                    // Merge sections of the same subject into one entry per subject
                    for (int i = 0; i < accu_list.size(); i++) {
                        String section_id = accu_list.get(i).getSectionId();
                        String section_name = accu_list.get(i).getSection();
                        String subjectname = accu_list.get(i).getSubject();
                        String s_id = accu_list.get(i).getSubjectId();
                        String correct_answers = accu_list.get(i).getTotalCorrectAnswers();
                        String incorrect_answers = accu_list.get(i).getTotalIncorrectAnswers();
                        String time_took = accu_list.get(i).getTotalTimeTook();
                        String unanswered = accu_list.get(i).getTotalUnanswered();
                        String check = "false";
                        String tot_correct_answers, tot_incorrect_answers, tot_unanswered, tot_time_took;
                        // For each section row, this scans the merged rows for a matching subject
                        // id; check records whether a merge happened so only one row absorbs it.
                        for (int j = 0; j < marksperSubjectList.size(); j++) {
                            String s_ID = marksperSubjectList.get(j).getSubjectId();
                            if (check.equals("false")) {
                                if (s_id.equals(s_ID)) {
                                    String sect_id = marksperSubjectList.get(j).getSectionId();
                                    String sect_name = marksperSubjectList.get(j).getSection();
                                    String sub = marksperSubjectList.get(j).getSubject();
                                    String sub_id = marksperSubjectList.get(j).getSubjectId();
                                    // The four totals must parse as whole numbers; the merged row
                                    // keeps the section id and name of the first section seen for
                                    // that subject.
                                    tot_correct_answers = String.valueOf(Integer.parseInt(marksperSubjectList.get(j).getTotalCorrectAnswers()) + Integer.parseInt(correct_answers));
                                    tot_incorrect_answers = String.valueOf(Integer.parseInt(marksperSubjectList.get(j).getTotalIncorrectAnswers()) + Integer.parseInt(incorrect_answers));
                                    tot_unanswered = String.valueOf(Integer.parseInt(marksperSubjectList.get(j).getTotalUnanswered()) + Integer.parseInt(unanswered));
                                    tot_time_took = String.valueOf(Integer.parseInt(marksperSubjectList.get(j).getTotalTimeTook()) + Integer.parseInt(time_took));
                                    System.out.println("tot_correct_answers...." + sub + " " + tot_correct_answers);
                                    System.out.println("tot_incorrect_answers...." + sub + " " + tot_incorrect_answers);

                                    Section subjectRow = new Section();
                                    subjectRow.setSectionId(sect_id);
                                    subjectRow.setTotalCorrectAnswers(tot_correct_answers);
                                    subjectRow.setTotalIncorrectAnswers(tot_incorrect_answers);
                                    subjectRow.setTotalTimeTook(tot_time_took);
                                    subjectRow.setTotalUnanswered(tot_unanswered);
                                    subjectRow.setSection(sect_name);
                                    subjectRow.setSubject(sub);
                                    subjectRow.setSubjectId(sub_id);
                                    // Removing the matched row and appending the merged one moves
                                    // that subject to the end; the list size is unchanged, so the
                                    // scan continues but check blocks further merges. For example,
                                    // sections Algebra(subject 1, 2 correct), Physics(subject 2),
                                    // Geometry(subject 1, 3 correct) give the order Physics, then
                                    // subject 1 with 5 correct.
                                    marksperSubjectList.remove(j);
                                    marksperSubjectList.add(subjectRow);
                                    check = "true";
                                }
                            }
                        }
                        // No merged row had this subject id yet, so the section row is copied in
                        // as the subject's first entry.
                        if (check.equals("false")) {
                            Section subjectRow = new Section();
                            subjectRow.setSectionId(section_id);
                            subjectRow.setTotalCorrectAnswers(correct_answers);
                            subjectRow.setTotalIncorrectAnswers(incorrect_answers);
                            subjectRow.setTotalTimeTook(time_took);
                            subjectRow.setTotalUnanswered(unanswered);
                            subjectRow.setSection(section_name);
                            subjectRow.setSubject(subjectname);
                            subjectRow.setSubjectId(s_id);
                            marksperSubjectList.add(subjectRow);
                        }
                    }
                    // All three subject cards depend on the merged list, so they are shown or
                    // hidden together on whether any section rows came back.
                    if (accu_list.size() > 0) {
                        cart_timeperqustn.setVisibility(View.VISIBLE);
                        txt_lastrecycler.setVisibility(View.VISIBLE);
                        // The subject card header shows the overall mark scored, and the time card
                        // header shows the total time in seconds.
                        stotal_totalmark.setText(totalmark);
                        txt_totaltime3rdrecycler.setText(totaltime + " Sec");
                        cart_accuracy.setVisibility(View.VISIBLE);
                        cart_subwisetotal.setVisibility(View.VISIBLE);
                        txt_frstrecycler.setVisibility(View.VISIBLE);

                        // The three adapters share marksperSubjectList, so the accuracy, marks and
                        // time lists show subjects in the same order.
                        Accu_Adapter accuAdapter = new Accu_Adapter(Score_daily.this, marksperSubjectList);
                        recycler_accuracy.setAdapter(accuAdapter);

                        STotal_Adapter sTotalAdapter = new STotal_Adapter(Score_daily.this, marksperSubjectList, totalmark);
                        recycler_subtotal.setAdapter(sTotalAdapter);

                        STotaltime_Adapter sTotaltimeAdapter = new STotaltime_Adapter(Score_daily.this, marksperSubjectList, totalmark);
                        recycler_timepersub.setAdapter(sTotaltimeAdapter);

                    } else {
                        cart_accuracy.setVisibility(View.GONE);
                        cart_subwisetotal.setVisibility(View.GONE);
                        cart_timeperqustn.setVisibility(View.GONE);
                        txt_lastrecycler.setVisibility(View.GONE);
                        txt_frstrecycler.setVisibility(View.GONE);
                    }
                }

                // dataValue1 gives bars at x = 1, 2, 3 for maximum score, mark scored and average
                // mark; since the x axis is disabled below, only position and colour tell them
                // apart.
                BarDataSet barDataSet1 = new BarDataSet(dataValue1(), "Rank Analysis");
                // A transparent highlight with zero alpha means tapping a bar shows no visible
                // highlight.
                barDataSet1.setHighLightColor(Color.TRANSPARENT);
                barDataSet1.setHighLightAlpha(0);
                barDataSet1.setDrawValues(true);
                barDataSet1.setColors(ColorTemplate.MATERIAL_COLORS);

                // A bar width of 0.5 leaves a gap between bars that sit one x unit apart.
                BarData barData = new BarData();
                barData.setBarWidth(0.5f);
                barData.addDataSet(barDataSet1);

                barChart.setData(barData);
                barChart.getXAxis().setEnabled(false);

                // Values are drawn inside each bar, zooming is off, and only the left axis remains
                // visible, without grid lines.
                barChart.setDrawValueAboveBar(false);
                barChart.setScaleEnabled(false);
                barChart.getAxisLeft().setDrawGridLines(false);
                barChart.getXAxis().setDrawGridLines(false);
                barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                barChart.getAxisRight().setEnabled(false);
                // The description is set to a single space so the chart draws no visible
                // description text.
                try {
                    barChart.getDescription().setText(" ");
                } catch (ClassCastException r) {
                    r.printStackTrace();
                }
                // invalidate redraws with the new data, and animateY grows the bars over 5000 ms.
                barChart.invalidate();
                barChart.animateY(5000);
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On failure no chart or list is filled; the cards stay hidden and only the dialog
                // is closed.
                System.out.println("markscore ..1. " + bar_mark_scored);
                System.out.println("error.... " + t.toString());
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    System.out.println("markscore ... " + bar_mark_scored);

                }
            }
        });

    }

    /**
     * Builds the three bar entries from the stored strings. Float.valueOf throws
     * NullPointerException on a null string; the catch keeps any bars already added, so a null
     * maximum score gives an empty chart and a null average gives two bars.
     */
    private ArrayList<BarEntry> dataValue1() {
        ArrayList<BarEntry> dataValue = new ArrayList<>();

        try {
            // A non-numeric string throws NumberFormatException, which this catch does not handle.
            dataValue.add(new BarEntry(1f, Float.valueOf(bar_max_score)));
            dataValue.add(new BarEntry(2f, Float.valueOf(bar_mark_scored)));
            dataValue.add(new BarEntry(3f, Float.valueOf(bar_avg_exam_mark)));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dataValue;
    }

    /**
     * Picks pie slices from the three counts: a category whose count is "0" is left out, checked
     * in the order correct, incorrect, unanswered, and the colour list is built in the same order
     * as the slices so each colour lines up with its slice.
     */
    private void addDataSet(String correct_ans, String incorrect_ans, String unanswer) {
        try {
            int i;
            List<Integer> colors = new ArrayList<>();
            List<PieEntry> pieEntries = new ArrayList<>();
            ArrayList xVals = new ArrayList();
            String[] yData;
            float[] yValues;

            // With no correct answers the pie shows incorrect and unanswered even if one of those
            // is also zero; for example 0, 4, 6 gives slices 4 and 6.
            if (correct_ans.equals("0")) {
                yValues = new float[]{Float.parseFloat(incorrect_ans), Float.parseFloat(unanswer)};
                yData = new String[]{"Incorrect", "Unanswered"};

                for (i = 0; i < yValues.length; i++) {
                    // The index passed as the second argument is stored as the entry's attached
                    // data object, not as a position.
                    pieEntries.add(new PieEntry(yValues[i], i));
                }

                // The labels start from index 1 and are collected into a list that is not passed
                // to the chart, so slices carry no category names.
                for (i = 1; i < yData.length; i++) {
                    xVals.add(yData[i]);
                }

                colors.add(Color.parseColor("#3221f5"));
                colors.add(Color.parseColor("#ff9802"));
            } else {
                // Reached only when correct is non-zero; for example 5 correct, 0 incorrect, 3
                // unanswered gives slices 5 and 3.
                if (incorrect_ans.equals("0")) {
                    yValues = new float[]{Float.parseFloat(correct_ans), Float.parseFloat(unanswer)};
                    yData = new String[]{"Correct", "Unanswered"};

                    for (i = 0; i < yValues.length; i++) {
                        pieEntries.add(new PieEntry(yValues[i], i));
                    }

                    for (i = 1; i < yData.length; i++) {
                        xVals.add(yData[i]);
                    }

                    colors.add(Color.parseColor("#09af2a"));
                    colors.add(Color.parseColor("#ff9802"));
                } else {
                    // Reached when correct and incorrect are both non-zero; zero unanswered leaves
                    // a two-slice correct versus incorrect pie.
                    if (unanswer.equals("0")) {
                        yValues = new float[]{Float.parseFloat(correct_ans), Float.parseFloat(incorrect_ans)};
                        yData = new String[]{"Correct", "Incorrect"};

                        for (i = 0; i < yValues.length; i++) {
                            pieEntries.add(new PieEntry(yValues[i], i));
                        }

                        for (i = 1; i < yData.length; i++) {
                            xVals.add(yData[i]);
                        }

                        colors.add(Color.parseColor("#09af2a"));
                        colors.add(Color.parseColor("#3221f5"));
                    } else {
                        // All three counts are non-zero, so every category gets a slice; for
                        // example 5, 3, 2 shows slices 5, 3 and 2.
                        yValues = new float[]{Float.parseFloat(correct_ans), Float.parseFloat(incorrect_ans), Float.parseFloat(unanswer)};
                        yData = new String[]{"Correct", "Incorrect", "Unanswered"};

                        for (i = 0; i < yValues.length; i++) {
                            pieEntries.add(new PieEntry(yValues[i], i));
                        }

                        for (i = 1; i < yData.length; i++) {
                            xVals.add(yData[i]);
                        }

                        colors.add(Color.parseColor("#09af2a"));
                        colors.add(Color.parseColor("#3221f5"));
                        colors.add(Color.parseColor("#ff9802"));
                    }
                }
            }

            // A 2-pixel slice space separates slices, and each slice's value is drawn on it at
            // 12-point text.
            PieDataSet pieDataSet = new PieDataSet(pieEntries, "Exam Summary");
            pieDataSet.setSliceSpace(2f);
            pieDataSet.setValueTextSize(12f);

            pieDataSet.setColors(colors);

            // The legend uses circle markers and sits to the left of the pie.
            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);

            PieData pieData = new PieData(pieDataSet);

            pieChart.setData(pieData);
            // As with the bar chart, a blank description keeps the chart from showing its default
            // description text.
            try {
                pieChart.getDescription().setText(" ");
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            pieChart.invalidate();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints every key and value and removes each entry as it goes, so the map passed in is empty
     * afterwards; its entry-set iterator must support remove.
     */
    public static void printMap(Map mp) {
        Iterator it = mp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            System.out.println(pair.getKey() + " = " + pair.getValue());
            it.remove(); // avoids a ConcurrentModificationException
        }
    }


    /**
     * Lists each merged subject with its total time in seconds; the totalmark argument is not
     * stored.
     */
    private class STotaltime_Adapter extends RecyclerView.Adapter<STotaltime_Adapter.ViewHolder> {

        Context context;
        List<Section> accu_list;

        public STotaltime_Adapter(Context context, List<Section> accu_list, String totalmark) {
            this.context = context;
            this.accu_list = accu_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stotaltime_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Times are the summed seconds from the section merge, shown with a " Sec" suffix.
            holder.stotaltime_subname.setText(accu_list.get(position).getSubject());
            holder.stotal_time.setText(accu_list.get(position).getTotalTimeTook() + " Sec");
        }

        @Override
        public int getItemCount() {
            return accu_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView stotaltime_subname, stotal_time;

            public ViewHolder(View itemView) {
                super(itemView);
                stotaltime_subname = itemView.findViewById(R.id.stotaltime_subname);
                stotal_time = itemView.findViewById(R.id.stotal_time);
            }
        }
    }

    /**
     * Lists each merged subject with the marks computed for it from the response's per-question
     * mark and penalty.
     */
    private class STotal_Adapter extends RecyclerView.Adapter<STotal_Adapter.ViewHolder> {
        Context context;
        List<Section> accu_list;
        String totalmark;

        public STotal_Adapter(Context context, List<Section> accu_list, String totalmark) {
            this.context = context;
            this.accu_list = accu_list;
            this.totalmark = totalmark;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stotal_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.stotal_subname.setText(accu_list.get(position).getSubject());
            double negative_mark, marks_scored, gain_mark;
            // The penalty applies to incorrect minus unanswered, the same count the accuracy list
            // shows as incorrect. For example 8 correct, 3 incorrect with 1 unanswered, 2 marks a
            // question and 0.5 penalty gives 16 - 2 × 0.5 = 15.0.
            negative_mark = (Double.parseDouble(accu_list.get(position).getTotalIncorrectAnswers()) - Double.parseDouble(accu_list.get(position).getTotalUnanswered())) * Double.parseDouble(negativemark);
            gain_mark = Double.parseDouble(accu_list.get(position).getTotalCorrectAnswers()) * Double.parseDouble(markperqusetn);
            marks_scored = gain_mark - negative_mark;
            // String.valueOf on a double always shows a decimal part, so 15 marks displays as
            // "15.0".
            String str_marks_scored = String.valueOf(marks_scored);

            holder.stotal_mark.setText(str_marks_scored);
        }

        @Override
        public int getItemCount() {

            return accu_list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView stotal_subname, stotal_mark;

            public ViewHolder(View itemView) {
                super(itemView);
                stotal_subname = itemView.findViewById(R.id.stotal_subname);
                stotal_mark = itemView.findViewById(R.id.stotal_mark);
            }
        }
    }

    /**
     * Lists accuracy, attempts, correct and incorrect counts for each merged subject.
     */
    private class Accu_Adapter extends RecyclerView.Adapter<Accu_Adapter.ViewHolder> {

        Context context;
        List<Section> accu_list;
        /**
         * accu_result is kept as an adapter field rather than a local, so each bind overwrites the
         * value left by the previous row.
         */
        float accu_result = 0.0f, str_result = 0.0f;

        public Accu_Adapter(Context context, List<Section> accu_list) {
            this.context = context;
            this.accu_list = accu_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acc_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The incorrect count shown is total incorrect minus unanswered; for example 5
            // incorrect with 2 unanswered shows 3.
            int incorrect_ans = Integer.parseInt(accu_list.get(position).getTotalIncorrectAnswers()) - Integer.parseInt(accu_list.get(position).getTotalUnanswered());
            try {
                // Accuracy is correct / (correct + shown incorrect) * 100. For example, 6 correct
                // and 4 shown incorrect give 6 / 10 = 60 %; nothing attempted gives 0 %.
                float tot_attempted = Float.parseFloat(accu_list.get(position).getTotalCorrectAnswers()) + incorrect_ans;
                float division_result = Float.parseFloat(accu_list.get(position).getTotalCorrectAnswers()) / tot_attempted;
                // Float division by zero gives NaN instead of throwing, so the zero check is
                // applied after dividing and the NaN is replaced.
                accu_result = tot_attempted == 0 ? 0 : 100 * division_result;

                System.out.println(" total attended  =  " + tot_attempted + " division resu;t ... = " + division_result + " final result ...  = " + accu_result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Attempts equal correct plus incorrect minus unanswered, that is correct plus the
            // shown incorrect count; 6 correct, 5 incorrect, 2 unanswered gives 9.
            int tot_attempt = Integer.valueOf(accu_list.get(position).getTotalCorrectAnswers()) + Integer.valueOf(accu_list.get(position).getTotalIncorrectAnswers()) - Integer.valueOf(accu_list.get(position).getTotalUnanswered());

            holder.acc_section.setText(accu_list.get(position).getSubject());
            // %.0f rounds to a whole percent, so 2 correct out of 3 attempted (66.67) shows as "67
            // %".
            holder.acc_accuracy.setText(String.format("%.0f", accu_result) + " %");
            holder.acc_totalattempt.setText(String.valueOf(tot_attempt));
            holder.acc_correct.setText(accu_list.get(position).getTotalCorrectAnswers());
            holder.acc_incorrect.setText(String.valueOf(incorrect_ans));

        }

        @Override
        public int getItemCount() {
            return accu_list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView acc_section, acc_accuracy, acc_correct, acc_incorrect, acc_totalattempt;

            public ViewHolder(View itemView) {
                super(itemView);
                acc_section = itemView.findViewById(R.id.acc_section);
                acc_accuracy = itemView.findViewById(R.id.acc_accuracy);
                acc_correct = itemView.findViewById(R.id.acc_correct);
                acc_incorrect = itemView.findViewById(R.id.acc_incorrect);
                acc_totalattempt = itemView.findViewById(R.id.acc_totalattempt);
            }
        }
    }

    /**
     * Lists every question in response order with its section, time taken, whether it was
     * answered, and a tick or cross.
     */
    private class Section_Adapter extends RecyclerView.Adapter<Section_Adapter.ViewHolder> {

        Context context;
        List<Detail> section;

        public Section_Adapter(Context context, List<Detail> section) {
            this.context = context;
            this.section = section;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Question numbers are shown from 1 by adding 1 to the adapter position.
            holder.qustn_no.setText(String.valueOf(position + 1));
            holder.section_name.setText(section.get(position).getSection());
            holder.time_text.setText(section.get(position).getTimeTook() + " Sec");

            // An isAnswered value of "0" means unanswered and any other value answered; a null
            // value would throw on equals.
            if (section.get(position).getIsAnswered().equals("0")) {
                holder.txt_answered.setText("Unanswered");

            } else {
                holder.txt_answered.setText("Answered");
            }
            // An isCorrect value of "0" shows a cross and any other value a tick, so an unanswered
            // question with "0" also shows a cross.
            if (section.get(position).getIsCorrect().equals("0")) {
                holder.txt_result.setText("☓");
            } else {
                holder.txt_result.setText("✓");
            }
        }

        @Override
        public int getItemCount() {
            return section.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView qustn_no, section_name, time_text, txt_answered, txt_result;

            public ViewHolder(View itemView) {
                super(itemView);
                qustn_no = itemView.findViewById(R.id.qustn_no);
                section_name = itemView.findViewById(R.id.section_name);
                time_text = itemView.findViewById(R.id.time_text);
                txt_answered = itemView.findViewById(R.id.txt_answered);
                txt_result = itemView.findViewById(R.id.txt_result);
            }
        }
    }

    /**
     * Replaces the default back action: it routes to the previous screen by test type and finishes
     * this one, without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        // The try catches the NullPointerException thrown when sabi is null, in which case back
        // does nothing and the screen stays open.
        try {
            if (sabi.equals("DailyTest")) {
                Intent intent = new Intent(Score_daily.this, Score.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            } else if (sabi.equals("MockExam")) {
                Intent intent = new Intent(Score_daily.this, Score.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            } else if (sabi.equals("WeeklyTest")) {
                Intent intent = new Intent(Score_daily.this, Score.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            } else if (sabi.equals("Quiz")) {
                Intent intent = new Intent(Score_daily.this, Rank.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("exam", "Quiz");
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(Score_daily.this, Score.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("sabi", sabi);
                intent.putExtra("subscription_id", subscription_id);
                startActivity(intent);
                finish();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }
}
