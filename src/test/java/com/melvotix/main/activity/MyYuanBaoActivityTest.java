/*
 * Checks the YuanBao balance screen. After the signed-in user is loaded it shows a balance of 300.
 * Its buttons open the task list, the bill filtered to YuanBao, a room through an EventBus
 * ForwardRoomBeanEvent, and one more screen. RoomWish is an EventBus subscriber that records the
 * type of each forward event, so the test can see what the gift button posts.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.event.ForwardRoomBeanEvent;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyYuanBaoActivityTest {

    /** Stands where the home list listens for "take me to a room". */
    public static class RoomWish {
        /**
         * Event types in arrival order; the test compares its toString with a one-element list.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onForward(ForwardRoomBeanEvent e) {
            types.add(e.getType());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // The balance assertion relies on the user being loaded before the activity is built.
        MainTests.loadUser();
    }

    @Test
    public void balanceAndItsThreeWaysToEarnOrSpend() throws Exception {
        MyYuanBaoActivity activity = Robolectric.buildActivity(MyYuanBaoActivity.class).setup().get();
        assertEquals("300", ((TextView) activity.findViewById(R.id.tv_yuanbao)).getText().toString());
        activity.findViewById(R.id.tv_to_task).performClick();
        Intent tasks = TestSupport.nextStarted();
        assertEquals(TaskListActivity.class.getName(), tasks.getComponent().getClassName());
        // 1 is the value the task button is expected to pass, and the default 0 would mean the
        // extra is missing.
        assertEquals(1, tasks.getIntExtra("toType", 0));
        activity.findViewById(R.id.bill).performClick();
        assertEquals("元宝", TestSupport.nextStarted().getStringExtra("type"));
        RoomWish wish = new RoomWish();
        // Registered only around the gift click and unregistered in finally, so the subscriber
        // cannot leak into later tests.
        EventBus.getDefault().register(wish);
        try {
            activity.findViewById(R.id.tv_to_gift).performClick();
            // Exactly one event of type 2 must arrive; a second post or another type would change
            // the string.
            assertEquals("[2]", wish.types.toString());
        } finally {
            EventBus.getDefault().unregister(wish);
        }
        activity.findViewById(R.id.tv_to_buy).performClick();
        // Checks only that some screen was started, not which one.
        assertTrue(TestSupport.nextStarted() != null);
    }
}
