package com.melvotix.main.dialog;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvotix.app.TestSupport;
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
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendPlayingDialogFragment dialog = new FriendPlayingDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "FriendPlayingDialogFragment");
        assertTrue(TestSupport.waitFor(() -> dialog.getDialog() != null));
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(root).contains("正在「阿星的房间」玩")));
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(root).contains("8人在聊")));
    }
}
