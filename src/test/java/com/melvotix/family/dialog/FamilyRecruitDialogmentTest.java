/*
 * One Robolectric test for the recruitment dialog shown inside a voice room. setUp signs in as
 * 8800 and waits for the app config to load. The test shows the dialog over a bare
 * FragmentActivity with room id 66, replacing SendFamilyRecruit with a reply that echoes room id
 * and content. It checks the price label, the refusal of empty input, the length counter, the
 * trimmed text that is sent, and that the dialog closes after success.
 */
package com.melvotix.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyRecruitDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Login is saved directly here, not through signIn, and the config load is awaited, so the
        // dialog renders its price with the config already present.
        AppState.getInstance().saveLogin("8800", "tk8800", true);
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read, because captured locals must be effectively final.
        boolean[] loaded = new boolean[1];
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean config) {
                loaded[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(() -> loaded[0]));
    }

    @Test
    public void recruitMessageIsPublishedInTheRoomForTheFee() throws Exception {
        TestSupport.reply("Voiceroom.SendFamilyRecruit", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${room_id}:${content}\",\"info\":[]}}");
        try {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FamilyRecruitDialogment dialog = new FamilyRecruitDialogment();
            Bundle args = new Bundle();
            args.putString("room_id", "66");
            dialog.setArguments(args);
            dialog.show(room.getSupportFragmentManager(), "FamilyRecruitDialogment");
            // Idling the main looper commits show()'s fragment transaction; before that,
            // getDialog() would still be null.
            shadowOf(Looper.getMainLooper()).idle();
            View view = dialog.getDialog().getWindow().getDecorView();
            assertEquals("10  发布", ((TextView) view.findViewById(R.id.tv_price)).getText().toString());

            // nothing is sent without a text
            view.findViewById(R.id.btn_confirm).performClick();
            assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

            ((EditText) view.findViewById(R.id.et_content)).setText(" 星光家族招人啦 ");
            // The counter counts the raw text: 7 characters plus the 2 surrounding spaces make 9.
            assertEquals("9/200", ((TextView) view.findViewById(R.id.tv_content_length)).getText().toString());
            view.findViewById(R.id.btn_confirm).performClick();
            // The echoed content has no spaces, so the text is trimmed before it is sent to room
            // 66.
            assertTrue(TestSupport.waitFor(() -> "66:星光家族招人啦".equals(ShadowToast.getTextOfLatestToast())));
            // The dialog removes itself once publishing succeeds.
            assertTrue(TestSupport.waitFor(() -> !dialog.isAdded()));
        } finally {
            TestSupport.reply("Voiceroom.SendFamilyRecruit", null);
        }
    }
}
