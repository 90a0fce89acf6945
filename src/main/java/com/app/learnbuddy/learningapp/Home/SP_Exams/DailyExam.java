/*
 * Takes subscription and day from the intent and the session values from the LearnBuddy prefs,
 * then calls sp_exam once from onCreate. The answer's data.exams array fills a one-column list. A
 * shimmer placeholder runs until the call returns, whether it succeeds or fails. The callback
 * fills dataList and SPExamAdapter reads it, so the adapter is attached only after the copy loop
 * ends. A tap on a row goes through openExam, which either starts a fresh attempt or offers the
 * result. Back always opens Studyplan with callapi set to "false".
 */
package com.app.learnbuddy.learningapp.Home.SP_Exams;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyDatabase;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.Dailytest;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;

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
 * Lists the study-plan exams of "sp_exam" for the subscription_id and day extras and the stored
 * language. An exam not yet attended starts Dailytest with sabi "spexam"; DE_id and DE_day are
 * stored so that Dailytest and Score can come back here.
 */
public class DailyExam extends AppCompatActivity {
    /**
     * Animated while sp_exam is pending; both callbacks stop and hide it.
     */
    private ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout relativeLayout;
    /**
     * Exam objects in the order the server sent them; an index here is the adapter position. Only
     * the response callback adds to it.
     */
    private ArrayList<JSONObject> dataList;
    RecyclerView recycler_dexam;
    ImageView dexam_bck;
    TextView txt_head;
    /**
     * Any of these may be null when the prefs lack the key; they are passed to sp_exam unchanged.
     */
    String user_id, access_token, device_token, subscription_id, day, language_id;
    /**
     * Its two tables are cleared just before a new attempt is started.
     */
    DailyDatabase dbh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks screenshots and hides this screen in recent-apps previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_daily_exam);
        dataList = new ArrayList<>();
        dbh = new DailyDatabase(this);

        // Callers must send both extras; started with no extras at all, the bundle is null and the
        // next line throws.
        Bundle extra = getIntent().getExtras();
        subscription_id = extra.getString("subscription_id");
        day = extra.getString("day");

        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        language_id = pref.getString("language_id", null);
        SharedPreferences.Editor editor = pref.edit();
        // Overwritten on every open, so the plan and day visited last are the ones stored.
        editor.putString("DE_id", subscription_id);
        editor.putString("DE_day", day);
        editor.apply();

        relativeLayout = findViewById(R.id.relativeLayout);
        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        shimmerFrameLayout.startShimmerAnimation();
        txt_head = (TextView) findViewById(R.id.txt_head);
        dexam_bck = (ImageView) findViewById(R.id.dexam_bck);
        recycler_dexam = (RecyclerView) findViewById(R.id.recycler_dexam);
        // A span count of 1 gives a plain vertical list.
        recycler_dexam.setLayoutManager(new GridLayoutManager(this, 1));

        // x stays at 5 while y runs from 0 to one line height, so the gradient is vertical; REPEAT
        // tiles it, giving each line of a wrapped heading the same fade.
        Shader myShader = new LinearGradient(
                5, 0, 5, txt_head.getLineHeight(), Color.parseColor("#fe5f71"), Color.parseColor("#ff9742"),
                Shader.TileMode.REPEAT);
        txt_head.getPaint().setShader(myShader);
        // For day "3" the heading reads "Day 3 Exams  ".
        txt_head.setText("Day " + day + " Exams  ");

        dexam_bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getExams();
    }

    private void getExams() {
        // Arguments go positionally, so their order must match the sp_exam declaration.
        Call<ResponseBody> call = RectrofitClient.getApi().sp_exam(user_id, access_token, device_token, subscription_id, day, language_id);
        System.out.println("sp_exam .. " + subscription_id + " day " + day + "  lang  " + language_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // On a 2xx answer data.exams is copied into dataList; an empty array shows the
                    // snackbar and leaves the list empty.
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("exams");
                        if (jsonArray.length() == 0) {
                            Snackbar.make(relativeLayout, "   No Active Exams  ", Snackbar.LENGTH_LONG).show();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            dataList.add(jsonArray.getJSONObject(i));
                        }
                    } else {
                        // The error body must be JSON with a message; otherwise the JSONException
                        // is only printed and no snackbar appears.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try, so the list is attached even when parsing failed, and then
                // it is empty.
                recycler_dexam.setAdapter(new SPExamAdapter());
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows no message and attaches no adapter, so the screen stays
                // blank.
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Routing depends on is_attended: the string "0" starts a new attempt, and any other value
     * offers the result. A missing key throws JSONException, which the row's click handler
     * catches.
     */
    private void openExam(JSONObject exam) throws JSONException {
        if (exam.getString("is_attended").equals("0")) {
            Intent intent = new Intent(DailyExam.this, Dailytest.class);
            intent.putExtra("exam_id", exam.getString("exam_id"));
            // Counts, duration and marks are passed on as the strings the server sent.
            intent.putExtra("count", exam.getString("total_questions"));
            intent.putExtra("duration", exam.getString("duration"));
            intent.putExtra("sabi", "spexam");
            intent.putExtra("score", "home");
            intent.putExtra("total_marks", exam.getString("total_marks"));
            intent.putExtra("minus_mark_per_question", exam.getString("minus_mark_per_question"));
            intent.putExtra("mark_per_question", exam.getString("mark_per_question"));
            // Both DailyDatabase tables are emptied before startActivity, so Dailytest opens with
            // them empty.
            dbh.deleteall();
            dbh.deleteallsection();
            startActivity(intent);
            // Finishing removes this screen, so it is not on the back stack behind Dailytest.
            finish();
        } else {
            // Copied into a final local so the anonymous dialog listener can read it.
            final String exam_id = exam.getString("exam_id");
            AlertDialog.Builder builder = new AlertDialog.Builder(DailyExam.this);
            // This is the dialog's only button; a tap outside or back just dismisses it.
            builder.setNegativeButton("View Result", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent p = new Intent(DailyExam.this, Score.class);
                    p.putExtra("exam_id", exam_id);
                    p.putExtra("subscription_id", subscription_id);
                    p.putExtra("sabi", "spexam");
                    startActivity(p);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.setTitle("You Have Already Attended Exam");
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new Studyplan instead of returning to the screen underneath.
        Intent intent = new Intent(DailyExam.this, Studyplan.class);
        intent.putExtra("callapi", "false");
        startActivity(intent);
        finish();
    }

    /**
     * Binds each dataList entry to a row showing the exam name; the item count is read from
     * dataList at bind time.
     */
    private class SPExamAdapter extends RecyclerView.Adapter<SPExamAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spexam_adapter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                // If the exam key is missing, setText is skipped and a recycled row keeps its
                // earlier text.
                holder.txt_examname.setText(dataList.get(position).getString("exam"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.lyt_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is captured when the row is bound; dataList does not change
                        // after the adapter is set, so the index stays valid.
                        openExam(dataList.get(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_examname;
            LinearLayout lyt_click;

            ViewHolder(View view) {
                super(view);
                txt_examname = (TextView) view.findViewById(R.id.txt_examname);
                lyt_click = (LinearLayout) view.findViewById(R.id.lyt_click);
            }
        }
    }
}
