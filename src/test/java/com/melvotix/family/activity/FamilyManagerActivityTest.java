/*
 * Robolectric tests for the family management screen, opened with family id 9. They cover the
 * leader-only buttons for the leader and for a plain member, editing the welcome notice through a
 * dialog fragment, and the level button when the info fails to load. They also cover dissolving
 * the family, which finishes the info screen as well, and reviewing join applications in a sheet.
 * Tests that override an endpoint hand it null again in finally.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.findText;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Waiting for "ID:9" means GetInfo has come back and role-based visibility has been applied
     * before any button is checked.
     */
    private FamilyManagerActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyManagerActivity.class).putExtra("toId", "9");
        FamilyManagerActivity activity = Robolectric.buildActivity(FamilyManagerActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("ID:9")));
        return activity;
    }

    /**
     * DialogFragment.show commits asynchronously, so the helper waits until the tag is found
     * before it reaches the fragment's dialog window. Calling getDialog earlier could return null.
     */
    private View dialogView(FamilyManagerActivity activity, String tag) throws Exception {
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void leaderEditsTheNoticeFromTheMenu() throws Exception {
        signIn("8800", 1);
        FamilyManagerActivity activity = open();
        // For uid 8800, the leader in the default data, all four management entries are shown.
        for (int id : new int[]{R.id.btn_edit, R.id.btn_welcome, R.id.btn_apply, R.id.btn_position}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        activity.findViewById(R.id.btn_welcome).performClick();
        View dialog = dialogView(activity, "FamilyWelcomeEditDialogment");
        FamilyActivityTest.pause();
        EditText notice = dialog.findViewById(R.id.et_notice);
        assertEquals("欢迎加入星光家族", notice.getText().toString());
        notice.setText("周末家族赛，准时到");
        // "周末家族赛，准时到" is 9 characters, so the counter shows 9 out of its 200 limit.
        assertEquals("9/200", ((TextView) dialog.findViewById(R.id.tv_notice_length)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the success toast the manager screen's own notice shows the new text. The dialog
        // closes through another fragment transaction, hence the wait for its tag to disappear.
        assertEquals("周末家族赛，准时到", ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FamilyWelcomeEditDialogment") == null));
    }

    @Test
    public void plainMemberGetsNoLeaderMenu() throws Exception {
        signIn("8801", 1);
        // The canned info gives the viewer position "4", and every leader entry is then hidden.
        TestSupport.reply("Family.GetInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"${familyid}\",\"name\":\"星光家族\","
                + "\"level\":\"2\",\"member_num\":\"12\",\"member_limit\":\"50\",\"is_family_user\":\"1\",\"position\":\"4\",\"userlist\":[]}]}}");
        try {
            FamilyManagerActivity activity = open();
            for (int id : new int[]{R.id.btn_edit, R.id.btn_welcome, R.id.btn_apply, R.id.btn_position}) {
                assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            }
            activity.findViewById(R.id.btn_more).performClick();
            // Even without the leader entries, the more menu still offers leaving the family.
            assertTrue(TestSupport.viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退出家族"));
        } finally {
            TestSupport.reply("Family.GetInfo", null);
        }
    }

    @Test
    public void levelButtonWaitsForTheFamilyInfo() throws Exception {
        signIn("8800", 1);
        // An error code with a message: the screen shows the message as a toast and never receives
        // family data.
        TestSupport.reply("Family.GetInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"家族不存在\",\"info\":[]}}");
        try {
            FamilyManagerActivity activity = Robolectric.buildActivity(FamilyManagerActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FamilyManagerActivity.class).putExtra("toId", "9")).setup().get();
            assertTrue(TestSupport.waitFor(() -> "家族不存在".equals(ShadowToast.getTextOfLatestToast())));
            FamilyActivityTest.pause();
            activity.findViewById(R.id.btn_level).performClick();
            // With no family info loaded, the level button starts no activity, so the next started
            // activity is null.
            assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            TestSupport.reply("Family.GetInfo", null);
        }
    }

    @Test
    public void dissolvingClosesTheFamilyScreensAndEndsMembership() throws Exception {
        signIn("8800", 1);
        // The info screen is opened first and kept open, so the test can check that dissolving
        // from the manager also finishes it.
        FamilyInfoActivity info = Robolectric.buildActivity(FamilyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyInfoActivity.class).putExtra("toId", "9")).setup().get();
        FamilyManagerActivity activity = open();
        activity.findViewById(R.id.btn_more).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解散家族").performClick();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(tip).contains("是否解散家族？"));
        tip.findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // The manager finishes only after the dissolve reply is handled, so the test waits for
        // that. The toast, the cleared membership flag and the info screen's finishing are all
        // checked after it.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppState.getInstance().getUser().getIs_family_user());
        assertTrue(info.isFinishing());
    }

    @Test
    public void applicationsAreReviewedInTheApplyList() throws Exception {
        signIn("8800", 1);
        // The reply echoes touid and type, so the toast shows which applicant and which decision
        // the client sent.
        TestSupport.reply("Family.UpApply", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${touid}:${type}\",\"info\":[]}}");
        try {
            FamilyManagerActivity activity = open();
            activity.findViewById(R.id.btn_apply).performClick();
            View sheet = dialogView(activity, "FamilyApplyDialogment");
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("小云")));
            String rows = TestSupport.viewText(sheet);
            // A pending application shows reject and agree buttons, while one already approved by
            // another manager shows only that status.
            assertTrue(rows, rows.contains("小星 | 20 | 10分钟前 | 拒绝 | 同意"));
            assertTrue(rows, rows.contains("小云 | 19 | 1小时前 | 已被Ta人同意"));

            findText(sheet, "同意").performClick();
            // "8802:1" means the agree click sent applicant 8802 with type 1, and the row then
            // turns into a plain "agreed" label.
            assertTrue(TestSupport.waitFor(() -> "8802:1".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(TestSupport.viewText(sheet).contains("小星 | 20 | 10分钟前 | 已同意"));
            // the decided row's label does nothing
            ShadowToast.reset();
            findText(sheet, "已同意").performClick();
            shadowLooperIdle();
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            TestSupport.reply("Family.UpApply", null);
        }
    }

    /** Gives a request that should not have been sent the time to come back. */
    private static void shadowLooperIdle() throws Exception {
        // The sleep gives a background request time to return, and idle() then runs anything it
        // posted to the main thread. Without both steps, the zero-toast check could pass only
        // because a reply had not arrived yet.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
