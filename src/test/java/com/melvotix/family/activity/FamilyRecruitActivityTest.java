/*
 * One Robolectric test for the recruitment list, run as non-member 8809, with SetApply replaced by
 * a reply that echoes the family id. It waits for the posts to load and checks one row's full
 * content. Applying on that row then shows the server message, relabels the row as applied and
 * leaves the user's membership flag at 0.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.find;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyRecruitActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void recruitPostsAreListedAndApplyingMarksThePostApplied() throws Exception {
        signIn("8809", 0);
        TestSupport.reply("Family.SetApply", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"申请${familyid}已提交\",\"info\":[{\"is_not_approve_join\":\"0\"}]}}");
        try {
            // No extras are needed: the recruitment list is not tied to one family.
            FamilyRecruitActivity activity = Robolectric.buildActivity(FamilyRecruitActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("月光家族")));
            String screen = TestSupport.screenText(activity);
            // A row shows the family name, members over limit, a tag, the recruit message, its
            // time and the apply button.
            assertTrue(screen, screen.contains("星光家族 | 12/50 | 男生多 | 招募宣言：快来加入我们 | 05-01 12:00 | 申请加入"));

            // find picks the first btn_chat with that label, which is the first row's, so the
            // toast must name family 9.
            find(root, R.id.btn_chat, "申请加入").performClick();
            assertTrue(TestSupport.waitFor(() -> "申请9已提交".equals(ShadowToast.getTextOfLatestToast())));
            // The button changes to "applied" locally, while the user stays a non-member until the
            // application is approved.
            assertTrue(TestSupport.screenText(activity).contains("快来加入我们 | 05-01 12:00 | 已申请"));
            assertEquals(0, AppState.getInstance().getUser().getIs_family_user());
        } finally {
            TestSupport.reply("Family.SetApply", null);
        }
    }
}
