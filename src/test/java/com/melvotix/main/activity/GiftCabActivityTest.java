/*
 * Opens the received-gifts screen for uid 2001 and checks that a gift name and the total line both
 * appear once the data loads. The total text is checked right after the wait, because both come
 * from the same load.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftCabActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void receivedGiftsAndTheirTotal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCabActivity.class);
        intent.putExtra("toUid", "2001");
        GiftCabActivity activity = Robolectric.buildActivity(GiftCabActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("玫瑰")));
        // The line reads "received 3 gifts in total", so the fixture holds three gifts for uid
        // 2001.
        assertTrue(TestSupport.screenText(activity).contains("共收到3个礼物"));
    }
}
