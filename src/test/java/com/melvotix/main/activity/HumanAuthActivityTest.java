/*
 * Covers the identity photo flow. Submitting with no photo gives the auth_tip_57 toast. Choosing
 * the camera in the photo dialog starts an image-capture request, whose result starts a UCrop
 * request. The test writes a small file at the crop's output URI and returns it. The second submit
 * then uploads and finishes the screen with the under-review toast. The permissions and storage
 * root must be set before the activity is built.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.main.MainTests;
import com.melvotix.main.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HumanAuthActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void aPhotoIsNeededThenItIsUploadedAndSentForReview() throws Exception {
        // Without these grants the camera option would not reach the image-capture intent, because
        // the activity needs camera and storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public DCIM folder lies inside external storage (Robolectric puts them apart)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppState.dcimDir).getParent());
        HumanAuthActivity activity = Robolectric.buildActivity(HumanAuthActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        // Checked first so the missing-photo guard is shown to stop the submit before any photo
        // exists.
        assertEquals(activity.getString(R.string.auth_tip_57), ShadowToast.getTextOfLatestToast());

        // the photo slot offers the camera; the shot is cropped square
        activity.findViewById(R.id.cover).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(com.melvotix.common.R.id.container)).getChildAt(0).performClick();
        ShadowActivity screen = shadowOf(activity);
        // Only an intent is recorded under Robolectric, and the test answers it itself with
        // receiveResult; the empty result Intent is enough for the activity to move on to
        // cropping.
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop activity never runs, so three bytes are written at the output path so that a
        // real file exists for the later upload.
        Files.write(Paths.get(out.getPath()), new byte[]{1, 2, 3});
        // The result carries the same output URI that the activity asked for, which is how the
        // cropped file is handed back.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        activity.findViewById(R.id.btn_submit).performClick();
        // Finishing is the sign of a successful submit; the wait covers the asynchronous upload
        // and review request.
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }
}
