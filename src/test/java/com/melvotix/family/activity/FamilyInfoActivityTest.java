/*
 * Opens FamilyInfoActivity for the family id passed as toId and checks what a signed-in member and
 * an outsider are shown. For a member, the settings button starts FamilyManagerActivity with the
 * same id and with the loaded family as a FamilyInfoBean extra, which must survive a round trip
 * through a Parcel. A second launch through start hands a new id to the page that is already
 * running. For an outsider, applying to join shows the reply's message, while the user's
 * is_family_user stays 0 and no FamilyRefreshEvent reaches a RefreshCounter registered on the
 * default EventBus.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyInfoBean;
import com.melvotix.family.event.FamilyRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Passes the id under toId and runs create, start and resume through setup.
     */
    private FamilyInfoActivity open(String familyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyInfoActivity.class).putExtra("toId", familyId);
        return Robolectric.buildActivity(FamilyInfoActivity.class, intent).setup().get();
    }

    @Test
    public void memberSeesTheFamilyAndOpensItsManagement() throws Exception {
        signIn("8800", 1);
        FamilyInfoActivity activity = open("9");
        // Family details arrive asynchronously, so the test waits for a member name before taking
        // one snapshot of the screen text.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小月")));
        String screen = TestSupport.screenText(activity);
        // The snapshot doubles as the failure message, so a failed check prints the whole screen.
        assertTrue(screen, screen.contains("星光家族 | ID:9"));
        assertTrue(screen, screen.contains("欢迎加入星光家族"));
        assertTrue(screen, screen.contains("(12/50)"));
        assertTrue(screen, screen.contains("族长大人 | 族长 | 小月 | 族员"));
        // As a member, the join button reads as the chat entry, the separate chat button is gone
        // and settings is shown; the outsider test expects the opposite.
        assertEquals("进入聊天", ((TextView) activity.findViewById(R.id.btn_join)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_chat).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_setting).getVisibility());

        activity.findViewById(R.id.btn_setting).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(FamilyManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("toId"));
        // as delivered on a device: the loaded family travels through a parcel
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back makes the bean go through its own
        // parcelling, as it would between processes.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Without a class loader that knows FamilyInfoBean, the extras bundle could not recreate
        // the bean when it is read.
        delivered.setExtrasClassLoader(FamilyInfoBean.class.getClassLoader());
        FamilyInfoBean passed = delivered.getParcelableExtra("toType");
        assertEquals("1", passed.getPosition());
        // Index 1 of the member list is the second member shown on screen.
        assertEquals("小月", passed.getUserlist().get(1).getUsername());
    }

    @Test
    public void openedAgainForAnotherFamilyShowsAndManagesThatFamily() throws Exception {
        signIn("8800", 1);
        // The controller is kept so that a later intent can be delivered to this same activity
        // instance.
        ActivityController<FamilyInfoActivity> controller = Robolectric.buildActivity(FamilyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyInfoActivity.class).putExtra("toId", "9")).setup();
        FamilyInfoActivity activity = controller.get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("ID:9")));
        // CLEAR_TOP | SINGLE_TOP: the system hands the new family to this page
        FamilyInfoActivity.start(activity, "12");
        // newIntent hands the recorded intent to the running page instead of building a new one.
        controller.newIntent(TestSupport.nextStarted());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("ID:12")));
        activity.findViewById(R.id.btn_setting).performClick();
        // Settings now carries 12, so the page replaced the id it opened with.
        assertEquals("12", TestSupport.nextStarted().getStringExtra("toId"));
    }

    /** Counts the refresh events the family lists would reload on. */
    public static class RefreshCounter {
        /**
         * Events seen since registration; a count of 0 means no family list was told to reload.
         */
        int count;

        @Subscribe
        public void onRefresh(FamilyRefreshEvent e) {
            count++;
        }
    }

    @Test
    public void outsiderAppliesAndStaysOutsideUntilApproved() throws Exception {
        signIn("8808", 0);
        // is_family_user 0 and an empty userlist make the signed-in user an outsider; ${familyid}
        // is filled from the request, so the page still shows ID:9.
        TestSupport.reply("Family.GetInfo", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"${familyid}\",\"uid\":\"8800\","
                + "\"name\":\"星光家族\",\"notice\":\"\",\"level\":\"2\",\"member_num\":\"12\",\"member_limit\":\"50\",\"is_family_user\":\"0\",\"userlist\":[]}]}}");
        // The reply's msg is what the test later expects as a toast, and is_not_approve_join is 0.
        TestSupport.reply("Family.SetApply", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"申请已提交\",\"info\":[{\"is_not_approve_join\":\"0\"}]}}");
        RefreshCounter refreshes = new RefreshCounter();
        // Registered before the page opens, so any refresh event posted during the whole flow is
        // counted.
        EventBus.getDefault().register(refreshes);
        try {
            FamilyInfoActivity activity = open("9");
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("ID:9")));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_chat).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.btn_setting).getVisibility());
            assertEquals("申请加入", ((TextView) activity.findViewById(R.id.btn_join)).getText().toString());

            activity.findViewById(R.id.btn_join).performClick();
            assertTrue(TestSupport.waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast())));
            // Applying leaves the signed-in user's family flag unchanged.
            assertEquals(0, AppState.getInstance().getUser().getIs_family_user());
            // the lists must not treat a pending applicant as a member
            assertEquals(0, refreshes.count);
        } finally {
            // Unregistering and clearing both replies in finally keeps a failed assertion from
            // leaking them into later tests.
            EventBus.getDefault().unregister(refreshes);
            TestSupport.reply("Family.GetInfo", null);
            TestSupport.reply("Family.SetApply", null);
        }
    }
}
