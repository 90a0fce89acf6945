/*
 * Shows a five-tile occupation grid, the four used in ChoosePf plus "House Wife", for the
 * registration flow. onCreate styles the window, starts Crashlytics, marks the window secure,
 * reads username, mobile, dob, gender and address from the launching intent, and passes them with
 * the tile arrays to CPAdapter_G. A tile tap there registers the user and goes on to the OTP step.
 * The back arrow and the system back key both reopen Gender with username, mobile, dob and
 * address, then finish this screen.
 */
package com.app.learnbuddy.learningapp.Profile.Reg_Profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Gender.Gender;
import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ChoosePf_G extends AppCompatActivity {
    GridView grid_cp_g;
    ImageView g_back;
    /**
     * These labels must match the strings CPAdapter_G compares on a tap; "House Wife", for
     * example, is sent as "housewife", and a changed label would send no matching code.
     */
    String[] names = {    "College",
            "Working",
            "Graduate",
            "School",
            "House Wife"
    };
    /**
     * Paired by index with names, so women5 belongs to "House Wife"; keep both arrays the same
     * length.
     */
    int[] images = {
            R.drawable.women1,
            R.drawable.women2,
            R.drawable.women3,
            R.drawable.women4,
            R.drawable.women5
    };
    TextView txt_cpfg;
    String username, mobile, dob, gender, address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        // Clearing translucency and enabling system bar drawing let setStatusBarColor take effect;
        // that call exists only from Lollipop on, hence the version check.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        // Initialize Crashlytics
        Fabric.with(this, new Crashlytics());
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.choosepf_g);

        // The launching intent must carry extras; getExtras returns null otherwise. A null gender
        // reaches CPAdapter_G, which calls equals on it when a tile is tapped.
        Bundle chosepfdata = getIntent().getExtras();
        username = chosepfdata.getString("username");
        mobile = chosepfdata.getString("mobile");
        dob = chosepfdata.getString("dob");
        gender = chosepfdata.getString("gender");
        address=chosepfdata.getString("address");

        grid_cp_g = (GridView) findViewById(R.id.grid_cp_g);
        // The adapter receives this activity as its context, so it can start the next screen and
        // finish this one.
        CPAdapter_G adapter = new CPAdapter_G(ChoosePf_G.this, names, images, username, mobile, dob, gender, address);
        grid_cp_g.setAdapter(adapter);

        txt_cpfg = (TextView)findViewById(R.id.txt_cpfg);
        g_back = (ImageView) findViewById(R.id.g_back);
        g_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ChoosePf_G.this, Gender.class);
                i.putExtra("username", username);
                i.putExtra("mobile", mobile);
                i.putExtra("dob", dob);
                i.putExtra("address", address);
                ChoosePf_G.this.startActivity(i);
                ChoosePf_G.this.finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced by the same navigation the back
        // arrow performs.
        Intent i = new Intent(ChoosePf_G.this, Gender.class);
        i.putExtra("username", username);
        i.putExtra("mobile", mobile);
        i.putExtra("dob", dob);
        i.putExtra("address", address);
        ChoosePf_G.this.startActivity(i);
        ChoosePf_G.this.finish();
    }

}
