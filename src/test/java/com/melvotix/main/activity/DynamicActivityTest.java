package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's dynamics, and my own with the way to publish. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void someonesDynamicsAreListedWithoutPublishing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class);
        intent.putExtra("intent_uid", "2001");
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_to_publish).getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("今天天气真好")));
    }

    @Test
    public void myDynamicsLeadToPublishing() throws Exception {
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        activity.findViewById(R.id.btn_to_publish).performClick();
        assertEquals(DynamicPublishActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
