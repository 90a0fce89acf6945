/*
 * Plays a streamed lesson video, lists the chapter's other media, and can save the video for
 * offline use. onCreate reads intent extras and preferences, marks the download button done when
 * the database already has a row with this title, starts the player on the URL and fetches chapter
 * data to fill the list. A download tap enqueues a DownloadManager request to one fixed temporary
 * file; a background thread polls its status into the progress bar, and at 100% a second thread
 * encrypts that file into a title-named file, deletes the temporary one and records a row through
 * DatabaseHelper. dstatus, downloadId, dl_progress and completed are shared by the click handlers,
 * the polling thread and the UI thread.
 */
package com.app.learnbuddy.learningapp.Subject.Videoplay;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Downloads.Downloads;
import com.app.learnbuddy.learningapp.Home.Broadcast.CustomVideoPlayer;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.VideoAdapter;
import com.app.learnbuddy.learningapp.Subject.chapter.Chapter;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Data;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.HomeBodyResponse;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Movie;
import com.crashlytics.android.Crashlytics;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Play extends AppCompatActivity {
    CustomVideoPlayer customVideoPlayer;
    private DownloadManager downloadManager;
    /**
     * Set by download(); STOP and the clear button cancel the request with this id.
     */
    long downloadId;
    private NumberProgressBar bnp;
    ProgressBar activeProgress;
    ImageView img_download;
    String videoimg;
    ImageView img_cleardownload;
    private boolean started = false;
    /**
     * Loop condition of the polling thread; cleared on success or when the query no longer finds
     * the download.
     */
    private boolean downloading = false;
    TextView txt_videoname;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    LinearLayout lyt_video;
    /**
     * Last computed percentage, 0 to 100, written by the polling thread and read on the UI thread.
     */
    int dl_progress = 0;
    AlertDialog.Builder builder;
    LinearLayout lyt_yo;
    String chapter_id;
    String has_video;
    /**
     * Guards the 100% branch so encryption starts only once per activity.
     */
    private boolean completed = false;
    DatabaseHelper dbh;
    /**
     * Loaded once in onCreate and used for the ten-video limit, so rows added while this activity
     * is open are not counted until it is recreated.
     */
    List<VideoL> allVideo;
    private List<Data> dataList;
    private List<Movie> movieList;
    /**
     * File name from the URL without its extension; only assigned when the last segment has a dot
     * after its first character.
     */
    String pathtosave;
    TextView txt_pdf;
    String course_id;
    String level_id;
    String media_id;
    String user_id;
    String device_token;
    String access_token;

    RecyclerView recycler_video;
    /**
     * Title with spaces removed plus .mp4; names the encrypted file and is the path stored in the
     * database row.
     */
    String download_fileName;
    String path;
    String title;
    Thread thread;
    ImageView img_fullscreen;
    ImageView img_fullscreenexit;
    /**
     * Text flag: "false" until a download starts, then "true", which routes further taps to the
     * progress dialog; reset to "false" when polling loses the download.
     */
    String dstatus = "false";
    /**
     * Passed to both adapters and decides back navigation: "chapter" returns to Chapter, any other
     * value to Downloads.
     */
    String sabi;

    String section_id;
    String viewSource;
    String videotumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(Play.this, R.color.black));
        }
        // FLAG_SECURE keeps this window, video included, out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.play);

        lyt_yo = findViewById(R.id.lyt_yo);
        lyt_yo.setVisibility(View.VISIBLE);
        dbh = new DatabaseHelper(this);
        allVideo = dbh.listVideo();
        dataList = new ArrayList<>();
        movieList = new ArrayList<Movie>();
        SharedPreferences pref = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = pref.getString("course_id", null);
        level_id = pref.getString("level_id", null);
        media_id = pref.getString("media_id", null);
        user_id = pref.getString("user_id", null);
        access_token = pref.getString("access_token", null);
        device_token = pref.getString("device_token", null);
        System.out.println("course_id ....  " + course_id + "   " + level_id);
        recycler_video = findViewById(R.id.recycler_video);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recycler_video.setLayoutManager(layoutManager);

        SharedPreferences prefg = getSharedPreferences("MATHBG", MODE_PRIVATE);
        // A single space, stored as the image column of any row this activity saves.
        videoimg = " ";
        section_id = prefg.getString("section_id", null);

        Bundle extra = getIntent().getExtras();
        // The launching intent must supply these extras; filepath is used as the stream URL and
        // the download source.
        sabi = extra.getString("sabi");

        viewSource = extra.getString("filepath");
        // Spaces become %20 so the URL parses with them intact, for example "a b.mp4" becomes
        // "a%20b.mp4".
        viewSource=  viewSource.replaceAll(" ", "%20");
        title = extra.getString("videoname");
        videotumb = extra.getString("videotumb");
        chapter_id = extra.getString("chapter_id");
        has_video = extra.getString("has_video");
        System.out.println("path..  " + viewSource);
        System.out.println("title..  " + title + "  " + has_video);



        SharedPreferences preferences = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        SharedPreferences.Editor prefss = preferences.edit();
        // Overwrites the chapter_id stored in the LearnBuddy preferences with this video's
        // chapter; apply() writes it asynchronously.
        prefss.putString("chapter_id", chapter_id);
        prefss.apply();
        customVideoPlayer = findViewById(R.id.customVideoPlayer);
        lyt_video = findViewById(R.id.lyt_video);
        txt_pdf = findViewById(R.id.txt_pdf);
        img_fullscreenexit = findViewById(R.id.img_fullscreenexit);

        img_download = findViewById(R.id.img_download);
        txt_videoname = findViewById(R.id.txt_videoname);
        txt_videoname.setText(title);
        activeProgress = findViewById(R.id.activeProgress);
        bnp = findViewById(R.id.number_progress_bar);
        img_cleardownload = findViewById(R.id.img_cleardownload);
        builder = new AlertDialog.Builder(this);

        // The boolean is turned into "true" or "false" text and compared; a title match, not a
        // path match, marks the video as saved, and the disabled button then ignores taps.
        String status = String.valueOf(dbh.hasObject(title));
        System.out.println("status..............  "+status);
        if (status.equals("true")) {
            img_download.setBackgroundResource(R.drawable.ic_round_done_button);
            img_download.setRotation(0);
            img_download.setEnabled(false);
        } else {
            img_download.setEnabled(true);
            img_download.setBackgroundResource(R.drawable.ic_back_left_arrow_circular_button);
            img_download.setRotation(270);
        }

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked first, so ten or more saved rows block a download before
                // any permission request.
                if (allVideo.size() >= 10) {

                    Toast.makeText(Play.this, "Already 10 videos downloaded", Toast.LENGTH_SHORT).show();

                }
                else if (ContextCompat.checkSelfPermission(Play.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1; onRequestPermissionsResult clicks the button again when
                    // granted, so the download proceeds without a second tap.
                    ActivityCompat.requestPermissions(Play.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                else if (dstatus .equals("false")) {
                    img_download.setColorFilter(ContextCompat.getColor(Play.this, R.color.grey), android.graphics.PorterDuff.Mode.SRC_IN);
                    Toast.makeText(Play.this, "Downloading ... ", Toast.LENGTH_SHORT).show();
                    String lastPathSegment = Uri.parse(viewSource).getLastPathSegment();
                    System.out.println("last lastpath 1..... . . . .   " + lastPathSegment);
                    // "lesson.mp4" gives pathtosave "lesson"; a segment with no dot, or with a dot
                    // only at index 0, leaves pathtosave unchanged.
                    if (lastPathSegment.indexOf(".") > 0){
                        pathtosave = lastPathSegment.substring(0, lastPathSegment.lastIndexOf("."));
                    }
                    System.out.println("last path ..... . . . .   " + pathtosave);

                    download(viewSource, title);
                    bnp.setVisibility(View.VISIBLE);
                    img_cleardownload.setVisibility(View.VISIBLE);
                    // Set after the request is enqueued; taps now reach the dialog until polling
                    // resets it.
                    dstatus ="true";
                }
                else{
                    // The builder is reused across taps, so its buttons are set again each time;
                    // STOP removes the download, and the next poll finds no row and resets the UI.
                    builder.setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("STOP", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    downloadManager.remove(downloadId);

                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(true);

                    alert.setTitle("Downloading in Progress !!!!");
                    alert.show();
                }
            }
        });
        lyt_yo.setVisibility(View.VISIBLE);
        // Starts in portrait; the two fullscreen buttons swap orientation and hide or show lyt_yo.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        img_fullscreen = findViewById(R.id.img_fullscreen);
        img_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_fullscreenexit.setVisibility(View.VISIBLE);
                img_fullscreen.setVisibility(View.GONE);
                lyt_yo.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });
        img_fullscreenexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_fullscreen.setVisibility(View.VISIBLE);
                img_fullscreenexit.setVisibility(View.GONE);
                lyt_yo.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        });
        // The request runs asynchronously; the list is filled when the response arrives, while the
        // player is set up below.
        getchap();

         txt_pdf.setOnClickListener(new View.OnClickListener() {
             @Override
        public void onClick(View view) {

                 // Rebuilds the list over the current movieList, passing "pdf" where getchap
                 // passes media_id.
                 VideoAdapter adapter = new VideoAdapter(has_video, movieList, Play.this, "pdf", sabi);
                 recycler_video.setAdapter(adapter);


        }
        });
        customVideoPlayer.setVisibility(View.VISIBLE);
        // Autoplay is off and controllers are shown, so the explicit play() below is what starts
        // playback.
        customVideoPlayer
                .setMediaUrl(viewSource)
                .enableAutoMute(false)
                .enableAutoPlay(false)
                .hideControllers(false)
                .setOnPlaybackListener(null)
                .build();
        customVideoPlayer.play();

        img_cleardownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancels by id; the polling thread then finds no row and resets the progress UI.
                downloadManager.remove(downloadId);
            }
        });

    }

    /**
     * Shows a progress dialog, asks the API for chapter chapter_id through Retrofit's asynchronous
     * enqueue, and on success shows the media list; show and dismiss catch
     * IllegalArgumentException raised when the window is no longer attached.
     */
    private void getchap() {
        final ProgressDialog progressDoalog = new ProgressDialog(this, R.style.MyTheme);
        progressDoalog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        try {
            progressDoalog.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        RectrofitClient.getInstance().getApi().chapters(chapter_id).enqueue(new Callback<HomeBodyResponse>() {
            @Override
            public void onResponse(Call<HomeBodyResponse> call, Response<HomeBodyResponse> response) {

                try {
                    progressDoalog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // An unsuccessful HTTP response leaves the list as it was; the dialog is already
                // dismissed.
                if (!response.isSuccessful()) {
                    return;
                }
                Data data = null;
                // Every chapter is appended; dataList is never cleared, so a second call would add
                // the chapters again.
                for (Data d : response.body().getData().getChapters()) {
                    data = d;
                    dataList.add(data);
                }
                // the medias of the last chapter are shown
                for (int i = 0; i < dataList.size(); i++) {
                    // With three chapters, movieList ends as the third one's medias; with none it
                    // stays the empty list from onCreate.
                    movieList = dataList.get(i).getMedias();
                }
                System.out.println("data ..." + movieList.size() + movieList.toString());
                VideoAdapter adapter = new VideoAdapter(has_video, movieList, Play.this, media_id, sabi);

                recycler_video.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<HomeBodyResponse> call, Throwable t) {
                // A network failure only closes the dialog; the list stays empty and no message is
                // shown.
                try {
                    progressDoalog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Playback is resumed in onStart and onPostResume and paused in onPause and onStop, so it
     * follows the activity's visibility.
     */
    @Override
    public void onStart() {
        super.onStart();
        customVideoPlayer.play();
    }

    @Override
    public void onStop() {
        super.onStop();
        customVideoPlayer.pause();
    }


    @Override
    public void onPause() {
        super.onPause();
        customVideoPlayer.pause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        customVideoPlayer.play();
    }


        /**
         * Every download uses the same temporary name, so a leftover file is deleted first, then
         * the request is enqueued and a polling thread started.
         */
        public void download(String url, String videoTitle) {
        bnp.setProgress(0);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        File downloadfile = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getString(R.string.packageName)
                + "/.videos/downloadFile");
        if (downloadfile.exists ()) {
            downloadfile.delete();
        }

        // "My Lesson 1" becomes "MyLesson1.mp4".
        download_fileName = videoTitle+".mp4";
        download_fileName = download_fileName.replace(" ", "");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("");
        request.setTitle("Downloading..");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

//Download path
        request.setDestinationInExternalPublicDir("/Android/data/" + getString(R.string.packageName)
                + "/.videos", "downloadFile");

        // The destination set above is relative to the external storage root, so the file lands at
        // the .videos/downloadFile path that encrypt reads; enqueue returns the id used to poll
        // and cancel.
        downloadId = downloadManager.enqueue(request);
        // polls the download status until it succeeds or is removed; a failed download is removed as STOP does
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloading = true;
                started = true;
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    try {
                        Cursor cursor = downloadManager.query(q);
                        if (cursor != null) {
                            // moveToFirst is false on an empty cursor; the first getInt below then
                            // throws CursorIndexOutOfBoundsException, which is handled as the
                            // download being gone.
                            cursor.moveToFirst();
                        }
                        try {
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Success ends the loop after this pass's UI update; a failure only
                            // removes the download, and the next pass finds no row.
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                            }
                            else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                downloadManager.remove(downloadId);
                            }

                            if (bytes_downloaded > 0 && bytes_total > 0) {
                                // The long multiply keeps the product from overflowing int:
                                // 52428800 of 104857600 bytes gives 50.
                                dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                            }
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    bnp.setProgress(dl_progress);
                                    // Runs on the UI thread, so completed is checked and set
                                    // there; encryption then runs on its own thread to keep the UI
                                    // responsive.
                                    if (dl_progress == 100 && !completed) {
                                        completed = true;
                                        Toast.makeText(Play.this, "Please wait few more seconds....", Toast.LENGTH_SHORT).show();
                                        System.out.println("dl_progress is ==== " + dl_progress);


                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    encrypt();
                                                } catch (IOException e) {
                                                    // Only an IOException shows the failure toast; the
                                                    // cipher exceptions are printed and nothing is
                                                    // shown.
                                                    e.printStackTrace();
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(Play.this, "Download failed!", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                } catch (NoSuchAlgorithmException e) {
                                                    e.printStackTrace();
                                                } catch (NoSuchPaddingException e) {
                                                    e.printStackTrace();
                                                } catch (InvalidKeyException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                    }
                                }
                            });
                            // Logs the status text once per poll before the cursor is closed.
                            Log.d("constants:", statusMessage(cursor));
                            cursor.close();

                        } catch (CursorIndexOutOfBoundsException exception) {
                            // No row for downloadId means STOP, the clear button or a failure
                            // removed it; polling stops and the UI is reset so the button can
                            // start a new download.
                            exception.printStackTrace();
                            cursor.close();
                            downloading = false;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    started = false;
                                    downloading = false;
                                    bnp.setProgress(0);
                                    bnp.setVisibility(View.GONE);
                                    img_cleardownload.setVisibility(View.GONE);
                                    dstatus ="false";

                                }
                            });
                        }
                    } catch (SQLiteException e) {
                        // A database error from the query stops polling and clears the bar, but
                        // dstatus stays "true", so the next tap shows the dialog.
                        started = false;
                        downloading = false;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                bnp.setProgress(0);
                            }
                        });
                        System.out.println("reopen activity code........   /// ");

                    }
                }
            }
        }

        ).start();
    }


    //statusMessage to check the downloading status
    private String statusMessage(Cursor c) {
        // Maps a DownloadManager status code to log text; an unknown code gives the default
        // message.
        String msg = "Download is nowhere in sight";
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;
            default:
                msg = "Download is nowhere in sight";
                break;
        }
        return (msg);
    }

    /**
     * Called off the UI thread once progress reaches 100%. Ensures the .videos folder and a
     * .nomedia file exist, streams the temporary download through an AES cipher into
     * download_fileName, deletes the temporary file, inserts a database row and posts a toast to
     * the UI thread.
     */
    public void encrypt() throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // Same argument order as searchOfflineVideo uses: path, image, title, thumbnail; the path
        // is the bare file name, not a full path.
        VideoL videoL = new VideoL(download_fileName, videoimg, title, videotumb);

        File mydir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getString(R.string.packageName) + "/.videos");

        if (!mydir.exists()) {
            mydir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getString(R.string.packageName) + "/.videos" + "/.nomedia");

        // A .nomedia file tells Android media scanning to skip this folder, so saved files stay
        // out of the gallery.
        if (!file.exists()) {

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getString(R.string.packageName) + "/.videos/downloadFile");
        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getString(R.string.packageName) + "/.videos/" + download_fileName);

        // AES needs a 16, 24 or 32 byte key or init throws InvalidKeyException; getInstance("AES")
        // leaves mode and padding to the provider default, so reading the file back needs the same
        // transformation and key.
        SecretKeySpec sks = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        CipherOutputStream cipherOutputStream = new CipherOutputStream(fos, cipher);
        int b;
        // One 1 MiB buffer; read returns the byte count or -1 at end, and only that count is
        // written each pass.
        byte[] d = new byte[1024*1024];

        try {
            while ((b = fis.read(d)) != -1) {

                cipherOutputStream.write(d, 0, b);

            }
            cipherOutputStream.flush();
        } finally {
            fis.close();
            // Closing the cipher stream writes the final block and closes the file stream; without
            // it the file would be cut short.
            cipherOutputStream.close();
        }

        // Reached only after the encrypted copy is fully written; if an exception stops earlier,
        // the temporary file stays and the next download() deletes it.
        File file_del = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getString(R.string.packageName) + "/.videos/downloadFile");

        if (file_del.exists()) {

            file_del.delete();

        }
        // The row is added only after the file exists, so the next open of this activity shows the
        // button as done; allVideo here is not refreshed.
        dbh.insertOfflineVideos(videoL);

        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(Play.this, "Completed Successfully...Please wait few more seconds", Toast.LENGTH_LONG).show();
            }
        });
        completed = true;

    }


    @Override
    protected void onDestroy() {
        // Stops the player before the activity is torn down.
        customVideoPlayer.stop();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is handled alike; a grant clicks download again, a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            img_download.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback, then opens Chapter or Downloads (with course and level ids) based on
        // sabi and finishes this activity.
        customVideoPlayer.stop();
        if (sabi.equals("chapter")) {
            startActivity(new Intent(this, Chapter.class));
            finish();
        } else {
            Intent intent = new Intent(this, Downloads.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("level_id", level_id);
            startActivity(intent);
            finish();
        }
    }

}
