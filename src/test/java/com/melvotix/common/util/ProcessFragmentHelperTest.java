/*
 * Tests ProcessFragmentHelper's permission flow. requestPermissions first shows an explanation
 * dialog naming the requested permissions. Confirming the dialog closes it and makes the system
 * request, whose result reaches the ValueCallback2 as true or false, with a toast on refusal. Once
 * a permission is granted, a request answers true at once, with no dialog and no system request.
 * The helper is built on a FragmentActivity, and the main looper is idled before use so that setup
 * work the helper posted has run.
 */
package com.melvotix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melvotix.app.TestSupport;
import com.melvotix.common.R;
import com.melvotix.common.callback.ValueCallback2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessFragmentHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void explanationDialogThenSystemRequestReportsGrantAndDenial() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProcessFragmentHelper helper = new ProcessFragmentHelper(activity);
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> answers = new ArrayList<>();
        ValueCallback2<Boolean> callback = new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean granted) {
                answers.add(granted);
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        ShadowActivity screen = shadowOf(activity);

        // the explanation lists the camera permission; confirming asks the system
        helper.requestPermissions(camera, callback);
        // The dialog is shown synchronously inside requestPermissions.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idles before reading the dialog's text so that content set through posted work is in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.viewText(dialog.getWindow().getDecorView()).contains(ResUtil.getString(R.string.per_camera)));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The shadow records the permissions passed to the activity's request.
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        assertEquals(camera[0], request.requestedPermissions[0]);
        // answered the way the system answers, which also closes the request; a request left
        // open makes the next one come back at once with empty arrays (a cancellation)
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", camera)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // The denial reaches the callback as false.
        assertEquals("[false]", answers.toString());
        assertEquals(ResUtil.getString(R.string.permission_camera_refused), ShadowToast.getTextOfLatestToast());

        // asked again and allowed this time
        helper.requestPermissions(camera, callback);
        // Permission is still not granted, so the dialog appears again and is confirmed straight
        // away.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        request = screen.getLastRequestedPermission();
        // Granting in the shadow application before delivering the result makes later permission
        // checks see camera as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // The result is delivered directly using the request code the helper used.
        activity.onRequestPermissionsResult(request.requestCode, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[false, true]", answers.toString());

        // once granted, no dialog and no system request: the answer comes at once
        Dialog last = ShadowDialog.getLatestDialog();
        // Camera is granted now, so this request should be answered without any dialog.
        helper.requestPermissions(camera, callback);
        // The latest dialog is still the old one, so no new dialog was shown.
        assertEquals(last, ShadowDialog.getLatestDialog());
        // The true is appended synchronously, without any waiting.
        assertEquals("[false, true, true]", answers.toString());
    }

    @Test
    public void interruptedSystemRequestWithEmptyResultsReportsNotGranted() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProcessFragmentHelper helper = new ProcessFragmentHelper(activity);
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> answers = new ArrayList<>();
        helper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean granted) {
                answers.add(granted);
            }
        });
        // Confirming the explanation makes the system request so that it can be answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // an interrupted request comes back with empty arrays
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // Empty name and result arrays count as not granted, and the callback still runs once.
        assertEquals("[false]", answers.toString());
    }
}
