/*
 * Starts a StudyServer, publishes its URL as the api.base_url system property, then builds the
 * Login activity through Robolectric, prints the texts its window shows and paints it. The order
 * matters: the property is set before the activity is created, and the decor view is measured and
 * laid out before any text is printed or the bitmap drawn.
 */
package com.app.learnbuddy.learningapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StudyServer;

/**
 * The start: serves the study server stand-in, points the app at it, opens the launcher screen,
 * prints the texts it shows and writes target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StudyServer server = new StudyServer().start();
        System.setProperty("api.base_url", server.url());
        Activity screen = Robolectric.buildActivity(Login.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Sizes the window to exactly 1080 by 1920 pixels, the same size as the bitmap below; a
        // view that was never measured and laid out has zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " against " + server.url());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist, so the run expects that
        // directory to be there already.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all of its
     * children. A TextView prints its text, or its hint when the text is empty; String.valueOf
     * turns a missing hint into "null", which is filtered out along with empty strings.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !"null".equals(shown)) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
