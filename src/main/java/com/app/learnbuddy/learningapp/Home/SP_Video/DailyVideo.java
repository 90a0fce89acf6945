/*
 * Shows a day's videos for a subscription in one of two modes, picked by the "subject_name" extra:
 * the literal string "null" lists one entry per subject in a single-column grid, and any other
 * value shows that subject's videos in a two-column grid. onCreate reads the extras and the
 * "LearnBuddy" preferences, starts a shimmer placeholder, and then fires an authorization check
 * and the video request; both are asynchronous and may finish in either order. The video callback
 * groups the media by subject, picks the adapter for the current mode and hides the shimmer. Back
 * navigation goes from subject mode to list mode by relaunching this activity, and from list mode
 * to Home.
 */
package com.app.learnbuddy.learningapp.Home.SP_Video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Home.SP_Video.Adapter.DV_SubGrid;
import com.app.learnbuddy.learningapp.Home.SP_Video.Adapter.SPVideo_Adapter;
import com.app.learnbuddy.learningapp.Home.SP_Video.Model.Example;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyVideo extends AppCompatActivity {
    RecyclerView recycler_dvideo;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * dataList holds every media of the response in server order; subjectList holds only the first
     * media seen for each subject id.
     */
    private List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media> dataList;
    private List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media> subjectList;
    /**
     * Filled in subject mode with the media whose subject name equals subject_name; it is created
     * once and only appended to.
     */
    private List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media> dataList1 = new ArrayList<>();
    String has_subscription;
    TextView txt_head;
    ImageView dexam_bck;
    String subscription_id;;
    String day;
    String access_token, device_token, user_id,course_id, level_id;
    RelativeLayout relativeLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set when the name-collecting loop in getVideo indexes past the end of dataList, which ends
     * that loop; nothing resets it.
     */
    volatile boolean doStop = false;
    /**
     * The literal text "null" means list mode. onCreate overwrites this value with the
     * "subject_name" extra, and every mode check compares against that text.
     */
    String subject_name ="null";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_daily_video);
        Bundle extra = getIntent().getExtras();
        subscription_id = extra.getString("subscription_id");
        day = extra.getString("day");
        subject_name = extra.getString("subject_name");
        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        // The stored value replaces the one read from the extras, so the id sent to the server and
        // passed on to other screens comes from preferences.
        subscription_id = pref.getString("subscription_id", null);
        System.out.println("subscription_id Videos...." + subscription_id);
        pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        course_id = pref.getString("course_id", null);
        level_id = pref.getString("level_id", null);
        relativeLayout = (RelativeLayout)findViewById(R.id.relativelayout);

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerLayout);
        // The shimmer runs until getVideo's callback hides it, or until the subject-mode branch
        // below hides it.
        shimmerFrameLayout.startShimmerAnimation();
        txt_head = (TextView)findViewById(R.id.txt_head);
        dexam_bck = (ImageView)findViewById(R.id.dexam_bck);
        recycler_dvideo = (RecyclerView)findViewById(R.id.recycler_dvideo);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        // Runs independently of getVideo. An error response from it can log the user out while the
        // video request is still pending.
        checkAuthorization(user_id,access_token,device_token);

        getVideo();
        if (subject_name.equals("null")){
            // The gradient runs vertically from y 0 to one line height at fixed x 5, so the colour
            // shifts top to bottom within a line, and REPEAT tiles it down any further lines.
            txt_head.getPaint().setShader(new LinearGradient(5, 0, 5, txt_head.getLineHeight(), Color.parseColor("#fe5f71"),
                    Color.parseColor("#ff9742"), Shader.TileMode.REPEAT));
            txt_head.setText("Daily Videos");

        }else {
            // In subject mode the placeholder is hidden at once, before any videos have arrived.
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            txt_head.getPaint().setShader(new LinearGradient(5, 0, 5, txt_head.getLineHeight(), Color.parseColor("#fe5f71"),
                    Color.parseColor("#ff9742"), Shader.TileMode.REPEAT));
            txt_head.setText(subject_name);

        }
        // Does the same as onBackPressed: list mode goes to Home, and subject mode reopens this
        // screen in list mode.
        dexam_bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject_name.equals("null")){
                    Intent i = new Intent(DailyVideo.this, Home.class);
                    i.putExtra("course_id", course_id);
                    i.putExtra("level_id", level_id);
                    startActivity(i);
                    DailyVideo.this.finish();
                }else{
                    // Relaunches this activity with "null" so the same day's subject list is
                    // fetched again, carrying subscription_id and day along.
                    Intent i = new Intent(DailyVideo.this, DailyVideo.class);
                    i.putExtra("subject_name", "null");
                    i.putExtra("subscription_id", subscription_id);
                    i.putExtra("day", day);
                    startActivity(i);
                    DailyVideo.this.finish();
                }
            }
        });
        pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("status", "false");
        editor.apply();


    }

    /**
     * Requests the media for user, subscription and day, then fills the RecyclerView according to
     * the mode. Retrofit on Android delivers these callbacks on the main thread, so views are
     * touched directly.
     */
    private void getVideo() {
        // This local shadows the field, so the request sends the device's ANDROID_ID instead of
        // the device_token stored in preferences.
        String device_token = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        System.out.println("Videos....User ID..." + user_id + "Access Token...[hidden]" + "Device Token.." + device_token + "Subscription ID.." + subscription_id + "Day.." + day);
        Call<Example> example = RectrofitClient.getInstance()
                .getApi().sp_video(user_id, access_token, device_token, subscription_id, day);
        example.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Fresh lists are built on each response, so dataList and subjectList reflect only
                // this reply.
                dataList = new ArrayList<>();
                subjectList = new ArrayList<>();
                dataList.clear();
                subjectList.clear();
                if (response.isSuccessful()) {
                    has_subscription = response.body().getData().getHas_subscription();
                    // Works as a seen-set of subject ids: each list only ever gets the first media
                    // for its id. Example: ids [3, 3, 5] put the media at positions 0 and 2 into
                    // subjectList, while dataList gets all three.
                    Map<String, List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media>> map =
                            new HashMap<String, List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media>>();
                    // subjectList keeps the first media of every subject
                    for (com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media m : response.body().getData().getMedias()) {
                        String subjectId = m.getSubject_id();
                        if (!map.containsKey(subjectId)) {
                            List<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media> list = new ArrayList<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media>();
                            list.add(m);
                            map.put(subjectId, list);
                            subjectList.add(m);
                        }
                        dataList.add(m);
                    }
                    SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // SPVideoPlay reads DE_id and DE_day on back press to reopen this day's list.
                    editor.putString("DE_id", subscription_id);
                    editor.putString("DE_day", day);
                    editor.apply();

                    try {
                        // An empty result only shows the snackbar; the code still goes on and sets
                        // an adapter with empty lists.
                        if (dataList.size() == 0) {
                            Snackbar.make(relativeLayout, "   No Active Videos  ", Snackbar.LENGTH_LONG).show();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    List<String> subjectNames = new ArrayList<>();
                    List<String> subjectIcons = new ArrayList<>();
                    ArrayList<String> finalsubject = new ArrayList<>();
                    ArrayList<String> finalsubjecticon = new ArrayList<>();
                    Map<String, String> subjectNameById = new HashMap<>();

                    // Collects each media's subject name and icon in list order, and the first
                    // subject name seen per subject id. The bound includes dataList.size(), so the
                    // final pass throws IndexOutOfBoundsException, and the catch sets doStop,
                    // which ends the loop.
                    for(int i = 0; i<=dataList.size(); i++){
                        if (doStop) {
                            break;
                        }
                        try {
                            if (!subjectNameById.containsKey(dataList.get(i).getSubject_id())) {
                                subjectNameById.put(dataList.get(i).getSubject_id(), dataList.get(i).getSubject());
                            }
                            subjectNames.add(dataList.get(i).getSubject());
                            subjectIcons.add(dataList.get(i).getIcon());
                        }catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            doStop=true;
                        }
                    }

                    System.out.println("Values...." + subjectNames);
                    System.out.println("Values ICON...." + subjectIcons);
                    System.out.println("Hash map..."+subjectNameById);
                    // HashSet drops duplicates but gives no order. Names and icons are
                    // deduplicated separately, so position i in finalsubject need not match
                    // position i in finalsubjecticon or in subjectList. Example: names
                    // [Math, Math, Art] with icons [m, m, a] give two entries in each list, in any
                    // order.
                    if (subjectNames.size() > 0 ) {
                        Set<String> nameList = new HashSet<String>();
                        nameList.addAll(subjectNames);
                        subjectNames.clear();
                        finalsubject.clear();
                        finalsubject.addAll(nameList);

                        System.out.println("values........array ........  "+ Arrays.toString(finalsubject.toArray())+finalsubject.size());
                        Set<String> nameList1 = new HashSet<String>();
                        nameList1.addAll(subjectIcons);
                        System.out.println("Hash Set 1....."+ nameList1);
                        subjectIcons.clear();
                        finalsubjecticon.clear();
                        finalsubjecticon.addAll(nameList1);

                        System.out.println("values........array ........  "+ Arrays.toString(finalsubjecticon.toArray())+finalsubjecticon.size());

                    }
                    // The mode is read again here because the response can arrive long after
                    // onCreate; subject_name does not change in between.
                    if(subject_name.equals("null")){
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(DailyVideo.this, 1);
                        recycler_dvideo.setLayoutManager(mLayoutManager);
                        System.out.println(" working .... null");
                        // DV_SubGrid gets the first media per subject together with the
                        // deduplicated names and icons; as noted above, their orders need not line
                        // up.
                        DV_SubGrid adapter = new DV_SubGrid(DailyVideo.this, subjectList, finalsubject, subscription_id, day, finalsubjecticon);
                        recycler_dvideo.setAdapter(adapter);
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }else{
                        SharedPreferences pref1 = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = pref1.edit();
                        // The DV_ keys record the subject-mode screen so it can be restored from
                        // preferences; list mode does not write them.
                        editor1.putString("DV_subscription_id", subscription_id);
                        editor1.putString("DV_day", day);
                        editor1.putString("DV_subject_name", subject_name);
                        editor1.apply();
                        // Matches on the subject name, not the id, with exact case-sensitive
                        // equality. Example: names [Math, Art, Math] with subject_name "Math" add
                        // positions 0 and 2 to dataList1.
                        for (int i = 0 ; i < dataList.size(); i++) {
                            if (dataList.get(i).getSubject().equals(subject_name)) {
                                com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media m1 = dataList.get(i);
                                dataList1.add(m1);

                                System.out.println("Data List Size...."+dataList.size());
                            }
                        }

                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(DailyVideo.this, 2);
                        recycler_dvideo.setLayoutManager(mLayoutManager);
                        System.out.println(" working .... sub");
                        // has_subscription comes from this same response and is passed on so the
                        // adapter can act on the subscription state.
                        SPVideo_Adapter sp_adapter = new SPVideo_Adapter(DailyVideo.this, dataList1, subject_name, has_subscription);
                        recycler_dvideo.setAdapter(sp_adapter);
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);

                    }

                }else {
                    // On an HTTP error the placeholder is removed and a toast is shown; the
                    // RecyclerView keeps no adapter.
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(DailyVideo.this, "something went wrong  ", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On a network failure the placeholder is hidden without any message, leaving an
                // empty screen.
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);

            }
        });


    }
    /**
     * Asks the server whether the stored credentials are still valid. Only an error response whose
     * JSON "status" is the string "false" acts: it wipes local session data and sends the user to
     * Login.
     */
    private void checkAuthorization(String user_id, String access_token, String device_token){
        Call<ResponseBody> call =RectrofitClient.getApi().checkAuth(user_id,access_token,device_token);
        System.out.println("fields .. "+user_id+" [hidden] "+device_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        // A successful body is only read and logged; the screen continues
                        // unchanged.
                        String json_response = response.body().string();
                        System.out.println("Response Of Check Authorisation...." +json_response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    String error;
                    try {
                        // The error body must be JSON holding both "status" and "message"; a
                        // missing key or non-JSON text throws JSONException, which is caught, and
                        // the user stays on this screen.
                        error = response.errorBody().string();
                        JSONObject jObjError = new JSONObject(error);
                        System.out.println("response..error. " + (jObjError));
                        String  status_error = jObjError.getString("status");
                        String  error_message = jObjError.getString("message");
                        if (status_error.equals("false")) {
                            Toast.makeText(DailyVideo.this, error_message, Toast.LENGTH_SHORT).show();
                            // Both preference files are cleared completely with synchronous
                            // commits before Login starts, so the next screen sees no stored
                            // session.
                            getSharedPreferences("LearnBuddy", MODE_PRIVATE).edit().clear().commit();
                            getSharedPreferences("Package", MODE_PRIVATE).edit().clear().commit();
                            SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.remove("access_token");
                            editor.remove("subscription_id");
                            editor.remove("user_id");
                            editor.remove("course_id");
                            editor.remove("level_id");
                            editor.remove("image");
                            editor.remove("name");
                            editor.remove("subscriptionstatus");
                            editor.apply();
                            DailyVideo.this.finish();
                            SharedPreferences pref1 = getSharedPreferences("Package", MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = pref1.edit();
                            editor1.remove("subscription_id");
                            editor1.apply();
                            DailyVideo.this.finish();
                            Intent i = new Intent(DailyVideo.this, Login.class);
                            // NEW_TASK together with CLEAR_TASK starts Login as the only activity
                            // of a fresh task, so Back cannot return to this screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            DailyVideo.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // A network failure is ignored, and the user stays on the screen with the current
            // session.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }


    @Override
    public void onBackPressed() {
        if (subject_name.equals("null")){
            Intent i = new Intent(DailyVideo.this, Home.class);
            i.putExtra("course_id", course_id);
            i.putExtra("level_id", level_id);
            startActivity(i);
            DailyVideo.this.finish();
        }else{
            Intent i = new Intent(DailyVideo.this, DailyVideo.class);
            i.putExtra("subject_name", "null");
            i.putExtra("subscription_id", subscription_id);
            i.putExtra("day", day);
            startActivity(i);
            DailyVideo.this.finish();
        }

    }

}
