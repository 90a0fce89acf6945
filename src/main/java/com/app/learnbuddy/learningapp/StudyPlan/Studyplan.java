/*
 * Shows the study-plan days for the user's subscription. Credentials, course, level and
 * subscription come from the LearnBuddy prefs; subscription_id and paymentid fall back to, or come
 * from, the Package prefs. onCreate attaches an empty DayAdapter. It then runs either checkPayment
 * followed by getPlan, or getPlan alone. getPlan fills the shared days list and notifies the
 * adapter, and each row's buttons start DailyExam or DailyVideo for that day and finish this
 * screen.
 */
package com.app.learnbuddy.learningapp.StudyPlan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.SP_Exams.DailyExam;
import com.app.learnbuddy.learningapp.Home.SP_Video.DailyVideo;
import com.app.learnbuddy.learningapp.Home.Studyplan.Model.Example;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the days of "studyplan" for the stored subscription. Each day opens DailyExam or DailyVideo
 * with subscription_id and day. With callapi "true" (sent by Payment) the stored payment id is
 * checked through "paymentstatus" first, and an unpaid request is said on the screen.
 */
public class Studyplan extends AppCompatActivity {
    RecyclerView recycler_days;
    ImageView img_spback;
    TextView txt_spstatus;
    /**
     * course_id and level_id are read from prefs only so that back can return them to Home.
     */
    String callapi, user_id, access_token, device_token, course_id, level_id, subscription_id, paymentid;
    /**
     * Shared by the getPlan callback, which appends to it, and DayAdapter, which reads it for
     * counts and clicks.
     */
    List<Example.Day> days = new ArrayList<>();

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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_studyplan);

        callapi = getIntent().getStringExtra("callapi");

        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        course_id = pref.getString("course_id", null);
        level_id = pref.getString("level_id", null);
        subscription_id = pref.getString("subscription_id", null);
        // The Package prefs are opened every time because paymentid is always read from them, even
        // when subscription_id was found in LearnBuddy.
        SharedPreferences pref1 = getSharedPreferences("Package", MODE_PRIVATE);
        if (subscription_id == null) {
            subscription_id = pref1.getString("subscription_id", null);
        }
        paymentid = pref1.getString("paymentid", null);

        img_spback = (ImageView) findViewById(R.id.img_spback);
        txt_spstatus = (TextView) findViewById(R.id.txt_spstatus);
        recycler_days = (RecyclerView) findViewById(R.id.recycler_days);
        recycler_days.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached while days is empty, so it shows nothing until getPlan's notify.
        recycler_days.setAdapter(new DayAdapter());

        img_spback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Comparing from the literal side also handles a missing extra: a null callapi goes
        // straight to getPlan.
        if ("true".equals(callapi)) {
            checkPayment();
        } else {
            getPlan();
        }
    }

    /**
     * Queries the stored payment id's status, then calls getPlan on every path: completed, unpaid,
     * empty body or network failure. The plan therefore loads whatever the payment check returns.
     */
    private void checkPayment() {
        Call<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example> call =
                RectrofitClient.getApi().paymentstatus(paymentid);
        System.out.println("payment id to check ... " + paymentid);
        call.enqueue(new Callback<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example>() {
            @Override
            public void onResponse(Call<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example> call,
                                   Response<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example> response) {
                // response.body() is null for non-2xx replies, so the status line is skipped then.
                if (response.body() != null) {
                    String status = response.body().getData().getRequestStatus().getStatus();
                    System.out.println("payment status ... " + status);
                    // For example, status "Pending" with message "Awaiting" shows "Payment Pending
                    // : Awaiting"; "Completed" leaves the status text hidden.
                    if (!status.equals("Completed")) {
                        txt_spstatus.setText("Payment " + status + " : " + response.body().getMessage());
                        txt_spstatus.setVisibility(View.VISIBLE);
                    }
                }
                getPlan();
            }

            @Override
            public void onFailure(Call<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example> call, Throwable t) {
                getPlan();
            }
        });
    }

    /**
     * Requests the plan once per onCreate path, whether called directly or after checkPayment.
     */
    private void getPlan() {
        Call<Example> call = RectrofitClient.getApi().studyplan(user_id, access_token, device_token, subscription_id);
        System.out.println("study plan ... " + subscription_id);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() != null) {
                    // addAll appends to days, which starts empty; each screen instance makes this
                    // request only once.
                    days.addAll(response.body().getData().getDays());
                    // The adapter reads days directly, so a notify is enough to show the new rows.
                    recycler_days.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On failure days stays empty and the screen shows no rows.
                System.out.println("error .. " + t.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Studyplan.this, Home.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        startActivity(intent);
        finish();
    }

    /**
     * It is an inner, non-static class so it can read the activity's days and subscription_id
     * directly.
     */
    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studyplan_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txt_sptitle.setText(days.get(position).getTitle());
            holder.btn_spexam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Studyplan.this, DailyExam.class);
                    intent.putExtra("subscription_id", subscription_id);
                    intent.putExtra("day", days.get(position).getDay());
                    startActivity(intent);
                    // This screen finishes after either button, so the day screens do not return
                    // to it through the back stack.
                    finish();
                }
            });
            holder.btn_spvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Studyplan.this, DailyVideo.class);
                    intent.putExtra("subscription_id", subscription_id);
                    intent.putExtra("day", days.get(position).getDay());
                    // Sends the four-letter string "null", not a null value.
                    intent.putExtra("subject_name", "null");
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        /**
         * Caches the row's title and both buttons, so binding does not search the row's views
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_sptitle;
            Button btn_spexam, btn_spvideo;

            ViewHolder(View view) {
                super(view);
                txt_sptitle = (TextView) view.findViewById(R.id.txt_sptitle);
                btn_spexam = (Button) view.findViewById(R.id.btn_spexam);
                btn_spvideo = (Button) view.findViewById(R.id.btn_spvideo);
            }
        }
    }
}
