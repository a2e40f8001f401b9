/*
 * Builds the no-connection screen without an intent and checks two things: it shows the
 * no_connection string, and its back button starts MainActivity.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooseCnxActivityTest {

    @Test
    public void showsMessageAndBackOpensStartScreen() {
        LooseCnxActivity activity = Robolectric.buildActivity(LooseCnxActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.textViewNoCnx);
        assertEquals(activity.getString(R.string.no_connection), message.getText().toString());

        // assertStarted fails if the next started activity is of any other class.
        activity.findViewById(R.id.buttonBack).performClick();
        MainActivityTest.assertStarted(activity, MainActivity.class);
    }
}
