/*
 * Drives the main menu. onCreate sets up the window, resolves the course and level, gives each
 * section row a click handler and starts two independent requests, one for the subject cards and
 * one for the news. Most handlers build an intent carrying course_id and level_id and finish Home,
 * so the screen they open must start a new Home to return. The broadcast row differs: it first
 * asks the server for a live broadcast and starts Broadcast only from that callback, recording the
 * live state in the LIVE prefs.
 */
package com.app.learnbuddy.learningapp.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Downloads.Downloads;
import com.app.learnbuddy.learningapp.FreeTest.FreeTest;
import com.app.learnbuddy.learningapp.Home.Broadcast.Broadcast;
import com.app.learnbuddy.learningapp.Home.Broadcast.Model.LiveBroadcast;
import com.app.learnbuddy.learningapp.Home.Buddyzone.Adapter.BZ_Adapter;
import com.app.learnbuddy.learningapp.Home.Buddyzone.Model.B_Example;
import com.app.learnbuddy.learningapp.Home.Buddyzone.Model.BuddyZone;
import com.app.learnbuddy.learningapp.Home.Notif.MockTest;
import com.app.learnbuddy.learningapp.Profile.Profile;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rank.Rank;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: subject cards of the session's course and level, the buddy zone news, and a row for
 * each of the other sections. Every way out finishes Home; the screens it opens come back to a
 * new Home.
 */
public class Home extends AppCompatActivity {
    RecyclerView recycler_subject, recycler_bz;
    TextView txt_broadcast, txt_mock, txt_buddy, txt_free, txt_rank_daily, txt_rank_weekly,
            txt_rank_mock, txt_rank_quiz, txt_studyplan, txt_subscription, txt_downloads, txt_profile;
    /**
     * Filled by getSubjects' callback and then handed to H_Adapter.
     */
    List<H_Item> subjectList;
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_home);

        // The session's course and level; the course_id/level_id extras of the callers are the
        // same values and stand in when the prefs have none.
        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        // The prefs value wins over the extra. Example: prefs hold course "3" and the extra says
        // "5", so course_id is "3". With neither, it is null and goes as null into every intent
        // and the subject request.
        course_id = prefs.getString("course_id", getIntent().getStringExtra("course_id"));
        level_id = prefs.getString("level_id", getIntent().getStringExtra("level_id"));

        recycler_subject = (RecyclerView) findViewById(R.id.recycler_subject);
        // Two subject cards per row; turning off nested scrolling keeps each list from handling
        // scroll gestures itself inside a scrolling parent.
        recycler_subject.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_subject.setNestedScrollingEnabled(false);
        recycler_bz = (RecyclerView) findViewById(R.id.recycler_bz);
        recycler_bz.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_bz.setNestedScrollingEnabled(false);

        txt_broadcast = (TextView) findViewById(R.id.txt_broadcast);
        txt_mock = (TextView) findViewById(R.id.txt_mock);
        txt_buddy = (TextView) findViewById(R.id.txt_buddy);
        txt_free = (TextView) findViewById(R.id.txt_free);
        txt_rank_daily = (TextView) findViewById(R.id.txt_rank_daily);
        txt_rank_weekly = (TextView) findViewById(R.id.txt_rank_weekly);
        txt_rank_mock = (TextView) findViewById(R.id.txt_rank_mock);
        txt_rank_quiz = (TextView) findViewById(R.id.txt_rank_quiz);
        txt_studyplan = (TextView) findViewById(R.id.txt_studyplan);
        txt_subscription = (TextView) findViewById(R.id.txt_subscription);
        txt_downloads = (TextView) findViewById(R.id.txt_downloads);
        txt_profile = (TextView) findViewById(R.id.txt_profile);

        txt_broadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBroadcast();
            }
        });
        txt_mock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MockTest serves both the mock and the buddy quiz rows; only sabi tells them
                // apart.
                openExams(MockTest.class, "mock");
            }
        });
        txt_buddy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExams(MockTest.class, "buddy");
            }
        });
        txt_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FreeTest ignores these extras and reads course, level and language from prefs.
                openExams(FreeTest.class, "free");
            }
        });
        txt_rank_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each rank row opens Rank with a different exam key.
                openRank("DailyTest");
            }
        });
        txt_rank_weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRank("WeeklyTest");
            }
        });
        txt_rank_mock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRank("MockExam");
            }
        });
        txt_rank_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRank("Quiz");
            }
        });
        txt_studyplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Studyplan.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("sabi", "home");
                // callapi and sabi are passed as strings, "false" and "home", not as booleans.
                intent.putExtra("callapi", "false");
                startActivity(intent);
                finish();
            }
        });
        txt_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Subscriptions.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                intent.putExtra("sabi", "home");
                startActivity(intent);
                finish();
            }
        });
        txt_downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Downloads.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("level_id", level_id);
                startActivity(intent);
                finish();
            }
        });
        txt_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile gets no course or level extras.
                startActivity(new Intent(Home.this, Profile.class));
                finish();
            }
        });

        subjectList = new ArrayList<>();
        getSubjects();
        getBuddyZone();
    }

    private void openExams(Class<?> target, String sabi) {
        Intent intent = new Intent(Home.this, target);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        // The literal text "null", not a null reference, so a receiver's null check does not treat
        // it as missing.
        intent.putExtra("language_id", "null");
        intent.putExtra("sabi", sabi);
        startActivity(intent);
        finish();
    }

    private void openRank(String exam) {
        Intent intent = new Intent(Home.this, Rank.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        intent.putExtra("exam", exam);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for the broadcasts first: a live one opens in Broadcast's live player (live_status
     * "true" in the LIVE prefs); otherwise Broadcast opens with path and mediaid "0" and no player,
     * showing the recorded list.
     */
    private void openBroadcast() {
        // Broadcast is started only from this callback, so it opens after the answer or the
        // failure arrives.
        RectrofitClient.getApi().getbroadcast().enqueue(new Callback<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example>() {
            @Override
            public void onResponse(Call<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example> call, Response<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example> response) {
                LiveBroadcast live = null;
                // A null body, data or list throws NullPointerException, which is caught here so a
                // malformed answer counts as nothing live.
                try {
                    List<LiveBroadcast> lives = response.body().getData().getLiveBroadcasts();
                    if (lives != null && lives.size() > 0) {
                        // Only the first live broadcast is used.
                        live = lives.get(0);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                startBroadcast(live);
            }

            @Override
            public void onFailure(Call<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example> call, Throwable t) {
                // A network failure opens the recorded list as if nothing were live.
                startBroadcast(null);
            }
        });
    }

    private void startBroadcast(LiveBroadcast live) {
        SharedPreferences.Editor editor = getSharedPreferences("LIVE", MODE_PRIVATE).edit();
        Intent intent = new Intent(Home.this, Broadcast.class);
        // seek_time is sent as an int, unlike the string extras around it.
        intent.putExtra("seek_time", 0);
        intent.putExtra("sabi", "home");
        if (live != null) {
            editor.putString("live_status", "true");
            intent.putExtra("path", live.getFilePath());
            // Sent as text; a null media id becomes the string "null".
            intent.putExtra("mediaid", String.valueOf(live.getMediaId()));
        } else {
            // Removed rather than set to false, so a "true" left from an earlier live session does
            // not remain.
            editor.remove("live_status");
            intent.putExtra("path", "0");
            intent.putExtra("mediaid", "0");
        }
        // apply updates the in-memory prefs at once, so Broadcast already reads the new state when
        // it starts.
        editor.apply();
        startActivity(intent);
        finish();
    }

    private void getSubjects() {
        // Only course and level select the subjects; no user token is sent.
        Call<ResponseBody> call = RectrofitClient.getApi().subject(course_id, level_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error answer shows nothing here; only a failed call shows a toast.
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // status must be the string "true"; otherwise the server's message is
                        // shown.
                        if (json.getString("status").equals("true")) {
                            JSONArray subjects = json.getJSONObject("data").getJSONArray("subjects");
                            for (int i = 0; i < subjects.length(); i++) {
                                JSONObject s = subjects.getJSONObject(i);
                                // Every field is read with getString, so one subject missing any
                                // key throws, ends the loop and skips setAdapter, even for the
                                // subjects already added.
                                subjectList.add(new H_Item(s.getString("subject_id"), s.getString("course_id"),
                                        s.getString("level_id"), s.getString("subject"), s.getString("subject_code"),
                                        s.getString("icon"), s.getString("background_image"), s.getString("gradient")));
                            }
                            // Set after the full loop, so all cards appear at once.
                            recycler_subject.setAdapter(new H_Adapter(Home.this, subjectList));
                        } else {
                            Toast.makeText(Home.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Home.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getBuddyZone() {
        RectrofitClient.getApi().buddyzone().enqueue(new Callback<B_Example>() {
            @Override
            public void onResponse(Call<B_Example> call, Response<B_Example> response) {
                // Checked step by step so an error or empty answer leaves the news list without an
                // adapter instead of throwing.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    List<BuddyZone> news = response.body().getData().getBuddyZones();
                    if (news != null) {
                        recycler_bz.setAdapter(new BZ_Adapter(Home.this, news));
                    }
                }
            }

            @Override
            public void onFailure(Call<B_Example> call, Throwable t) {
            }
        });
    }
}
