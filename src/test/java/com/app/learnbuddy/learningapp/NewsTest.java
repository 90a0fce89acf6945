/*
 * Checks the news list on Home: each row opens BZ_Details, which shows either a picture with the
 * title, date and text, or a YouTubePlayerView cued with the item's video id while the picture is
 * hidden. Row 0 is an image item and rows 1 and 3 are videos; row 2 is only opened and left. Each
 * details screen is left with back before the next row is opened from the Home that follows.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.learnbuddy.learningapp.Home.Buddyzone.BZ_Details.BZ_Details;
import com.app.learnbuddy.learningapp.Home.Home;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

public class NewsTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsItemsOpenTheirImageOrVideo() {
        // Signs in with a fixed number instead of newUser, so this test does not create the
        // account.
        Home home = signIn("9000000001");
        waitForPicture(row((RecyclerView) home.findViewById(R.id.recycler_bz), 0), R.id.img_new);

        BZ_Details image = details(home, 0);
        assertEquals("Exam calendar announced", text(image, R.id.txt_title));
        assertEquals("1 May 2024", text(image, R.id.txt_date));
        assertTrue(shows(image, "The dates of this year's bank exams are out."));
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_dtlbz).getVisibility());
        YouTubePlayerView none = image.findViewById(R.id.youtube_view);
        assertEquals(View.GONE, none.getVisibility());
        assertNull(none.getCuedVideoId());

        home = back(image);
        assertVideo(details(home, 1), "Lm3Nb8Xc1Za");
        home = back(details(home, 2));
        assertVideo(details(home, 3), "Pq7Rs2Tu4Vw");
    }

    private static BZ_Details details(Home home, int position) {
        row((RecyclerView) home.findViewById(R.id.recycler_bz), position).performClick();
        return follow(BZ_Details.class);
    }

    /**
     * follow(Home.class) expects leaving the details to bring Home up again, so each details
     * screen is opened from a current Home.
     */
    private static Home back(BZ_Details details) {
        details.onBackPressed();
        assertTrue(details.isFinishing());
        return follow(Home.class);
    }

    private static void assertVideo(BZ_Details video, String id) {
        // Pending main-looper work runs first, so the player has been set up before its visibility
        // and cued id are read.
        ShadowLooper.idleMainLooper();
        YouTubePlayerView player = video.findViewById(R.id.youtube_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.img_dtlbz).getVisibility());
        assertEquals(id, player.getCuedVideoId());
    }
}
