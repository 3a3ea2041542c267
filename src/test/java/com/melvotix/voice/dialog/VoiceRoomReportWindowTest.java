package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class VoiceRoomReportWindowTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void listenerReportsTheRoomFromTheMenu() throws Exception {
        VoiceRooms.signIn("8173", "举报丙");
        AudienceActivity screen = VoiceRooms.enter("8272");
        VoiceRooms.tapRow(MoreDialogmentTest.menu(screen).findViewById(R.id.rv_function), "举报");

        AbsDialogFragment report = VoiceRooms.dialog(screen, "VoiceRoomReportWindow");
        VoiceRooms.click(report.findViewById(R.id.btn_submit));
        assertEquals(screen.getString(R.string.voice_room_report_reason_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_report)).setText("房间内容低俗");
        TestSupport.reply("Voiceroom.setReportRoom", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,"
                + "\"msg\":\"${room_id}|${content}\",\"info\":[]}}");
        try {
            VoiceRooms.click(report.findViewById(R.id.btn_submit));
            assertTrue(TestSupport.waitFor(() -> "8272|房间内容低俗".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            TestSupport.reply("Voiceroom.setReportRoom", null);
        }
        VoiceRooms.click(report.findViewById(R.id.btn_submit));
        assertTrue(TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> report.getDialog() == null || !report.getDialog().isShowing()));
    }
}
