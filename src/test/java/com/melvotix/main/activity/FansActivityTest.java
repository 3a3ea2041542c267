/*
 * Checks the fan list of the signed-in user (uid 5): the fans load, tapping a row opens that fan's
 * home page, and the row's private-message button opens a chat. The list is found inside the
 * refresh view, and both taps use the first row, so the name awaited on load is the one expected
 * in the chat.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melvotix.app.TestSupport;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // The intent below asks for the fans of uid "5", the same user signed in here, so this is
        // the user's own fan list.
        MainTests.signIn("5");
    }

    @Test
    public void fanRowsOpenTheirHomeAndAChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class);
        intent.putExtra("toUid", "5");
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        // Waiting first lets the asynchronous load finish before the list is read. The second name
        // is then checked at once, with the whole screen text as the failure message.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("青柠"));
        RecyclerView list = MainTests.list(activity.findViewById(R.id.refreshView));
        // The first row is uid 2001, so tapping it must start a screen whose toUid extra is
        // "2001".
        MainTests.row(list, 0).performClick();
        assertEquals("2001", TestSupport.nextStarted().getStringExtra("toUid"));
        MainTests.pause();
        // The button is looked up inside the first row, so the chat must be addressed to the name
        // awaited above.
        MainTests.row(list, 0).findViewById(R.id.btn_pri_msg).performClick();
        Intent chat = TestSupport.nextStarted();
        assertEquals(NewChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("小鹿", chat.getStringExtra("toName"));
    }
}
