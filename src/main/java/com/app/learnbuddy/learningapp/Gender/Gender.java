/*
 * Shows a two-option gender screen in a sign-up flow. It reads username, mobile, dob and address
 * from the launching intent's extras. A tap on either option's layout or image highlights that
 * option, whitens the other and at once starts the next profile screen: ChoosePf_G for "girl" or
 * ChoosePf for "boy". That screen gets the four values plus the chosen gender. The choice lives in
 * the shared status field, which each listener sets first and its branch then reads to pick the
 * target; back navigation returns to Address, and every navigation finishes this activity.
 */
package com.app.learnbuddy.learningapp.Gender;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Location.Address;
import com.app.learnbuddy.learningapp.Profile.Reg_Profile.ChoosePf;
import com.app.learnbuddy.learningapp.Profile.Reg_Profile.ChoosePf_G;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Gender extends AppCompatActivity {
    TextView txt_gender;
    LinearLayout lyt_female,lyt_male;
    ImageView img_female,img_male;
    /**
     * status holds the current choice, "girl" or "boy" once a listener has run; its starting value
     * "1" matches neither. The other four strings are copied from the extras in onCreate and
     * forwarded unchanged.
     */
    String status="1",username,mobile,dob,address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting through Fabric is started before the rest of onCreate, so a crash later
        // in setup can be reported.
        Fabric.with(this, new Crashlytics());

        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            // setStatusBarColor exists only from Lollipop (API 21), hence the guard; older devices
            // keep their default status bar colour.
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }
        // FLAG_SECURE marks the window content as secure, which blocks screenshots and blanks the
        // screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_gender);

        Intent intent = getIntent();
        // The launching intent must carry an extras bundle; a missing key only yields null, which
        // is then passed on as is.
        Bundle bundle = intent.getExtras();
        username = bundle.getString("username");
        mobile = bundle.getString("mobile");
        dob = bundle.getString("dob");
        address = bundle.getString("address");

        txt_gender=(TextView)findViewById(R.id.txt_gender);
        lyt_female=(LinearLayout)findViewById(R.id.lyt_female);
        lyt_male=(LinearLayout)findViewById(R.id.lyt_male);
        img_female=(ImageView)findViewById(R.id.img_female);
        img_male=(ImageView)findViewById(R.id.img_male);

        // Tapping the female row highlights it and goes straight on to the next screen; there is
        // no separate confirm step.
        lyt_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because status is set just before the branch, the "girl" case is the one that
                // runs, so this tap leads to ChoosePf_G.
                status="girl";
                lyt_female.setBackgroundResource(R.drawable.gender_bg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Only the other option is reset to white; the tapped option keeps the
                    // gender_bg drawable set just above.
                    lyt_male.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if(status.equals("girl")){
                    Intent intent = new Intent(Gender.this, ChoosePf_G.class);

                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    // The gender extra is a literal that matches the branch, not a read of status.
                    intent.putExtra("gender", "girl" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    // finish() takes Gender off the back stack, so pressing back on the profile
                    // screen does not return here.
                    finish();
                }
                else if(status.equals("boy")){
                    Intent intent = new Intent(Gender.this, ChoosePf.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "boy" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(Gender.this, "  Pick one  ", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Mirrors the female listener: status becomes "boy", so this tap leads to ChoosePf with
        // gender "boy".
        lyt_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status="boy";
                lyt_male.setBackgroundResource(R.drawable.gender_bg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lyt_female.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if(status.equals("girl")){
                    Intent intent = new Intent(Gender.this, ChoosePf_G.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "girl" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                }
                else if(status.equals("boy")){
                    Intent intent = new Intent(Gender.this, ChoosePf.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "boy" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(Gender.this, "  Pick one  ", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The image listeners repeat the row listeners, so tapping the picture acts like tapping
        // its row; they highlight the row layout, not the image.
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status="girl";
                lyt_female.setBackgroundResource(R.drawable.gender_bg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lyt_male.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (status.equals("girl")) {
                    Intent intent = new Intent(Gender.this, ChoosePf_G.class);

                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "girl" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                } else if (status.equals("boy")) {
                    Intent intent = new Intent(Gender.this, ChoosePf.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "boy" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(Gender.this, "  Pick one  ", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same as the male row listener, including the switch to ChoosePf.
        img_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status="boy";
                lyt_male.setBackgroundResource(R.drawable.gender_bg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lyt_female.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (status.equals("girl")) {
                    Intent intent = new Intent(Gender.this, ChoosePf_G.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "girl" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                } else if (status.equals("boy")) {
                    Intent intent = new Intent(Gender.this, ChoosePf.class);
                    intent.putExtra("username", username );
                    intent.putExtra("mobile", mobile );
                    intent.putExtra("dob", dob );
                    intent.putExtra("gender", "boy" );
                    intent.putExtra( "address", address );
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(Gender.this, "  Pick one  ", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Back is overridden to start Address again rather than just closing. Only username, mobile
     * and dob are sent, so Address receives no "address" extra.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Gender.this, Address.class);
        intent.putExtra("username", username );
        intent.putExtra("mobile", mobile );
        intent.putExtra("dob", dob );
        startActivity(intent);
        finish();
    }
    /**
     * Does the same as onBackPressed; its View parameter lets it serve as a click handler.
     */
    public void gender_back(View view) {
        Intent intent = new Intent(Gender.this, Address.class);
        intent.putExtra("username", username );
        intent.putExtra("mobile", mobile );
        intent.putExtra("dob", dob );
        startActivity(intent);
        finish();
    }
}
