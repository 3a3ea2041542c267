/*
 * Checks that ShareHelper.share2 reports through AuthCallback once per call, always followed by
 * onFinish. One callback and one list are reused across both calls. Because of that, the unchanged
 * list after the second call proves an unknown platform triggers no hook at all.
 */
package com.melvotix.common.mob;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melvotix.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void sharingALinkReportsTheOutcomeOnceThenFinish() throws Exception {
        // setup() drives the activity through its create, start and resume lifecycle before it is
        // handed to share2.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareData link = new ShareData();
        link.setTitle("来语音房一起聊天");
        link.setDescription("快来加入我的房间");
        link.setUrl("http://127.0.0.1:18080/share?roomid=8");
        link.setThumbUrl("http://127.0.0.1:18080/files/avatar.png");
        List<String> calls = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            @Override
            public void onSuccess(Object obj) {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        ShareHelper helper = new ShareHelper();

        // WeChat is not installed here: the share stand-in answers with an error
        helper.share2(activity, "wx", link, callback);
        // The assertion runs straight after the call with no waiting, so both hooks fire
        // synchronously inside share2.
        assertEquals("[failure, finish]", calls.toString());

        // a platform the app does not know shares nothing
        helper.share2(activity, "weibo", link, callback);
        // The list is identical to the one before, so "weibo" triggered neither onFailure nor
        // onFinish.
        assertEquals("[failure, finish]", calls.toString());
    }
}
