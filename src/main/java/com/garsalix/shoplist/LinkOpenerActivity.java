/*
 * Opens a web page inside this app for a tag passed in the launching intent, using a WebView with
 * JavaScript turned on. Its WebViewClient keeps navigation inside the WebView and hides the
 * progress bar once a page finishes loading.
 */
package com.garsalix.shoplist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public final class LinkOpenerActivity extends AppCompatActivity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_opener_web_view);

        webView = findViewById(R.id.link_opener_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // The default implementation returns false, so each followed link loads in this
                // WebView instead of being handed to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load, including later navigations; hiding an
                // already hidden bar changes nothing.
                findViewById(R.id.web_progress_bar).setVisibility(View.INVISIBLE);
            }
        });

        String linkTagReceived = getIntent().getStringExtra("linkTag");
        // A missing extra, or a tag that matches no case, loads nothing and leaves the WebView
        // blank.
        if (linkTagReceived != null){
            // Switching on a String compares the tag with equals, so the match is case-sensitive.
            switch (linkTagReceived){
                //Settings Menu links
                //populating WebView according to the link tag received
                case "suggestFeature":
                    webView.loadUrl("https://docs.google.com/forms/d/e/SUGGEST_FEATURE_FORM_ID/viewform?usp=sf_link");
                    break;
                case "reportBug":
                    webView.loadUrl("https://docs.google.com/forms/d/e/REPORT_BUG_FORM_ID/viewform?usp=sf_link");
                    break;
                case "termsPolicy":
                    webView.loadUrl("https://policies.example/ShopListTermsPrivacyPolicy/");
                    break;
            }
        }

    }
}
