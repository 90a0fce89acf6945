/*
 * Fetches the user's details with getProfile each time the screen resumes, shows them, and keeps
 * the editable ones in fields so the edit button can prefill P_Edit. Tapping the photo or the
 * change text opens the content picker. The chosen file is read into memory in onActivityResult
 * and uploaded, and a successful upload fetches the profile again. Every request sends user_id,
 * access_token and device_token, which onCreate reads once from the LearnBuddy preferences.
 * showError reports server errors by toast, and back always returns to Home.
 */
package com.app.learnbuddy.learningapp.Profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Profile.ProfileEdit.P_Edit;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's details from getProfile, loaded on every resume. The photo is picked through the
 * system picker and sent with uploadImage; edit opens P_Edit, which comes back to a new Profile.
 */
public class Profile extends AppCompatActivity {
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private static final int PICK_IMAGE = 1;
    ImageView img_pback, img_profile;
    TextView txt_pchange, txt_pname, txt_pmobile, txt_pemail, txt_pdob, txt_pgender, txt_paddress;
    Button btn_pedit;
    String user_id, access_token, device_token;
    /**
     * These start empty so the edit button sends empty strings, not null, if it is tapped before
     * the first getProfile answer arrives.
     */
    String first_name = "", last_name = "", email = "", dob = "", gender = "", address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE stops screenshots and hides the personal details shown here in the recent
        // apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile);

        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        user_id = prefs.getString("user_id", null);
        access_token = prefs.getString("access_token", null);
        device_token = prefs.getString("device_token", null);

        img_pback = (ImageView) findViewById(R.id.img_pback);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        txt_pchange = (TextView) findViewById(R.id.txt_pchange);
        txt_pname = (TextView) findViewById(R.id.txt_pname);
        txt_pmobile = (TextView) findViewById(R.id.txt_pmobile);
        txt_pemail = (TextView) findViewById(R.id.txt_pemail);
        txt_pdob = (TextView) findViewById(R.id.txt_pdob);
        txt_pgender = (TextView) findViewById(R.id.txt_pgender);
        txt_paddress = (TextView) findViewById(R.id.txt_paddress);
        btn_pedit = (Button) findViewById(R.id.btn_pedit);

        img_pback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One listener serves both the photo and the change link, so the two always open the same
        // picker.
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        };
        img_profile.setOnClickListener(pick);
        txt_pchange.setOnClickListener(pick);

        btn_pedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Profile.this, P_Edit.class);
                intent.putExtra("name", first_name);
                intent.putExtra("lastname", last_name);
                intent.putExtra("email", email);
                intent.putExtra("dob", dob);
                intent.putExtra("gender", gender);
                intent.putExtra("address", address);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate also refreshes the details after returning
        // from the picker or any other screen.
        getProfile();
    }

    private void getProfile() {
        Call<ResponseBody> call = RectrofitClient.getApi().getProfile(user_id, access_token, device_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // body().string() consumes the response body, which can be read only once,
                        // so the text is parsed straight into a single JSONObject.
                        JSONObject json = new JSONObject(response.body().string());
                        // getString turns a JSON boolean true into the text "true", so both a
                        // boolean and a string status match here.
                        if (json.getString("status").equals("true")) {
                            JSONObject data = json.getJSONObject("data");
                            // optString gives an empty string for a missing key, so absent fields
                            // show blank and showImage skips the load.
                            first_name = data.optString("first_name");
                            last_name = data.optString("last_name");
                            email = data.optString("email");
                            dob = data.optString("dob");
                            gender = data.optString("gender");
                            address = data.optString("address");
                            txt_pname.setText(first_name + " " + last_name);
                            txt_pmobile.setText(data.optString("mobile"));
                            txt_pemail.setText(email);
                            txt_pdob.setText(dob);
                            txt_pgender.setText(gender);
                            txt_paddress.setText(address);
                            showImage(data.optString("image"));
                        } else {
                            // Any status other than true leaves the earlier values and fields in
                            // place and shows the server's message.
                            Toast.makeText(Profile.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures such as a missing connection land here and show the exception
                // text.
                Toast.makeText(Profile.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks are needed: a cancelled picker returns RESULT_CANCELED, and a result can
        // lack a data Intent or a Uri.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                uploadImage(readBytes(data.getData()));
            } catch (IOException e) {
                Toast.makeText(Profile.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the stream into memory in 8192-byte chunks; a 20,000-byte photo takes reads of 8192,
     * 8192 and 3616 bytes before read returns -1. The whole image is held in memory at once, and
     * the finally block closes the stream even when a read throws.
     */
    private byte[] readBytes(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void uploadImage(byte[] bytes) {
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), bytes);
        Call<ResponseBody> call = RectrofitClient.getApi().uploadImage(user_id, access_token, device_token, file);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // The message is shown for both outcomes, but only a true status triggers
                        // a reload so the new photo appears.
                        Toast.makeText(Profile.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        if (json.getString("status").equals("true")) {
                            getProfile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Profile.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showImage(String image) {
        if (!image.equals("")) {
            // Spaces in the address are replaced with %20 before loading so the URL stays valid;
            // other characters pass through as they are.
            Picasso.with(Profile.this).load(image.replaceAll(" ", "%20")).into(img_profile);
        }
    }

    private void showError(Response<ResponseBody> response) {
        try {
            // Expects an error body shaped as {"error":{"description":...}}; any other shape, or
            // no error body at all, falls to the catch, which shows the HTTP reason phrase
            // instead.
            JSONObject error_obj = new JSONObject(response.errorBody().string());
            Toast.makeText(Profile.this, error_obj.getJSONObject("error").getString("description"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(Profile.this, response.message(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Course and level ids are read fresh from the preferences so Home reopens on the user's
        // current selection.
        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        Intent intent = new Intent(Profile.this, Home.class);
        intent.putExtra("course_id", prefs.getString("course_id", null));
        intent.putExtra("level_id", prefs.getString("level_id", null));
        startActivity(intent);
        finish();
    }
}
