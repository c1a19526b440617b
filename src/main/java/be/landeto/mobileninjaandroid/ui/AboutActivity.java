/*
 * Displays a bundled HTML asset in a WebView, with Up in the action bar going back to the caller.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.webkit.WebView;

import be.landeto.mobileninjaandroid.nl.R;

/**
 * Shows the asset page named by the "file" extra.
 */
public class AboutActivity extends BaseNinjaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.webView);
        // The extra is a bare asset name, such as the ones NinjaConfig.getAboutFile and
        // getUserAgreementPage return; "about.html" loads that file from the app's assets folder.
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("file"));
    }
}
