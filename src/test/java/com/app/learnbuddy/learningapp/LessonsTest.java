/*
 * Drives the lesson screens against the server inherited from AppTest: Subject and its sections,
 * Chapter with a horizontal media list in each chapter row, Play, PdfActivity, ExamLanguage and
 * the subscription prompt for locked media. Each screen's choices are checked through the
 * LearnBuddy and MATHBG preference files, the server's watch logs and the intents the screens
 * start. Because the lists fill asynchronously, the helpers at the bottom wait for rows or started
 * intents before the tests act on them.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.app.learnbuddy.learningapp.ExamLanguage.ExamLanguage;
import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.Subject.Subject.Subject;
import com.app.learnbuddy.learningapp.Subject.Videoplay.Play;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.PDF.PdfActivity;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LessonsTest extends AppTest {

    /**
     * Prefix for the media URLs handed to Play as extras; the VideoView's URI is compared with it,
     * while the PDF URL later is resolved against server.url() instead.
     */
    private static final String STORAGE = "https://media-host.example/storage/";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSubjectOpensItsSectionsChaptersAndAFreeVideo() throws IOException {
        Home home = signIn(newUser("Lessons"));
        // Presetting language_id lets Chapter load straight away; the last test shows that without
        // it Chapter sends the user to ExamLanguage first.
        prefs("LearnBuddy").edit().putString("language_id", "1").commit();
        RecyclerView subjects = home.findViewById(R.id.recycler_subject);
        assertTrue(shows(row(subjects, 1), "Reasoning"));
        View maths = row(subjects, 0);
        assertTrue(shows(maths, "Mathematics"));
        waitForPicture(maths, R.id.img_Hsubimg);
        // Tapping the subject stores its id in MATHBG; Mathematics is row 0 and has sub_id 1.
        maths.findViewById(R.id.lyt_h).performClick();
        assertEquals("1", prefs("MATHBG").getString("sub_id", null));

        Subject subject = follow(Subject.class);
        ListView sections = subject.findViewById(R.id.list_section);
        // Section 0 is Algebra with id 1; picking it saves both the id and the name to MATHBG, and
        // Chapter then shows Algebra as its title.
        pick(sections, 0);
        assertEquals("Geometry", sections.getAdapter().getItem(1));
        assertEquals("1", prefs("MATHBG").getString("section_id", null));
        assertEquals("Algebra", prefs("MATHBG").getString("sectionname", null));

        Chapter chapter = loaded(follow(Chapter.class));
        assertTrue(shows(chapter, "Algebra"));
        assertTrue(shows(row((RecyclerView) chapter.findViewById(R.id.rv_main), 0), "Linear equations"));
        assertTrue(shows(row((RecyclerView) chapter.findViewById(R.id.rv_main), 1), "Quadratic equations"));
        waitForPicture(media(chapter, 0, 0), R.id.img_tumb);
        // Snapshot of the log count, so the entry at index logged is the one this tap adds and any
        // earlier entries are ignored.
        int logged = server.watchLogs().size();
        // The first media of the second chapter row: the log records chapter 2 and media 5, and
        // media 5 is also saved as media_id before Play opens with its name.
        media(chapter, 1, 0).findViewById(R.id.rlt_chp).performClick();
        waitUntil("the watch log", () -> server.watchLogs().size() > logged);
        JsonObject log = server.watchLogs().get(logged);
        assertEquals("2", log.get("chapter_id").getAsString());
        assertEquals("5", log.get("media_id").getAsString());
        assertEquals("5", prefs("LearnBuddy").getString("media_id", null));
        Play play = follow(Play.class);
        assertEquals("Factorising", text(play, R.id.txt_videoname));
    }

    @Test
    public void lockedVideosAskForASubscriptionUntilAVideoPackageIsPaid() throws IOException {
        // The new user has not paid, so media 1 of the first chapter is locked until markPaid
        // below.
        String mobile = newUser("Locked");
        signIn(mobile);
        prefs("LearnBuddy").edit().putString("language_id", "1").commit();
        // Section and language are preset so Chapter can be opened directly with an empty intent.
        prefs("MATHBG").edit().putString("section_id", "1").putString("sectionname", "Algebra").commit();
        Chapter chapter = loaded(open(Chapter.class, new Intent()));
        assertEquals(View.GONE, media(chapter, 0, 2).getVisibility());
        // the list recycles the hidden document's holder for a video
        RecyclerView medias = (RecyclerView) media(chapter, 0, 2).getParent();
        // View type 0 is used for every row here; binding position 2 hides the holder, and
        // rebinding position 0 must make it and its image_view_movie visible again, so a hidden
        // row never carries its state into a reused view.
        RecyclerView.ViewHolder recycled = medias.getAdapter().createViewHolder(medias, 0);
        medias.getAdapter().bindViewHolder(recycled, 2);
        medias.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.getVisibility());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.image_view_movie).getVisibility());
        // Tapping the locked video opens a subscribe dialog and starts no activity; the dialog's
        // negative button leads to Subscriptions.
        media(chapter, 0, 1).findViewById(R.id.rlt_chp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "You Have To Subscribe"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Subscriptions.class.getName(), next().getComponent().getClassName());

        // Paying for package 1 unlocks the video; a new Chapter is opened so the media list is
        // fetched again, and the same tap now starts Play with has_video 1.
        server.markPaid(server.userIdByMobile(mobile), "1");
        chapter = loaded(open(Chapter.class, new Intent()));
        media(chapter, 0, 1).findViewById(R.id.rlt_chp).performClick();
        Intent play = next();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals("Word problems", play.getStringExtra("videoname"));
        assertEquals("1", play.getStringExtra("has_video"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playShowsTheVideoTheChaptersOtherVideosAndItsDocuments() {
        // With media_id 1 as the current video, row 0 of the chapter's list does not show its
        // name, Solving for x, while row 1 shows the next video.
        prefs("LearnBuddy").edit().putString("media_id", "1").commit();
        Play play = open(Play.class, new Intent().putExtra("filepath", STORAGE + "videos/linear-1.mp4")
                .putExtra("videoname", "Solving for x").putExtra("chapter_id", "1").putExtra("sabi", "chapter")
                .putExtra("has_video", "0").putExtra("videotumb", STORAGE + "thumbs/linear-1.png"));
        // The VideoView is the first child of customVideoPlayer; it is given the filepath extra
        // and is in the START state right after opening.
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(R.id.customVideoPlayer)).getChildAt(0);
        assertEquals(STORAGE + "videos/linear-1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Entering and then leaving fullscreen must restore the enter button and hide the exit
        // button.
        tap(play, R.id.img_fullscreen);
        tap(play, R.id.img_fullscreenexit);
        assertEquals(View.VISIBLE, play.findViewById(R.id.img_fullscreen).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.img_fullscreenexit).getVisibility());

        RecyclerView list = play.findViewById(R.id.recycler_video);
        // All four medias stay in the adapter; the video and document tabs only change which rows
        // show text, for example row 2, the notes, is blank in the video tab and row 1, a video,
        // is blank after txt_pdf.
        waitUntil("the chapter's medias", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertFalse(shows(row(list, 0), "Solving for x"));
        assertTrue(shows(row(list, 1), "Word problems"));
        waitForPicture(row(list, 1), R.id.img_tumb);
        assertFalse(shows(row(list, 2), "notes"));

        tap(play, R.id.txt_pdf);
        assertFalse(shows(row(list, 1), "Word problems"));
        assertTrue(shows(row(list, 3), "Linear equations worksheet"));
        row(list, 3).performClick();
        View notes = row(list, 2);
        assertTrue(shows(notes, "Linear equations notes"));
        notes.performClick();
        // The notes open in PdfActivity, whose WebView loads the document path resolved against
        // server.url().
        PdfActivity pdf = follow(PdfActivity.class);
        assertEquals(server.url() + "storage/docs/linear-notes.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview_pdf)).getLastLoadedUrl());

        // the list recycles a hidden row's holder for the free notes, then for the locked worksheet
        RecyclerView.Adapter documents = list.getAdapter();
        // Binding position 0 and then 2 must show the free notes; binding 3, the locked worksheet,
        // and tapping it must start nothing.
        RecyclerView.ViewHolder recycled = documents.createViewHolder(list, 0);
        documents.bindViewHolder(recycled, 0);
        documents.bindViewHolder(recycled, 2);
        assertTrue(shows(recycled.itemView, "Linear equations notes"));
        documents.bindViewHolder(recycled, 3);
        recycled.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The next request for the chapter's medias answers 500; Play is reopened with the same
        // intent, and the test waits until its latest dialog is closed after the error.
        server.failNext("/api/v1/chapter/medias", 500);
        open(Play.class, play.getIntent());
        waitUntil("the chapter's error", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChapterWithoutALanguageAsksForOneAndComesBack() throws IOException {
        signIn(newUser("Linguist"));
        prefs("MATHBG").edit().putString("section_id", "1").putString("sectionname", "Algebra").commit();
        // No language_id is set, so Chapter opens ExamLanguage instead of loading; choosing row 1,
        // Hindi, stores id 2, finishes the language screen and brings Chapter back with its
        // chapters.
        open(Chapter.class, new Intent());
        ExamLanguage language = follow(ExamLanguage.class);
        ListView languages = language.findViewById(R.id.list_language);
        pick(languages, 1);
        assertEquals("English", languages.getAdapter().getItem(0));
        assertEquals("Hindi", languages.getAdapter().getItem(1));
        assertEquals("2", prefs("LearnBuddy").getString("language_id", null));
        assertTrue(language.isFinishing());
        Chapter chapter = loaded(follow(Chapter.class));
        assertTrue(shows(row((RecyclerView) chapter.findViewById(R.id.rv_main), 0), "Linear equations"));
    }

    private static void pick(ListView list, int position) {
        // Waits until the adapter has a row at position, so position 1 needs a count of at least
        // 2.
        waitUntil("rows in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The clicked view comes from getView with no convertView, a fresh row rather than one
        // attached to the list; the id passed is the position itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click posted to the main looper before the caller checks preferences
        // or started screens.
        ShadowLooper.idleMainLooper();
    }

    /** Chapter once both of its answers (chapter and chapter2) are in. */
    private static Chapter loaded(Chapter chapter) {
        // Ready means the shimmer placeholder is GONE and the chapter adapter has at least one
        // row; either condition alone is not enough.
        RecyclerView list = chapter.findViewById(R.id.rv_main);
        waitUntil("the chapters", () -> chapter.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE
                && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return chapter;
    }

    private static View media(Chapter chapter, int row, int position) {
        // Each chapter row holds its own horizontal RecyclerView, so a media is addressed by its
        // chapter row and then by its position inside that row.
        View chapterRow = row((RecyclerView) chapter.findViewById(R.id.rv_main), row);
        return row((RecyclerView) chapterRow.findViewById(R.id.home_recycler_view_horizontal), position);
    }

    private static Intent next() {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps it;
        // ArrayList.add always returns true, which makes the condition true exactly when an intent
        // was taken.
        waitUntil("a screen to open", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent != null && started.add(intent);
        });
        return started.get(0);
    }
}
