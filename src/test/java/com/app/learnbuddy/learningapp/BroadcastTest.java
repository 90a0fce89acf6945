/*
 * One scenario drives the Broadcast screen through its cases. It opens the live stream from Home
 * and replays recordings picked from the list. It then opens the screen with no live status and
 * finally with a failing broadcast request. The checks read which of the two players is visible,
 * what each plays, the "live_status" value in the "LIVE" preferences and which row titles are
 * visible. Picking a row opens a fresh Broadcast, so each step checks the newly followed screen.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.app.learnbuddy.learningapp.Home.Broadcast.Broadcast;
import com.app.learnbuddy.learningapp.Home.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class BroadcastTest extends AppTest {

    /**
     * The titles are in the order of the list rows, and assertListed matches row i against
     * TITLES[i].
     */
    private static final String[] TITLES = {"Algebra class (recorded)", "Reasoning doubts (recorded)", "Mock test discussion"};

    @Test
    public void liveOpensFromHomeAndRecordedOnesReplayFromTheList() {
        Home home = signIn("9000000001");
        tap(home, R.id.txt_broadcast);
        Broadcast live = follow(Broadcast.class);
        // Opening from Home is expected to store "true" as the live status.
        assertEquals("true", prefs("LIVE").getString("live_status", null));
        // The live stream plays in customVideoPlayer1 and recordings play in customVideoPlayer, so
        // exactly one of the two is visible.
        assertPlays(live, R.id.customVideoPlayer1, "https://media.example/storage/broadcasts/current-affairs-live.m3u8");
        assertEquals(View.GONE, live.findViewById(R.id.customVideoPlayer).getVisibility());
        assertTrue(shows(live, "LIVE"));
        // All three rows are present, but the third title is expected to be hidden on the live
        // screen.
        assertListed(live, true, true, false);

        // Picking a recording is expected to turn the live status to "false".
        Broadcast replay = pick(live, 0);
        assertEquals("false", prefs("LIVE").getString("live_status", null));
        assertPlays(replay, R.id.customVideoPlayer, "https://media.example/storage/broadcasts/algebra-class.mp4");
        assertEquals(View.GONE, replay.findViewById(R.id.customVideoPlayer1).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.card_reddot).getVisibility());
        assertFalse(shows(replay, "LIVE"));
        // The row of the recording that is playing hides its own title, here row 0.
        assertListed(replay, false, true, false);

        Broadcast second = pick(replay, 1);
        assertPlays(second, R.id.customVideoPlayer, "https://media.example/storage/broadcasts/reasoning-doubts.mp4");
        // With the second recording playing, row 1 is the hidden one and row 0 shows again.
        assertListed(second, true, false, false);

        second.onBackPressed();
        follow(Home.class);

        // Without a live status and with path and mediaid both "0", neither player is expected to
        // show.
        prefs("LIVE").edit().remove("live_status").commit();
        Broadcast none = open(Broadcast.class, new Intent().putExtra("path", "0").putExtra("mediaid", "0"));
        assertEquals(View.GONE, none.findViewById(R.id.customVideoPlayer).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.customVideoPlayer1).getVisibility());
        assertListed(none, true, true, false);
        // Row 2 has its title hidden. Rebinding that holder to position 0 checks that binding
        // makes the title visible again.
        RecyclerView.ViewHolder recycled = list(none).findViewHolderForAdapterPosition(2);
        list(none).getAdapter().bindViewHolder(recycled, 0);
        assertTrue(shows(recycled.itemView, TITLES[0]));

        // The next list request answers 500. The loading dialog must close, and the list must get
        // no adapter.
        server.failNext("/api/v1/media/get-broadcasts", 500);
        Broadcast failed = open(Broadcast.class, new Intent().putExtra("path", "0").putExtra("mediaid", "0"));
        waitUntil("the broadcast error", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list(failed).getAdapter());
    }

    private static Broadcast pick(Broadcast screen, int position) {
        row(list(screen), position).findViewById(R.id.lyt_f).performClick();
        return follow(Broadcast.class);
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_bc);
    }

    /**
     * The item count check makes an extra row fail, not only a wrong title.
     */
    private static void assertListed(Broadcast screen, boolean... shown) {
        for (int i = 0; i < shown.length; i++) {
            assertEquals(TITLES[i], shown[i], shows(row(list(screen), i), TITLES[i]));
        }
        assertEquals(shown.length, list(screen).getAdapter().getItemCount());
    }

    /**
     * The player is a view group whose first child is the VideoView. START means that playback was
     * started.
     */
    private static void assertPlays(Activity screen, int player, String url) {
        ViewGroup view = screen.findViewById(player);
        assertEquals(View.VISIBLE, view.getVisibility());
        ShadowVideoView video = shadowOf((VideoView) view.getChildAt(0));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
