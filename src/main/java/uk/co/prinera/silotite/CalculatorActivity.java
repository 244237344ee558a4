/*
 * Shows how many rolls of film are needed once the calculate button is tapped. onCreate looks up
 * the two entry fields and the result view, then wires the button to calculate. calculate parses
 * both entries, shows the invalid message for zero or unparsable input, and otherwise divides with
 * rounding up.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The film calculator: how many rolls of film wrap a number of bales, given the bales that one
 * roll wraps.
 */
public class CalculatorActivity extends ActionBarActivity {

    EditText balesText;
    EditText balesPerRollText;
    TextView rollsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);
        balesText = (EditText) findViewById(R.id.bales);
        balesPerRollText = (EditText) findViewById(R.id.bales_per_roll);
        rollsText = (TextView) findViewById(R.id.rolls);
        // Only a tap on this button recomputes the result; editing an entry leaves the old result
        // on screen until the next tap.
        findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    private void calculate() {
        long bales;
        long balesPerRoll;
        try {
            bales = Long.parseLong(balesText.getText().toString());
            balesPerRoll = Long.parseLong(balesPerRollText.getText().toString());
        } catch (NumberFormatException e) {
            // An empty entry, or one too long for a number
            bales = 0;
            balesPerRoll = 0;
        }
        // Zero bales per roll would make the division below throw ArithmeticException. A parse
        // failure also lands here, because the catch sets both values to zero.
        if (bales == 0 || balesPerRoll == 0) {
            rollsText.setText(R.string.calculator_invalid);
            return;
        }
        // A part roll still has to be bought, so the rolls are rounded up.
        long rolls = (bales + balesPerRoll - 1) / balesPerRoll;
        // calculator_result is a format string that takes the roll count as its argument.
        rollsText.setText(getString(R.string.calculator_result, rolls));
    }
}
