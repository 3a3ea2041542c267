/*
 * Shared helpers that put the app into the signed-in state and read screens the way a user would.
 * signIn must run before loadUser, because loadUser fetches the profile of the user that signIn
 * stored. Both block by polling TestSupport.waitFor until their callback fires. list and row find
 * a RecyclerView anywhere in a view tree and force it to lay out, so that a given adapter position
 * has a bound row.
 */
package com.melvotix.main;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.main.api.ServerApi;

/** What the main part's tests start from: the app as the launcher and login leave it. */
public final class MainTests {
    private MainTests() {
    }

    /** Config loaded and the user signed in, as after the launcher and login. */
    public static void signIn(String uid) throws Exception {
        // A new process for the app: no toast shown yet (ToastUtil drops a repeat within 2 s).
        java.lang.reflect.Field last = Class.forName("com.melvotix.common.util.ToastUtil").getDeclaredField("lastMessage");
        last.setAccessible(true);
        // The target is null because lastMessage is static.
        last.set(null, null);
        // The token is built from the uid, so signIn("5") stores uid 5 with token tk5.
        AppState.getInstance().saveLogin(uid, "tk" + uid, true);
        // A one-element array lets the anonymous callback set a flag that the method can poll,
        // since captured locals must be effectively final.
        boolean[] loaded = new boolean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
                loaded[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(() -> loaded[0]));
    }

    /** The signed-in user's profile, fetched as the Me tab does. */
    public static UserBean loadUser() throws Exception {
        UserBean[] got = new UserBean[1];
        ServerApi.getCurrentUserInfo(new ValueCallback2<UserBean>() {
            @Override
            public void onValue(UserBean user) {
                got[0] = user;
            }
        });
        // A callback that delivers null never counts as arriving, so the wait runs out and the
        // assertion fails.
        assertTrue(TestSupport.waitFor(() -> got[0] != null));
        return got[0];
    }

    /** Lets 600 ms pass, as between two taps of a user (the app drops taps closer than 500 ms). */
    public static void pause() {
        // Advances the main looper's clock by 600 ms and runs every task due in that span, so
        // delayed posts fire without real waiting.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** The first list inside a view (a CommonRefreshView holds its list without an id). */
    public static RecyclerView list(View v) {
        // The search is depth-first with the parent checked before its children. An outer
        // RecyclerView therefore wins over one nested in it, and earlier children win over later
        // ones. Returns null when the tree holds none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Row n of a list once it has been laid out, as the user sees it. */
    public static View row(RecyclerView list, int n) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        boolean shown;
        try {
            // Each poll measures and lays the list out at 1080 by 1920 pixels, since nothing else
            // lays it out here. Repeating this on every poll picks up adapter data that arrives
            // later.
            shown = TestSupport.waitFor(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // Only rows that fit in that 1920-pixel frame get a holder, so n must be a
                // position that lays out on the first screen.
                return (holder[0] = list.findViewHolderForAdapterPosition(n)) != null;
            });
        } catch (InterruptedException e) {
            // waitFor can throw InterruptedException; it is rethrown unchecked so row needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        // The failure message names the missing position, for example "no row 2".
        assertTrue("no row " + n, shown);
        return holder[0].itemView;
    }
}
