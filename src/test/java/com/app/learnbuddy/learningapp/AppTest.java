package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Login.Login;
import com.app.learnbuddy.learningapp.Login.OTP;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StudyServer;

/**
 * Base of the job tests: one study server stand-in for the test run, the app pointed at it, and
 * the steps a user takes (tap, type, follow the screen that opens, wait for the server's answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StudyServer server;

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = new StudyServer().start();
            if (System.getProperty("api.base_url") == null) {
                // once a run: each graphics mode has a sandbox of its own, and so a server of its own
                URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new StorageHosts() : null);
            }
            System.setProperty("api.base_url", server.url());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
    }

    /** Runs the main looper until the condition holds, waiting for the stand-in's answers. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the image view shows the picture that the app loads from storage; the loader hands
     * its pictures on in timed batches, and only native graphics decode them for real.
     */
    protected static void waitForPicture(View view, int id) {
        ImageView image = view.findViewById(id);
        waitUntil("a picture", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return image.getDrawable() != null;
        });
    }

    /** The screen that the app opens next, started as Android would start it. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return following(screen).get();
    }

    /** As follow, with the controller that takes the screen through the rest of its life. */
    protected static <T extends Activity> ActivityController<T> following(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName() + " to open", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to tap", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows rows, lays them out, and returns the row at that position. */
    protected static View row(RecyclerView list, int position) {
        waitUntil("rows in the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not laid out", row);
        return row;
    }

    /** The texts of the row's views, joined by "|". */
    protected static String texts(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** True when a visible text of the view tree contains the words. */
    protected static boolean shows(View view, String words) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity screen, String words) {
        return shows(screen.getWindow().getDecorView(), words);
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Registers a new user with the stand-in, as the sign-up screens do, and returns the mobile. */
    protected static String newUser(String name) throws IOException {
        String mobile = String.valueOf(8000000000L + (++users) * 7919 + System.nanoTime() % 1000);
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "api/v1/user/register").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("first_name=" + name + "&mobile=" + mobile
                + "&dob=01/01/2000&work_category=student&address=Kochi&gender=male").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        return mobile;
    }

    private static int users;

    /** Signs in from the launcher with the code the stand-in sends, and returns the Home screen. */
    protected static Home signIn(String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edit_mobile, mobile);
        tap(login, R.id.btn_login);
        OTP otp = follow(OTP.class);
        type(otp, R.id.edit_otp, server.lastOtp(mobile));
        tap(otp, R.id.btn_verify);
        return follow(Home.class);
    }

    /**
     * This machine's network for the app's pictures: the fixed storage hosts that the app names
     * (*.example) lead to the stand-in's storage; no other https host is reachable here.
     */
    private static final class StorageHosts extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!url.getHost().endsWith(".example")) {
                throw new IOException("No route to " + url.getHost());
            }
            return new URL(System.getProperty("api.base_url") + url.getFile().substring(1)).openConnection();
        }
    }
}
