/*
 * Checks the skill upgrade screen. Setup waits until the skill has loaded at effect level 1. With
 * enough stones, the upgrade succeeds and the level and count update. After the tv_sun_need click,
 * the upgrade instead shows a dialog whose confirm button opens the car mall.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkillInfoActivityTest {
    private SkillInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(SkillInfoActivity.class).setup().get();
        // Waiting here means every test starts only after the first load is on screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("效果1级")));
    }

    @Test
    public void enoughStonesUpgradeTheSkill() throws Exception {
        activity.findViewById(R.id.btn_up).performClick();
        assertTrue(TestSupport.waitFor(() -> "升级成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the success toast, the screen reloads and shows effect level 3 instead of level 1.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("效果3级")));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_moon)).getText().toString());
    }

    @Test
    public void tooFewStonesLeadToTheMall() throws Exception {
        // This click comes before the upgrade, and it changes the outcome from an upgrade into the
        // dialog.
        activity.findViewById(R.id.tv_sun_need).performClick();
        activity.findViewById(R.id.btn_up).performClick();
        // The confirm button's id comes from the common R, because the dialog uses that module's
        // layout.
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        assertEquals(CarMallActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
