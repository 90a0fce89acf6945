/*
 * Takes the mobile and otp extras, shows the mobile and pre-fills the code field. Verify sends the
 * mobile, the code, the stored Firebase_token and ANDROID_ID to userLogin. An answer with status
 * "true" stores user_id, access_token, the device id, course_id, level_id and any non-empty
 * subscription_id with commit. It then opens Home in a cleared task, passing course and level.
 * Failure paths only toast and leave the screen as it is; back starts a new Login.
 */
package com.app.learnbuddy.learningapp.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Code entry. userLogin with the mobile and the entered code; on success the session goes into
 * the LearnBuddy prefs and Home opens as the only screen. Callers send "mobile" and "otp".
 */
public class OTP extends AppCompatActivity {
    EditText edit_otp;
    TextView txt_otpmobile;
    Button btn_verify;
    /**
     * device_token holds the ANDROID_ID, not a push token; the push token is read separately from
     * the prefs as Firebase_token.
     */
    String mobile, otp, device_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_otp);

        Bundle extras = getIntent().getExtras();
        mobile = extras.getString("mobile");
        otp = extras.getString("otp");

        // This same value is saved as device_token, which DailyExam later reads from the prefs and
        // sends with sp_exam.
        device_token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        txt_otpmobile = (TextView) findViewById(R.id.txt_otpmobile);
        edit_otp = (EditText) findViewById(R.id.edit_otp);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        txt_otpmobile.setText("Enter the code sent to " + mobile);
        // The code of the request-otp answer fills the field, as an SMS read would.
        edit_otp.setText(otp);

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user may edit the pre-filled code; whatever the field holds after trim is
                // what gets sent.
                String code = edit_otp.getText().toString().trim();
                if (code.equals("")) {
                    edit_otp.setError("Enter OTP");
                    edit_otp.requestFocus();
                } else {
                    loginUser(code);
                }
            }
        });
    }

    private void loginUser(String code) {
        final ProgressDialog progressDialog = new ProgressDialog(OTP.this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        final SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        // Falls back to an empty string when no Firebase token was stored, so the call still goes
        // out.
        String FirebaseToken = prefs.getString("Firebase_token", "");
        Call<ResponseBody> call = RectrofitClient.getApi().userLogin(mobile, code, FirebaseToken, device_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A 2xx answer still needs status "true" before anything is stored.
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getString("status").equals("true")) {
                            JSONObject data = json.getJSONObject("data");
                            // Login checks the user_id and access_token keys to skip straight to
                            // Home, and DailyExam reads user_id, access_token and device_token for
                            // its calls.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("user_id", data.getString("user_id"));
                            editor.putString("access_token", data.getString("access_token"));
                            editor.putString("device_token", device_token);
                            editor.putString("course_id", data.getString("course_id"));
                            editor.putString("level_id", data.getString("level_id"));
                            // An empty subscription_id means none; the key is left out so readers
                            // fall back to the Package prefs.
                            String subscription_id = data.optString("subscription_id");
                            if (!subscription_id.equals("")) {
                                editor.putString("subscription_id", subscription_id);
                            }
                            // commit writes synchronously, so the session is saved before Home is
                            // started.
                            editor.commit();

                            Intent intent = new Intent(OTP.this, Home.class);
                            intent.putExtra("course_id", data.getString("course_id"));
                            intent.putExtra("level_id", data.getString("level_id"));
                            // With NEW_TASK and CLEAR_TASK, back from Home cannot return to this
                            // screen or to Login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // On a refusal the entered code stays in the field, so the user can
                            // correct it and retry.
                            Toast.makeText(OTP.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // An error body that is not JSON or has no message falls into the catch
                        // and shows the HTTP reason instead.
                        JSONObject error_obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(OTP.this, error_obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        Toast.makeText(OTP.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                Toast.makeText(OTP.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new Login and finishes this screen; the requested code is not kept.
        startActivity(new Intent(OTP.this, Login.class));
        finish();
    }
}
