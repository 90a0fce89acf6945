/*
 * Collects the user's name during registration. The mobile number comes in as an extra and is only
 * forwarded. When the trimmed name is non-empty, DOB starts with username and mobile and this
 * screen finishes. An empty name sets an error on the field instead. Back leaves registration for
 * Login.
 */
package com.app.learnbuddy.learningapp.Register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.learnbuddy.learningapp.DOB.DOB;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * First registration step: the user's name for the mobile sent by the caller. Goes on to DOB
 * with username and mobile.
 */
public class Reg_name extends AppCompatActivity {
    EditText edit_name;
    LinearLayout name_next;
    String mobile;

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
        // FLAG_SECURE keeps this screen out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reg_name);

        Bundle extras = getIntent().getExtras();
        // The caller must supply extras, because getExtras() is dereferenced directly.
        mobile = extras.getString("mobile");

        edit_name = (EditText) findViewById(R.id.edit_name);
        name_next = (LinearLayout) findViewById(R.id.name_next);
        name_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an all-space entry such as "   " count as empty, so it is
                // rejected.
                String username = edit_name.getText().toString().trim();
                if (username.equals("")) {
                    edit_name.setError("Enter Name");
                    edit_name.requestFocus();
                } else {
                    Intent intent = new Intent(Reg_name.this, DOB.class);
                    intent.putExtra("username", username);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    // finish removes this step from the back stack once DOB is started.
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Reg_name.this, Login.class));
        finish();
    }
}
