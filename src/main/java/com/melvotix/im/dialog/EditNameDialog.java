/*
 * Dialog for setting a remark name for another user. onActivityCreated reads avatar, toName and
 * uid from the arguments, loads the avatar and shows the current name. Confirming sends the uid
 * and the typed text to ImApi.setRemarkName. On code 0 it passes the uid and new name to the
 * listener registered with setOnRemarkNameListener, then closes. The server message is toasted for
 * every response, and requests tagged "setRemarkName" are cancelled when the fragment is
 * destroyed.
 */
package com.melvotix.im.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.api2.ResultCallback;

/**
 * 修改备注名称
 */

public class EditNameDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText nameEditText;
    private TextView nameTextView;
    private String avatarUrl;
    private String toName;
    private String uid;
    private ResultCallback listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_name;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return false;
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        avatarView = (ImageView) findViewById(R.id.dialog_edit_img);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        nameEditText = (EditText) findViewById(R.id.edit_name);
        nameTextView = (TextView) findViewById(R.id.dialog_edit_name);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The EditText is also routed to onClick, but its id matches neither branch there, so
        // onClick does nothing for it.
        nameEditText.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments, avatarUrl, toName and uid stay null and no image is loaded. Pressing
        // confirm would then send a null uid.
        if (null != bundle) {
            avatarUrl = bundle.getString("avatar");
            toName = bundle.getString("toName");
            uid = bundle.getString("uid");
            ImageLoader.loadImage(mContext, avatarUrl, avatarView);
        }
        nameTextView.setText(toName);

    }

    public void setOnRemarkNameListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // The name is sent exactly as typed; an empty or whitespace-only name is not filtered
            // here.
            String name = nameEditText.getText().toString();
            ImApi.setRemarkName(uid, name, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 notifies the listener and closes the dialog. On any other code
                    // the dialog stays open for another attempt, and the message is toasted either
                    // way.
                    if (code == 0) {
                        if (listener != null) {
                            listener.onResult(uid, name);
                        }
                        dismiss();
                    }
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        ImApi.cancelByTag("setRemarkName");
        super.onDestroy();
    }
}
