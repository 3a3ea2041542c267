/*
 * Checks the chat-line report dialog: a listener opens the sender's card, picks the report-message
 * row, chooses a reason from a list that loads after the dialog opens, and submits twice. The
 * first submit gets a reply with code 1 whose msg echoes the request, so the toast shows what was
 * sent and the dialog stays open. The second submit gets the normal reply, shows the success toast
 * and closes the dialog.
 */
package com.melvotix.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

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
public class ReportUserMsgDialogmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void chatLineIsReportedWithTheChosenReason() throws Exception {
        VoiceRooms.member("8270");
        VoiceRooms.signIn("8171", "举报甲");
        AudienceActivity screen = VoiceRooms.enter("8270");
        AbsDialogFragment card = UserInfoDialogmentTest.cardOfMember(screen, "8270");
        VoiceRooms.tapRow(UserInfoDialogmentTest.more(card).getContentView(), "举报消息");

        AbsDialogFragment report = VoiceRooms.dialog(screen, "ReportUserMsgDialogment");
        String text = TestSupport.viewText(report.getDialog().getWindow().getDecorView());
        // viewText separates view texts with " | ", so this checks that the dialog quotes the
        // sender's name and the reported line as separate texts.
        assertTrue(text, text.contains("小鹿:  | 你们好 |"));
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.recyclerView);
        // The reasons fill in asynchronously, so tapping before this wait could find no row.
        assertTrue(TestSupport.waitFor(() -> VoiceRooms.withText(reasons, "诈骗") != null));
        VoiceRooms.tapRow(reasons, "诈骗");
        // a refused report shows what was sent and keeps the form
        TestSupport.reply("Voiceroom.SetReportMsg", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1,"
                + "\"msg\":\"${touid}|${room_id}|${content}|${report_label}\",\"info\":[]}}");
        try {
            VoiceRooms.click(report.findViewById(R.id.btn_submit));
            // The echoed fields are touid, room_id, the quoted line and the tapped label.
            assertTrue(TestSupport.waitFor(() -> "m8270|8270|你们好|诈骗".equals(ShadowToast.getTextOfLatestToast())));
            // A refused report keeps the same form open, which is why it can be resubmitted below
            // without reopening it.
            assertTrue(report.getDialog().isShowing());
        } finally {
            TestSupport.reply("Voiceroom.SetReportMsg", null);
        }
        // The override is cleared by now, so this submit gets the default reply; getDialog() may
        // be null once the fragment is dismissed, hence the two-way check.
        VoiceRooms.click(report.findViewById(R.id.btn_submit));
        assertTrue(TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestSupport.waitFor(() -> report.getDialog() == null || !report.getDialog().isShowing()));
    }
}
