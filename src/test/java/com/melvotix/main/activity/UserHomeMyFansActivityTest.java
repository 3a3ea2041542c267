/*
 * Checks the fans list of another user while user "5" is signed in. The activity is opened for uid
 * 2002, and the test waits until both expected fan nicknames appear. It then taps the first row
 * and expects the next started activity to be that fan's home page.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
public class UserHomeMyFansActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void aUsersFansAreListedAndOpenTheirHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeMyFansActivity.class);
        // This is the uid whose fans are listed, not the signed-in user. The first fan listed for
        // it is 2001, which is the uid the row click must pass on.
        intent.putExtra("toUid", "2002");
        UserHomeMyFansActivity activity = Robolectric.buildActivity(UserHomeMyFansActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("小鹿")));
        assertTrue(TestSupport.screenText(activity), TestSupport.screenText(activity).contains("青柠"));
        RecyclerView list = MainTests.list(activity.findViewById(R.id.recyclerView));
        MainTests.row(list, 0).performClick();
        Intent home = TestSupport.nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The home page receives the same "toUid" key that opened this list, so both screens read
        // the target user the same way.
        assertEquals("2001", home.getStringExtra("toUid"));
    }
}
