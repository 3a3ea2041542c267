package com.melvotix.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.MessageFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        ConfigBean[] got = new ConfigBean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean bean) {
                got[0] = bean;
            }
        });
        assertTrue(TestSupport.waitFor(() -> got[0] != null));
        assertEquals("钻石", AppState.getInstance().getCoinName());
        assertTrue(AppState.getInstance().getLevel(2).getThumb().endsWith("/files/level2.png"));
        assertEquals("新星", AppState.getInstance().getTitle("1").getName());
        assertEquals(2, got[0].getLoginType().length);
        assertFalse(MessageFilter.getInstance().filter("这是违禁词").contains("违禁词"));
    }

    /** Records which hooks a request reached, in order. */
    private static class Recorder extends HttpCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(int code, String msg, String[] info) {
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
        TestSupport.reply("Charge.getBalance", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":700,\"msg\":\"登录已过期\",\"info\":[]}}");
        try {
            Recorder cb = new Recorder();
            ServerApi.getBalance(cb);
            assertTrue(TestSupport.waitFor(() -> cb.calls.contains("finish")));
            assertEquals("[success 700 登录已过期 0, finish]", cb.calls.toString());
        } finally {
            TestSupport.reply("Charge.getBalance", null);
        }
    }

    @Test
    public void badEnvelopeAndNetworkErrorReachOnError() throws Exception {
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
        Recorder missing = new Recorder();
        ServerApi.getReportList(missing);
        assertTrue(TestSupport.waitFor(() -> missing.calls.contains("finish")));
        assertEquals("[error, finish]", missing.calls.toString());
    }
}
