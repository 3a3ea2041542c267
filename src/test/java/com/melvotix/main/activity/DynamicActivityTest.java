/*
 * Shows the dynamics of user 2001 and the signed-in user's own list, both fed by one
 * Dynamic.getHomeDynamic reply holding two posts built by post. Likes go through Dynamic.addLike
 * and must update only the tapped row. The gift icon opens the gift sheet, and the Gift.SendGift
 * reply shows up in the signed-in user's coin value. My dynamics are reached from the fourth tab
 * of MainActivity, where deleting a post removes only its row and the publish button starts
 * DynamicPublishActivity. tearDown clears all three replies a test may have set.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.im.dialog.GiftDialogFragmentTest;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's dynamics, and my own with the way to publish. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        // Set for every test; both posts use the requested user's id as their poster.
        TestSupport.reply("Dynamic.getHomeDynamic", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":["
                + post("101", "今天天气真好", "3") + "," + post("102", "周末去爬山", "7") + "]}}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reply("Dynamic.getHomeDynamic", null);
        TestSupport.reply("Dynamic.addLike", null);
        TestSupport.reply("Gift.SendGift", null);
    }

    /**
     * Builds one post: uid and userinfo.id come from ${touid}, and new_title is itself a JSON
     * array held in a string, so its quotes are escaped once for that string and once for Java;
     * likes starts as given, with islike 0.
     */
    private static String post(String id, String text, String likes) {
        return "{\"id\":\"" + id + "\",\"uid\":\"${touid}\",\"userinfo\":{\"id\":\"${touid}\",\"user_nickname\":\"小鹿\",\"sex\":2},"
                + "\"new_title\":\"[{\\\"topic_id\\\":0,\\\"text\\\":\\\"" + text + "\\\"}]\",\"type\":0,\"likes\":\"" + likes
                + "\",\"islike\":0,\"likes_list\":\"[]\",\"comments\":\"2\"}";
    }


    /**
     * Reads the like count shown in the row that contains text.
     */
    private static String likes(View root, String text) {
        return ((TextView) TestSupport.row(root, text).findViewById(com.dynamic.R.id.like)).getText().toString();
    }

    @Test
    public void someonesDynamicsAreListedAndEachLikeUpdatesItsRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class);
        intent.putExtra("intent_uid", "2001");
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The publish button is hidden when viewing someone else's dynamics.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_to_publish).getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(root, "今天天气真好") != null && TestSupport.row(root, "周末去爬山") != null));
        assertEquals("3", likes(root, "今天天气真好"));

        TestSupport.reply("Dynamic.addLike", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"islike\":1,\"nums\":\"4\"}]}}");
        TestSupport.row(root, "今天天气真好").findViewById(com.dynamic.R.id.like).performClick();
        // The row shows the reply's nums rather than a local increment, so 3 becomes 4.
        assertTrue(TestSupport.waitFor(() -> "4".equals(likes(root, "今天天气真好"))));
        MainTests.pause();
        TestSupport.reply("Dynamic.addLike", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"islike\":1,\"nums\":\"8\"}]}}");
        TestSupport.row(root, "周末去爬山").findViewById(com.dynamic.R.id.like).performClick();
        // The second post's count comes from its own reply, so 7 becomes 8.
        assertTrue(TestSupport.waitFor(() -> "8".equals(likes(root, "周末去爬山"))));
        // The first row keeps 4, so a reply updates only the row that was tapped.
        assertEquals("4", likes(root, "今天天气真好"));
    }

    @Test
    public void giftIconOnAPostSendsAGiftToThePoster() throws Exception {
        // Loads the signed-in user's data before the gift sheet is used.
        MainTests.loadUser();
        // coin is set to ${liveuid}, the id the gift is sent to, so the user's coin afterwards
        // shows who received it.
        TestSupport.reply("Gift.SendGift", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"coin\":\"${liveuid}\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class);
        intent.putExtra("intent_uid", "2001");
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(root, "今天天气真好") != null));
        TestSupport.row(root, "今天天气真好").findViewById(com.dynamic.R.id.iv_gift).performClick();
        // The gift sheet opens under this tag, and waiting covers its asynchronous show.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment") != null));
        View sheet = ((GiftDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment")).getDialog().getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewText(sheet).contains("玫瑰")));
        GiftDialogFragmentTest.shown(sheet, com.melvotix.im.R.id.radioButton).performClick();
        GiftDialogFragmentTest.shown(sheet, com.melvotix.im.R.id.btn_send).performClick();
        // The coin value 2001 matches the poster, which shows the gift went to the post's author.
        assertTrue(TestSupport.waitFor(() -> "2001".equals(AppState.getInstance().getUser().getCoin())));
    }

    @Test
    public void myDynamicsOpenFromTheMePageAndADeletedOneLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        // After switching to the fourth tab, the my_dynamic entry starts MyDynamicActivity rather
        // than showing it in place.
        main.findViewById(R.id.my_dynamic).performClick();
        Intent intent = TestSupport.nextStarted();
        assertEquals(MyDynamicActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so it opens exactly as the tap asked.
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(root, "今天天气真好") != null && TestSupport.row(root, "周末去爬山") != null));
        // the page asks for its list twice: the later reply lands before the delete, not after it
        TestSupport.settle();
        MainTests.pause();
        // Opens this post's settings dialog; the first option in its container is the delete taken
        // next.
        TestSupport.row(root, "周末去爬山").findViewById(com.dynamic.R.id.btn_setting).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container)).getChildAt(0).performClick();
        // Only the deleted post's row leaves the list.
        assertTrue(TestSupport.waitFor(() -> TestSupport.row(root, "周末去爬山") == null));
        assertTrue(TestSupport.row(root, "今天天气真好") != null);

        activity.findViewById(R.id.btn_to_publish).performClick();
        // On my own list, the publish button starts DynamicPublishActivity.
        assertEquals(DynamicPublishActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
