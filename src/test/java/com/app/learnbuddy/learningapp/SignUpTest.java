/*
 * Walks new users through registration, from Login through name, date of birth, address, gender
 * and work category to OTP and Home, then reads back what the server stored. signUp returns the
 * stored profile fields as one string in a fixed key order, so each case is a single comparison.
 * The other tests check that DOB rejects missing and impossible dates, and that registering a
 * number already taken shows the server's message.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.app.learnbuddy.learningapp.DOB.DOB;
import com.app.learnbuddy.learningapp.Gender.Gender;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Location.Address;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.Login.OTP;
import com.app.learnbuddy.learningapp.Profile.Reg_Profile.ChoosePf;
import com.app.learnbuddy.learningapp.Profile.Reg_Profile.ChoosePf_G;
import com.app.learnbuddy.learningapp.Register.Reg_name;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class SignUpTest extends AppTest {

    @Test
    public void newUsersSignUpAndLandOnHome() throws IOException, JSONException {
        // Female leads to the ChoosePf_G grid, where tile 4 is stored as housewife; male leads to
        // ChoosePf, where tile 1 is working. Day 7 and month 3 are stored zero-padded as
        // 2001-03-07.
        assertEquals("{first_name=Meera, dob=2001-03-07, gender=female, work_category=housewife, address=Kochi}",
                signUp("Meera", R.id.lyt_female, ChoosePf_G.class, R.id.grid_cp_g, 4, "7", "3", "2001-03-07"));
        // Clearing the session lets the second sign-up start from Login as a signed-out user.
        prefs("LearnBuddy").edit().clear().commit();
        assertEquals("{first_name=Arjun, dob=1998-12-25, gender=male, work_category=working, address=Kochi}",
                signUp("Arjun", R.id.lyt_male, ChoosePf.class, R.id.grid_cp, 1, "25", "12", "1998-12-25"));
    }

    private String signUp(String name, int genderTile, Class<? extends Activity> choose, int grid, int work,
                          String day, String month, String dob) throws IOException, JSONException {
        // The mobile number is taken from the clock so that it is unlikely to be registered
        // already; an unknown number is what sends Login to registration.
        String mobile = String.valueOf(7000000000L + System.nanoTime() % 1000000000L);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edit_mobile, mobile);
        tap(login, R.id.btn_login);
        Reg_name reg = follow(Reg_name.class);
        type(reg, R.id.edit_name, name);
        tap(reg, R.id.name_next);
        DOB dobScreen = follow(DOB.class);
        assertEquals("Welcome " + name, text(dobScreen, R.id.txt_nm));
        type(dobScreen, R.id.edit_day, day);
        type(dobScreen, R.id.edit_month, month);
        type(dobScreen, R.id.edit_year, dob.substring(0, 4));
        tap(dobScreen, R.id.dob_next);
        Address address = follow(Address.class);
        // DOB passes the date on to Address already formatted as year-month-day.
        assertEquals(dob, address.getIntent().getStringExtra("dob"));
        type(address, R.id.edit_address, "Kochi");
        tap(address, R.id.address_next);
        Gender gender = follow(Gender.class);
        tap(gender, genderTile);
        Activity chooser = follow(choose);
        tile(chooser, grid, work).performClick();
        OTP otp = follow(OTP.class);
        // The OTP field is already filled with the code the server last issued for this number, so
        // the test only taps verify.
        assertEquals(server.lastOtp(mobile), text(otp, R.id.edit_otp));
        tap(otp, R.id.btn_verify);
        Home home = follow(Home.class);
        SharedPreferences session = prefs("LearnBuddy");
        assertEquals(server.userIdByMobile(mobile), session.getString("user_id", null));
        waitUntil("the subjects", () -> shows(home, "Mathematics"));
        // Reads the profile straight from the server with the new session's headers. The \A
        // delimiter makes the Scanner return the whole body in one piece.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "api/v1/user/get-profile").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("x-id", session.getString("user_id", null));
        post.setRequestProperty("x-user-token", session.getString("access_token", null));
        JSONObject user = new JSONObject(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("data");
        // LinkedHashMap keeps the keys in insertion order, which makes the returned string stable.
        Map<String, String> stored = new LinkedHashMap<>();
        for (String key : new String[]{"first_name", "dob", "gender", "work_category", "address"}) {
            stored.put(key, user.getString(key));
        }
        return stored.toString();
    }

    /**
     * A GridView creates no tile views until it is measured and laid out. A pass 1080 wide and up
     * to 20000 high lays out the tiles from the top, so the child index equals the adapter
     * position.
     */
    private static View tile(Activity screen, int grid, int position) {
        GridView tiles = screen.findViewById(grid);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, 20000);
        return tiles.getChildAt(position);
    }

    @Test
    public void dobRefusesMissingAndImpossibleDates() {
        DOB dob = open(DOB.class, new Intent().putExtra("username", "Meera").putExtra("mobile", "7000000001"));
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        int day = R.id.edit_day, month = R.id.edit_month, year = R.id.edit_year;
        // Each case holds the day, month and year text, the field that must carry the error, and
        // the expected message. Next year and a three-digit year are both invalid years, and month
        // 00 counts as missing.
        Object[][] cases = {
                {"", "3", "2001", day, "Enter Day"},
                {"7", "00", "2001", month, "Enter Month"},
                {"7", "3", "", year, "Enter Year"},
                {"32", "3", "2001", day, "Enter Valid Day"},
                {"7", "13", "2001", month, "Enter Valid Month"},
                {"7", "3", nextYear, year, "Enter Valid Year"},
                {"7", "3", "201", year, "Enter Valid Year"},
        };
        for (Object[] c : cases) {
            int[] fields = {day, month, year};
            for (int i = 0; i < 3; i++) {
                // Each field is typed and its error cleared, so an error left by the previous case
                // cannot satisfy this case's check.
                type(dob, fields[i], (String) c[i]);
                ((EditText) dob.findViewById(fields[i])).setError(null);
            }
            tap(dob, R.id.dob_next);
            assertEquals(c[4], String.valueOf(((EditText) dob.findViewById((Integer) c[3])).getError()));
            // Every rejected date must also leave the screen without starting another one.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void takenMobileIsRefusedWithTheServersMessage() {
        // Opens the work chooser directly with the registration extras and a number that is
        // already registered, so choosing a tile sends a registration the server refuses.
        ChoosePf choose = open(ChoosePf.class, new Intent().putExtra("username", "Ravi").putExtra("mobile", "9000000002")
                .putExtra("dob", "1999-11-05").putExtra("gender", "boy").putExtra("address", "Chennai"));
        tile(choose, R.id.grid_cp, 0).performClick();
        // Two toasts are expected: the raw error body first, then the message taken out of it,
        // which is the latest.
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("{\"mobile\":[\"The mobile has already been taken.\"]}"));
        assertEquals("The mobile has already been taken.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
