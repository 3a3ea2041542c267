/*
 * Signed in as user 5, opens GiftCabActivity for user 2001 through toUid and waits for the
 * received gifts and their total to show. It then checks that a load-more drag on the refresh view
 * leaves the row count unchanged, since one reply holds the whole cabinet. The drag reuses
 * CommonRefreshViewTest.drag.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.CommonRefreshViewTest;
import com.melvotix.main.R;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftCabActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void receivedGiftsAndTheirTotal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCabActivity.class);
        intent.putExtra("toUid", "2001");
        GiftCabActivity activity = Robolectric.buildActivity(GiftCabActivity.class, intent).setup().get();
        // Gifts load asynchronously, so the total is read only after a gift row is shown.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("玫瑰")));
        assertTrue(TestSupport.screenText(activity).contains("共收到3个礼物"));

        // the reply is the whole cabinet: dragging past its end adds no second copy
        RecyclerView list = (RecyclerView) TestSupport.row(activity.getWindow().getDecorView(), "玫瑰").getParent();
        // The row's parent RecyclerView gives the row count before dragging.
        int shown = list.getAdapter().getItemCount();
        CommonRefreshViewTest.drag((CommonRefreshView) activity.findViewById(R.id.refreshView), -600);
        TestSupport.settle();
        // Its result is ignored; it only adds one more wait pass after settle.
        TestSupport.waitFor(() -> true);
        // The count is the same after the drag, so no page was appended.
        assertEquals(shown, list.getAdapter().getItemCount());
    }
}
