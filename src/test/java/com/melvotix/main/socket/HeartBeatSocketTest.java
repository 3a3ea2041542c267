/*
 * Checks the main screen's socket link against the socket server from TestSupport, with
 * MainActivity up for signed-in user 5. The server must record a heartbeat answer carrying uid 5,
 * the token tk5 and status ok. Pushed dynamics notices must show their count on the second tab. A
 * second connection logging in the same uid must send this client back to LoginActivity and clear
 * its token.
 */
package com.melvotix.main.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.activity.LoginActivity;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.main.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatSocketTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void heartbeatsAreAnsweredWithTheLoginAndNoticesReachTheDynamicTab() throws Exception {
        // Polled because the socket connects asynchronously after the activity starts.
        assertTrue(TestSupport.waitFor(() -> TestSupport.socketServer().heartbeatOf("5") != null));
        Map<?, ?> answer = TestSupport.socketServer().heartbeatOf("5");
        assertEquals("5", answer.get("uid"));
        assertEquals("tk5", answer.get("token"));
        assertEquals("ok", answer.get("status"));
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(1).performClick();
        TextView count = main.findViewById(R.id.notice_count);
        TestSupport.socketServer().push("5", "dynamics_notice", List.of(Map.of("type", 1), Map.of("type", 2)));
        assertTrue(TestSupport.waitFor(() -> "2".equals(count.getText().toString())));
    }

    @Test
    public void aNewerLoginOfTheSameAccountLogsThisOneOut() throws Exception {
        assertTrue(TestSupport.waitFor(() -> TestSupport.socketServer().heartbeatOf("5") != null));
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own manager instead of sharing the app client's, so the
        // server sees two separate connections.
        options.forceNew = true;
        Socket other = IO.socket("http://127.0.0.1:" + TestSupport.SOCKET_PORT, options);
        // Once connected, emits conn with the same uid and a different token; the test expects
        // this to log the first client out.
        other.on(Socket.EVENT_CONNECT, args -> {
            try {
                other.emit("conn", new JSONObject().put("uid", "5").put("token", "tk5again"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        other.connect();
        try {
            assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            assertNull(AppState.getInstance().getToken());
        } finally {
            other.disconnect();
        }
    }
}
