/*
 * Lists the sections of the subject that is stored in the MATHBG prefs. onCreate shows the stored
 * subject name, wires the back button and item clicks, and calls getSections. The callback fills
 * two parallel lists of ids and names from data.sections and attaches an ArrayAdapter over the
 * names. A tapped row writes its section id and name back into MATHBG, then Chapter starts and
 * this screen finishes; back starts Home with the course and level from the LearnBuddy prefs.
 */
package com.app.learnbuddy.learningapp.Subject.Subject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sections of the subject that H_Adapter stored in the MATHBG prefs. A tapped section is stored
 * there too (section_id, sectionname) and Chapter opens; Chapter's back comes to a new Subject.
 */
public class Subject extends AppCompatActivity {
    ListView list_section;
    TextView txt_subname;
    ImageView img_sback;
    String sub_id, sub_name;
    /**
     * Parallel lists: both are appended together for each section, so one index gives the id and
     * the name of the same row.
     */
    ArrayList<String> sectionIds, sectionNames;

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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_subject);

        // sub_id selects the sections requested; sub_name is only the header text.
        SharedPreferences mathbg = getSharedPreferences("MATHBG", MODE_PRIVATE);
        sub_id = mathbg.getString("sub_id", null);
        sub_name = mathbg.getString("sub_name", null);

        txt_subname = (TextView) findViewById(R.id.txt_subname);
        txt_subname.setText(sub_name);
        img_sback = (ImageView) findViewById(R.id.img_sback);
        img_sback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sectionIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        list_section = (ListView) findViewById(R.id.list_section);
        // Clicks can only happen after the adapter is set in getSections, so both lists are
        // already filled by then.
        list_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply updates the in-memory prefs at once and writes to disk in the background,
                // so the values are in place before Chapter starts.
                SharedPreferences.Editor editor = getSharedPreferences("MATHBG", MODE_PRIVATE).edit();
                editor.putString("section_id", sectionIds.get(position));
                editor.putString("sectionname", sectionNames.get(position));
                editor.apply();
                startActivity(new Intent(Subject.this, Chapter.class));
                finish();
            }
        });
        getSections();
    }

    /**
     * Requests the sections of sub_id and, on status "true", fills both lists and attaches the
     * adapter. A non-2xx reply leaves the list empty without any message.
     */
    private void getSections() {
        Call<ResponseBody> call = RectrofitClient.getApi().section(sub_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // status is compared as the string "true".
                        if (json.getString("status").equals("true")) {
                            JSONArray sections = json.getJSONObject("data").getJSONArray("sections");
                            for (int i = 0; i < sections.length(); i++) {
                                JSONObject s = sections.getJSONObject(i);
                                sectionIds.add(s.getString("section_id"));
                                sectionNames.add(s.getString("section"));
                            }
                            // The adapter is attached only after the loop ends, and shows each
                            // name in the txt_section view of subject_item.
                            list_section.setAdapter(new ArrayAdapter<>(Subject.this, R.layout.subject_item, R.id.txt_section, sectionNames));
                        } else {
                            // Shows the server's message when status is not "true"; no adapter is
                            // set then.
                            Toast.makeText(Subject.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows its message as a long toast and leaves the list empty.
                Toast.makeText(Subject.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        Intent intent = new Intent(Subject.this, Home.class);
        intent.putExtra("course_id", prefs.getString("course_id", null));
        intent.putExtra("level_id", prefs.getString("level_id", null));
        startActivity(intent);
        finish();
    }
}
