/*
 * Builds a WebView in code as the whole content and loads the "url" string extra; ListScreensTest
 * finds it as the content frame's first child.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

/**
 * Shows the event page of the "url" extra.
 */
public class EventInfoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
