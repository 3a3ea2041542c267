/*
 * One Robolectric test for the family member list, opened by member 8801 with family id 9 and a
 * "toType" of 4. It checks that section labels appear once per position. It then searches through
 * the keyboard's search action, opens the filter popup and sorts by experience, which switches the
 * rows to experience figures and closes the popup.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberListAcitivtyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void membersAreGroupedByPositionSearchedAndSortedByExperience() throws Exception {
        signIn("8801", 1);
        FamilyMemberListAcitivty activity = Robolectric.buildActivity(FamilyMemberListAcitivty.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), FamilyMemberListAcitivty.class)
                        .putExtra("toId", "9").putExtra("toType", 4)).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小雨")));
        String screen = TestSupport.screenText(activity);
        // one section tag per position, on its first member
        assertTrue(screen, screen.contains("族长 | 族长大人 | 25 | Lv30 | 最近活跃：刚刚"));
        assertTrue(screen, screen.contains("族员 | 小月 | 21 | Lv12 | 最近活跃：1小时前"));
        // The leading separator with no label shows that this member shares the previous member's
        // section, so no new position tag is drawn.
        assertTrue(screen, screen.contains("| 小雨 | 22 | Lv8 | 最近活跃：2天前"));
        assertFalse(screen, screen.contains("族员 | 小雨"));

        // the keyword goes out as userId (the stand-in appends it to the names)
        EditText search = activity.findViewById(R.id.et);
        search.setText("月");
        // The search runs on the IME search action, not on each text change, so the keyword is
        // only sent here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小月月")));

        activity.findViewById(R.id.btn_filter).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.btn_sort_exp).performClick();
        // Sorting by experience replaces the active-time line with the total and last-7-days
        // experience.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("总经验值：800 | 最近7天经验值：90")));
        // Choosing a sort option also dismisses the filter popup.
        assertFalse(filter.isShowing());
    }
}
