/*
 * Shows a small centered dialog where the user enters an invitation code and sends it to the
 * server through ServerApi.checkAgent. The cancelable flag must be set through setCancelable
 * before the dialog is shown. In onActivityCreated it decides whether the close button is wired
 * up, or hidden with the back key consumed, and canCancel also returns it. A response with code 0
 * dismisses the dialog, and the server message is toasted in every response case.
 */
package com.melvotix.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

/**
 * 代理归属弹窗
 */
public class AgentDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Looked up in onActivityCreated; submitInvitationCode returns early while it is still null.
     */
    private EditText inputView;
    /**
     * Defaults to false, so unless setCancelable(true) is called first, the close button is hidden
     * and the back key is swallowed.
     */
    private boolean cancelable = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agent;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return cancelable;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 220x140 dp size, converted to pixels so the dialog keeps the same physical size
        // across screen densities.
        params.width = DisplayUtils.dpToPx(220);
        params.height = DisplayUtils.dpToPx(140);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputView = (EditText) findViewById(R.id.input);
        if (cancelable) {
            findViewById(R.id.btn_close).setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for KEYCODE_BACK marks the event as handled so the dialog
                        // does not close; other keys fall through to default handling.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close){
            dismiss();
        }else if (id == R.id.btn_confirm) {
            submitInvitationCode();
        }
    }

    /**
     * 提交代理归属
     */
    private void submitInvitationCode() {
        if (inputView == null) {
            return;
        }
        // Trimmed so input made only of spaces counts as empty and shows the prompt toast instead
        // of sending a request.
        String agent = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(agent)) {
            ToastUtil.showToast(R.string.main_input_invatation_code);
            return;
        }
        ServerApi.checkAgent(agent, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // Only code 0 closes the dialog; on any other code it stays open so the user can
                // try again.
                if (code == 0) {
                    dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    @Override
    public void onDestroy() {
        // Drops the context reference held by the base class before the base teardown runs.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //不处理
        }
    }
}
