/*
 * Sets up the downloads list in a single pass of onCreate. It colors the status bar, blocks screen
 * capture, reads the course and level handed in, loads the saved videos from the local database
 * once and binds them to the list. The header's back icon and the system back both go through
 * onBackPressed, which carries course and level back to a new Home, so the values read at start
 * must stay until then.
 */
package com.app.learnbuddy.learningapp.Downloads;

import android.content.Intent;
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

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.Videoplay.DatabaseHelper;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoL;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Lists the videos saved by Play's download (DatabaseHelper rows) through D_Adapter. A row opens
 * D_Play, whose back reopens this screen with course_id and level_id.
 */
public class Downloads extends AppCompatActivity {
    RecyclerView recycler_downloads;
    ImageView img_dback;
    TextView txt_nodownload;
    DatabaseHelper dbh;
    List<VideoL> allVideo;
    /**
     * Only carried through: read from the launching intent and passed back to Home on back; null
     * if the caller sent none.
     */
    String course_id, level_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        // Lets the window draw its own status bar so the white color set below takes effect;
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and the recent-apps
        // thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_downloads);

        course_id = getIntent().getStringExtra("course_id");
        level_id = getIntent().getStringExtra("level_id");

        img_dback = (ImageView) findViewById(R.id.img_dback);
        txt_nodownload = (TextView) findViewById(R.id.txt_nodownload);
        recycler_downloads = (RecyclerView) findViewById(R.id.recycler_downloads);
        recycler_downloads.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        dbh = new DatabaseHelper(this);
        // Read once; videos added or removed later show only when the screen is created again.
        allVideo = dbh.listVideo();
        // An empty list still gets an adapter below; this text only tells the user there is
        // nothing, and nothing here hides it again.
        if (allVideo.size() == 0) {
            txt_nodownload.setVisibility(View.VISIBLE);
        }
        D_Adapter adapter = new D_Adapter(this, allVideo);
        recycler_downloads.setAdapter(adapter);

        img_dback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the icon and the system back both land on Home
                // with the same extras.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new Home instead of returning to one, then finishes, so this screen leaves the
        // back stack either way.
        Intent intent = new Intent(Downloads.this, Home.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        startActivity(intent);
        finish();
    }
}
