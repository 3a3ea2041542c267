/*
 * Tests the server request layer against canned replies served through TestSupport. It covers
 * three things: a config reply filling the shared AppState and the message filter, how a reply
 * envelope is routed to the HttpCallback hooks, and follow and block calls posting EventBus
 * events. Each test starts from TestSupport.start. A test that overrides an endpoint's reply with
 * TestSupport.reply clears the override by passing null in a finally block, so later tests get the
 * default reply again. Callbacks arrive asynchronously, so each test polls with
 * TestSupport.waitFor before it asserts.
 */
package com.melvotix.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.event.BlackEvent;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.util.MessageFilter;
import com.melvotix.common.util.ResUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void configReplyIsParsedIntoAppState() throws Exception {
        // A one-element array lets the anonymous callback hand its value to the test thread,
        // because captured locals must be effectively final.
        ConfigBean[] got = new ConfigBean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean bean) {
                got[0] = bean;
            }
        });
        // waitFor's result is asserted, so a callback that never fires fails the test here rather
        // than at a confusing later assertion.
        assertTrue(TestSupport.waitFor(() -> got[0] != null));
        assertEquals("钻石", AppState.getInstance().getCoinName());
        assertTrue(AppState.getInstance().getLevel(2).getThumb().endsWith("/files/level2.png"));
        assertEquals("新星", AppState.getInstance().getTitle("1").getName());
        assertEquals(2, got[0].getLoginType().length);
        // After the config load, the filter must remove the word from the output.
        assertFalse(MessageFilter.getInstance().filter("这是违禁词").contains("违禁词"));
    }

    /** Records which hooks a request reached, in order. */
    private static class Recorder extends HttpCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Packs code, message and info length into one string, so a single comparison checks
            // all three; for example, code 1001 with an empty info array gives "success 1001 余额不足
            // 0".
            calls.add("success " + code + " " + msg + " " + info.length);
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void replyWithErrorCodeReachesOnSuccessWithThatCode() throws Exception {
        // The envelope's ret is 200, so the transport counts as successful. The inner data.code
        // 1001 is an application error, yet it is still handed to onSuccess along with its
        // message, and onError is never called.
        TestSupport.reply("Charge.getBalance", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"余额不足\",\"info\":[]}}");
        try {
            Recorder cb = new Recorder();
            ServerApi.getBalance(cb);
            assertTrue(TestSupport.waitFor(() -> cb.calls.contains("finish")));
            // Exact list equality proves both the order of the hooks and that onFinish came last
            // and only once.
            assertEquals("[success 1001 余额不足 0, finish]", cb.calls.toString());
        } finally {
            // Passing null clears the override so later tests get the default balance reply.
            TestSupport.reply("Charge.getBalance", null);
        }
    }

    @Test
    public void badEnvelopeAndNetworkErrorReachOnError() throws Exception {
        // A ret other than 200 is treated like a transport failure: onError, then onFinish.
        TestSupport.reply("Charge.getBalance", "{\"ret\":500,\"msg\":\"server error\"}");
        try {
            Recorder bad = new Recorder();
            ServerApi.getBalance(bad);
            assertTrue(TestSupport.waitFor(() -> bad.calls.contains("finish")));
            assertEquals("[error, finish]", bad.calls.toString());
        } finally {
            TestSupport.reply("Charge.getBalance", null);
        }
        // no reply for this endpoint: the stand-in answers 404
        TestSupport.noReply("User.getReport");
        try {
            Recorder missing = new Recorder();
            // An endpoint with no reply must fail the same way as a bad envelope, never reaching
            // onSuccess.
            ServerApi.getReportList(missing);
            assertTrue(TestSupport.waitFor(() -> missing.calls.contains("finish")));
            assertEquals("[error, finish]", missing.calls.toString());
        } finally {
            TestSupport.reply("User.getReport", null);
        }
    }

    /** Collects the follow and block events the app posts. */
    public static class Watcher {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onFollow(FollowEvent e) {
            events.add("follow " + e.getToUid() + " " + e.getIsAttention());
        }

        @Subscribe
        public void onBlack(BlackEvent e) {
            events.add("black " + e.getToUid() + " " + e.getIsBlack());
        }
    }

    @Test
    public void followAndBlockPostTheirEventsAndFollowingYourselfIsRefused() throws Exception {
        // Logging in as 1001 makes the first setAttention call target the current user.
        AppState.getInstance().saveLogin("1001", "tk1001", false);
        Watcher watcher = new Watcher();
        EventBus.getDefault().register(watcher);
        try {
            List<Integer> followed = new ArrayList<>();
            ValueCallback2<Integer> callback = new ValueCallback2<Integer>() {
                @Override
                public void onValue(Integer isAttention) {
                    followed.add(isAttention);
                }
            };
            ServerApi.setAttention("1001", callback);
            // The refusal toast appears synchronously, and the callback is not called: followed is
            // still empty when the next call is made, as the later size check shows.
            assertEquals(ResUtil.getString(R.string.cannot_follow_self), ShadowToast.getTextOfLatestToast());

            ServerApi.setAttention("2002", callback);
            // Only the follow of 2002 reaches the callback, which receives isAttention 1.
            assertTrue(TestSupport.waitFor(() -> followed.size() == 1));
            assertEquals("[1]", followed.toString());

            ServerApi.setBlack("2002");
            // Two events are expected in order: the follow posted by setAttention, then the block
            // posted by setBlack.
            assertTrue(TestSupport.waitFor(() -> watcher.events.size() == 2));
            assertEquals("[follow 2002 1, black 2002 1]", watcher.events.toString());
            assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistering keeps this watcher from collecting events from other tests on the
            // shared default bus.
            EventBus.getDefault().unregister(watcher);
        }
    }
}
