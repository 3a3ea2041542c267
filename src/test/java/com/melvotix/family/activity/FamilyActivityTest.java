/*
 * Covers the family home page for members and non-members. A user is saved with a family flag, the
 * page is built, and each test waits for the page's loaded content before clicking. Canned replies
 * for Family.JoinFamilyInfo, Family.SetApply and Family.CheckCreate steer which branch the page
 * takes, and each is cleared in finally so later tests get the defaults. The static helpers
 * signIn, find and findText are also imported by the other family page tests.
 */
package com.melvotix.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.UserBean;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {
    /**
     * An empty info list as the JoinFamilyInfo reply means the user has no family, which makes the
     * create button visible in the non-member tests.
     */
    static final String NO_FAMILY = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]}}";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** Signed in as the login leaves it: uid, token and the user of the login reply. */
    static void signIn(String uid, int familyUser) {
        // The token is 'tk' plus the uid, so each test's session differs.
        AppState.getInstance().saveLogin(uid, "tk" + uid, true);
        // The user JSON carries is_family_user as 1 or 0; tests later read the same field back to
        // see whether joining changed it.
        AppState.getInstance().setUser(JSON.parseObject("{\"id\":\"" + uid + "\",\"user_nickname\":\"用户" + uid
                + "\",\"sex\":1,\"is_family_user\":" + familyUser + "}", UserBean.class));
    }

    /** The first view under root with this id whose text is text. */
    static TextView find(View root, int id, String text) {
        // Matches only a TextView with both this id and exactly this text; many rows share one
        // button id, so the text tells them apart.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Walks depth-first with children in order, so the first match in layout order wins;
        // returns null when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the click guard (one click per 500 ms) take the next click, as a user's pause would. */
    static void pause() {
        // 600 ms is 100 ms past the 500 ms guard window.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** The first text view under root that shows text (string-array dialog items have no id). */
    static TextView findText(View root, String text) {
        // The same walk as find, without the id check.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void memberSeesHisFamilyPanelTheHotListAndTheRecruitBanner() throws Exception {
        signIn("8801", 1);
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        // The panel and the hot list load separately, so both a second family's name and the ID
        // line are awaited.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("月光家族")
                && TestSupport.screenText(activity).contains("ID：9")));
        String screen = TestSupport.screenText(activity);
        // screenText joins the visible texts with ' | ', so this pins the panel's name, ID,
        // members over capacity and label in that order.
        assertTrue(screen, screen.contains("星光家族 | ID：9 | 12/50 | 男生多"));
        // A member gets no create button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_family_create).getVisibility());
        // The recruit banner lists the hot families' names inside brackets.
        assertTrue(screen, screen.contains("[星光家族、月光家族] 等热门家族正在招募中"));
        // each row: name, members, label, notice, and for a member "enter chat"
        assertTrue(screen, screen.contains("星光家族 | 12/50 | 男生多 | 欢迎加入星光家族 | 进入聊天"));
        assertTrue(screen, screen.contains("月光家族 | 30/50 | 女生多 | 月光下的家 | 进入聊天"));
    }

    @Test
    public void applyingFromARowJoinsAtOnceWhenTheFamilyNeedsNoApproval() throws Exception {
        // Flag 0 plus the empty JoinFamilyInfo reply makes a user with no family, so rows show
        // apply buttons.
        signIn("8802", 0);
        TestSupport.reply("Family.JoinFamilyInfo", NO_FAMILY);
        try {
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> find(activity.getWindow().getDecorView(), R.id.btn_chat, "申请加入") != null));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_family_create).getVisibility());
            // Another row already shows the applied state before any click.
            assertNotNull(find(activity.getWindow().getDecorView(), R.id.btn_chat, "已申请"));

            // With no approval needed, applying opens the family's info page with toId 9, shows
            // the welcome toast, sets is_family_user to 1 and removes every apply button.
            find(activity.getWindow().getDecorView(), R.id.btn_chat, "申请加入").performClick();
            Intent next = TestSupport.nextStarted();
            assertEquals(FamilyInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("9", next.getStringExtra("toId"));
            assertEquals("恭喜你成功加入家族[星光家族]", ShadowToast.getTextOfLatestToast());
            assertEquals(1, AppState.getInstance().getUser().getIs_family_user());
            assertTrue(TestSupport.waitFor(() -> find(activity.getWindow().getDecorView(), R.id.btn_chat, "申请加入") == null));
        } finally {
            TestSupport.reply("Family.JoinFamilyInfo", null);
        }
    }

    @Test
    public void pendingApplicationMarksTheRowAppliedAndLeavesTheUserOutside() throws Exception {
        signIn("8803", 0);
        TestSupport.reply("Family.JoinFamilyInfo", NO_FAMILY);
        // is_not_approve_join "0" in the SetApply reply makes the application pending instead of
        // an immediate join.
        TestSupport.reply("Family.SetApply", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"申请已提交\",\"info\":[{\"is_not_approve_join\":\"0\"}]}}");
        try {
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            assertTrue(TestSupport.waitFor(() -> find(root, R.id.btn_chat, "申请加入") != null));
            find(root, R.id.btn_chat, "申请加入").performClick();
            // The server's message becomes the toast.
            assertTrue(TestSupport.waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(find(root, R.id.btn_chat, "申请加入") == null);
            // The row's last field turns to the applied state, and the user flag stays 0.
            assertTrue(TestSupport.screenText(activity).contains("星光家族 | 12/50 | 男生多 | 欢迎加入星光家族 | 已申请"));
            assertEquals(0, AppState.getInstance().getUser().getIs_family_user());
        } finally {
            TestSupport.reply("Family.JoinFamilyInfo", null);
            TestSupport.reply("Family.SetApply", null);
        }
    }

    @Test
    public void createButtonChecksTheConditionsAndPaysBeforeTheForm() throws Exception {
        signIn("8804", 0);
        TestSupport.reply("Family.JoinFamilyInfo", NO_FAMILY);
        try {
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            // The button only appears after JoinFamilyInfo answers with no family.
            assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.btn_family_create).getVisibility() == View.VISIBLE));
            activity.findViewById(R.id.btn_family_create).performClick();
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FamilyCheckCreateDialogFragment") != null));
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("FamilyCheckCreateDialogFragment");
            View sheet = dialog.getDialog().getWindow().getDecorView();
            // The conditions sheet fills from Family.CheckCreate; with the default reply it lists
            // the family privileges.
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("3.家族商城兑换特权")));
            assertTrue(TestSupport.viewText(sheet).contains("1.拥有家族专属语音房 | 2.家族成员专属标识"));

            // With the conditions met, create shows the payment toast, opens the create form and
            // dismisses the sheet.
            sheet.findViewById(R.id.btn_create).performClick();
            Intent next = TestSupport.nextStarted();
            assertEquals(FamilyCreateActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
        } finally {
            TestSupport.reply("Family.JoinFamilyInfo", null);
        }
    }

    @Test
    public void createIsRefusedWhenTheLevelIsNotReached() throws Exception {
        signIn("8805", 0);
        TestSupport.reply("Family.JoinFamilyInfo", NO_FAMILY);
        // The level is not reached ('0'), the user is not in a family ('1'), the coin flag is '0',
        // and the privilege list is empty.
        TestSupport.reply("Family.CheckCreate", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"is_reach_level_30\":\"0\",\"is_not_family_user\":\"1\",\"is_has_coin_up\":\"0\",\"list\":[]}]}}");
        try {
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.btn_family_create).getVisibility() == View.VISIBLE));
            activity.findViewById(R.id.btn_family_create).performClick();
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FamilyCheckCreateDialogFragment") != null));
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("FamilyCheckCreateDialogFragment");
            // the second check has answered once the list is set
            assertTrue(TestSupport.waitFor(() -> ((android.support.v7.widget.RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView)).getAdapter() != null));
            // Create is refused with a toast, and no activity is started.
            dialog.getDialog().findViewById(R.id.btn_create).performClick();
            assertEquals("不满足创建家族条件", ShadowToast.getTextOfLatestToast());
            assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        } finally {
            TestSupport.reply("Family.JoinFamilyInfo", null);
            TestSupport.reply("Family.CheckCreate", null);
        }
    }
}
