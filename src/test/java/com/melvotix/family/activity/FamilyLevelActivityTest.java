/*
 * One Robolectric test for the family level screen. Member 8801 opens it with the family id, name,
 * an empty avatar and level "2" as extras, then waits for the loaded experience figures and checks
 * the texts, the progress bar and the per-level member table.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyLevelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void experienceProgressAndTheLevelTableAreShown() throws Exception {
        signIn("8801", 1);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FamilyLevelActivity.class)
                .putExtra("toId", "9").putExtra("toName", "星光家族").putExtra("avatar", "").putExtra("toType", "2");
        FamilyLevelActivity activity = Robolectric.buildActivity(FamilyLevelActivity.class, intent).setup().get();
        // Waiting on the experience line makes sure the loaded figures, not the layout defaults,
        // are on screen before the other checks run.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("当前经验：1200")));
        String screen = TestSupport.screenText(activity);
        assertTrue(screen, screen.contains("星光家族"));
        // The numbers agree with each other: 1200 now plus 800 still needed gives 2000 for level
        // three, and 1200/2000 is the 60% checked below.
        assertTrue(screen, screen.contains("还需要800经验值到达三级家族"));
        assertTrue(screen, screen.contains("30/100"));
        assertTrue(screen, screen.contains("60%"));
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());
        // Each table row gives a level's member cap followed by its number of vice leaders and
        // elders.
        assertTrue(screen, screen.contains("30人 | 副族1人 | 长老2人"));
        assertTrue(screen, screen.contains("80人 | 副族3人 | 长老6人"));
    }
}
