/*
 * Checks that MainActivity opened with firstLogin true reports the device's Android ID for the
 * signed-in user. An interceptor is added to the shared OkGo client to record each request URL.
 * The test waits for a request whose s parameter is channel.setPhone and checks its uid and
 * androidid. The original client is put back in finally.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.lzy.okgo.OkGo;
import com.melvotix.app.TestSupport;
import com.melvotix.main.MainTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDeviceReportTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void firstLoginReportsTheAndroidIdOfADeviceWithoutOaid() throws Exception {
        // A known Android ID is written to secure settings before the activity starts, so the
        // reported value can be matched exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A CopyOnWriteArrayList is used because the interceptor adds to it on OkHttp's worker
        // threads while the test thread streams over it.
        List<HttpUrl> sent = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The interceptor only records each URL and then proceeds, so the requests and replies
        // themselves are unchanged.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            intent.putExtra("firstLogin", true);
            // The firstLogin extra must be set, because the test expects the report to be sent on
            // a first login.
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            assertTrue(TestSupport.waitFor(() -> sent.stream().anyMatch(u -> "channel.setPhone".equals(u.queryParameter("s")))));
            HttpUrl report = sent.stream().filter(u -> "channel.setPhone".equals(u.queryParameter("s"))).findFirst().get();
            assertEquals("5", report.queryParameter("uid"));
            assertEquals("a1b2c3", report.queryParameter("androidid"));
        } finally {
            // Restoring the client stops the recording interceptor from reaching other tests that
            // use the same OkGo instance.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }
}
