/*
 * Tests the likers list of a dynamic. With toDynamicId 88 it waits for the likers to load, checks
 * that their rows hide the follow button, and checks that tapping a row opens a profile with that
 * user's id in toUid.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicLikesActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void whoLikedItIsListedAndVisited() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLikesActivity.class);
        intent.putExtra("toDynamicId", "88");
        DynamicLikesActivity activity = Robolectric.buildActivity(DynamicLikesActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("阿木")));
        // The list is looked up under android.R.id.content, the root of the activity's own layout.
        RecyclerView list = MainTests.list(activity.findViewById(android.R.id.content));
        // a likes list has no follow button
        assertEquals(View.GONE, MainTests.row(list, 0).findViewById(R.id.btn_follow).getVisibility());
        MainTests.row(list, 0).performClick();
        // 2002 is the uid of the first liker, passed on as toUid.
        assertEquals("2002", TestSupport.nextStarted().getStringExtra("toUid"));
    }
}
