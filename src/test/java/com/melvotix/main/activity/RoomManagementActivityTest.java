/*
 * Checks that a muted user in the host's room can be unmuted from the room management screen. The
 * list of muted users loads on page 0 of the pager. Then a canned unmute reply echoes the
 * request's parameters, so the toast shows which room, target and host were sent.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomManagementActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // The user profile is loaded on top of the sign-in, so the screen has the host's own data.
        MainTests.loadUser();
    }

    @Test
    public void mutedUserIsUnmutedInTheHostsRoom() throws Exception {
        RoomManagementActivity activity = Robolectric.buildActivity(RoomManagementActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        // The message template echoes room_id, touid and liveuid. The toast below therefore reads
        // 301:2001:5: room 301, target user 2001, and host 5, the signed-in uid.
        TestSupport.reply("Voiceroom.CancelShut", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${room_id}:${touid}:${liveuid}\",\"info\":[]}}");
        try {
            // The button is taken from the first row of the list inside the pager.
            TextView cancel = MainTests.row(MainTests.list(activity.findViewById(R.id.viewPager)), 0).findViewById(R.id.cancel);
            assertEquals("解除禁言", cancel.getText().toString());
            cancel.performClick();
            assertTrue(TestSupport.waitFor(() -> "301:2001:5".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Removing the override keeps other tests on the default unmute reply.
            TestSupport.reply("Voiceroom.CancelShut", null);
        }
    }
}
