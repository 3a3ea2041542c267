/*
 * Runs a two-stage identity check: the user enters a name and ID number, the server checks the
 * pair, and if it is accepted a camera liveness check starts whose token is sent back for a final
 * comparison. A tap on the submit button first asks for the camera permission. Then submit
 * validates the trimmed input and shows a shared loading dialog, uploadAuthInfo posts the pair and
 * starts the detector, and the detector's onPassed callback hands its token to submitAuthResult.
 * The name and idNumber fields carry the values from the first upload to the final call. The
 * submit button's clickability stops a second run while one is in progress, and a confirmed result
 * closes the screen.
 */
package com.melvotix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.DigitResources;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

@Route(path = "/main/AuthActivity")
public class AuthActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Identifier handed to AliveDetector.init together with the activity and the preview view.
     */
    private static final String KEY_MERCHANT_ID = "YOUR_YIDUN_BUSINESS_ID";
    private EditText nameEdit, idNumberEdit;
    private TextView submitButton;
    private String name, idNumber;
    private Dialog loadingDialog;
    /**
     * Track whether each field is non-empty as typed, before trimming; refreshSubmitButton enables
     * the button only when both are true.
     */
    private boolean nameFilled, idNumberFilled;
    private Drawable disabledBackground, enabledBackground;
    private NISCameraPreview cameraPreview;
    private AliveDetector aliveDetector;
    /**
     * Status supplied by the caller through the intent extra, 0 when the extra is absent.
     */
    private int authStatus;
    private DrawableTextView statusView;
    private View previewView;
    private TextView tipText;
    private ProcessFragmentHelper permissionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);
        setTitleText(ResUtil.getString(R.string.userhome_isauth));
        authStatus = getIntent().getIntExtra("authStatus", 0);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable; the button stays inert
        // until both fields have text.
        submitButton.setClickable(false);
        nameEdit = findViewById(R.id.et_name);
        idNumberEdit = findViewById(R.id.et_idnumber);
        disabledBackground = context.getDrawable(R.drawable.bg_d8d8d8_50r);
        enabledBackground = context.getDrawable(R.drawable.bg_my_backpack_use);
        statusView = findViewById(R.id.tv);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is tested before trimming, so a field holding only spaces counts as
                // filled here and is rejected later by submit. Example: a name of two spaces gives
                // length 2, enables the button, then trims to empty in submit and shows
                // auth_tip_22.
                nameFilled = s.length() > 0;
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idNumberFilled = s.length() > 0;
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cameraPreview = findViewById(R.id.nisPreview);
        aliveDetector = AliveDetector.getInstance();
        // The detector is set up here but started only in uploadAuthInfo, after the server accepts
        // the name and ID number.
        aliveDetector.init(this, cameraPreview, KEY_MERCHANT_ID);
        aliveDetector.setDetectedListener(new DetectedListener() {
            @Override
            public void onReady(boolean ready) {

            }

            @Override
            public void onActionCommands(ActionType[] actionTypes) {

            }

            @Override
            public void onCheck() {

            }

            @Override
            public void onStateTipChanged(ActionType actionType, String compareSource) {
                // The listener is registered before tipText and previewView are looked up further
                // down, so a callback arriving in that window finds them null; hence the checks.
                if (tipText != null) {
                    tipText.setText(compareSource);
                }
            }

            // passed reports whether liveness passed, and token is forwarded for the
            // server-side comparison. On a failed check the preview is hidden.
            @Override
            public void onPassed(boolean passed, String token) {
                // A pass sends the token to submitAuthResult; the loading dialog was already
                // dismissed when the upload finished and is not shown again for this call.
                if (passed) {
                    submitAuthResult(token);
                } else {
                    if (previewView != null) {
                        previewView.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast("实名认证信息不匹配");
                    // Re-enabling the button lets the user restart the whole flow: permission
                    // request, upload, then a fresh detection.
                    submitButton.setText("认证失败");
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onError(int code, String msg, String token) {

            }

            @Override
            public void onOverTime() {
                // A timeout only shows a toast; the visible preview and the unclickable button set
                // by uploadAuthInfo stay as they are.
                ToastUtil.showToast("检测超时");
            }
        });
        previewView = findViewById(R.id.preview);
        tipText = findViewById(R.id.tv_tip);
        permissionHelper = new ProcessFragmentHelper(this);
        // Runs on every creation, before any input; a non-zero code from the server closes the
        // screen.
        checkAuthStatus();
    }


    /**
     * Called from both text watchers on each change; background and clickability always switch
     * together.
     */
    private void refreshSubmitButton() {
        submitButton.setBackground(nameFilled && idNumberFilled ? enabledBackground : disabledBackground);
        submitButton.setClickable(nameFilled && idNumberFilled);
    }

    /**
     * Fields are re-read and trimmed here because the watchers only test raw length; each empty
     * field stops with its own toast before any request is made.
     */
    private void submit() {
        name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.auth_tip_22);
            return;
        }
        idNumber = idNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(R.string.auth_tip_41);
            return;
        }
        // Created on first use and reused; both network callbacks dismiss it in onFinish.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        uploadAuthInfo();
    }

    /**
     * Used by AuthCenter.startAuth, which passes the user's locally stored auth status.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("authStatus", status);
        context.startActivity(intent);
    }


    /**
     * Any non-zero code finishes the activity, and the server message is toasted in either case,
     * success included.
     */
    private void checkAuthStatus() {
        DigitResources.getAuthInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    finish();
                }
                ToastUtil.showToast(msg);
            }
        });

    }

    /**
     * Sends the trimmed values saved by submit; the detector starts only on code 0, and onFinish
     * dismisses the loading dialog whatever the outcome.
     */
    private void uploadAuthInfo() {
        DigitResources.submitAuth(name, idNumber, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    submitButton.setText("审核中");
                    // Keeps the button unclickable while detection runs so a second tap cannot
                    // start another upload; the failure paths in onPassed and submitAuthResult
                    // re-enable it.
                    submitButton.setClickable(false);
                    if (previewView != null) {
                        previewView.setVisibility(View.VISIBLE);
                    }
                    // Start the liveness check once the name and ID number are accepted
                    if (aliveDetector != null) {
                        aliveDetector.startDetect();
                    }
                    statusView.setTopDrawable(context.getResources().getDrawable(R.drawable.ic_icon_add_account_head_3));
                } else {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the same name and ID number together with the detector token; on code 0 the screen
     * closes through onBackPressed, otherwise the preview is hidden and the button re-enabled for
     * another attempt.
     */
    private void submitAuthResult(String token) {
        ServerApi.getYiDunCertifyResult(0, name, idNumber, token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    submitButton.setText("认证成功");
                    onBackPressed();
                } else {
                    if (previewView != null) {
                        previewView.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast("检测失败，请重新提交");
                    submitButton.setText("认证失败");
                    submitButton.setClickable(true);
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Every submit starts with the camera permission, since the liveness check drives the
            // camera preview.
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean granted) {
                // Only a grant proceeds; a denial leaves the form unchanged and shows no message.
                if (granted) {
                    submit();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding requests from this screen are cancelled by tag before the permission helper
        // and the detector are released.
        DigitResources.cancelRequest("getAuth");
        DigitResources.cancelRequest("setAuth");
        ServerApi.cancelRequest("Auth.getYiDunCertifyResult");
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        // The detector, taken from getInstance, is stopped and destroyed only when the activity is
        // really finishing, not when it is destroyed to be recreated.
        if (isFinishing()) {
            if (aliveDetector != null) {
                aliveDetector.stopDetect();
                aliveDetector.destroy();
            }
        }

    }

}
