package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.main.dialog.MyTitleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
    private TitleActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleActivity.class);
        intent.putExtra("toUid", "5");
        activity = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
    }

    @Test
    public void wallMarksTheWornTitleAndTellsHowToGetAMissingOne() throws Exception {
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("稀有")));
        RecyclerView wall = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, MainTests.row(wall, 0).findViewById(R.id.img_wear).getVisibility());
        MainTests.row(wall, 1).performClick();
        assertEquals("消费满一万获得", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_access)).getText().toString());
    }

    @Test
    public void wearingAShownTitleWhileAnotherIsWorn() throws Exception {
        TestSupport.reply("User.SetUserShowLabelIds", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,\"msg\":\"${label_ids}|${label_id}\",\"info\":[]}}");
        try {
            TitleBean shown = new TitleBean();
            shown.setId("2");
            MyTitleFragment detail = new MyTitleFragment();
            // booth slot 2 shows title 2 while title 1 is worn
            detail.setDisplayData(shown, "displayBooth", new ArrayList<>(Arrays.asList("1", "2", "0", "0")), 2, "1", new ArrayList<>());
            detail.show(activity.getSupportFragmentManager(), "MyTitleFragment");
            assertTrue(TestSupport.waitFor(() -> detail.getDialog() != null));
            TextView wear = detail.getDialog().findViewById(R.id.btn_wear);
            wear.performClick();
            assertTrue(TestSupport.waitFor(() -> "1,2,0,0|2".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            TestSupport.reply("User.SetUserShowLabelIds", null);
        }
    }
}
