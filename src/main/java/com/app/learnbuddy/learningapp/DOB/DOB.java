/*
 * Collects a date of birth as separate day, month and year fields, checks it, and passes it to the
 * address step with the username and mobile number received from the previous screen. Text
 * watchers on each field flag empty or all-zero input and move focus forward once a field is full.
 * didTapButton does the real range checks against a Calendar before building a yyyy-MM-dd string.
 * Both back paths return to the name screen carrying only the mobile number, so anything typed
 * here is discarded.
 */
package com.app.learnbuddy.learningapp.DOB;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Location.Address;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Register.Reg_name;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

public class DOB extends AppCompatActivity {

    /**
     * username and mobile arrive as intent extras and are forwarded unchanged; date is set only
     * after every check in didTapButton passes.
     */
    String username, mobile, date;
    private TextView txt_nm;
    LinearLayout dob_next;
    EditText edit_day, edit_month, edit_year;
    ImageView img_curve;
    private static final String TAG = "DOB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        //---------status bar color----------
        Window w = getWindow();
        // The translucent status flag must be cleared and system bar drawing enabled, otherwise
        // the colour set below has no visible effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop onward, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        //---------------block screenshots----------
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dob);
        // The caller must supply an extras bundle, because getExtras returns null when the intent
        // carries none.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        mobile = extras.getString("mobile");

        txt_nm = (TextView) findViewById(R.id.txt_nm);
        dob_next = (LinearLayout) findViewById(R.id.dob_next);
        edit_day = (EditText) findViewById(R.id.edit_day);
        edit_month = (EditText) findViewById(R.id.edit_month);
        edit_year = (EditText) findViewById(R.id.edit_year);
        img_curve = (ImageView) findViewById(R.id.img_curve);
        txt_nm.setText("Welcome " +username);

        // A RuntimeException while loading the wave drawable is only logged, so the screen still
        // opens without the image.
        try {
            img_curve.setImageResource(R.drawable.ic_wave);
        }catch (RuntimeException e){
            e.printStackTrace();
        }


        // All three callbacks repeat the same check, so one keystroke can set the error or move
        // focus up to three times. Empty, "0" or "00" keeps focus on the day field with an error,
        // and two characters hand focus to the month field.
        edit_day.addTextChangedListener(new TextWatcher() {
            // This runs before the edit and sees the old text. i1 is the number of characters
            // being replaced and i2 the number replacing them, so i2 > i1 means the text is
            // growing. For example, typing a third digit into "12" moves focus to month.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_day.getText().toString().equals("") || edit_day.getText().toString().equals("0") || edit_day.getText().toString().equals("00")) {

                    edit_day.setError("Enter Day");
                    edit_day.requestFocus();

                } else if (edit_day.getText().toString().length() == 2 && i2 > i1) {

                    edit_month.requestFocus();

                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_day.getText().toString().equals("") || edit_day.getText().toString().equals("0") || edit_day.getText().toString().equals("00")) {

                    edit_day.setError("Enter Day");
                    edit_day.requestFocus();

                } else if (edit_day.getText().toString().length() == 2) {
                    edit_month.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_day.getText().toString().equals("") || edit_day.getText().toString().equals("0") || edit_day.getText().toString().equals("00")) {

                    edit_day.setError("Enter Day");
                    edit_day.requestFocus();

                } else if (edit_day.getText().toString().length() == 2) {

                    edit_month.requestFocus();
                }
            }
        });

        // Uses the same scheme as the day field and moves focus on to the year field once two
        // characters are present.
        edit_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_month.getText().toString().equals("") || edit_month.getText().toString().equals("0") || edit_month.getText().toString().equals("00")) {

                    edit_month.setError("Enter Month");
                    edit_month.requestFocus();

                } else if (edit_month.getText().toString().length() == 2 && i2 > i1) {
                    edit_year.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_month.getText().toString().equals("") || edit_month.getText().toString().equals("0") || edit_month.getText().toString().equals("00")) {

                    edit_month.setError("Enter Month");
                    edit_month.requestFocus();
                } else if (edit_month.getText().toString().length() == 2) {
                    edit_year.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_month.getText().toString().equals("") || edit_month.getText().toString().equals("0") || edit_month.getText().toString().equals("00")) {

                    edit_month.setError("Enter Month");
                    edit_month.requestFocus();

                } else if (edit_month.getText().toString().length() == 2) {
                    edit_year.requestFocus();
                }
            }
        });

        // The year field treats four characters as complete and rejects "0000" instead of "00".
        // When the field is full, focus passes to the next button.
        edit_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_year.getText().toString().equals("") || edit_year.getText().toString().equals("0") || edit_year.getText().toString().equals("0000")) {
                    edit_year.setError("Enter Year");
                    edit_year.requestFocus();
                } else if (edit_year.getText().toString().length() == 4 && i2 > i1) {
                    dob_next.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_year.getText().toString().equals("") || edit_year.getText().toString().equals("0") || edit_year.getText().toString().equals("0000")) {

                    edit_year.setError("Enter Year");
                    edit_year.requestFocus();
                } else if (edit_year.getText().toString().length() == 4) {
                    dob_next.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_year.getText().toString().equals("") || edit_year.getText().toString().equals("0") || edit_year.getText().toString().equals("0000")) {

                    edit_year.setError("Enter Year");
                    edit_year.requestFocus();
                } else if (edit_year.getText().toString().length() == 4) {
                    dob_next.requestFocus();

                }
            }
        });
    }

    /**
     * Click handler for the next button. It stops at the first failing check and shows only that
     * field's error, so fixing one field may reveal an error in the next.
     */
    public void didTapButton(View v) {
        try {
            if (edit_day.getText().toString().equals("") || edit_day.getText().toString().equals("0") || edit_day.getText().toString().equals("00")) {

                edit_day.setError("Enter Day");
            } else if (edit_month.getText().toString().equals("") || edit_month.getText().toString().equals("0") || edit_month.getText().toString().equals("00")) {

                edit_month.setError("Enter Month");
            } else if (edit_year.getText().toString().equals("") || edit_year.getText().toString().equals("0") || edit_year.getText().toString().equals("0000")) {

                edit_year.setError("Enter Year");

            } else {

                int day = Integer.parseInt(edit_day.getText().toString());
                int month = Integer.parseInt(edit_month.getText().toString());

                int year = Integer.parseInt(edit_year.getText().toString());

                Calendar calendar = Calendar.getInstance();
                int cur_year = calendar.get(Calendar.YEAR);
                System.out.println("current year ....  " +cur_year);
                // Calendar months are zero-based, hence month - 1. Day 1 is used so the set date
                // always exists, and getActualMaximum then gives the length of that month in that
                // year.
                calendar.set(year, month - 1, 1);

                // Example: day 30, month 2, year 2020 sets February 2020, whose maximum is 29, so
                // the day is rejected, while day 29 passes. The default Calendar is lenient, so
                // month 13 of 2020 rolls to January 2021 (maximum 31) before this test, and the
                // month check below then catches it.
                if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    edit_day.setError("Enter Valid Day");

                } else if (month > 12) {

                    edit_month.setError("Enter Valid Month");

                } else if (year > cur_year || edit_year.getText().toString().length() != 4) {

                    edit_year.setError("Enter Valid Year");
                } else {

                    String dy,mn;
                    // Day and month are zero-padded to two digits, e.g. day 5 and month 3 become
                    // "05" and "03".
                    if(day<10){
                        dy = "0"+day ;
                    }else {
                        dy = String.valueOf(day);
                    }
                    if(month<10){
                        mn = "0"+month;
                    }else {
                        mn = String.valueOf(month);
                    }

                    // The year comes from the raw text, so the stored date reads e.g.
                    // "1998-03-05".
                    date = edit_year.getText().toString() + "-" + mn + "-" + dy;
                    System.out.println("date... . .   " + date);
                    Intent intent = new Intent(DOB.this, Address.class);
                    intent.putExtra("username", username);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("dob", date);
                    startActivity(intent);
                    // finish removes this screen from the back stack once the address screen has
                    // been started.
                    finish();
                }

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Back goes explicitly to the name screen instead of the previous activity, passing mobile so
     * that screen can continue; the entered name is not sent back.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DOB.this, Reg_name.class);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        finish();

    }

    /**
     * Click handler for the on-screen back control; it does the same as the system back key.
     */
    public void dob_back(View view) {

        Intent intent = new Intent(DOB.this, Reg_name.class);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        finish();
    }
}
