/*
 * Reads username, mobile and dob from the intent, requires a non-blank address, and hands all four
 * on to Gender. Back sends only username and mobile to a new DOB screen, so the date entered
 * earlier is not passed back. Both paths finish this screen, leaving one registration step on the
 * stack at a time.
 */
package com.app.learnbuddy.learningapp.Location;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.learnbuddy.learningapp.DOB.DOB;
import com.app.learnbuddy.learningapp.Gender.Gender;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Registration step after DOB: the address. Goes on to Gender with username, mobile, dob and
 * address; back rebuilds DOB with username and mobile.
 */
public class Address extends AppCompatActivity {
    EditText edit_address;
    LinearLayout address_next;
    ImageView img_aback;
    String username, mobile, dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window w = getWindow();
        // Clearing translucent status and asking to draw bar backgrounds lets setStatusBarColor
        // take effect; that call exists only from Lollipop on.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE blocks screenshots of the details entered here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_address);

        // The extras are read without checks; a missing one stays null and is forwarded as null.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        mobile = extras.getString("mobile");
        dob = extras.getString("dob");

        edit_address = (EditText) findViewById(R.id.edit_address);
        address_next = (LinearLayout) findViewById(R.id.address_next);
        img_aback = (ImageView) findViewById(R.id.img_aback);
        address_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes an entry of only spaces count as empty, and the trimmed text is what
                // goes to Gender.
                String address = edit_address.getText().toString().trim();
                if (address.equals("")) {
                    edit_address.setError("Enter Address");
                    edit_address.requestFocus();
                } else {
                    Intent intent = new Intent(Address.this, Gender.class);
                    intent.putExtra("username", username);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("dob", dob);
                    intent.putExtra("address", address);
                    startActivity(intent);
                    finish();
                }
            }
        });
        img_aback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // dob is not sent back, so DOB starts without the earlier date.
        Intent intent = new Intent(Address.this, DOB.class);
        intent.putExtra("username", username);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        finish();
    }
}
