/*
 * Fills in the emcee room form, picks a cover from the album and crops it, then creates the room
 * and checks that the owner's room opens with the new room. The album and crop screens are
 * answered by handing results back through the activity shadow, in the order the form starts them.
 * A stubbed Voiceroom.CreateRoom reply echoes the room type and the uploaded avatar, so the toast
 * shows what was sent.
 */
package com.melvotix.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.voice.R;
import com.melvotix.voice.VoiceRooms;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmceeCreateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void emceeFormUploadsTheCoverAndCreatesAHostRoom() throws Exception {
        // Storage permissions are granted up front so choosing the album goes ahead without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The reply's room id is the creator's uid and its stream is uid_uid, which the test reads
        // back from the started room.
        TestSupport.reply("Voiceroom.CreateRoom", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${type}:${avatar}\","
                + "\"info\":[{\"room_id\":\"${uid}\",\"stream\":\"${uid}_${uid}\"}]}}");
        try {
            VoiceRooms.signIn("8262", "主持甲");
            // The form is built without an intent, so it uses only the signed-in user.
            EmceeCreateActivity form = Robolectric.buildActivity(EmceeCreateActivity.class).setup().get();
            ShadowActivity screen = shadowOf(form);

            // cover from the album, then cropped
            VoiceRooms.click(form.findViewById(R.id.btn_add));
            Dialog chooser = ShadowDialog.getLatestDialog();
            VoiceRooms.click(VoiceRooms.withText(chooser.getWindow().getDecorView(), form.getString(R.string.alumb)));
            // Idling lets the chooser's tap start the album screen before that request is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent album = screen.getNextStartedActivityForResult().intent;
            // The album is asked for exactly one picture.
            assertEquals(1, album.getIntExtra("MaxPicNum", 0));
            File picked = new File(form.getCacheDir(), "cover.png");
            Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            screen.receiveResult(album, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("selectedImagePath", new ArrayList<>(Arrays.asList(picked.getPath()))));
            // Returning the picked path makes the form start the crop step next, whose output
            // location the test reads.
            Intent crop = screen.getNextStartedActivityForResult().intent;
            Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // The cropped file is written at the crop step's output location, so the form finds it
            // when the result comes back.
            Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

            // The album and crop starts are drained from the application's queue, so the next
            // started screen read after create is the room.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // album and crop, already answered
            }
            ((EditText) form.findViewById(R.id.et_notice)).setText("主持公告");
            ((EditText) form.findViewById(R.id.et_welcome)).setText("欢迎来听");
            VoiceRooms.click(form.findViewById(R.id.btn_create));
            Intent next = TestSupport.nextStarted();
            assertEquals(AnchorActivity.class.getName(), next.getComponent().getClassName());
            // The room bean arrives as a parcelable extra and must say type 2 and room 8262.
            LiveEnterBean room = next.getParcelableExtra("live_enter_bean");
            assertEquals(2, room.getType());
            assertEquals("8262", room.getRoomId());
            String sent = ShadowToast.getTextOfLatestToast();
            // The toast reads type, colon, avatar; the avatar ends with the cropped file's name,
            // so the cropped file was the one uploaded.
            assertTrue(sent, sent.startsWith("2:") && sent.endsWith(new File(out.getPath()).getName()));
        } finally {
            TestSupport.reply("Voiceroom.CreateRoom", null);
        }
    }
}
