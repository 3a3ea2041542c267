/*
 * Dialog for writing and posting a recruit message to the room named by the "room_id" argument.
 * onActivityCreated shows the fee from the app config beside the publish label, keeps a live
 * character count under the text box and wires the two buttons. Confirm trims the text, refuses it
 * when empty, and sends it with FamilyApi.sendFamilyRecruit; the dialog closes only when the
 * server answers with code 0, and the request tag is cancelled when the dialog is destroyed.
 */
package com.melvotix.family.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.api.FamilyApi;

/**
 * 家族招募
 */
public class FamilyRecruitDialogment extends AbsDialogFragment implements View.OnClickListener {
    private String roomId;
    private EditText contentEdit;
    private TextView lengthText;
    private TextView priceText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_family_recruit;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no views or buttons are wired, and roomId stays null.
        if (bundle == null) {
            return;
        }
        roomId = bundle.getString("room_id");
        contentEdit = (EditText) findViewById(R.id.et_content);
        lengthText = (TextView) findViewById(R.id.tv_content_length);
        priceText = (TextView) findViewById(R.id.tv_price);
        // The fee comes from the app-wide config held by AppState and is shown as plain text
        // before the label.
        priceText.setText(AppState.getInstance().getConfig().getFamily_recruit_msg_fee() + "  发布");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the length of the untrimmed text against a fixed total of 200, e.g.
                // "12/200" after twelve characters, spaces included.
                lengthText.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    private void submitRecruit() {
        // Trimmed so that whitespace-only input counts as empty: "   " becomes "" and is refused
        // before any request is sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("输入不能为空");
            return;
        }
        contentEdit.clearFocus();
        FamilyApi.sendFamilyRecruit(roomId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 closes the dialog; on any other code the text stays for another try
                // and the server message is shown.
                if (code == 0) {
                    dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the request's tag, so a reply arriving after destruction is not handled.
        FamilyApi.cancelRequest("Voiceroom.SendFamilyRecruit");
    }
    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // A second tap within 500 ms is dropped, so one tap sends one paid recruit message.
        if (!canClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_cancel) {
            dismiss();
        } else if (viewId == R.id.btn_confirm) {
            submitRecruit();
        }
    }

}
