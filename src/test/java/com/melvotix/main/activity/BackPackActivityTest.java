/*
 * Works the backpack's two pages, props and cars, each a grid inside a ViewPager. setUp builds the
 * activity fresh for each test after signing in as user 5. open taps a grid cell and returns the
 * use button of the item dialog it opens. Equipping a car should move the equipped mark from the
 * first car to the chosen one, and a prop's button should lead to the skill info page.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPackActivityTest {
    private BackPackActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        activity = Robolectric.buildActivity(BackPackActivity.class).setup().get();
    }

    /** Opens the item's dialog and returns its action button. */
    private TextView open(RecyclerView list, int n) throws Exception {
        MainTests.row(list, n).performClick();
        // The dialog does not appear at the moment of the click, so the test polls for its tag
        // before reading its view.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FriendPlayingDialogFragment") != null));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FriendPlayingDialogFragment");
        // If the dialog lacks R.id.use this returns null, and the caller fails at its first read.
        return dialog.getDialog().findViewById(R.id.use);
    }

    @Test
    public void equippingACarMovesTheEquippedMark() throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("摩托")));
        // the cars grid (3 columns; the props grid has 4)
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        RecyclerView list = null;
        // Scans every pager child and keeps the last grid with 3 columns. Every list found is cast
        // to GridLayoutManager, so a list with another layout manager throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView l = MainTests.list(pager.getChildAt(i));
            if (l != null && ((GridLayoutManager) l.getLayoutManager()).getSpanCount() == 3) {
                list = l;
            }
        }
        // A final copy of list for the lambdas below, since list is reassigned in the loop.
        RecyclerView cars = list;
        // Before equipping, car 0 carries the equipped mark.
        assertEquals(View.VISIBLE, MainTests.row(list, 0).findViewById(R.id.tv_equip).getVisibility());
        TextView use = open(cars, 1);
        assertEquals("装备", use.getText().toString());
        use.performClick();
        // Waits until row 1 has the mark after the equip call; row 0 must then have lost it.
        assertTrue(TestSupport.waitFor(() -> MainTests.row(cars, 1).findViewById(R.id.tv_equip).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, MainTests.row(list, 0).findViewById(R.id.tv_equip).getVisibility());
    }

    @Test
    public void propsTabOffersToUseAnItem() throws Exception {
        // Waiting for 剩余1个 means the prop items are bound before any cell is tapped.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("剩余1个")));
        // MainTests.list returns the first grid found depth-first in the pager, and the test taps
        // row 0 of it.
        TextView use = open(MainTests.list(activity.findViewById(R.id.viewPager)), 0);
        assertEquals("去使用", use.getText().toString());
        use.performClick();
        assertEquals(SkillInfoActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
