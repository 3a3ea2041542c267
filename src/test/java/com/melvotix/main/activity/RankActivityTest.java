/*
 * Tests the ranking screen. The charm test overrides Home.profitList with CHARM, whose leader's
 * name is built from the isWeek request field. It opens RankActivity from MainActivity's rank
 * button and checks the podium, the bottom bar with the user's place, and the switch to last week
 * through a popup. The other tests use the default reply, where the user is not listed, and check
 * that the podium opens the leader's home and that default_pos picks the first tab shown.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    /** The signed-in user (5) leads the list; the name tells which week was asked for. */
    private static final String CHARM = "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":["
            + "{\"uid\":\"5\",\"user_nickname\":\"榜${isWeek}\",\"totalvotes\":\"900\"},{\"uid\":\"2001\",\"user_nickname\":\"小鹿\",\"totalvotes\":\"800\"}],"
            + "\"my_votes\":\"900\"}]}}";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        MainTests.loadUser();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so the CHARM override cannot reach the next test.
        TestSupport.reply("Home.profitList", null);
    }

    private RankActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class);
        intent.putExtra("default_pos", pos);
        return Robolectric.buildActivity(RankActivity.class, intent).setup().get();
    }

    private String text(RankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bar with the signed-in user's place (list rows use the same ids). */
    private String mine(RankActivity activity, int id) {
        // Searches only inside rl_bottom, because list rows reuse the order and num ids and a
        // lookup on the whole activity could return a row's view.
        return ((TextView) activity.findViewById(R.id.rl_bottom).findViewById(id)).getText().toString();
    }

    @Test
    public void charmRankShowsThePodiumMyPlaceAndLastWeekOnRequest() throws Exception {
        TestSupport.reply("Home.profitList", CHARM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_rank).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(RankActivity.class.getName(), started.getComponent().getClassName());
        // Rebuilds RankActivity from the exact intent MainActivity started, so the extras it set
        // are used.
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, started).setup().get();
        // The first load is expected to send isWeek 1, which names the leader 榜1.
        assertTrue(TestSupport.waitFor(() -> "榜1".equals(text(activity, R.id.tv_first))));
        // User 5 leads CHARM, so the bar shows place 1 and the my_votes value 900.
        assertEquals("1", mine(activity, R.id.order));
        assertEquals("900", mine(activity, R.id.num));
        activity.findViewById(R.id.btn_choose_type).performClick();
        // The week choices appear in a PopupWindow, fetched through the application shadow.
        PopupWindow weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        weeks.getContentView().findViewById(R.id.btn_2).performClick();
        assertEquals("上周", text(activity, R.id.btn_choose_type));
        // Choosing the second option relabels the button and reloads with isWeek 2, which renames
        // the leader 榜2.
        assertTrue(TestSupport.waitFor(() -> "榜2".equals(text(activity, R.id.tv_first))));
    }

    @Test
    public void podiumOpensTheLeadersHome() throws Exception {
        RankActivity activity = open(0);
        // With the default reply the leader is user 2001.
        assertTrue(TestSupport.waitFor(() -> "小鹿".equals(text(activity, R.id.tv_first))));
        // "--" is shown when the signed-in user is not in the list.
        assertEquals("--", mine(activity, R.id.order));
        activity.findViewById(R.id.iv_first).performClick();
        Intent home = TestSupport.nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The leader's home is opened with the leader's uid as toUid.
        assertEquals("2001", home.getStringExtra("toUid"));
    }

    @Test
    public void askedTabOpensFirst() throws Exception {
        RankActivity rich = open(1);
        // default_pos is the ViewPager index shown first.
        assertEquals(1, ((ViewPager) rich.findViewById(R.id.viewPager)).getCurrentItem());
        RankActivity war = open(2);
        assertEquals(2, ((ViewPager) war.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
