/*
 * Covers the profile screens: Profile loads the user's details, sends a picked photo to the
 * server's uploads and opens P_Edit, whose save checks each field before sending and then returns
 * to Profile with the new values. The second test opens P_Edit directly from extras to walk
 * through every validation message, then sends a valid form and expects the server's refusal as a
 * toast.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Profile.Profile;
import com.app.learnbuddy.learningapp.Profile.ProfileEdit.P_Edit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsDetailsTakesAPhotoAndShowsEdits() throws IOException {
        String mobile = newUser("Nila");
        Home home = signIn(mobile);
        tap(home, R.id.txt_profile);
        Profile profile = follow(Profile.class);
        // The details arrive asynchronously, so the test waits on the mobile field; the name joins
        // first and last name with a space, which turns an empty last name into "Nila ".
        waitUntil("the profile", () -> text(profile, R.id.txt_pmobile).equals(mobile));
        assertEquals("Nila |01/01/2000|male|Kochi", shown(profile));

        // Changing the photo starts an ACTION_GET_CONTENT picker, and its result is delivered by
        // hand with a file Uri.
        tap(profile, R.id.txt_pchange);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // A few fixed bytes, so each upload can be compared byte for byte with the picked file.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Uploads are keyed by path; only those under profile/<user id>- are checked, and each
        // must equal the picked file unchanged.
        String prefix = "profile/" + server.userIdByMobile(mobile) + "-";
        waitUntil("the upload", () -> server.uploads().keySet().stream().anyMatch(path -> path.startsWith(prefix)));
        for (Map.Entry<String, byte[]> upload : server.uploads().entrySet()) {
            if (upload.getKey().startsWith(prefix)) {
                assertArrayEquals(bytes, upload.getValue());
            }
        }

        tap(profile, R.id.btn_pedit);
        P_Edit edit = follow(P_Edit.class);
        assertEquals("Nila", text(edit, R.id.edit_Pname));
        type(edit, R.id.edit_Plname, "Das");
        type(edit, R.id.edit_Pemail, "nila@Mail-2.example.co.in");
        tap(edit, R.id.txt_Pgender);
        // The popup's girl item sets the gender to female.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.girl, 0);
        tap(edit, R.id.txt_Pdob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(2001, 4, 9) means 9 May and is saved as
        // 2001-05-09.
        picker.updateDate(2001, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener's text update run before saving.
        ShadowLooper.idleMainLooper();
        tap(edit, R.id.btn_Esave);
        Profile changed = follow(Profile.class);
        waitUntil("the new details", () -> text(changed, R.id.txt_pname).equals("Nila Das"));
        // After the edit the date shows as yyyy-MM-dd, while the value loaded first showed as
        // 01/01/2000.
        assertEquals("Nila Das|2001-05-09|female|Kochi", shown(changed));
        assertEquals("nila@Mail-2.example.co.in", text(changed, R.id.txt_pemail));
    }

    private static String shown(Profile profile) {
        return text(profile, R.id.txt_pname) + "|" + text(profile, R.id.txt_pdob) + "|"
                + text(profile, R.id.txt_pgender) + "|" + text(profile, R.id.txt_paddress);
    }

    @Test
    public void editRefusesMissingFieldsAndShowsTheServersRefusal() {
        P_Edit edit = open(P_Edit.class, new Intent().putExtra("name", "Nila").putExtra("lastname", "Das")
                .putExtra("email", "nila@example.com").putExtra("dob", "2001-05-09").putExtra("gender", "female")
                .putExtra("address", "Kochi"));
        // The arrays run in parallel; the email field appears twice, once empty and once
        // malformed, and both give the same message.
        int[] fields = {R.id.edit_Pname, R.id.edit_Plname, R.id.edit_Pemail, R.id.edit_Pemail, R.id.edit_Padrs};
        String[] bad = {"", "", "", "nila@example", ""};
        String[] errors = {"enter name", "enter last name", "enter valid email adress", "enter valid email adress",
                "enter address"};
        for (int i = 0; i < fields.length; i++) {
            // Each round breaks one field, saves, then restores the value and clears the error, so
            // only field i is invalid and a stale error cannot pass a later check.
            String before = text(edit, fields[i]);
            type(edit, fields[i], bad[i]);
            tap(edit, R.id.btn_Esave);
            assertEquals(errors[i], String.valueOf(((EditText) edit.findViewById(fields[i])).getError()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            type(edit, fields[i], before);
            ((EditText) edit.findViewById(fields[i])).setError(null);
        }
        // an empty gender or date is asked for again at every save, and never sent
        TextView gender = edit.findViewById(R.id.txt_Pgender), dob = edit.findViewById(R.id.txt_Pdob);
        gender.setText("");
        tap(edit, R.id.btn_Esave);
        // After two saves in a row the field is still empty and shows the select Gender hint, not
        // a default value.
        tap(edit, R.id.btn_Esave);
        assertEquals("|select Gender", gender.getText() + "|" + gender.getHint());
        gender.setText("female");
        dob.setText("");
        tap(edit, R.id.btn_Esave);
        tap(edit, R.id.btn_Esave);
        assertEquals("|select dob", dob.getText() + "|" + dob.getHint());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dob.setText("2001-05-09");

        // Every field is valid now; this test never calls signIn, and the server's Invalid user
        // token answer must appear as a toast while no screen is started.
        tap(edit, R.id.btn_Esave);
        waitUntil("the refusal", () -> "Invalid user token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
