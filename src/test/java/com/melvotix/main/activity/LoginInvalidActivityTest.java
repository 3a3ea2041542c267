package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginInvalidActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void expiredSessionIsExplainedAndEndsInLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginInvalidActivity.class);
        intent.putExtra("tip", "您的账号已在别处登录");
        LoginInvalidActivity activity = Robolectric.buildActivity(LoginInvalidActivity.class, intent).setup().get();
        assertEquals("您的账号已在别处登录", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(AppState.getInstance().getUid() == null || AppState.getInstance().getUid().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
