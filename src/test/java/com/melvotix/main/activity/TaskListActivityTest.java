/*
 * Checks the task screen: a sign-in tab, a daily task page and a newbie task page in one pager.
 * The toType extra picks the starting tab. Claims go to the server, and the list reloads so that
 * rows show as done. Unfinished tasks start the screen where the task can be done. Canned task
 * lists are installed before the activity is built and removed in finally. Each test ends by
 * settling pending work.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @After
    public void tearDown() throws Exception {
        // Settling after each test lets pending work finish before the next test's setup.
        TestSupport.settle();
    }

    /**
     * Passing null leaves out toType, so the screen uses its own default tab; the daily test shows
     * that default is 1.
     */
    private TaskListActivity open(Integer tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class);
        if (tab != null) {
            intent.putExtra("toType", tab);
        }
        return Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
    }

    @Test
    public void signInTabShowsTheCountersAndClaimsAReachedMilestone() throws Exception {
        TaskListActivity activity = open(0);
        // The all-server and cumulative counters come from the seeded sign-in data, and their
        // spacing must match exactly.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("全服 1234人 完成签到")));
        assertTrue(TestSupport.screenText(activity).contains("累积签到   3   天"));
        // the 3-day milestone is reached
        MainTests.row(activity.findViewById(R.id.rv_head), 0).findViewById(R.id.view).performClick();
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void missedDayIsPatchedAfterConfirm() throws Exception {
        TaskListActivity activity = open(0);
        RecyclerView days = activity.findViewById(R.id.rv_day);
        // The day list loads asynchronously, and it must reach all six days before a row can be
        // clicked.
        assertTrue(TestSupport.waitFor(() -> days.getAdapter().getItemCount() == 6));
        // day 2 was missed
        MainTests.row(days, 1).performClick();
        // The patch is sent only after confirm; the result dialog with the iv view shows that it
        // went through.
        ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv) != null));
    }

    /** The daily (true) or newbie (false) task page, once built. */
    private static View page(ViewPager pager, boolean daily) {
        // Only pages the pager has already built are its children, so this returns null for a page
        // not yet built.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View active = pager.getChildAt(i).findViewById(R.id.ll_active);
            // On the daily page the ll_active block is visible; on the newbie page it is present
            // but hidden.
            if (active != null && (active.getVisibility() == View.VISIBLE) == daily) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the action button's label in row n, such as claim or done.
     */
    private static String button(RecyclerView tasks, int n) {
        return ((android.widget.TextView) MainTests.row(tasks, n).findViewById(R.id.btn)).getText().toString();
    }

    @Test
    public void taskTabListsTheDailyTasksToGoToOrClaim() throws Exception {
        TaskListActivity activity = open(null);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Without toType the pager opens on item 1, the daily page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("每日签到(0/1)")));
        RecyclerView tasks = page(pager, true).findViewById(R.id.recyclerView);
        // Row 1 has reached its target but has not been claimed, so it offers the claim button.
        assertEquals("领取", button(tasks, 1));
        // the server has the claim: the list reloads and the row is done
        MainTests.row(tasks, 1).findViewById(R.id.btn).performClick();
        // The toast names task id 2. The test then waits for the reload that marks row 1 done.
        assertTrue(TestSupport.waitFor(() -> "已领取2号任务奖励".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> "已完成".equals(button(tasks, 1))));
        // Pauses before the next click on the same list.
        MainTests.pause();
        // the sign-in task leads to the sign-in tab
        MainTests.row(tasks, 0).findViewById(R.id.btn).performClick();
        // Row 0 is the sign-in task; its button switches the pager to item 0 instead of starting a
        // screen.
        assertTrue(TestSupport.waitFor(() -> pager.getCurrentItem() == 0));
    }

    @Test
    public void newbieTasksAreClaimedAndTheActiveBonusTaken() throws Exception {
        // toType 2 starts on the newbie page.
        TaskListActivity activity = open(2);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("完善资料(1/1)")));
        // page(false) finds the newbie page by its hidden ll_active block.
        RecyclerView newbie = page(pager, false).findViewById(R.id.recyclerView);
        MainTests.row(newbie, 0).findViewById(R.id.btn).performClick();
        assertTrue(TestSupport.waitFor(() -> "已领取3号任务奖励".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> "已完成".equals(button(newbie, 0))));
        // the daily page shows today's active points and its bonus is taken
        pager.setCurrentItem(1);
        // The daily page only needs to show its active points after the switch to it.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("今日活跃度：5")));
        MainTests.row(page(pager, true).findViewById(R.id.rv_day_active), 0).findViewById(R.id.view).performClick();
        // The first active-point bonus is claimed, and the toast names its id 1.
        assertTrue(TestSupport.waitFor(() -> "已领取1号活跃度奖励".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void unfinishedTasksLeadToWhereTheyAreDone() throws Exception {
        // Two unfinished daily tasks with known tags replace the default list. Row 0 is a charge
        // task and row 1 is a skill upgrade task.
        TestSupport.reply("Task.GetUserTaskList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"daily\":["
                + "{\"id\":\"7\",\"title\":\"充值一次\",\"task_tag\":\"charge_in_once\",\"task_num\":\"1\",\"do_num\":\"0\",\"finished\":\"0\"},"
                + "{\"id\":\"8\",\"title\":\"升级技能\",\"task_tag\":\"level_up_anyone_skill\",\"task_num\":\"1\",\"do_num\":\"0\",\"finished\":\"0\"}]}]}}");
        try {
            TaskListActivity activity = open(1);
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("升级技能(0/1)")));
            RecyclerView tasks = page(activity.findViewById(R.id.viewPager), true).findViewById(R.id.recyclerView);
            // The charge tag opens the coin screen.
            MainTests.row(tasks, 0).findViewById(R.id.btn).performClick();
            assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            MainTests.pause();
            // The skill tag opens the skill screen, after a pause between the two clicks.
            MainTests.row(tasks, 1).findViewById(R.id.btn).performClick();
            assertEquals(SkillInfoActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        } finally {
            TestSupport.reply("Task.GetUserTaskList", null);
        }
    }

    @Test
    public void aRecycledGiftRowThatNowShowsAReceivedGiftPreviewsThatGift() throws Exception {
        // Gift 1 has status 1 and integral 10, and gift 2 has status 2 and integral 30. The two
        // rows differ only in status and reward.
        TestSupport.reply("Task.GetUserTaskList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"cur_daily_active\":\"5\",\"daily\":[],"
                + "\"daily_active\":[{\"id\":\"1\",\"num\":\"5\",\"bonus_type_1nd\":\"1\",\"integral_1nd\":\"10\",\"bonus_type_2nd\":\"0\",\"status\":\"1\"},"
                + "{\"id\":\"2\",\"num\":\"20\",\"bonus_type_1nd\":\"1\",\"integral_1nd\":\"30\",\"bonus_type_2nd\":\"0\",\"status\":\"2\"}],\"week_active\":[]}]}}");
        try {
            TaskListActivity activity = open(1);
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("今日活跃度：5")));
            RecyclerView gifts = page(activity.findViewById(R.id.viewPager), true).findViewById(R.id.rv_day_active);
            // The row view that was built for gift 1 is kept, so it can be bound again to gift 2.
            View row = MainTests.row(gifts, 0);
            // scrolled away and back: the receivable gift's row is reused for the received one
            gifts.getAdapter().bindViewHolder(gifts.getChildViewHolder(row), 1);
            // The click must act on the gift the row now shows, not on the one it was first bound
            // to.
            row.findViewById(R.id.view).performClick();
            PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // 30 is gift 2's integral_1nd, which proves the preview uses the data bound most
            // recently.
            assertTrue(preview != null && TestSupport.viewText(preview.getContentView()).contains("30"));
        } finally {
            // Removing the override restores the default task list for other tests.
            TestSupport.reply("Task.GetUserTaskList", null);
        }
    }
}
