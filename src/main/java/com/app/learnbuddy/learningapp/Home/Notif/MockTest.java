/*
 * Lists either mock tests or buddy quizzes, chosen by the sabi extra of the launching intent, and
 * hands the rows to MExam_Adapter. onCreate reads the user, course, level, language and
 * subscription ids from preferences, starts a shimmer placeholder, sends an authorization check
 * and then one fetch request; the two run independently. The fetch callback fills dataList1 for
 * mock tests or dataList2 for quizzes, then builds the adapter with both lists and hides the
 * shimmer, so an empty or unreadable reply leaves an empty list. A rejected authorization clears
 * stored login data and restarts at Login in a fresh task. Back, by key or by the header image,
 * returns to Home with the course and level ids.
 */
package com.app.learnbuddy.learningapp.Home.Notif;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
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

public class MockTest extends AppCompatActivity {
    private ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout relativeLayout;
    /**
     * dataList1 receives mock tests and dataList2 buddy quizzes; both go to the adapter, which
     * reads only the one matching sabi.
     */
    private ArrayList<JSONObject> dataList1,dataList2;
    RecyclerView recycler_dexam;
    ImageView dexam_bck;
    TextView txt_head;
    String user_id, level_id, course_id, access_token, device_token,subscription_id;
    /**
     * Replaced by the intent extra in onCreate, so this default applies only before that.
     */
    String sabi="mock";
    String language_id="null";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_daily_exam);
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        // getExtras() must return a bundle; started without extras, the next line throws.
        Bundle b1 = getIntent().getExtras();
        // Only sabi from these extras survives: course, level and language ids read here are
        // overwritten by the preference values below.
        course_id=b1.getString("course_id");
        level_id=b1.getString("level_id");
        sabi=b1.getString("sabi");
        language_id=b1.getString("language_id");
        System.out.println("intent ...  "+course_id+" "+level_id+" "+sabi);
        System.out.println("Sabiii...."+sabi);
         relativeLayout = findViewById(R.id.relativeLayout);
        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        shimmerFrameLayout.startShimmerAnimation();
        final SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
       course_id=pref.getString("course_id",null);
       level_id=pref.getString("level_id",null);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        subscription_id = pref.getString("subscription_id", null);
        language_id = pref.getString("language_id", null);
         System.out.println("language_id....."+language_id);
        // A missing subscription id falls back to the copy kept in the Package preferences file.
        if (subscription_id == null) {
            final SharedPreferences pref1 = getSharedPreferences("Package", MODE_PRIVATE);
            subscription_id = pref1.getString("subscription_id", null);

        }

        txt_head=(TextView)findViewById(R.id.txt_head);
        dexam_bck=(ImageView)findViewById(R.id.dexam_bck);
        recycler_dexam=(RecyclerView)findViewById(R.id.recycler_dexam);
        // A grid with a single column lays the rows out as one vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recycler_dexam.setLayoutManager(gridLayoutManager);

        // The gradient runs top to bottom across one text line, with x fixed at 5; REPEAT tiles it
        // again for each further line of height getLineHeight().
        Shader myShader = new LinearGradient(
                5, 0, 5, txt_head.getLineHeight(), Color.parseColor("#fe5f71"), Color.parseColor("#ff9742"),
                Shader.TileMode.REPEAT);
        txt_head.getPaint().setShader(myShader);


        // A null sabi throws here; the catch leaves the heading at its layout text.
        try {
            if (sabi.equals("mock")){
                txt_head.setText("Mock Test  ");
            }
            else {
                txt_head.setText("Buddy Quiz  ");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dexam_bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MockTest.this, Home.class);
                myIntent.putExtra("course_id", course_id);
                myIntent.putExtra("level_id", level_id);
                startActivity(myIntent);
                finish();
            }
        });
        // Sent before the fetch, but both calls are asynchronous, so their replies can arrive in
        // either order.
        checkAuthorization(user_id, access_token, device_token);
        try {
            // Any value other than "mock", for example "buddy", loads quizzes; a null sabi throws,
            // so nothing is fetched and the shimmer keeps running.
            if (sabi.equals("mock")) {
                getExam();
            }
            else
            {
                getQuizz();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a non-success reply: a successful body is just logged and a network failure is
     * ignored.
     */
    private void checkAuthorization(String user_id, String access_token, String device_token) {
        Call<ResponseBody> call = RectrofitClient.getApi().checkAuth(user_id,access_token,device_token);
        System.out.println("fields .. of Auth..."+user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String s = response.body().string();
                        System.out.println("Response Of Check Authorisation...." + s);
                    } catch (final IOException e) {
                        e.printStackTrace();

                    }
                } else {


                    JSONObject jsonObject;
                    try {
                        // The error body is parsed as JSON with status and message; a body that is
                        // not JSON or lacks either key only prints a trace and changes nothing.
                        jsonObject = new JSONObject(response.errorBody().string());
                        System.out.println("response..error. " + jsonObject);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // status is read as text, so the logout runs only for the string "false".
                        if (status.equals("false")) {
                            Toast.makeText(MockTest.this, message, Toast.LENGTH_SHORT).show();
                            // commit() writes synchronously, so both preference files are empty
                            // before Login starts.
                            MockTest.this.getSharedPreferences("LearnBuddy", MODE_PRIVATE).edit().clear().commit();
                            MockTest.this.getSharedPreferences("Package", MODE_PRIVATE).edit().clear().commit();

                            SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
                            SharedPreferences.Editor edit;
                            edit = pref.edit();
                            edit.remove("access_token");
                            edit.remove("subscription_id");
                            edit.remove("user_id");
                            edit.remove("course_id");
                            edit.remove("level_id");
                            edit.remove("image");
                            edit.remove("name");
                            edit.remove("subscriptionstatus");
                            edit.apply();
                            finish();

                            SharedPreferences pref2 = getSharedPreferences("Package", MODE_PRIVATE);
                            SharedPreferences.Editor edit1;
                            edit1 = pref2.edit();

                            edit1.remove("subscription_id");
                            edit1.apply();

                            finish();
                            Intent i = new Intent(MockTest.this, Login.class);
                            // NEW_TASK with CLEAR_TASK removes every activity already in the task,
                            // so Login becomes the only screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


            }
        });
    }
    /**
     * Quizzes are requested by user, token, device and language only; course, level and
     * subscription are not sent.
     */
    private void getQuizz() {
        RectrofitClient.getInstance();
        Call<ResponseBody> call = RectrofitClient.getApi().buddyquiz(user_id,access_token,device_token,language_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        try {
                            String s = response.body().string();
                            JSONObject json = new JSONObject(s);

                            String output = json.getString("status");

                            // status is compared as text: "true" reads data.buddy_quizes, anything
                            // else shows the server's message as a toast.
                            if (output.equals("true")) {
                                JSONObject json1 = json.getJSONObject("data");


                                JSONArray jsonArray = json1.getJSONArray("buddy_quizes");
                                System.out.println("response... " + json1);

                                try {
                                    // An empty array shows a snackbar; the adapter is still built
                                    // below, with zero rows.
                                    if (jsonArray.length() == 0) {

                                        Snackbar snackbar = Snackbar.make(relativeLayout, "   No Active Exams  ", Snackbar.LENGTH_LONG);
                                        snackbar.show();

                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Each element is stored whole; the adapter later reads exam,
                                    // exam_id, is_attended and the marking fields from it.
                                    dataList2.add(jsonObject);
                                    System.out.println("json..... " + jsonArray);
                                }
                            }
                            else {

                                String message = json.getString("message");

                                Toast.makeText(MockTest.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (final IOException e) {
                            e.printStackTrace();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } else {

                        System.out.println("error .. " + response.errorBody());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Runs after every response outcome, so the shimmer is hidden and an adapter is
                // set even when reading the reply failed.
                MExam_Adapter adapterClass = new MExam_Adapter( MockTest.this, dataList1,dataList2,sabi);
                recycler_dexam.setAdapter(adapterClass);
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No adapter is set on failure, so the list stays empty and only the error message
                // is shown.
                System.out.println("error .. " + t.toString());
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(MockTest.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike the quiz request, this one also sends course, level and subscription ids, each of
     * which may be null if preferences lack it.
     */
    private void getExam() {
        RectrofitClient.getInstance();
        Call<ResponseBody> call = RectrofitClient.getApi().mocktest(user_id,access_token,device_token,course_id,level_id,subscription_id,language_id);
        System.out.println("subscrptn .. "+subscription_id+" User ID : "+user_id+" "+course_id+" "+level_id+"  lang  "+language_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        try {
                            String s = response.body().string();
                            JSONObject json = new JSONObject(s);

                            String output = json.getString("status");

                            if (output.equals("true")) {
                                JSONObject json1 = json.getJSONObject("data");


                                JSONArray jsonArray = json1.getJSONArray("mock_tests");
                                System.out.println("response... " + json1);

                                try {
                                    if (jsonArray.length() == 0) {

                                        Snackbar snackbar = Snackbar.make(relativeLayout, "   No Active Exams  ", Snackbar.LENGTH_LONG);
                                        snackbar.show();

                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    dataList1.add(jsonObject);
                                    try {
                                        // is_attended is only logged here; a missing key prints a
                                        // trace and the object is still kept, so the adapter meets
                                        // the same error on tap.
                                        String is_attn = jsonObject.getString("is_attended");
                                        System.out.println("json..... " + is_attn);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            else {

                                String message = json.getString("message");

                                Toast.makeText(MockTest.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (final IOException e) {
                            e.printStackTrace();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A non-success reply shows a generic toast, where the quiz path only
                        // logs.
                        Toast.makeText(MockTest.this, "something went wrong  ", Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                MExam_Adapter adapterClass = new MExam_Adapter( MockTest.this, dataList1,dataList2,sabi);
                recycler_dexam.setAdapter(adapterClass);
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(MockTest.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Immersive flags are set again whenever the window regains focus, because the system
            // can clear them, for example after a dialog takes focus or the bars are swiped in.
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
        // Opens Home instead of returning to the previous screen, the same as the header back
        // image.
        Intent myIntent = new Intent(this, Home.class);
        myIntent.putExtra("course_id", course_id);
        myIntent.putExtra("level_id", level_id);
        startActivity(myIntent);
        finish();

    }
    
    
}
