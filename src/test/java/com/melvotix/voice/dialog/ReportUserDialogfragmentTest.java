/*
 * Walks the user-report dialog end to end in a Robolectric room: a listener opens another member's
 * card, picks the report-user row from its menu, attaches a picture and a reason, and submits. The
 * picture arrives through the same EventBus ImgEvent the album posts, so the dialog must already
 * be showing and subscribed when it is posted. The SetReport reply is replaced by one whose msg
 * echoes the request fields, which lets the toast show exactly what was sent.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ReportUserDialogfragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void userIsReportedWithAReasonAndAnUploadedPicture() throws Exception {
        // The signed-in uid differs from the room id, so the user enters as a listener through
        // AudienceActivity rather than as the owner.
        VoiceRooms.member("8271");
        VoiceRooms.signIn("8172", "举报乙");
        AudienceActivity screen = VoiceRooms.enter("8271");
        AbsDialogFragment card = UserInfoDialogmentTest.cardOfMember(screen, "8271");
        VoiceRooms.tapRow(UserInfoDialogmentTest.more(card).getContentView(), "举报用户");

        AbsDialogFragment report = VoiceRooms.dialog(screen, "ReportUserDialogfragment");
        // cardOfMember's sender id is "m" plus the room id, so the report dialog must name m8271.
        assertTrue(TestSupport.viewText(report.getDialog().getWindow().getDecorView()).contains("m8271"));
        // a picture picked in the album (ChooseImageActivity posts it)
        File picture = new File(screen.getCacheDir(), "proof.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        UploadBean bean = new UploadBean();
        bean.setOriginFile(picture);
        // Posted after the dialog is found showing; posted earlier, no subscriber would receive
        // the picture.
        EventBus.getDefault().post(new ImgEvent(Collections.singletonList(bean)));
        ((EditText) report.findViewById(R.id.et_report)).setText("骚扰");
        // With code 1 the dialog shows msg as a toast, and each ${...} is filled from the sent
        // request, so the toast reports touid, room, reason, photos and mic flag.
        TestSupport.reply("Voiceroom.SetReport", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,"
                + "\"msg\":\"${touid}|${room_id}|${content}|${photos}|${is_on_mic}\",\"info\":[]}}");
        try {
            VoiceRooms.click(report.findViewById(R.id.btn_submit));
            assertTrue(TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("m8271|")));
            String sent = ShadowToast.getTextOfLatestToast();
            // The \S* lets photos carry any path before the file name, as long as it has no
            // whitespace; the last field is 0.
            assertTrue(sent, sent.matches("m8271\\|8271\\|骚扰\\|\\S*proof\\.png\\|0"));
        } finally {
            // In finally, so a failing assertion cannot leave the echoing reply in place for later
            // tests.
            TestSupport.reply("Voiceroom.SetReport", null);
        }
    }
}
