/*
 * Covers Play's download of a video, the Downloads list and D_Play's playback of a saved file.
 * Robolectric's DownloadManager shadow records the requests, and the two nested shadows give it
 * working queries and public folders. The test plays the host's part itself: download and end
 * write the file, then set size and status under a shared lock. Play then finds the finished
 * download, keeps the file under the .videos folder and adds a DatabaseHelper row, or drops the
 * download on failure. The three tests cover a full save and replay, the storage permission and
 * failure paths, and the ten-video limit.
 */
package com.app.learnbuddy.learningapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.app.learnbuddy.learningapp.Downloads.D_Play;
import com.app.learnbuddy.learningapp.Downloads.Downloads;
import com.app.learnbuddy.learningapp.Subject.Videoplay.DatabaseHelper;
import com.app.learnbuddy.learningapp.Subject.Videoplay.Play;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Both shadows replace the library's defaults for every test in the class.
 */
@Config(shadows = {DownloadsTest.Host.class, DownloadsTest.HostRequest.class})
public class DownloadsTest extends AppTest {

    /** The host's query answers the byte counts in every integer column read, as Android's cursor does. */
    @Implements(DownloadManager.class)
    public static class Host extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // end() sets size and status under this same lock, so a query sees either all old
            // values or all new ones, never a status without its byte counts.
            synchronized (ShadowDownloadManager.class) {
                MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
                // The ids are the ones the app filtered its query by.
                for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                    DownloadManager.Request request = getRequest(id);
                    // An id with no request left, such as one already removed, gives no row.
                    if (request != null) {
                        ShadowRequest host = Shadow.extract(request);
                        rows.addRow(new Object[]{id, host.getStatus(), host.getBytesSoFar(), host.getTotalSize()});
                    }
                }
                return rows;
            }
        }
    }

    /** The app targets API 28, where the host still makes a public folder of any name. */
    @Implements(DownloadManager.Request.class)
    public static class HostRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Android's own method is replaced, so the folder is made under external storage and the
         * destination is recorded in the shadow.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File folder = new File(Environment.getExternalStorageDirectory(), dirType);
            folder.mkdirs();
            setDestinationFromBase(folder, subPath);
            // Returning the real Request keeps the app's chained builder calls working on the real
            // object.
            return ReflectionHelpers.getField(this, "realObject");
        }
    }

    // Saved videos are expected in this folder, named by the title with spaces removed.
    private final File videos = new File(Environment.getExternalStorageDirectory(),
            "Android/data/com.app.learnbuddy.learningapp/.videos");

    @Before
    public void allowStorage() {
        // This runs before each test, so a test that needs storage denied must deny it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void twoDownloadedVideosAreListedAndOnePlaysBackDecrypted() throws IOException {
        // 5000 and 7001 bytes give the two files different sizes.
        byte[] first = video("Solving for x", 5000);
        byte[] second = video("Word problems", 7001);
        download(play("Solving for x", "linear-1"), first, 1);
        download(play("Word problems", "linear-2"), second, 2);
        // The temporary "downloadFile" must be gone once the video is kept.
        assertFalse(new File(videos, "downloadFile").exists());
        // The kept file is expected to be 5008 bytes, 8 more than the 5000 downloaded.
        assertEquals(5008, new File(videos, "Solvingforx.mp4").length());
        // ISO-8859-1 maps each byte to a single char, so any byte content can be searched. The
        // title that fills the raw video must not appear in the kept file.
        assertFalse(new String(Files.readAllBytes(new File(videos, "Wordproblems.mp4").toPath()),
                StandardCharsets.ISO_8859_1).contains("Word problems"));

        Downloads downloads = open(Downloads.class, new Intent());
        RecyclerView list = downloads.findViewById(R.id.recycler_downloads);
        assertTrue(shows(row(list, 0), "Solving for x"));
        View saved = row(list, 1);
        assertTrue(shows(saved, "Word problems"));
        saved.performClick();
        D_Play player = follow(D_Play.class);
        VideoView view = player.findViewById(R.id.videoview);
        // Playback starts only once D_Play has set a path, so the test waits for that.
        waitUntil("the decrypted video", () -> shadowOf(view).getVideoPath() != null);
        // The cache copy must hold exactly the original bytes. It is not kept next to the saved
        // videos and is deleted on back.
        File decrypted = new File(player.getCacheDir(), "decryptedFile.mp4");
        assertArrayEquals(second, Files.readAllBytes(decrypted.toPath()));
        assertEquals(decrypted.getPath(), shadowOf(view).getVideoPath());
        assertFalse(new File(videos, "decryptedFile.mp4").exists());
        player.onBackPressed();
        assertFalse(decrypted.exists());
        follow(Downloads.class);

        // A file that does not exist ends with a message instead of a player.
        open(D_Play.class, new Intent().putExtra("filepath", "Missing.mp4"));
        waitUntil("the missing video's message", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Video could not be played", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadWaitsForStorageAndAFailedOrUnsavedOneIsNotKept() throws IOException {
        // With storage denied, a tap only asks for the permission and enqueues nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Play play = play("Solving for x", "linear-1");
        tap(play, R.id.img_download);
        assertEquals(0, host(play).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(play).getLastRequestedPermission().requestedPermissions[0]);
        allowStorage();
        // Granting through the result callback, with request code 1, is expected to start the
        // waiting download.
        play.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, host(play).getRequestCount());

        // A failed status hides the progress bar and removes the request from the host.
        end(play, new byte[0], DownloadManager.STATUS_FAILED);
        waitUntil("the failed download to stop", () -> play.findViewById(R.id.number_progress_bar).getVisibility() == View.GONE);
        assertEquals(0, host(play).getRequestCount());
        tap(play, R.id.img_download);
        // Null bytes report 100 bytes as done but write no file, so Play reports a failure and
        // stores no row.
        end(play, null, DownloadManager.STATUS_SUCCESSFUL);
        waitUntil("the failure", () -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new DatabaseHelper(play).listVideo().size());
    }

    @Test
    public void tenSavedVideosStopFurtherDownloads() {
        DatabaseHelper saved = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Nine saved rows are set up so that this download makes ten.
        for (int i = 1; i <= 9; i++) {
            saved.insertOfflineVideos(new VideoL("Video" + i + ".mp4", " ", "Video " + i, ""));
        }
        Play ninth = play("Word problems", "linear-2");
        tap(ninth, R.id.img_download);
        assertEquals(1, host(ninth).getRequestCount());
        // Cancelling removes the request and hides the progress bar.
        tap(ninth, R.id.img_cleardownload);
        assertEquals(0, host(ninth).getRequestCount());
        waitUntil("the download to stop", () -> ninth.findViewById(R.id.number_progress_bar).getVisibility() == View.GONE);

        // With ten rows saved, a title already saved has its button disabled. Another title keeps
        // it enabled, but tapping only shows the limit message.
        saved.insertOfflineVideos(new VideoL("Solvingforx.mp4", " ", "Solving for x", ""));
        assertFalse(play("Solving for x", "linear-1").findViewById(R.id.img_download).isEnabled());
        Play eleventh = play("Word problems", "linear-2");
        assertTrue(eleventh.findViewById(R.id.img_download).isEnabled());
        tap(eleventh, R.id.img_download);
        assertEquals("Already 10 videos downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host(eleventh).getRequestCount());
    }

    private static byte[] video(String title, int size) {
        byte[] bytes = new byte[size];
        byte[] name = title.getBytes(StandardCharsets.UTF_8);
        // The title's bytes repeat to fill the size. "Solving for x" is 13 bytes, so byte 13 is
        // "S" again.
        for (int i = 0; i < size; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    private static Play play(String title, String file) {
        // The ".example" storage host is routed to the study server by AppTest's URL handler.
        String storage = "https://media-host.example/storage/";
        return open(Play.class, new Intent().putExtra("filepath", storage + "videos/" + file + ".mp4")
                .putExtra("videoname", title).putExtra("chapter_id", "1").putExtra("sabi", "chapter")
                .putExtra("has_video", "0").putExtra("videotumb", storage + "thumbs/" + file + ".png"));
    }

    private static ShadowDownloadManager host(Play play) {
        return Shadow.extract(play.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Plays the DownloadManager's part for Play's download, then waits for Play to store it. */
    private static void download(Play play, byte[] bytes, int saved) throws IOException {
        // saved is both the expected request count and the expected row count, since finished
        // requests stay with the host. The first call expects 1 and the second expects 2.
        tap(play, R.id.img_download);
        assertEquals(saved, host(play).getRequestCount());
        end(play, bytes, DownloadManager.STATUS_SUCCESSFUL);
        DatabaseHelper rows = new DatabaseHelper(play);
        waitUntil("the saved video", () -> rows.listVideo().size() == saved);
    }

    /** The host ends Play's last download with this status, having written the bytes (null: no file, 100 bytes). */
    private static void end(Play play, byte[] bytes, int status) throws IOException {
        // The shadow's static counter is read as the id of the most recent enqueue.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(host(play).getRequest(
                ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter")));
        if (bytes != null) {
            // The bytes go to the destination that HostRequest recorded.
            Files.write(new File(request.getDestination().getPath()).toPath(), bytes);
        }
        // Same lock as Host.query, so size and status change together.
        synchronized (ShadowDownloadManager.class) {
            request.setTotalSize(bytes == null ? 100 : bytes.length);
            request.setBytesSoFar(bytes == null ? 100 : bytes.length);
            request.setStatus(status);
        }
    }
}
