/*
 * Walks the family creation form. The cover comes from the album through the shared multi-image
 * picker limited to one picture, then goes through a UCrop crop. The name and notice are filled
 * before create uploads them and opens the new family. Picker and crop results are fed back
 * through receiveResult, with real files written where the page expects them. A second test checks
 * that a missing cover stops creation before anything is sent.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.findText;
import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.family.R;
import com.melvotix.im.activity.ChooseMutiImageActivity;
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
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FamilyCreateActivityTest {
    /**
     * Written as both the picked file and the crop output, so the page finds non-empty files at
     * both steps.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 1, 2};

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void coverFromTheAlbumIsCroppedUploadedAndTheNewFamilyOpens() throws Exception {
        signIn("8806", 0);
        // Storage permissions are granted up front so the album choice goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FamilyCreateActivity activity = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();
        activity.findViewById(R.id.cover).performClick();
        // The cover click opens a list dialog whose items have no id, so the album item is found
        // by its text.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();

        // the shared picker, limited to one image, then the square crop
        ShadowActivity screen = shadowOf(activity);
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        assertEquals(ChooseMutiImageActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(1, chooser.getIntExtra("MaxPicNum", 0));
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PNG);
        // The picker answers with one path under selectedImagePath, which makes the page start the
        // crop.
        screen.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedImagePath", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output file is created at the URI the page asked for before the result is
        // delivered.
        Files.write(new File(out.getPath()).toPath(), PNG);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        ((EditText) activity.findViewById(R.id.et_name)).setText("星河家族");
        ((EditText) activity.findViewById(R.id.et_notice)).setText("一起聊天");
        // The name counter shows 4 of 10 characters for the four-character name.
        assertEquals("4/10", ((android.widget.TextView) activity.findViewById(R.id.tv_title_length)).getText().toString());
        activity.findViewById(R.id.btn_create).performClick();

        Intent next;
        // Every started intent is queued, picker and crop included, so the queue is drained until
        // the family info page appears.
        do {
            next = TestSupport.nextStarted();   // the picker and crop intents come first
        } while (next != null && !FamilyInfoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(FamilyInfoActivity.class.getName(), next.getComponent().getClassName());
        // 19 is the new family's id; the user flag becomes 1 and the form finishes.
        assertEquals("19", next.getStringExtra("toId"));
        assertEquals(1, AppState.getInstance().getUser().getIs_family_user());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coverAndNameAreRequiredBeforeAnyUpload() throws Exception {
        signIn("8807", 0);
        FamilyCreateActivity activity = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("星河家族");
        activity.findViewById(R.id.btn_create).performClick();
        // A name alone is not enough: the missing cover is reported by a toast, and no page is
        // opened.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        assertTrue(!activity.isFinishing());
    }
}
