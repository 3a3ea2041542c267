/*
 * Shows FriendPlayingDialogFragment on a bare FragmentActivity and reads its dialog's decor view.
 * The first page lists friends with the room they are playing in, and the second page lists
 * followed rooms with their chat count. The second test overrides User.GetFriendList with the same
 * friend but without room fields, refreshes the friend list and expects the room line to be gone.
 */
package com.melvotix.main.dialog;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendPlayingDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void friendsInRoomsThenFollowedRooms() throws Exception {
        // A plain FragmentActivity serves as host, since the dialog only needs its support
        // fragment manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendPlayingDialogFragment dialog = new FriendPlayingDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "FriendPlayingDialogFragment");
        // The dialog is polled until it exists, because getDialog() is needed for the decor view.
        assertTrue(TestSupport.waitFor(() -> dialog.getDialog() != null));
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(root).contains("正在「阿星的房间」玩")));
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(root).contains("8人在聊")));
    }

    @Test
    public void friendWhoLeftTheRoomNoLongerShowsItAfterARefresh() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendPlayingDialogFragment dialog = new FriendPlayingDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "FriendPlayingDialogFragment");
        assertTrue(TestSupport.waitFor(() -> dialog.getDialog() != null));
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(root).contains("正在「阿星的房间」玩")));
        CommonRefreshView friends = root.findViewById(R.id.frienf_playing_recyclerView);
        // The friend entry has only id, uid, nickname, avatar and sex, so no room is attached to
        // it after the refresh.
        TestSupport.reply("User.GetFriendList", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":["
                + "{\"id\":\"2002\",\"uid\":\"2002\",\"user_nickname\":\"阿星\",\"avatar\":\"\",\"sex\":\"1\"}]}]}}");
        try {
            friends.refresh();
            // The nickname must still show while the room name is gone, which shows the row was
            // bound again from the new reply rather than dropped.
            assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(friends).contains("阿星")
                    && !TestSupport.viewText(friends).contains("阿星的房间")));
        } finally {
            TestSupport.reply("User.GetFriendList", null);
        }
    }
}
