/*
 * Follows ImagePicker through picking a photo and cropping it square, using Robolectric's
 * ShadowActivity to stand in for the two screens. pickImage starts a document picker for images,
 * and the test feeds a content Uri back as its result. The picker then starts UCrop with that Uri
 * and a 1:1 aspect ratio. The crop result's output Uri is turned into the File passed to
 * FileListener.onFinished.
 */
package com.melvotix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melvotix.app.TestSupport;
import com.melvotix.common.AppState;
import com.melvotix.common.callback.FileListener;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndTheCroppedFileComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePicker picker = new ImagePicker(activity);
        File[] got = new File[1];
        picker.setCallback(new FileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(File file) {
                got[0] = file;
            }
        });
        // Runs whatever the constructor posted to the main looper before pickImage is called.
        shadowOf(Looper.getMainLooper()).idle();

        picker.pickImage();
        ShadowActivity screen = shadowOf(activity);
        // getNextStartedActivityForResult removes the intent it returns, so the later call yields
        // the crop intent rather than the gallery again.
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers RESULT_OK with the picked Uri to the activity, the same way a
        // returning picker would.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // A delta of 0 requires both aspect values to be exactly 1, which makes the crop square.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen is answered with the same output Uri the picker chose for it.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        // The callback's File is the path of the crop output Uri.
        assertEquals(new File(out.getPath()), got[0]);
        // The cropped file is written under AppState.cameraDir with a .png name.
        assertTrue(got[0].getPath().startsWith(AppState.cameraDir));
        assertTrue(got[0].getName().endsWith(".png"));
    }
}
