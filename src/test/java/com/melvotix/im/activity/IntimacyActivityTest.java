/*
 * Opens the intimacy screen without extras or sign-in and checks its level list. There must be ten
 * levels, and the screen text must start with the first two levels' rows. Each laid-out row must
 * be numbered from one, with both of its check boxes ticked only at the first four positions.
 */
package com.melvotix.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.melvotix.app.TestSupport;
import com.melvotix.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntimacyActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void tenLevelsAreShownWithTheFirstFourLit() throws Exception {
        IntimacyActivity activity = Robolectric.buildActivity(IntimacyActivity.class).setup().visible().get();
        RecyclerView levels = activity.findViewById(R.id.rv_level);
        assertEquals(10, levels.getAdapter().getItemCount());
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).startsWith("1 | 25 | A | 2 | 75 | B"));
        // Only rows the RecyclerView has laid out are visited, so the position comes from the
        // adapter rather than the child index. The final assert makes sure those rows reach past
        // the fourth level, so the unticked case is covered too.
        for (int i = 0; i < levels.getChildCount(); i++) {
            int position = levels.getChildAdapterPosition(levels.getChildAt(i));
            CheckBox level = levels.getChildAt(i).findViewById(R.id.cb_level);
            assertEquals(String.valueOf(position + 1), level.getText().toString());
            assertEquals(position < 4, level.isChecked());
            assertEquals(position < 4, ((CheckBox) levels.getChildAt(i).findViewById(R.id.cb_circle)).isChecked());
        }
        assertTrue(levels.getChildCount() > 4);
    }
}
