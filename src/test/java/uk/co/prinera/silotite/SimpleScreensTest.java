/*
 * Checks three screens that need no network, so the class uses the Robolectric runner directly
 * instead of extending SiteTest and starting the stub sites. The contact fields must carry
 * autoLink URLs of mailto, http and tel kinds. The disclaimer text must sit inside a ScrollView,
 * and the calculator must round up and refuse empty or zero entries.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact, disclaimer and calculator screens. */
@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

    @Test
    public void contactShowsTappableDetails() {
        Activity activity = Robolectric.setupActivity(ContactActivity.class);
        TextView email = activity.findViewById(R.id.contact_email);
        TextView website = activity.findViewById(R.id.contact_website);
        assertEquals("sales@brand.example", email.getText().toString());
        // getUrls gives the URL spans that autoLink created; index 0 is the field's first link.
        assertEquals("mailto:sales@brand.example", email.getUrls()[0].getURL());
        assertEquals("http://www.brand.example", website.getUrls()[0].getURL());
        assertEquals("tel:+441632960123", ((TextView) activity.findViewById(R.id.contact_tel)).getUrls()[0].getURL());
        // contains rather than equals, so only the town has to appear in the address.
        assertTrue(((TextView) activity.findViewById(R.id.contact_address)).getText().toString().contains("Exampleton"));
    }

    @Test
    public void disclaimerScrollsItsText() {
        Activity activity = Robolectric.setupActivity(DisclaimerActivity.class);
        TextView text = activity.findViewById(R.id.disclaimer_text);
        assertEquals(activity.getString(R.string.disclaimer_text), text.getText().toString());
        assertTrue(text.getParent() instanceof ScrollView);
    }

    @Test
    public void calculatorRoundsTheRollsUpAndRefusesEmptyOrZeroEntries() {
        Activity activity = Robolectric.setupActivity(CalculatorActivity.class);
        EditText bales = activity.findViewById(R.id.bales);
        EditText balesPerRoll = activity.findViewById(R.id.bales_per_roll);
        TextView rolls = activity.findViewById(R.id.rolls);

        // 25 bales at 12 per roll gives (25 + 11) / 12 = 3 rolls.
        bales.setText("25");
        balesPerRoll.setText("12");
        activity.findViewById(R.id.calculate).performClick();
        assertEquals("Rolls needed: 3", rolls.getText().toString());

        // An empty entry fails Long.parseLong, and the catch turns both entries into zero.
        balesPerRoll.setText("");
        activity.findViewById(R.id.calculate).performClick();
        assertEquals(activity.getString(R.string.calculator_invalid), rolls.getText().toString());

        // "0" parses, but the zero check refuses it before the division could throw.
        balesPerRoll.setText("0");
        activity.findViewById(R.id.calculate).performClick();
        assertEquals(activity.getString(R.string.calculator_invalid), rolls.getText().toString());
    }
}
