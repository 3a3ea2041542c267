/*
 * Exercises the room report window that listeners open from the room's more menu. The first test
 * checks that a missing reason is refused locally, that a reply with code 1 echoes the sent room
 * id and reason as a toast while the window stays usable, and that the default reply reports
 * success and closes it. The second posts three pictures through the album's ImgEvent and checks
 * that the add button hides at the limit and that one confirmed delete clears them all and brings
 * the button back.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.melvotix.voice.activity.AudienceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        // With an empty reason the submit only shows the tip string.
        assertEquals(screen.getString(R.string.voice_room_report_reason_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_report)).setText("房间内容低俗");
        // The echoing reply turns the toast into room_id and content as the request carried them.
        TestSupport.reply("Voiceroom.setReportRoom", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,"
                + "\"msg\":\"${room_id}|${content}\",\"info\":[]}}");
        try {
            VoiceRooms.click(report.findViewById(R.id.btn_submit));
            assertTrue(TestSupport.waitFor(() -> "8272|房间内容低俗".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            TestSupport.reply("Voiceroom.setReportRoom", null);
        }
        // With the override cleared, the same window sends again and gets the default success
        // reply.
        VoiceRooms.click(report.findViewById(R.id.btn_submit));
        assertTrue(TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // getDialog() may be null once the fragment is dismissed, so either outcome counts as
        // closed.
        assertTrue(TestSupport.waitFor(() -> report.getDialog() == null || !report.getDialog().isShowing()));
    }

    @Test
    public void deletingAllThreePicturesLetsTheUserAddPicturesAgain() throws Exception {
        VoiceRooms.signIn("8174", "举报丁");
        AudienceActivity screen = VoiceRooms.enter("8273");
        VoiceRooms.tapRow(MoreDialogmentTest.menu(screen).findViewById(R.id.rv_function), "举报");
        AbsDialogFragment report = VoiceRooms.dialog(screen, "VoiceRoomReportWindow");
        // three pictures picked in the album (ChooseImageActivity posts them)
        List<UploadBean> pictures = new ArrayList<>();
        // Three distinct files are needed so the window holds three pictures, the limit tv_img_num
        // reports below.
        for (int i = 0; i < 3; i++) {
            File picture = new File(screen.getCacheDir(), "room" + i + ".png");
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            UploadBean bean = new UploadBean();
            bean.setOriginFile(picture);
            pictures.add(bean);
        }
        // One ImgEvent carries all three, as a multi-pick from the album would.
        EventBus.getDefault().post(new ImgEvent(pictures));
        // At three pictures the add button is gone.
        assertEquals(View.GONE, report.findViewById(R.id.btn_add).getVisibility());

        // The delete asks first; getLatestDialog is that confirmation, opened by this click.
        VoiceRooms.click(report.findViewById(R.id.btn_del_img));
        Dialog ask = ShadowDialog.getLatestDialog();
        VoiceRooms.click(ask.findViewById(R.id.btn_confirm));
        // A single confirmed delete leaves 0/3, so it removes every picture, and the add button is
        // shown again.
        assertEquals(View.VISIBLE, report.findViewById(R.id.btn_add).getVisibility());
        assertEquals("0/3", ((TextView) report.findViewById(R.id.tv_img_num)).getText().toString());
    }
}
