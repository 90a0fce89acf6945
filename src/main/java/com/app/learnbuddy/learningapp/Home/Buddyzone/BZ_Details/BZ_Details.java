/*
 * Shows one Buddy Zone item in detail from the extras the list adapter sends. For type "video" it
 * shows a YouTube player cued with the video; for any other type it shows a still image from the
 * storage host. It also shows the description, and the title and date when a date came through.
 * onCreate reads the session values from the "LearnBuddy" preferences, starts the player's
 * asynchronous initialization and sends an authorization check; if the server rejects it, the
 * session is wiped and the user is sent to Login. onInitializationSuccess reads link, which
 * onCreate extracts from the media URL.
 */
package com.app.learnbuddy.learningapp.Home.Buddyzone.BZ_Details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BZ_Details extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code for the player's recovery dialog; onActivityResult matches it to retry
     * initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * link holds the video id extracted from media and stays null when none of the pattern's forms
     * match.
     */
    String title, media, dscrptn, finalimg, type, link, date;
    ImageView img_dtlbz;
    TextView txt_title, txt_dcptnbz, txt_date;
    private YouTubePlayerView youTubeView;

    /**
     * Session values from the "LearnBuddy" preferences; a missing key gives null, which is passed
     * on unchanged to the auth call and to Home.
     */
    String course_id;
    String level_id;
    String user_id;
    String access_token;
    String device_token;

    LinearLayout lyt_gd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers Crashlytics with Fabric for this activity.
        Fabric.with(this, new Crashlytics());

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and the window
        // draws the bar background, and that call exists only from Lollipop on, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        // FLAG_SECURE makes the system block screenshots and screen recording of this window and
        // show it blank in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.bz_details);

        SharedPreferences preferences = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = preferences.getString("course_id", null);
        level_id = preferences.getString("level_id", null);
        user_id = preferences.getString("user_id", null);
        access_token = preferences.getString("access_token", null);
        device_token = preferences.getString("device_token", null);

        // The extras and "type" must be present: type.equals here and in the player callbacks
        // would otherwise throw, so this screen must be started with at least the "type" extra, as
        // BZ_Adapter does.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        media = extras.getString("image");
        dscrptn = extras.getString("dscrptn");
        type = extras.getString("type");
        date = extras.getString("date");

        System.out.println("values.......  " + date);

        System.out.println("media.......  " + media);
        youTubeView = findViewById(R.id.youtube_view);
        if (type.equals("video")) {
            // Player setup starts only for videos, with the API key from the string resources; the
            // result comes back later through onInitializationSuccess or onInitializationFailure,
            // with this activity as the listener.
            youTubeView.initialize(getString(R.string.key), this);
        }
        img_dtlbz = findViewById(R.id.img_dtlbz);
        txt_title = findViewById(R.id.txt_title);
        txt_dcptnbz = findViewById(R.id.txt_dcptnbz);
        txt_date = findViewById(R.id.txt_date);
        lyt_gd = findViewById(R.id.lyt_gd);
        txt_dcptnbz.setText(dscrptn);

        // Runs asynchronously, and the rest of onCreate continues without waiting for the answer.
        checkAuthorization(user_id, access_token, device_token);

        // Title and date are set together and only when the adapter could parse a date, so an
        // unparsable date leaves both views at their layout defaults.
        if (date != null) {
            txt_title.setText(title);
            txt_date.setText(date);
        }
        if (type.equals("video")) {
            youTubeView.setVisibility(View.VISIBLE);
            // The lookbehind keeps only the id, taking the characters after "watch?v=", "/videos/"
            // or "embed/" up to the first #, & or ?, so ".../watch?v=abc123&t=5" gives "abc123";
            // short youtu.be links have none of these prefixes, so link stays null.
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(media);
            if (matcher.find()) {
                System.out.println("  link  .... " + matcher.group());
                link = matcher.group();
            }
            img_dtlbz.setVisibility(View.GONE);

        } else {
            img_dtlbz.setVisibility(View.VISIBLE);
            youTubeView.setVisibility(View.GONE);
            String storageUrl = "https://media-host.example/storage/";
            // Here the media path is appended exactly as received, with no escaping of spaces.
            String passUrl = storageUrl + media;
            finalimg = passUrl;
            Picasso.with(this).load(finalimg).into(img_dtlbz);
        }


    }

    @Override
    public void onBackPressed() {
        // Home is started fresh with the stored course and level, and finish removes this screen,
        // so Back never returns straight to the previous activity.
        Intent intent = new Intent(BZ_Details.this, Home.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        startActivity(intent);
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (type.equals("video")) {
            // A restored player keeps its own video, so only a fresh player is cued; cueVideo
            // loads the video without starting playback.
            if (!wasRestored) {
                System.out.println("Link Of Cue...." + link);
                if (link != null)
                    player.cueVideo(link);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (type.equals("video")) {

            // Recoverable errors, such as a missing or outdated YouTube service, get the system
            // dialog, whose result comes back to onActivityResult under RECOVERY_REQUEST.
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
            } else {
                // player_error is used as a format string, with the error's name filled in.
                String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recovery dialog, whatever resultCode says, triggers one more
        // initialize with the same key.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getString(R.string.key), this);
        }
    }

    /**
     * The player view itself is the provider that gets initialized again.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }


    //checking Authorization
    private void checkAuthorization(String user_id, String access_token, String device_token) {


        // enqueue sends the request off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, so the Toast and activity calls inside it are allowed.
        Call<ResponseBody> call = RectrofitClient.getApi()
                .checkAuth(user_id, access_token, device_token);

        System.out.println("fields .. of Auth..." + user_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 2xx answer only logs the body, and the session stays as it is.
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        System.out.println("Response Of Check Authorisation...." + resp);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A non-2xx body must be JSON with "status" and "message"; if either is
                        // missing or the body can't be read, the exception is printed and the user
                        // stays logged in.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        System.out.println("response..error. " + jsonObj);
                        String status = jsonObj.getString("status");
                        String message = jsonObj.getString("message");
                        // status is compared as the string "false", so any other value leaves the
                        // session untouched.
                        if (status.equals("false")) {

                            Toast.makeText(BZ_Details.this, message, Toast.LENGTH_SHORT).show();

                            // commit writes synchronously, so both preference files are empty
                            // before Login starts.
                            getSharedPreferences("LearnBuddy", MODE_PRIVATE)
                                    .edit()
                                    .clear()
                                    .commit();

                            getSharedPreferences("Package", MODE_PRIVATE)
                                    .edit()
                                    .clear()
                                    .commit();

                            SharedPreferences.Editor editor = getSharedPreferences("LearnBuddy", MODE_PRIVATE).edit();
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




                            SharedPreferences.Editor editor1 = getSharedPreferences("Package", MODE_PRIVATE).edit();
                            editor1.remove("subscription_id");
                            editor1.apply();

                            finish();

                            Intent intent = new Intent(BZ_Details.this, Login.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so Back from Login can't return to logged-in screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Network failures are ignored: the screen stays open and no retry is made.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

}
