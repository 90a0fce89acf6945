/*
 * Plays a broadcast video and lists the broadcasts fetched from the server below it. onCreate
 * reads the media path and mediaid from the launching intent and the session values from the
 * LearnBuddy preferences. It then starts an authorization check, requests the broadcast list into
 * a RecyclerView, and picks the live or recorded player from the live_status preference. A
 * rejected authorization with status false wipes the stored session and sends the user to Login.
 * Back navigation stops both players and returns to Home with the course and level ids.
 */
package com.app.learnbuddy.learningapp.Home.Broadcast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Broadcast.Adapter.BC_Adapter;
import com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Broadcast extends AppCompatActivity {

    /**
     * Accumulates every broadcast from the list response; the same list instance is handed to each
     * adapter built in the callback.
     */
    private List<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Broadcast> dataList3;
    private List<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Broadcast> dataList4;
    /**
     * Session values read from the LearnBuddy preferences in onCreate; any of them is null if that
     * key was never stored.
     */
    String level_id, user_id, access_token, course_id, device_token;
    LinearLayout lyt_yo;
    RecyclerView recycler_bc;
    /**
     * path keeps "0" when the intent's path is "0", otherwise it holds a full media URL; mediaid
     * comes from the intent and is passed on to the list adapter.
     */
    String sabi, path ="0",mediaid="0";
    /**
     * Player for non-live playback; customVideoPlayer1 below is used when live_status is "true".
     * Both are stopped on back press whichever one was shown.
     */
    CustomVideoPlayer customVideoPlayer;
    CustomVideoPlayer_Live customVideoPlayer1;
    ImageView img_fullscreen, img_fullscreenexit;
    long seek_time;
    CardView card_reddot;
    TextView txt_live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setContentView(R.layout.activity_broadcast);
        // On recreation the window index and position are read from the saved bundle; on a fresh
        // start both fields stay at 0, and either way the values are written to the LIVE
        // preferences.
        if (savedInstanceState != null) {
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        }
        SharedPreferences.Editor editor = getSharedPreferences("LIVE", MODE_PRIVATE).edit();
        editor.putInt("startWindow", startWindow);
        editor.putLong("startPosition", startPosition);
        editor.apply();

        // The launching intent must carry extras with a "path" string, or the equals check below
        // fails on null.
        Bundle extras = getIntent().getExtras();
        // To retrieve the stored string from the Intent
        String path1 = extras.getString("path");
        seek_time = extras.getInt("seek_time");
        sabi = extras.getString("sabi");
        mediaid=extras.getString("mediaid");

        // Example: a path extra of "videos/intro lesson.mp4" becomes the storage base URL plus
        // "videos/intro%20lesson.mp4", with spaces encoded so the player can open it.
        if (path1.equals("0")) {
            path = "0";
        } else {
            path = "https://media.example/storage/" + path1;
            path = path.replaceAll(" ", "%20");
        }

        lyt_yo = (LinearLayout) findViewById(R.id.lyt_yo);
        customVideoPlayer1 = (CustomVideoPlayer_Live) findViewById(R.id.customVideoPlayer1);
        img_fullscreen = (ImageView) findViewById(R.id.img_fullscreen);
        customVideoPlayer = (CustomVideoPlayer) findViewById(R.id.customVideoPlayer);
        img_fullscreenexit = (ImageView) findViewById(R.id.img_fullscreenexit);
        card_reddot = (CardView) findViewById(R.id.card_reddot);
        img_fullscreen = (ImageView) findViewById(R.id.img_fullscreen);
        txt_live = (TextView) findViewById(R.id.txt_live);
        dataList3 = new ArrayList<>();
        recycler_bc = (RecyclerView) findViewById(R.id.recycler_bc);
        GridLayoutManager layoutManager4 = new GridLayoutManager(Broadcast.this, 1);
        recycler_bc.setLayoutManager(layoutManager4);
        // Session values saved elsewhere under LearnBuddy; they feed the authorization call and
        // the extras sent back to Home.
        SharedPreferences prefs6 = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = prefs6.getString("course_id", null);
        level_id = prefs6.getString("level_id", null);
        user_id = prefs6.getString("user_id", null);
        access_token = prefs6.getString("access_token", null);
        device_token = prefs6.getString("device_token", null);

        // The check runs asynchronously, so the screen is built and playback starts before its
        // result arrives.
        checkAuthorization(user_id, access_token, device_token);
        lyt_yo.setVisibility(View.VISIBLE);

        // The screen starts locked to portrait; the two buttons below swap between this and
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        img_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering fullscreen hides the list area and shows only the exit button, so the
                // video takes the whole landscape screen.
                img_fullscreenexit.setVisibility(View.VISIBLE);
                img_fullscreen.setVisibility(View.GONE);
                lyt_yo.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });

        img_fullscreenexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the list area and the enter button, reversing the fullscreen click.
                lyt_yo.setVisibility(View.VISIBLE);
                img_fullscreen.setVisibility(View.VISIBLE);
                img_fullscreenexit.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });


        // ---------getBroadcast----------
        final ProgressDialog dialog2 = new ProgressDialog(Broadcast.this, R.style.MyTheme);
        // The dialog is shown before the request and dismissed in both callbacks, so it closes
        // whether the call succeeds, returns an error or fails.
        dialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        dialog2.show();
        RectrofitClient.getInstance();
        RectrofitClient.getApi().getbroadcast().enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {

                try {
                    // Dismissing can throw IllegalArgumentException when the dialog's window is no
                    // longer attached, for instance if the activity finished before the reply;
                    // that case is only logged.
                    dialog2.dismiss();

                } catch
                        (IllegalArgumentException e) {
                    e.printStackTrace();

                }
                // A non-success response leaves the list empty, as a failure does. A new adapter is
                // built for each broadcast, each with the same current time, and the last one set
                // holds the full list; an empty list leaves the recycler without an adapter.
                if (!response.isSuccessful()) return;
                for (com.app.learnbuddy.learningapp.Home.Broadcast.Model.Broadcast b : response.body().getData().getBroadcasts()) {

                    dataList3.add(b);
                    b.getBroadcastStart();
                    System.out.println("path ......   " + dataList3.toString());

                    // The server's current time is read inside the loop and passed to the adapter
                    // together with mediaid.
                    String current = response.body().getData().getCurrenttime();
                    System.out.println("current tym ...  " + current);
                    BC_Adapter adapter4 = new BC_Adapter(Broadcast.this, dataList3,current,mediaid);

                    recycler_bc.setAdapter(adapter4);
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                try {
                    // A network failure leaves the list empty and only closes the dialog; no
                    // message is shown.
                    dialog2.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });


        // live_status is read from the LIVE preferences and is not set in this file. "true"
        // selects the live player, any other value selects the recorded player and hides the red
        // dot, and null shows neither player.
        SharedPreferences prefs1 = getSharedPreferences("LIVE", MODE_PRIVATE);
        String live_status = prefs1.getString("live_status", null);


         if (live_status != null) {
            if (live_status.equals("true")) {
                // Only in the live branch is the label text set, next to the red dot card that
                // stays visible here.
                txt_live.setText(" LIVE  ");
                System.out.println("true ......  " + live_status);
                System.out.println("path broadcast to check // ....  " + path);
                customVideoPlayer1.setVisibility(View.VISIBLE);
                // Auto-play is turned off in the builder, so the explicit play() after build() is
                // what starts playback.
                customVideoPlayer1
                        .setMediaUrl(path)
                        .enableAutoMute(false)
                        .enableAutoPlay(false) // false
                        .hideControllers(false) // false
                        .setOnPlaybackListener(null)
                        .build();
                customVideoPlayer1.play();


            } else {
                card_reddot.setVisibility(View.GONE);
                System.out.println("false ......  " + live_status);
                System.out.println("path broadcast to check // ....  " + path);
                customVideoPlayer.setVisibility(View.VISIBLE);
                // Same setup as the live player, using the same path, but on the non-live player
                // view.
                customVideoPlayer
                        .setMediaUrl(path)
                        .enableAutoMute(false)
                        .enableAutoPlay(false) // false
                        .hideControllers(false) // false
                        .setOnPlaybackListener(null)
                        .build();
                customVideoPlayer.play();
            }
        }
    }

    @Override
    public void onBackPressed() {
        {
            // Both players are stopped because either may have been started. Home receives the
            // course and level ids, and this activity is finished so it does not stay on the back
            // stack.
            customVideoPlayer.stop();
            customVideoPlayer1.stop();

            Intent intent = new Intent(Broadcast.this, Home.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the stored user id, token and device token to the server. A successful reply only logs
     * its body, and a network failure is ignored.
     */
    private void checkAuthorization(String user_id, String secured_token, String device_token) {


        Call<ResponseBody> call = RectrofitClient.getApi().checkAuth(user_id, secured_token, device_token);
        System.out.println("fields .. of Auth..." + user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();

                        System.out.println("Response Of Check Authorisation...." + responseBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        // The error body is expected to be JSON with status and message keys; a
                        // non-JSON body or a missing key lands in the JSONException catch and
                        // nothing else happens.
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        System.out.println("response..error. " + jsonObject1);

                        String status = jsonObject1.getString("status");
                        String message = jsonObject1.getString("message");

                        // Only an explicit status "false" logs the user out; any other status in
                        // an error reply leaves the session untouched.
                        if (status.equals("false")) {
                            Toast.makeText(Broadcast.this, message, Toast.LENGTH_SHORT).show();
                            SharedPreferences settings = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
                            // commit() writes the cleared LearnBuddy and Package files at once,
                            // before the later apply() edits on the same files are queued.
                            settings.edit().clear().commit();
                            settings = getSharedPreferences("Package", MODE_PRIVATE);
                            settings.edit().clear().commit();
                            SharedPreferences prefs = getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("access_token");
                            editor.remove("subscription_id");
                            editor.remove("user_id");
                            editor.remove("course_id");
                            editor.remove("level_id");
                            editor.remove("image");
                            editor.remove("name");
                            editor.remove("subscriptionstatus");
                            editor.apply();
                            finish();

                            SharedPreferences prefs2 = getSharedPreferences("Package", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = prefs2.edit();
                            editor2.remove("subscription_id");
                            editor2.apply();
                            finish();
                            Intent in = new Intent(Broadcast.this, Login.class);
                            // NEW_TASK with CLEAR_TASK starts Login in a fresh task and drops this
                            // activity and everything beneath it, so back cannot return to the
                            // session screens.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });
    }


    /**
     * Bundle keys for the player window index and position read back in onCreate.
     */
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    /**
     * Both default to 0 until restored from a saved bundle, and are then copied into the LIVE
     * preferences.
     */
    private long startPosition;
    private int startWindow;


}
