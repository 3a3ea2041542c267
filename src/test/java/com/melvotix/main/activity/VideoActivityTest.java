/*
 * Tests the video list for another user and for oneself. Opened with "intent_uid" 2001, the add
 * button is hidden and tapping the first video starts VideoPlayActivity. That intent is then used
 * to build the player, which must show the same title. The second test reaches the own list from
 * the fourth tab of MainActivity and picks a local video from the add button's bottom menu.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.melvotix.video.activity.LocalVideoChooseActivity;
import com.melvotix.video.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    private VideoActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("intent_uid", uid);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void someonesVideosAreListed() throws Exception {
        VideoActivity activity = open("2001");
        // The add button is hidden for someone else's uid. On the own list in the second test the
        // same button is clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("周末出游")));
        // MainTests.list finds the list inside R.id.container, and row 0 is the video whose title
        // was just awaited.
        MainTests.row(MainTests.list(activity.findViewById(R.id.container)), 0).performClick();
        Intent play = TestSupport.nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Building the player from the captured intent checks that this intent alone is enough to
        // show the same title.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertTrue(TestSupport.screenText(player).contains("周末出游"));
    }

    @Test
    public void myVideosOpenFromTheMePageAndOfferRecordingOrALocalVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        main.findViewById(R.id.my_video).performClick();
        Intent intent = TestSupport.nextStarted();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("海边日落")));
        activity.findViewById(R.id.btn_add).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container)).getChildAt(1).performClick();
        assertEquals(LocalVideoChooseActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
