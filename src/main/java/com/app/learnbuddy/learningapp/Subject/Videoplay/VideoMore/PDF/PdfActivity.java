/*
 * Loads the URL from the "url" extra into a WebView once, in onCreate. The screen is kept out of
 * screenshots by FLAG_SECURE and has no controls of its own.
 */
package com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.PDF;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.learnbuddy.learningapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Shows the document named by the "url" extra in a WebView. Callers do not finish themselves, so
 * back returns to them.
 */
public class PdfActivity extends AppCompatActivity {
    WebView webview_pdf;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // FLAG_SECURE blocks screenshots and screen recording of the document.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdf);

        url = getIntent().getStringExtra("url");
        System.out.println("PDF url ....  " + url);

        webview_pdf = (WebView) findViewById(R.id.webview_pdf);
        // Setting a WebViewClient makes links and redirects load inside this WebView instead of
        // opening a browser app.
        webview_pdf.setWebViewClient(new WebViewClient());
        webview_pdf.loadUrl(url);
    }
}
