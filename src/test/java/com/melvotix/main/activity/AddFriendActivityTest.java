/*
 * Follows the friend flow across two accounts in one process. User 7301 sends a request from the
 * recommended list, then user 7302 signs in and accepts it on the new-friends page. The local
 * signIn adds the profile fetch and IM login on top of MainTests.signIn, so switching accounts
 * means calling it again with the other uid. The last test holds back the recommended-list request
 * with an OkHttp interceptor, to check that a late recommended list does not overwrite search
 * results.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.melvotix.app.TestSupport;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

/** Adding a friend and the friend requests it makes. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * The order matters: config and login come first, then the profile, then the IM login for the
     * same uid.
     */
    private static void signIn(String uid) throws Exception {
        MainTests.signIn(uid);
        MainTests.loadUser();
        ImManager.getInstance().login(uid);
    }

    @Test
    public void aRecommendedUserIsAskedAndAcceptsInNewFriends() throws Exception {
        signIn("7301");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // Waiting for the recommended name means the list is bound before row 0 is tapped.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(add).contains("小北")));
        RecyclerView list = add.findViewById(R.id.recyclerView);
        MainTests.row(list, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("添加好友请求发送成功", ShadowToast.getTextOfLatestToast());

        // Signing in again as 7302 replaces the 7301 session, so the next page reads the requests
        // addressed to 7302.
        signIn("7302");
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        RecyclerView rows = MainTests.list(requests.findViewById(R.id.refreshView));
        // The adapter may still be null before the first load, so the check guards against it and
        // waits for exactly one request row.
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        MainTests.row(rows, 0).findViewById(R.id.btn_agree).performClick();
        // The row is looked up again on each poll, since rebinding after the agree call can give
        // position 0 a new view.
        assertTrue(TestSupport.waitFor(() -> "已同意".equals(((TextView) MainTests.row(rows, 0).findViewById(R.id.btn_agree)).getText().toString())));
    }

    @Test
    public void searchNeedsAnIdAndListsWhatIsFound() throws Exception {
        signIn("7301");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // the recommended list loads first, as a user sees it before searching
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(add).contains("小北")));
        add.findViewById(R.id.btn_search).performClick();
        // A search with the field empty only toasts the add_friend_input_id prompt.
        assertEquals(add.getString(R.string.add_friend_input_id), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit)).setText("8888");
        add.findViewById(R.id.btn_search).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(add).contains("搜到的8888")));
    }

    @Test
    public void aSearchIsNotReplacedByTheRecommendedListArrivingLater() throws Exception {
        signIn("7301");
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // With zero permits, the first acquire blocks until release is called.
        Semaphore recommended = new Semaphore(0);
        // the recommended list is held on its way until the search has been shown
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("User.RecommendList")) {
                recommended.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.edit)).setText("8888");
            add.findViewById(R.id.btn_search).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(add).contains("搜到的8888")));
            // Releasing lets the held recommended list arrive after the search results. settle and
            // idle then run its callbacks on the main looper before the final check.
            recommended.release();
            TestSupport.settle();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen text doubles as the failure message, so a failing run shows what replaced
            // the search.
            assertTrue(TestSupport.screenText(add), TestSupport.screenText(add).contains("搜到的8888"));
        } finally {
            // A second release does no harm after the first, and it frees the request if an
            // assertion failed before it. The original client is then put back.
            recommended.release();
            OkGo.getInstance().setOkHttpClient(client);
        }
    }
}
