/*
 * One Robolectric test for the member management list, run by the leader 8800 with family id 9 and
 * a "toType" of 1. UpUser is replaced by a reply that echoes family id, member id and type. Each
 * row's more button is shown only for members the viewer can change. Its popup offers vice leader
 * and elder, and choosing elder sends the request and closes the popup.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.find;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberMangerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** The row (item view) of the member with this name. */
    private static View row(View name) {
        View v = name;
        // If the view is not inside a RecyclerView, the loop reaches a null parent and throws.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void leaderMakesAMemberAnElder() throws Exception {
        signIn("8800", 1);
        TestSupport.reply("Family.UpUser", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${familyid}:${touid}:${type}\",\"info\":[]}}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMemberMangerActivity.class)
                    .putExtra("toId", "9").putExtra("toType", 1);
            FamilyMemberMangerActivity activity = Robolectric.buildActivity(FamilyMemberMangerActivity.class, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            assertTrue(TestSupport.waitFor(() -> find(root, R.id.name, "小月") != null));
            // only members below the viewer can be changed
            assertEquals(View.GONE, row(find(root, R.id.name, "族长大人")).findViewById(R.id.btn_more).getVisibility());
            View more = row(find(root, R.id.name, "小月")).findViewById(R.id.btn_more);
            assertEquals(View.VISIBLE, more.getVisibility());

            more.performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup's first option makes the member a vice leader and the second makes the
            // member an elder.
            assertEquals("设置副族", ((TextView) menu.getContentView().findViewById(R.id.btn1)).getText().toString());
            assertEquals("设置长老", ((TextView) menu.getContentView().findViewById(R.id.btn2)).getText().toString());
            menu.getContentView().findViewById(R.id.btn2).performClick();
            // Family 9 and member 8801 reach the request, together with the type value the elder
            // option sends (11).
            assertTrue(TestSupport.waitFor(() -> "9:8801:11".equals(ShadowToast.getTextOfLatestToast())));
            // The popup closes once an option is chosen.
            assertTrue(!menu.isShowing());
        } finally {
            TestSupport.reply("Family.UpUser", null);
        }
    }
}
