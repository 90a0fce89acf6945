/*
 * Checks the LearnBuddy prefs first: with both user_id and access_token stored, it forwards
 * course_id and level_id to Home and returns before any layout is set. Otherwise it shows the
 * mobile field, and loginData calls loginOtp. An answer whose status is "true" carries the code,
 * which goes to OTP along with the mobile. An error answer whose data.mobile equals one fixed
 * literal sends the mobile to Reg_name. Every other outcome ends in a toast.
 */
package com.app.learnbuddy.learningapp.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Register.Reg_name;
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
 * Launcher: asks the mobile number and requests an OTP for it. A registered mobile goes on to OTP
 * with the code, an unknown one to registration. A stored session skips straight to Home.
 */
public class Login extends AppCompatActivity {
    EditText edit_mobile;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        String user_id = prefs.getString("user_id", null);
        String access_token = prefs.getString("access_token", null);
        // Both values must be present; either one alone falls through to the login form.
        if (user_id != null && access_token != null) {
            Intent intent = new Intent(Login.this, Home.class);
            intent.putExtra("course_id", prefs.getString("course_id", null));
            intent.putExtra("level_id", prefs.getString("level_id", null));
            startActivity(intent);
            finish();
            // Returning skips the window setup and setContentView, so no views are built for a
            // screen that has already finished.
            return;
        }

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_login);

        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any other text, including non-digits, is sent to the
                // server.
                String mobile = edit_mobile.getText().toString().trim();
                if (mobile.equals("")) {
                    edit_mobile.setError("Enter Mobile Number");
                    edit_mobile.requestFocus();
                } else {
                    loginData(mobile);
                }
            }
        });
    }

    private void loginData(final String mobile) {
        // Both callbacks dismiss the spinner first, before any branching.
        final ProgressDialog progressDialog = new ProgressDialog(Login.this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        Call<ResponseBody> call = RectrofitClient.getApi().loginOtp(mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // dismiss throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example after the activity has gone; catching it lets the callback
                // continue.
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // A 2xx answer can still refuse. status is compared as the string "true",
                        // and any other value shows the message.
                        if (json.getString("status").equals("true")) {
                            // The code travels as the "otp" extra, and OTP pre-fills its field
                            // with it.
                            String otp = json.getJSONObject("data").getString("otp");
                            Intent intent = new Intent(Login.this, OTP.class);
                            intent.putExtra("otp", otp);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(Login.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject error_obj = new JSONObject(response.errorBody().string());
                        // Expects error.data to be an object; if either key is missing, this
                        // throws into the catch below.
                        JSONObject slot = error_obj.getJSONObject("error").getJSONObject("data");
                        // getString on a JSON array returns its compact text. For example, an
                        // answer {"error":{"data":{"mobile":["Invalid Mobile"]}}} yields exactly
                        // ["Invalid Mobile"], which matches and sends the user to registration.
                        if (slot.has("mobile") && slot.getString("mobile").equals("[\"Invalid Mobile\"]")) {
                            Intent intent = new Intent(Login.this, Reg_name.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(Login.this, error_obj.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e1) {
                        // A body that is null or not JSON, or a missing key, lands here and shows
                        // response.message(), the HTTP status text.
                        Toast.makeText(Login.this, response.message(), Toast.LENGTH_LONG).show();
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
                // A network failure shows the exception text, and the call is not retried.
                Toast.makeText(Login.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
