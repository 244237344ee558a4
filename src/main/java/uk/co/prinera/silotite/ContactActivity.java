/*
 * Only sets the contact layout; the text and the link behaviour all come from that layout.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the brand's contact details, which the layout's autoLink makes tappable.
 */
public class ContactActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
    }
}
