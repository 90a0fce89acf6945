/*
 * Lets the user choose the exam language. onCreate reads the route and the session values from the
 * LearnBuddy prefs and wires the list, then getLanguages fetches the choices. The fetched Language
 * objects and the displayed names are filled in the same order, so a tapped position indexes both.
 * A tap stores the language_id, opens the next screen for the chapter route and closes this one;
 * back follows the same route rule.
 */
package com.app.learnbuddy.learningapp.ExamLanguage;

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
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Home.Notif.MockLang_Model.Example;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.Subject.Subject;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the exam language: the list of GetLanguage; the chosen language_id goes into the
 * LearnBuddy prefs and the screen named by the "route" extra opens again ("chapter": Chapter).
 */
public class ExamLanguage extends AppCompatActivity {
    ListView list_language;
    ImageView img_lback;
    /**
     * route comes from the caller's extra; only "chapter" changes where a tap or back leads, and
     * any other value or none just closes the screen.
     */
    String route, user_id, access_token, device_token;
    /**
     * Parallel to the adapter's names: row i in the ListView is languages.get(i).
     */
    List<Example.Language> languages;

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
        setContentView(R.layout.activity_examlanguage);

        route = getIntent().getStringExtra("route");
        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        // Each value defaults to null when its key is absent, and is passed to the request as it
        // is.
        user_id = prefs.getString("user_id", null);
        access_token = prefs.getString("access_token", null);
        device_token = prefs.getString("device_token", null);

        img_lback = (ImageView) findViewById(R.id.img_lback);
        img_lback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created before the request so the click listener and the callback share one list; it
        // stays empty, and the ListView has no rows, until the answer arrives.
        languages = new ArrayList<>();
        list_language = (ListView) findViewById(R.id.list_language);
        list_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes to disk in the background but updates the in-memory prefs at once,
                // so the screen started next already reads the new language_id.
                SharedPreferences.Editor editor = getSharedPreferences("LearnBuddy", MODE_PRIVATE).edit();
                editor.putString("language_id", languages.get(position).getLanguageId());
                editor.apply();
                // The constant comes first, so a null route simply fails the test.
                if ("chapter".equals(route)) {
                    startActivity(new Intent(ExamLanguage.this, Chapter.class));
                }
                // Finished in every case; for other routes the activity beneath it, if any, shows
                // again.
                finish();
            }
        });
        getLanguages();
    }

    private void getLanguages() {
        RectrofitClient.getApi().GetLanguage(user_id, access_token, device_token).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Each level is checked so an error body or a missing data or languages part goes
                // to the else branch and shows the HTTP status message instead of throwing.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                        && response.body().getData().getLanguages() != null) {
                    ArrayList<String> names = new ArrayList<>();
                    for (Example.Language language : response.body().getData().getLanguages()) {
                        // Added in step with names so their indexes match.
                        languages.add(language);
                        names.add(language.getLanguage());
                    }
                    // Each row uses examlanguage_item with the name placed in txt_language.
                    list_language.setAdapter(new ArrayAdapter<>(ExamLanguage.this, R.layout.examlanguage_item, R.id.txt_language, names));
                } else {
                    Toast.makeText(ExamLanguage.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // A network or parsing failure leaves the list empty and shows the message for
                // longer.
                Toast.makeText(ExamLanguage.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Chapter finished itself when it sent the user here and would come straight back without a
     * language, so back from the chapter route goes where Chapter's own back goes: Subject.
     */
    @Override
    public void onBackPressed() {
        if ("chapter".equals(route)) {
            startActivity(new Intent(ExamLanguage.this, Subject.class));
        }
        finish();
    }
}
