/*
 * Plays a downloaded AES-encrypted video: a background thread decrypts it into a file in the app's
 * cache directory, and that file is then handed to a VideoView. The file name arrives as the
 * "filepath" extra and is resolved under a hidden videos folder in the app's external storage
 * directory. A progress dialog covers the decryption and is dismissed when playback starts or when
 * an IOException is reported. Going back deletes the decrypted copy and reopens the downloads list
 * with the course and level read from the LearnBuddy preferences.
 */
package com.app.learnbuddy.learningapp.Downloads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class D_Play extends AppCompatActivity {

    /**
     * course_id and level_id are kept so that going back can reopen the downloads list for the
     * same course and level.
     */
    String course_id, level_id, viewSource, title, id;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // FLAG_SECURE blocks screenshots and screen recording while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dplay);

        SharedPreferences prefs = getSharedPreferences("LearnBuddy", MODE_PRIVATE);
        course_id = prefs.getString("course_id", null);
        level_id = prefs.getString("level_id", null);
        videoView = (VideoView) findViewById(R.id.videoview);
        Bundle extras = getIntent().getExtras();
        viewSource = extras.getString("filepath");
        title = extras.getString("title");
        id = extras.getString("id");

        // renameTo targets the same path, so when the file exists, playback starts only if the
        // rename reports success. When the file does not exist, playENCVideo still runs, and its
        // IOException branch shows the failure toast.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
        if (file.exists()) {
            File to = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
            if (file.renameTo(to)) {
                playENCVideo(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
            }
        } else {
            playENCVideo(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
        }

    }

    public void playENCVideo(String filepath) {
        // The dialog is shown before the worker starts and is dismissed through runOnUiThread,
        // because views and dialogs may only be touched on the UI thread.
        final ProgressDialog pd = new ProgressDialog(this, R.style.MyTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    System.out.println("decrypt starts ....");
                    // the playback file stays in the app's private cache, out of reach of other apps
                    final String decryptedPath = getCacheDir() + "/decryptedFile.mp4";

                    File encryptedFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
                    File decryptedFile = new File(decryptedPath);

                    // copyFile first writes the still-encrypted bytes to the cache path. A missing
                    // source file throws here, and that is reported through the IOException
                    // branch. The FileOutputStream opened below truncates the same file, so the
                    // decrypted output replaces the copied bytes.
                    copyFile(encryptedFile, decryptedFile);
                    FileInputStream fis1;
                    FileOutputStream fos1;
                    // decrypt the downloaded video into the playback file
                    Cipher cipher1 = Cipher.getInstance("AES");
                    fos1 = new FileOutputStream(decryptedPath);
                    fis1 = new FileInputStream(Environment.getExternalStorageDirectory() + "/Android/data/" + getString(R.string.packageName) + "/.videos/" + viewSource);
                    // The key bytes come from a fixed string and must match the key the files were
                    // encrypted with. An AES SecretKeySpec needs 16, 24 or 32 bytes, or init
                    // throws InvalidKeyException.
                    final String k = "YOUR_AES_KEY_16B";
                    byte[] raw = k.getBytes();
                    SecretKey aesKey = new SecretKeySpec(raw, "AES");
                    cipher1.init(Cipher.DECRYPT_MODE, aesKey);
                    javax.crypto.CipherOutputStream cos = new javax.crypto.CipherOutputStream(fos1, cipher1);

                    // Input is read in 1 MiB blocks. Closing the CipherOutputStream afterwards
                    // writes the final cipher block and closes the output file, so playback must
                    // not start before that close.
                    byte[] b = new byte[1048576];
                    int read;
                    while ((read = fis1.read(b)) != -1) {
                        cos.write(b, 0, read);
                        System.out.println("decrypting the file..");
                    }

                    cos.flush();
                    cos.close();
                    fis1.close();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been closed while decrypting, so touching its
                            // views or dialog is skipped after destruction.
                            if (isDestroyed()) {
                                return;
                            }
                            videoView.setMediaController(new MediaController(D_Play.this));
                            videoView.requestFocus();
                            pd.dismiss();
                            // setVideoPath gets the cache file only after the whole file has been
                            // decrypted and closed.
                            videoView.setVideoPath(decryptedPath);
                            videoView.start();
                        }
                    });
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read or write failures, including a missing source file, dismiss the dialog
                    // and tell the user that playback failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            pd.dismiss();
                            Toast.makeText(D_Play.this, "Video could not be played", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Copies src to dst byte for byte through a 1 KB buffer, replacing any existing dst contents.
     * The loop ends when read returns -1 at end of file.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inputStream = new FileInputStream(src);
        FileOutputStream outputStream = new FileOutputStream(dst);
        byte[] buff = new byte[1024];
        int len;
        // write the output file
        while ((len = inputStream.read(buff)) > 0) {
            outputStream.write(buff, 0, len);
            System.out.println("Copying the file..");
        }

        inputStream.close();
        outputStream.close();
    }

    @Override
    public void onBackPressed() {
        // Deleting the cache copy on back keeps the decrypted video from staying on the device
        // after playback.
        File file = new File(getCacheDir() + "/decryptedFile.mp4");
        if (file.exists()) {
            file.delete();
        }
        // Downloads is opened with the course and level ids that onCreate read from preferences.
        Intent intent = new Intent(D_Play.this, Downloads.class);
        intent.putExtra("course_id",course_id);
        intent.putExtra("level_id",level_id);
        startActivity(intent);
        finish();
    }
}
