/*
 * Shows the user's attended exams of one kind as a list. onCreate reads the exam kind and the
 * course and level ids from the intent extras, and the credentials from the LearnBuddy prefs,
 * falling back to the Package prefs for subscription_id. The exam kind picks the header text and
 * one of four API calls, which getList enqueues. Its callback copies data.exams into dataList and
 * attaches a Rank_Adapter built over that list. Back starts Home with the course and level ids
 * that were received.
 */
package com.app.learnbuddy.learningapp.Rank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rank.Adapter.Rank_Adapter;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the attended exams of one kind, chosen by the "exam" extra: "DailyTest", "WeeklyTest",
 * "MockExam", or else the quizzes ("Quiz"). Rank_Adapter opens Score for a row with that kind as
 * its sabi, and Score's back brings the same kind here again.
 */
public class Rank extends AppCompatActivity {
    RecyclerView recycler_rank;
    ImageView img_rback;
    TextView txt_rhead, txt_rempty;
    /**
     * exam is rewritten to "Quiz" for any unmatched kind, so Rank_Adapter only ever receives one
     * of four values. course_id and level_id are used only to return to Home.
     */
    String exam, course_id, level_id, user_id, access_token, device_token, subscription_id;
    /**
     * Filled by the single getList callback; Rank_Adapter is created over this same list
     * afterwards.
     */
    private ArrayList<JSONObject> dataList;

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
        // FLAG_SECURE keeps the screen out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_rank);
        dataList = new ArrayList<>();

        // The caller must send the "exam" extra, because exam.equals below needs a non-null value.
        Bundle b = getIntent().getExtras();
        exam = b.getString("exam");
        course_id = b.getString("course_id");
        level_id = b.getString("level_id");

        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        subscription_id = pref.getString("subscription_id", null);
        // The Package prefs are read only when LearnBuddy holds no subscription_id.
        if (subscription_id == null) {
            SharedPreferences pref1 = getSharedPreferences("Package", MODE_PRIVATE);
            subscription_id = pref1.getString("subscription_id", null);
        }

        img_rback = (ImageView) findViewById(R.id.img_rback);
        txt_rhead = (TextView) findViewById(R.id.txt_rhead);
        txt_rempty = (TextView) findViewById(R.id.txt_rempty);
        recycler_rank = (RecyclerView) findViewById(R.id.recycler_rank);
        recycler_rank.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        img_rback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For example, exam "WeeklyTest" shows "Weekly Test" and builds Get_WeeklyTest. Any value
        // outside the first three, such as "Quiz", falls to the Get_Rank branch.
        Call<ResponseBody> call;
        if (exam.equals("DailyTest")) {
            txt_rhead.setText("Daily Test");
            call = RectrofitClient.getApi().Get_DailyTest(user_id, access_token, device_token, subscription_id);
        } else if (exam.equals("WeeklyTest")) {
            txt_rhead.setText("Weekly Test");
            call = RectrofitClient.getApi().Get_WeeklyTest(user_id, access_token, device_token, subscription_id);
        } else if (exam.equals("MockExam")) {
            txt_rhead.setText("Mock Exam");
            call = RectrofitClient.getApi().Get_MockExam(user_id, access_token, device_token, subscription_id);
        } else {
            // Normalised here so the adapter, and the Score screen it opens, see "Quiz" rather
            // than the unmatched value.
            exam = "Quiz";
            txt_rhead.setText("Buddy Quiz");
            call = RectrofitClient.getApi().Get_Rank(user_id, access_token, device_token, subscription_id);
        }
        getList(call);
    }

    /**
     * Runs the prepared call asynchronously. It fills the list and sets the adapter only when a
     * response arrives, whether or not that response succeeds.
     */
    private void getList(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // status is compared as the string "true", not read as a JSON boolean.
                        if (json.getString("status").equals("true")) {
                            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("exams");
                            // Each exam object is kept whole; Rank_Adapter reads its fields.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                dataList.add(jsonArray.getJSONObject(i));
                            }
                        } else {
                            Toast.makeText(Rank.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("error .. " + response.errorBody());
                }
                // The empty notice appears whenever nothing was added: a non-2xx reply, status
                // other than "true", an empty exams array, or a parse failure before the first
                // row.
                if (dataList.size() == 0) {
                    txt_rempty.setVisibility(View.VISIBLE);
                }
                // The adapter is set even for an empty list, so the list is always attached once a
                // response arrives.
                recycler_rank.setAdapter(new Rank_Adapter(Rank.this, dataList, exam));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure no adapter is set and the empty notice stays hidden.
                System.out.println("error .. " + t.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Rank.this, Home.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        startActivity(intent);
        finish();
    }
}
