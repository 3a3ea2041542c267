/*
 * One Robolectric test for the family task list, run by member 8801 with family id 9. It checks
 * the three task states. Claiming a finished task shows a toast and marks it done, and "go" on an
 * unfinished task starts the build screen for the same family.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.find;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void claimingMarksTheTaskDoneAndGoOpensTheBuildScreen() throws Exception {
        signIn("8801", 1);
        FamilyTaskActivity activity = Robolectric.buildActivity(FamilyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyTaskActivity.class).putExtra("toId", "9")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("在家族房间发言")));
        String screen = TestSupport.screenText(activity);
        // The three rows cover each button state: "claim" for a task at full progress (1/1) that
        // is not yet claimed, "go" for an unfinished one (0/3) and "done" for one already claimed.
        assertTrue(screen, screen.contains("家族签到(1/1) | 家族币+10 家族经验+5 | 领取"));
        assertTrue(screen, screen.contains("家族建设(0/3) | 家族币+20 家族经验+10 | 前往"));
        assertTrue(screen, screen.contains("在家族房间发言(5/5) | 家族币+5 家族经验+5 | 已完成"));

        find(root, R.id.btn, "领取").performClick();
        // After the claim succeeds, the same row switches to the done label, with its progress and
        // rewards unchanged.
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.screenText(activity).contains("家族签到(1/1) | 家族币+10 家族经验+5 | 已完成"));

        find(root, R.id.btn, "前往").performClick();
        // "Go" hands the family id on, so the build screen opens for the same family.
        Intent next = TestSupport.nextStarted();
        assertEquals(FamilyBuildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("toId"));
    }
}
