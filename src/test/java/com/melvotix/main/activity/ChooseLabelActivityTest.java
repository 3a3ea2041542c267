/*
 * Tests choosing labels at first login. Once three look labels load into labele1, confirm is
 * refused until at least one look label is picked. After one look label and two hobby labels are
 * chosen, confirm opens MainActivity and finishes the screen.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLabelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void chosenLabelsOfBothKindsAreSavedThenTheAppOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLabelActivity.class);
        // With firstLogin set, a successful save is expected to lead to MainActivity.
        intent.putExtra("firstLogin", true);
        ChooseLabelActivity activity = Robolectric.buildActivity(ChooseLabelActivity.class, intent).setup().get();
        ViewGroup looks = activity.findViewById(R.id.labele1);
        ViewGroup hobbies = activity.findViewById(R.id.labele2);
        assertTrue(TestSupport.waitFor(() -> looks.getChildCount() == 3));
        activity.findViewById(R.id.confirm).performClick();
        // With nothing selected, the look-label minimum of one is the rule that fires.
        assertEquals("形象标签至少选择1个", ShadowToast.getTextOfLatestToast());
        looks.getChildAt(1).performClick();
        hobbies.getChildAt(0).performClick();
        hobbies.getChildAt(2).performClick();
        MainTests.pause();
        activity.findViewById(R.id.confirm).performClick();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
