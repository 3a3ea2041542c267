/*
 * Opens the gift sheet from a chat and checks the gift list, the balance, sending a gift and the
 * link to the coin page. shown is a depth-first search that skips hidden subtrees, so clicks go to
 * a copy of an id that is on screen and not to a hidden one. The send test replaces Gift.SendGift
 * with an answer whose coin field is built from the request's parameters. The new balance, in the
 * sheet and in AppState, therefore shows which values were sent.
 */
package com.melvotix.im.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.im.R;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.activity.NewChatRoomActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** The first view with this id under root that is shown. */
    public static View shown(View root, int id) {
        // A view that is not visible hides its whole subtree, so the search stops on this branch
        // and returns null.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void giftChosenInTheChatIsSentAndTheBalanceFollows() throws Exception {
        // The coin value is a template of the request's parameters, while coupons 20, purple_val 5
        // and level 3 are fixed; level 3 is what the user's level must become.
        TestSupport.reply("Gift.SendGift", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"${liveuid}|${giftid}|${nums}|${price_type}|${ispack}\","
                + "\"coupons\":\"20\",\"purple_val\":\"5\",\"level\":\"3\"}]}}");
        try {
            NewChatRoomActivity chat = NewChatRoomActivityTest.openChat("7601", "7602");
            chat.findViewById(R.id.btn_gift).performClick();
            assertTrue(TestSupport.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null));
            GiftDialogFragment dialog = (GiftDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
            View sheet = dialog.getDialog().getWindow().getDecorView();
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("跑车")));
            String text = TestSupport.viewText(sheet);
            assertTrue(text, text.contains("钻石 | 点券 | 背包"));
            assertTrue(text, text.contains("玫瑰 | 10钻石"));
            // Before sending, the balance shows the 100 coin stored for the user by signInApp.
            assertEquals("100", ((TextView) sheet.findViewById(R.id.coin)).getText().toString());

            // The first visible radio button picks the gift, and the toast below confirms it is
            // 玫瑰.
            shown(sheet, R.id.radioButton).performClick();
            shown(sheet, R.id.btn_send).performClick();
            assertTrue(TestSupport.waitFor(() -> "玫瑰发送成功".equals(ShadowToast.getTextOfLatestToast())));
            // the stand-in answers with what it was sent: to B, gift 1, one of it, paid in diamonds, not from the backpack
            assertEquals("7602|1|1|1|0", ((TextView) sheet.findViewById(R.id.coin)).getText().toString());
            // The new balance must also reach the shared user in AppState, not only the sheet.
            assertEquals("7602|1|1|1|0", AppState.getInstance().getUser().getCoin());
            assertEquals(3, AppState.getInstance().getUser().getLevel());
        } finally {
            // Clearing the canned answer in finally keeps later tests on the default reply even
            // when an assertion fails.
            TestSupport.reply("Gift.SendGift", null);
        }
    }

    @Test
    public void theBalanceOpensTheCoinPage() throws Exception {
        NewChatRoomActivity chat = NewChatRoomActivityTest.openChat("7611", "7612");
        chat.findViewById(R.id.btn_gift).performClick();
        assertTrue(TestSupport.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null));
        View sheet = ((GiftDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment")).getDialog().getWindow().getDecorView();
        TextView balance = sheet.findViewById(R.id.coin);
        // The balance is waited for so the click lands only after it has been filled.
        assertTrue(TestSupport.waitFor(() -> "100".equals(balance.getText().toString())));

        balance.performClick();
        // Tapping the balance must start the coin page, which is named by its class string here.
        assertEquals("com.melvotix.main.activity.MyCoinActivity", TestSupport.nextStarted().getComponent().getClassName());
    }
}
