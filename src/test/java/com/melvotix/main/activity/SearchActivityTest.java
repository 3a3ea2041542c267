/*
 * Checks search as it is reached from the home screen's search button. Setup captures the intent
 * that button starts and builds the search screen from it. Typing into the edit box triggers an
 * asynchronous search. The tests poll until results appear, then read the rows or the empty-state
 * views.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * A new instance is built in setUp for every test, so no state carries over between tests.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes whatever extras the home screen put in it.
        activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    @Test
    public void typingListsRoomsFamiliesAndUsersAndAUserOpensTheirHome() throws Exception {
        ((EditText) activity.findViewById(R.id.edit)).setText("鹿");
        // Results come back asynchronously, so the test waits for the user row before it reads the
        // screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("鹿小鹿")));
        String shown = TestSupport.screenText(activity);
        // Room and family rows show name, ID, and a kind label, separated by bars.
        assertTrue(shown, shown.contains("鹿的房间 | ID：301 | 房间"));
        assertTrue(shown, shown.contains("鹿家族 | ID：11 | 家族"));
        ((EditText) activity.findViewById(R.id.edit)).setText("星");
        // A second query must replace the results, which proves each edit starts a new search.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("星的房间")));
        ((EditText) activity.findViewById(R.id.edit)).setText("鹿");
        // The test returns to the first query so the row positions are known before it clicks.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("鹿小鹿")));
        RecyclerView list = activity.findViewById(R.id.recyclerView_search);
        // With this query's results, index 2 is the user row. Its uid 2001 must arrive as the
        // toUid extra.
        MainTests.row(list, 2).performClick();
        Intent home = TestSupport.nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2001", home.getStringExtra("toUid"));
    }

    @Test
    public void noResultShowsTheEmptyPictureAndClearingHidesTheList() throws Exception {
        // An empty list is the only result, so the screen must fall back to its empty picture.
        TestSupport.reply("Home.search", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":[]}]}}");
        try {
            ((EditText) activity.findViewById(R.id.edit)).setText("无人");
            assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE));
            activity.findViewById(R.id.iv_clear).performClick();
            // Clearing hides the empty picture and the list together, rather than leaving the last
            // state visible.
            assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.recyclerView_search).getVisibility());
        } finally {
            TestSupport.reply("Home.search", null);
        }
    }
}
