/*
 * Dialog fragment for editing a family's welcome text: it fills an input from its arguments, shows
 * a live length counter, and on confirm sends the trimmed text through FamilyApi.setFamilyWelcome.
 * A response code of 0 passes the saved text to the optional OnNoticeSavedListener and closes the
 * dialog, while other codes toast the server message and keep it open. Cancel just dismisses, and
 * destroying the fragment cancels FamilyApi requests tagged Family.SetSetting.
 */
package com.melvotix.family.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.family.R;
import com.melvotix.family.api.FamilyApi;

public class FamilyWelcomeEditDialogment extends AbsDialogFragment implements View.OnClickListener {

    private EditText noticeEdit;
    private TextView noticeLengthView;
    private String notice;
    private String toId;
    private OnNoticeSavedListener listener;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_family_welcome;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }


    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 300 dp width, centred, with height following the content.
        params.width = DisplayUtils.dpToPx(300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the method returns before binding views or click listeners, so neither
        // button responds.
        if (bundle == null) {
            return;
        }
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        noticeLengthView = (TextView) findViewById(R.id.tv_notice_length);
        // The watcher is attached before setText below, so the counter also reflects the initial
        // text; for example 12 characters display as 12/200.
        noticeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noticeLengthView.setText(s.length() + "/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        toId = bundle.getString("toId");
        // The starting text is read from the toType key; a missing key gives null, which the
        // EditText shows as empty.
        notice = bundle.getString("toType");
        noticeEdit.setText(notice);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the base class's canClick() rejects are dropped.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            submitNotice();
        }
    }

    private void submitNotice() {
        // Text is trimmed before the empty check, so input of only spaces shows the prompt toast
        // and sends nothing; the trimmed value is also what the listener receives.
        notice = noticeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            ToastUtil.showToast("请输入公告");
            return;
        }
        FamilyApi.setFamilyWelcome(toId, notice, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.showToast("修改成功");
                    if (listener != null) {
                        listener.onNoticeSaved(notice);
                    }
                    dismiss();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * Set this before the user confirms; with no listener the save still happens but no one is
     * notified.
     */
    public void setListener(OnNoticeSavedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.SetSetting");
    }

    public interface OnNoticeSavedListener {
        void onNoticeSaved(String notice);
    }

}
