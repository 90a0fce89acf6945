/*
 * Starts a gateway payment for one subscription, then moves on to the next screen. onCreate reads
 * the stored user values and the subscription extras, hides the message sheet and calls
 * loadpayment. A reply with status "true" opens its payment URL in the WebView. An HTTP error
 * shows the server's description in the bottom sheet instead. When the order status page first
 * appears, MyWebViewClient sets statusSeen and calls getmethod, which opens Home or Studyplan
 * after two seconds.
 */
package com.app.learnbuddy.learningapp.Subscriptions.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.app.learnbuddy.learningapp.utils.InternetConnection;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Payment extends AppCompatActivity {
    WebView webView;
    /**
     * Holds the URL that the WebView reports after each intercepted navigation, and it is checked
     * against the order status prefix.
     */
    String webUrl;
    private BottomSheetBehavior bottomSheetBehavior;
    TextView txt_head1,txt_head2,txt_cancel;
    Button btn_yes;
    CoordinatorLayout coordinate;
    /**
     * The first five values come from the LearnBuddy preferences and the last three from the
     * intent extras. course_id, level_id, sabi, subscription_id and subscription_name are
     * forwarded to whichever screen comes next.
     */
    String course_id, level_id, user_id, access_token, device_token, subscription_id, sabi, subscription_name;
    ProgressDialog progressDialog;
    /**
     * Starts as false. It is set the first time the status page is seen, so later loads of that
     * page don't post another redirect.
     */
    boolean statusSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work, so failures later in onCreate are
        // reported too.
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();

        // Clearing translucency and asking the window to draw the bar backgrounds lets
        // setStatusBarColor take effect. That call exists only from API 21, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.offwhite));
        }
        setContentView(R.layout.activity_payment);
        // Every key defaults to null, so a missing entry leaves its field null rather than failing
        // here.
        SharedPreferences preferences = getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        course_id = preferences.getString("course_id", null);
        level_id = preferences.getString("level_id", null);
        user_id = preferences.getString("user_id", null);
        access_token = preferences.getString("access_token", null);
        device_token = preferences.getString("device_token", null);

        // The starting screen must supply these three extras. getmethod and bottomyes call equals
        // on subscription_name, and the other two are forwarded.
        Bundle bundle = getIntent().getExtras();
        subscription_id = bundle.getString("subscription_id");
        sabi = bundle.getString("sabi");
        subscription_name = bundle.getString("subscription_name");
        System.out.println("subscrptn id......  " + subscription_id);
        coordinate = (CoordinatorLayout) findViewById(R.id.coordinate);

        webView = (WebView) findViewById(R.id.webview);

        txt_head1=(TextView)findViewById(R.id.txt_head1);
        txt_head2=(TextView)findViewById(R.id.txt_head2);
        txt_cancel=(TextView)findViewById(R.id.txt_cancel);

        btn_yes=(Button)findViewById(R.id.btn_yes);

        // The bottom sheet serves as a one-button message box. Only txt_head2 gets text, the
        // heading and cancel labels are blanked, and the button reads OK.
        txt_head2.setTextSize(18);
        btn_yes.setText("OK");
        txt_head1.setText("");
        txt_cancel.setText("");
        View bottomSheet = findViewById(R.id.bottomSheetLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet stays hidden until the HTTP error branch of loadpayment expands it with the
        // server's message.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // This runs once per onCreate and only after every view is bound, because the callbacks
        // write to webView, txt_head2 and the sheet.
        loadpayment();
    }


    /**
     * Asks the server to create a payment for subscription_id and shows the returned payment page.
     * Without a connection it only shows a snackbar and sends no request.
     */
    protected void loadpayment() {
        if (InternetConnection.checkConnection(getApplicationContext())) {
            // The dialog is kept in a field so that both callbacks can dismiss it.
            progressDialog = new ProgressDialog(Payment.this);
            progressDialog.setMessage("Please Wait .....");
            progressDialog.show();

            retrofit2.Call<ResponseBody> respon = RectrofitClient.getApi()
                    .payment(user_id, access_token, device_token, subscription_id);
            System.out.println("fields ... " + user_id + "  " + device_token + " "
                    + subscription_id);

            // enqueue runs the request in the background and delivers onResponse or onFailure on
            // the main thread, so the callbacks update views directly.
            respon.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // dismiss throws IllegalArgumentException when the dialog's window is gone,
                    // for example if the activity closed before the reply. Catching it lets the
                    // callback continue.
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    System.out.println("Response of Payment Code...." + response.code());
                    // isSuccessful covers HTTP codes 200 to 299 only. The body can still report a
                    // refusal through its own status field, which is checked next.
                    if (response.isSuccessful()) {
                        try {
                            String jsonResponse = response.body().string();
                            System.out.println("Response of Payment...." + jsonResponse);

                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            // Android's getString turns a JSON boolean into text, so both true and
                            // "true" pass this comparison.
                            if (jsonObject.getString("status").equals("true")) {
                                // The expected shape is {status, data: {request_status: {longurl,
                                // id, webhook}}}. A missing key throws JSONException, which is
                                // only printed, and the WebView then stays blank.
                                jsonObject = jsonObject.getJSONObject("data").getJSONObject("request_status");
                                System.out.println("response... " + jsonObject);
                                String longurl = jsonObject.getString("longurl");
                                String id = jsonObject.getString("id");
                                String webhook = jsonObject.getString("webhook");

                                System.out.println("payment id .........   " + id);

                                // The client is attached before loadUrl so that every later
                                // navigation inside the payment page passes through
                                // MyWebViewClient.
                                webView.setWebViewClient(new MyWebViewClient());
                                WebSettings webSettings = webView.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                webView.loadUrl(longurl);

                                // The id and webhook go into the separate Package preferences
                                // file, not LearnBuddy. apply updates memory at once and writes to
                                // disk in the background.
                                SharedPreferences.Editor mydata = getSharedPreferences("Package", MODE_PRIVATE).edit();
                                mydata.putString("paymentid", id);
                                mydata.putString("webhook", webhook);
                                mydata.apply();
                            } else {
                                // Any status other than "true" shows the body's message field as a
                                // toast.
                                Toast.makeText(Payment.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // For HTTP errors the text comes from error.description. For example,
                            // {"error":{"description":"Plan expired"}} expands the sheet showing
                            // Plan expired.
                            String errorRes = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorRes);
                            String messageshow = jsonObject.getJSONObject("error").getString("description");

                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            txt_head2.setText(messageshow);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            // Only a malformed error body gets the generic toast. An IOException
                            // while reading the body is printed and nothing is shown.
                            e.printStackTrace();
                            Toast.makeText(Payment.this, "something went wrong", Toast.LENGTH_LONG).show();
                        }
                        System.out.println("response ,...  " + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // t.getMessage() can be null, and string concatenation then prints the word
                    // null.
                    Toast.makeText(Payment.this, "Connection Failer " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Snackbar.make(coordinate, "Check your internet connection!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps all navigation inside this WebView and watches for the gateway's order status page.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Loading the URL here and returning true keeps the page in this WebView rather than
            // handing it to another app.
            view.loadUrl(url);
            webUrl = webView.getUrl();
            // The gateway's order status page means the payment flow is over; only its first load
            // moves on
            if (webUrl.contains("https://www.instamojo.com/order/status/") && !statusSeen) {
                // The flag is set before getmethod posts its delayed task, so status-page reloads
                // within those two seconds can't queue a second redirect.
                statusSeen = true;
                getmethod();
            }

            System.out.println("weburl ....   " + webUrl);
            return true;


        }
    }

    /**
     * Waits 2000 ms while the status page stays on screen, then routes by plan. "Mock Test" stores
     * studyplan=Mock and restarts at Home in a fresh task. Any other name opens Studyplan with the
     * plan details and callapi "true".
     */
    private void getmethod() {
        // new Handler() binds to the calling thread's looper. WebViewClient callbacks run on the
        // main thread, so run executes there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The match is exact and case-sensitive, so a name such as "mock test" takes the
                // Studyplan branch.
                if (subscription_name.equals("Mock Test")) {
                    // apply updates the in-memory preferences at once, so reads in this process
                    // see "Mock" even before the disk write finishes.
                    SharedPreferences.Editor plan = getSharedPreferences("LearnBuddy", MODE_PRIVATE).edit();
                    plan.putString("studyplan", "Mock");
                    plan.apply();

                    Intent intent = new Intent(Payment.this, Home.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // Back from Home can't return to the payment or subscription screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finishAffinity();
                } else {
                    Intent intent = new Intent(Payment.this, Studyplan.class);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("level_id", level_id);
                    intent.putExtra("sabi", sabi);
                    intent.putExtra("subscription_id", subscription_id);
                    intent.putExtra("subscription_name", subscription_name);
                    // callapi is "true" here and "false" in bottomyes. It is the only extra that
                    // differs between the two routes to Studyplan.
                    intent.putExtra("callapi", "true");
                    startActivity(intent);
                    finish();
                }
                finish();
            }
        }, 2000);

    }

    /**
     * Replaces the default Back behaviour. It opens Subscriptions fresh with course, level and
     * sabi, then finishes this screen, leaving the payment page.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Payment.this, Subscriptions.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("level_id", level_id);
        intent.putExtra("sabi", sabi);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the sheet and routes like getmethod, with three differences. There is no delay, the
     * task is not cleared for Mock Test, and callapi is "false".
     */
    public void bottomyes(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        if(subscription_name.equals("Mock Test"))
        {

            SharedPreferences.Editor plan=getSharedPreferences("LearnBuddy",MODE_PRIVATE).edit();
            plan.putString("studyplan","Mock");
            plan.apply();

            Intent intent = new Intent(Payment.this, Home.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(Payment.this, Studyplan.class);
            intent.putExtra("sabi", sabi);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            intent.putExtra("subscription_id", subscription_id);
            intent.putExtra("subscription_name", subscription_name);
            intent.putExtra("callapi", "false");
            startActivity(intent);
            finish();


        }
    }
}
