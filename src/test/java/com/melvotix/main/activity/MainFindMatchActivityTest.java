/*
 * Drives the find-match flow end to end. The main screen's match button must start
 * MainFindMatchActivity. That activity is then built from the very intent captured, not from a
 * fresh one. Once its list shows the expected name, the test toggles the second row's check box by
 * clicking the row itself rather than the box.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFindMatchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void todaysMatchesAreListed() throws Exception {
        // setup() runs the whole create-start-resume cycle, so the button exists and is wired
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_match).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(MainFindMatchActivity.class.getName(), started.getComponent().getClassName());
        MainFindMatchActivity activity = Robolectric.buildActivity(MainFindMatchActivity.class, started).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿木")));
        // Row index 1 is the second entry and it starts checked. The first click must clear it and
        // the second must set it again. waitFor polls because each change may land after
        // performClick returns.
        android.view.View row = MainTests.row(activity.findViewById(R.id.recyclerView), 1);
        android.widget.CheckBox check = row.findViewById(R.id.cb);
        assertTrue(check.isChecked());
        row.performClick();
        assertTrue(TestSupport.waitFor(() -> !check.isChecked()));
        row.performClick();
        assertTrue(TestSupport.waitFor(check::isChecked));
    }
}
