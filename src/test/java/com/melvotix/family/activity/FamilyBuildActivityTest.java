/*
 * Checks the family build page for family 9. It loads two materials and the coin balance, a build
 * click asks for confirmation naming the material, and confirming shows the reward in a result
 * dialog. Each dialog is taken as Robolectric's latest one, so the reward check waits until a
 * newer dialog has replaced the confirmation.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FamilyBuildActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void buildListsTheMaterialsAndUsesOneAfterConfirming() throws Exception {
        signIn("8801", 1);
        FamilyBuildActivity activity = Robolectric.buildActivity(FamilyBuildActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyBuildActivity.class).putExtra("toId", "9")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("1000", ((TextView) activity.findViewById(R.id.coin)).getText().toString());
        assertTrue(TestSupport.viewText(MainTests.row(list, 1)).contains("石料"));
        MainTests.row(list, 0).findViewById(R.id.btn_build).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.viewText(confirm).contains("是否确定使用木材"));
        // The confirm button uses the common module's id, not the family module's.
        confirm.findViewById(com.melvotix.common.R.id.btn_confirm).performClick();
        // The check polls until the latest dialog has a content view showing the reward line.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && "获得：5点贡献币+10家族经验".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString())));
    }
}
