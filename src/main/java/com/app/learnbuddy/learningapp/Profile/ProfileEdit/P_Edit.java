/*
 * Lets a signed-in user edit their profile and send it to the server. onCreate reads the user id,
 * access token and device token from the "LearnBuddy" shared preferences and fills the fields from
 * the launching intent's extras. It then wires a gender popup, a date picker that writes a
 * yyyy-MM-dd date of birth, and a save button. The save button checks the fields in order and
 * calls editData only when all pass. editData reads the current field texts, sends them in one
 * asynchronous editProfile call and returns to Profile when the JSON reply's status is "true".
 */
package com.app.learnbuddy.learningapp.Profile.ProfileEdit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Profile.Profile;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.Api;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.utils.InternetConnection;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class P_Edit extends AppCompatActivity {
    EditText edit_Pname, edit_Pemail, edit_Padrs, edit_Plname;
    TextView txt_Pgender, txt_Pdob, txt_head;
    ImageView img_back;
    Button btn_Esave;
    /**
     * Read from shared preferences in onCreate and sent unchanged with every editProfile call;
     * each is null if its key was never stored.
     */
    String access_token;
    String user_id, device_token;
    /**
     * Set by the date listener, but editData sends the text of txt_Pdob rather than this field.
     */
    String date;
    /**
     * Assigned later in onCreate, after the dob click listener is created; the click handler reads
     * the field only when tapped, so by then it holds the listener.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Fabric.with(this, new Crashlytics());
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, so older devices keep their default
            // status bar colour.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE blocks screenshots and blanks this screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_p__edit);

        final SharedPreferences prefs = this.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", null);
        access_token = prefs.getString("access_token", null);
        device_token = prefs.getString("device_token", null);
        // The launching intent must carry an extras bundle; any key missing from it gives null,
        // which setText shows as empty text.
        Bundle extra = getIntent().getExtras();
        String
                name = extra.getString("name"),
                email = extra.getString("email"),
                dob = extra.getString("dob"),
                gender = extra.getString("gender"),
                address = extra.getString("address"),
                lname = extra.getString("lastname");


        txt_head = (TextView) findViewById(R.id.txt_head);
        edit_Pname = (EditText) findViewById(R.id.edit_Pname);
        edit_Pname.setText(name);
        edit_Pemail = (EditText) findViewById(R.id.edit_Pemail);
        edit_Pemail.setText(email);
        edit_Padrs = (EditText) findViewById(R.id.edit_Padrs);
        edit_Padrs.setText(address);
        edit_Plname = (EditText) findViewById(R.id.edit_Plname);
        edit_Plname.setText(lname);

        img_back = (ImageView) findViewById(R.id.img_back);
        // Back navigation starts a new Profile screen and finishes this one rather than popping
        // the back stack; onBackPressed does the same.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P_Edit.this, Profile.class);
                startActivity(intent);
                finish();
            }
        });
        // gender selection ............................
        txt_Pgender = (TextView) findViewById(R.id.txt_Pgender);
        txt_Pgender.setText(gender);
        txt_Pgender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ContextThemeWrapper applies Popupstyle to the popup menu, which is anchored
                // under the gender text.
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(P_Edit.this, R.style.Popupstyle), txt_Pgender);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the boy and girl items change the text, to the values the server
                        // receives; any other item is still consumed by returning true.
                        switch (item.getItemId()) {
                            case R.id.boy:
                                txt_Pgender.setText("male");
                                break;
                            case R.id.girl:
                                txt_Pgender.setText("female");
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        // date of birth ...............................
        txt_Pdob = (TextView) findViewById(R.id.txt_Pdob);
        txt_Pdob.setText(dob);
        txt_Pdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date already shown.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        P_Edit.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);
                // A transparent window background leaves only the Holo dialog's own panel visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });


        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based. For 5 March 2001, month arrives as 2, becomes
                // 3, is padded to "03", and day 5 becomes "05", giving "2001-03-05".
                month = month + 1;
                String smonth=""+month,sday=""+day;
                if(month<10){
                    smonth="0"+month;
                }
                if(day<10){
                    sday="0"+day;
                }
                Log.d("edit", "onDateSet: mm/dd/yyy: " + smonth + "/" + sday + "/" + year);
                date = year + "-" + smonth + "-" + sday;
                txt_Pdob.setText(date);
            }
        };

        //logic for edit p pro
        btn_Esave = (Button) findViewById(R.id.btn_Esave);
        btn_Esave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed copy is used only by the regex. The empty check two branches down
                // uses untrimmed text, so an email of spaces passes that check and is then
                // rejected by the regex.
                String s = edit_Pemail.getText().toString().trim();
                // Only the first failing field is marked, in the order name, last name, email,
                // address, gender, dob; editData runs only when every check passes.
                if (edit_Pname.getText().toString().equals("")) {
                    edit_Pname.setError("enter name");
                } else if (edit_Plname.getText().toString().equals("")) {
                    edit_Plname.setError("enter last name");
                } else if (edit_Pemail.getText().toString().equals("")) {
                    edit_Pemail.setError("enter valid email adress");
                } else if (!s.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
                    edit_Pemail.setError("enter valid email adress");
                } else if (edit_Padrs.getText().toString().equals("")) {
                    edit_Padrs.setError("enter address");
                } else if (txt_Pgender.getText().toString().equals("")) {
                    // Gender and dob use setHint rather than setError; the hint shows only because
                    // the text is empty in this branch.
                    txt_Pgender.setHint("select Gender");
                } else if (txt_Pdob.getText().toString().equals("")) {
                    txt_Pdob.setHint("select dob");
                } else {
                    editData();
                }
            }
        });
    }

    protected void editData() {
        // When there is no connection, only a toast is shown and no request is sent.
        if (InternetConnection.checkConnection(getApplicationContext())){

            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            Api api = RectrofitClient.getApi();
            // Values are sent untrimmed, unlike the trimmed email used during validation.
            String
                    email = edit_Pemail.getText().toString(),
                    f_name = edit_Pname.getText().toString(),
                    dob = txt_Pdob.getText().toString(),
                    gender = txt_Pgender.getText().toString(),
                    l_name = edit_Plname.getText().toString(),
                    address = edit_Padrs.getText().toString();

            // Arguments are positional, with last name before first name, so they must follow the
            // order in the Api.editProfile declaration.
            Call<ResponseBody> call = api.editProfile(user_id, access_token, device_token, email, l_name, f_name, dob, gender, address);
            System.out.println("check .... " + gender);
            System.out.println("fields ..... " + "    id....  " + user_id + " email " + email + " first_name " + f_name
                    + " " + dob + " " + gender);
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // touch views and start activities directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismiss can throw IllegalArgumentException if the dialog's window has
                    // already been detached, for example after the activity is gone.
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (response.isSuccessful()) {
                        try {
                            String responce = response.body().string();
                            JSONObject json = new JSONObject(responce);
                            System.out.println("json ...." + json);
                            // Android's getString turns a JSON boolean true into "true", so this
                            // matches either a boolean or a string status.
                            if (json.getString("status").equals("true")) {
                                Intent intent = new Intent(P_Edit.this, Profile.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // When status is not "true", the server's message is shown and the
                                // user stays on the form.
                                Toast.makeText(P_Edit.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // For a non-2xx reply the error body is expected to look like
                            // {"error":{"description":...}}; if parsing fails, the trace is only
                            // printed and no message reaches the user.
                            String responseerror = response.errorBody().string();
                            JSONObject errorjson = new JSONObject(responseerror);
                            JSONObject errorjson1 = errorjson.getJSONObject("error");
                            String desc = errorjson1.getString("description");
                            Toast.makeText(P_Edit.this, desc, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                    // Called when there is no usable response, for example a network error or an
                    // unparsable call; the throwable's message is shown.
                    Toast.makeText(P_Edit.this, "Connection Failer " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else{
            Toast.makeText(this, "Check your internet connection!", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Always returns to a fresh Profile screen, so edits that were not saved are dropped.
        startActivity(new Intent(this, Profile.class));
        finish();
    }
}
