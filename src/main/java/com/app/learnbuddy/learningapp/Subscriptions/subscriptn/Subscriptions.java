/*
 * Each start reads the session from the "LearnBuddy" preferences and the "sabi" extra into fields.
 * It then sends a single asynchronous request, getPackages, whose callback fills the vertical list
 * on the main thread. Leaving the screen, by the system back or by the header arrow, always
 * restarts Home with the course and level and closes this screen.
 */
package com.app.learnbuddy.learningapp.Subscriptions.subscriptn;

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
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subscriptions.packageModel.S_Example;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the packages of "getSubscription" for the course and level of the session through
 * SubscriptionAdapter (code "1": rows from the packages). The adapter routes a subscribed package
 * to Studyplan or Home and any other one to Payment, passing the "sabi" extra on.
 */
public class Subscriptions extends AppCompatActivity {
    RecyclerView recycler_sub;
    ImageView img_subback;
    /**
     * These values are filled once in onCreate and then only read. Each preference value is null
     * when it was never stored, and sabi is null when the extra is absent.
     */
    String sabi, user_id, access_token, device_token, course_id, level_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the window and layout, so a failure later in onCreate
        // can still be reported.
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE makes Android treat the window content as secure, which keeps it out of
        // screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_subscriptions);

        sabi = getIntent().getStringExtra("sabi");

        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        course_id = pref.getString("course_id", null);
        level_id = pref.getString("level_id", null);

        img_subback = (ImageView) findViewById(R.id.img_subback);
        recycler_sub = (RecyclerView) findViewById(R.id.recycler_sub);
        recycler_sub.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        img_subback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The request goes out only after recycler_sub has its layout manager, because the
        // callback sets the adapter straight on that list.
        getPackages();
    }

    private void getPackages() {
        // Null session values are passed to the request unchanged.
        Call<S_Example> call = RectrofitClient.getApi().getSubscription(user_id, access_token, device_token, course_id, level_id);
        System.out.println("packages .. " + course_id + " " + level_id);
        call.enqueue(new Callback<S_Example>() {
            @Override
            public void onResponse(Call<S_Example> call, Response<S_Example> response) {
                // Retrofit leaves the body null for a non-2xx reply, so a server error shows the
                // toast instead of rows.
                if (response.body() != null) {
                    // Only the package list comes from the reply; the item list and the string
                    // list are both passed empty.
                    SubscriptionAdapter adapter = new SubscriptionAdapter(Subscriptions.this,
                            response.body().getData().getPackages(), new ArrayList<S_Item>(), "1", sabi, "false",
                            new ArrayList<String>());
                    recycler_sub.setAdapter(adapter);
                } else {
                    Toast.makeText(Subscriptions.this, "something went wrong  ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<S_Example> call, Throwable t) {
                // A transport failure is only logged, so the list stays empty and no message is
                // shown.
                System.out.println("error .. " + t.toString());
            }
        });
    }

    /**
     * Back never returns to the previous screen. It starts Home with the course and level, and
     * finish() removes this screen so Back from Home cannot land here again.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Subscriptions.this, Home.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        startActivity(intent);
        finish();
    }
}
