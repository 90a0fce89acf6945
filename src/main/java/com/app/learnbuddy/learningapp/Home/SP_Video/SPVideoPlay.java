/*
 * Plays one video in landscape from the "path" extra using CustomVideoPlayer. It pauses in onPause
 * and onStop and calls play again in onStart and onPostResume. Back stops playback and reopens
 * DailyVideo in list mode for the day that DailyVideo stored under DE_id and DE_day.
 */
package com.app.learnbuddy.learningapp.Home.SP_Video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.app.learnbuddy.learningapp.Home.Broadcast.CustomVideoPlayer;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class   SPVideoPlay extends AppCompatActivity {
    String path;
    CustomVideoPlayer cp_dvideo;
    String DE_id,DE_day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_spvideo_play);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        // DailyVideo writes these keys after a successful video load; if they were never written,
        // both are null and Back passes null extras.
        DE_id = pref.getString("DE_id", null);
        DE_day = pref.getString("DE_day", null);
        Bundle extra = getIntent().getExtras();
        path = extra.getString("path");
        // Only spaces are encoded: "Unit 1.mp4" becomes "Unit%201.mp4", and every other character
        // is left as it is.
        path = path.replaceAll(" ", "%20");
        cp_dvideo = (CustomVideoPlayer) findViewById(R.id.cp_dvideo);
        cp_dvideo.setMediaUrl(path)
                .enableAutoMute(false)
                .enableAutoPlay(false)
                .hideControllers(false)
                .setOnPlaybackListener(null)
                .build();
        // Playback is started explicitly because auto-play is turned off in the builder chain
        // above.
        cp_dvideo.play();
    }
    @Override
    public void onStart() {
        super.onStart();
        cp_dvideo.play();
    }


    @Override
    public void onStop() {
        super.onStop();
        cp_dvideo.pause();


    }

    @Override
    public void onPause() {
        super.onPause();
        cp_dvideo.pause();


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        cp_dvideo.play();
    }

    @Override
    public void onBackPressed() {
        cp_dvideo.stop();
        Intent i = new Intent(SPVideoPlay.this, DailyVideo.class);
        i.putExtra("subscription_id", DE_id);
        i.putExtra("day", DE_day);
        i.putExtra("subject_name", "null");
        startActivity(i);
        finish();
    }


}
