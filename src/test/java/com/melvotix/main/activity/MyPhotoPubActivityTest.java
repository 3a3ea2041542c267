/*
 * Walks the photo publish screen through its checks in order. Publishing with no photo asks for
 * one. A photo is then picked and cropped through activity results. Publishing as private with no
 * price asks for a price. With a price set, publishing sends the request and closes the screen.
 */
package com.melvotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoPubActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        MainTests.signIn("5");
    }

    @Test
    public void aPickedPhotoIsPublishedPrivateForAPrice() throws Exception {
        // Storage permissions are granted up front, so tapping the image goes straight to the
        // gallery instead of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyPhotoPubActivity activity = Robolectric.buildActivity(MyPhotoPubActivity.class).setup().get();
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(activity.getString(R.string.photo_pub_choose), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img).performClick();
        ShadowActivity screen = shadowOf(activity);
        // The gallery result must come back before the crop request exists, so the two results are
        // fed in this order.
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes three bytes at the crop output path, so the cropped file exists when the result
        // arrives.
        Files.write(Paths.get(out.getPath()), new byte[]{1, 2, 3});
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        ((CheckBox) activity.findViewById(R.id.cb_private)).setChecked(true);
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(activity.getString(R.string.photo_pub_coin), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_coin)).setText("20");
        // The reply's message carries ${isprivate}, ${coin} and ${thumb}, which come back filled
        // from the request. The toast therefore shows exactly what was sent.
        TestSupport.reply("Photo.SetPhoto", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":0,\"msg\":\"${isprivate}:${coin}:${thumb}\",\"info\":[]}}");
        try {
            activity.findViewById(R.id.btn_publish).performClick();
            assertTrue(TestSupport.waitFor(activity::isFinishing));
            // 1 for private, price 20, and a thumb name of digits, an underscore, anything, then
            // .png.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("1:20:\\d+_.*\\.png"));
        } finally {
            TestSupport.reply("Photo.SetPhoto", null);
        }
    }
}
