/*
 * Drives the skill sheet of a chat room through Robolectric. Each test stubs a skill endpoint,
 * opens a chat between two users, taps the PK button and works the sheet that opens. openSkills is
 * the shared path: it waits for the dialog fragment and for its loaded list before any tap.
 * findText finds an option by its exact label. Each stub is put back in a finally block, so it
 * applies to that one test only.
 */
package com.melvotix.im.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.im.R;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.activity.NewChatRoomActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseSkillDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Searches depth-first, root before children, for the first TextView whose text equals the
     * given string exactly. contentEquals compares against the CharSequence, so styled text
     * matches too. Returns null when nothing matches, which makes a following performClick throw
     * and fail the test.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    private static View openSkills(NewChatRoomActivity chat) throws Exception {
        chat.findViewById(R.id.btn_pk).performClick();
        // The fragment appears after the click rather than during it, so the test polls for its
        // tag. If the wait runs out, waitFor returns false and the assertion fails.
        assertTrue(TestSupport.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("UseSkillDialogFragment") != null));
        View sheet = ((UseSkillDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("UseSkillDialogFragment"))
                .getDialog().getWindow().getDecorView();
        // Waiting for a skill name in the sheet's text means the skill list has been loaded and
        // bound before the caller reads rates or taps buttons.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("泼冷水")));
        return sheet;
    }

    @Test
    public void skillIsUsedOnThePeerPaidInDiamonds() throws Exception {
        // The stubbed msg is a template of touid, skill_id, type and num, and its info carries a
        // coin balance of 80 for after the use.
        TestSupport.reply("Skill.SkillPK", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${touid}:${skill_id}:${type}:${num}\",\"info\":[{\"coin\":\"80\",\"score\":\"50\"}]}}");
        try {
            View sheet = openSkills(NewChatRoomActivityTest.openChat("7a01", "7a02"));
            // the first skill is chosen at once
            assertEquals("35%", ((TextView) sheet.findViewById(R.id.tv_rate)).getText().toString());
            // Choosing the 钻石 payment option is expected to show a balance of 100 in the coin
            // field before anything is spent.
            findText(sheet, "钻石").performClick();
            assertEquals("100", ((TextView) sheet.findViewById(R.id.coin)).getText().toString());
            sheet.findViewById(R.id.btn_use).performClick();
            // The toast is the reply's msg, so "7a02:1:3:20" shows the request named the peer
            // 7a02, skill 1, type 3 and num 20.
            assertTrue(TestSupport.waitFor(() -> "7a02:1:3:20".equals(ShadowToast.getTextOfLatestToast())));
            // After a successful use, the coin field shows the balance from the reply, so 100
            // becomes 80.
            assertEquals("80", ((TextView) sheet.findViewById(R.id.coin)).getText().toString());
        } finally {
            // Passing null for the endpoint in finally drops the stub even when an assertion above
            // has thrown.
            TestSupport.reply("Skill.SkillPK", null);
        }
    }

    @Test
    public void hostOnDutyMayNotUseTheFirstTwoSkills() throws Exception {
        // The stubbed sheet marks the user as host (is_host "1") and lists skill 1 first, so that
        // skill is the one selected on open.
        TestSupport.reply("Skill.PkShowInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"100\",\"score\":\"50\",\"is_host\":\"1\","
                + "\"list\":[{\"skill_id\":1,\"name\":\"拍一拍\",\"nums\":\"1\",\"have_num\":3,\"hit_rate\":\"35\"},{\"skill_id\":3,\"name\":\"泼冷水\",\"nums\":\"1\",\"hit_rate\":\"50\"}]}]}}");
        try {
            View sheet = openSkills(NewChatRoomActivityTest.openChat("7b01", "7b02"));
            sheet.findViewById(R.id.btn_use).performClick();
            // Tapping use with the first skill selected gives this refusal toast. It is checked
            // right after the click, with no wait.
            assertEquals("该主持打卡期间不能使用", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.reply("Skill.PkShowInfo", null);
        }
    }
}
