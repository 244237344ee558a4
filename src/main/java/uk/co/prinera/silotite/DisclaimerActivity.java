/*
 * Only sets the disclaimer layout; both the text and its scroll container are defined there.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the disclaimer text, scrolling when it is long.
 */
public class DisclaimerActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);
    }
}
