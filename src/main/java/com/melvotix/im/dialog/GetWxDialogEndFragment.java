/*
 * Displays the string passed in the "wxid" argument with a copy button and a close button. The
 * "showPay" flag only decides whether the title view is shown. Copying shows the copy-success
 * toast and then places the string on the system clipboard as plain text labelled "text".
 */
package com.melvotix.im.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;

public class GetWxDialogEndFragment extends AbsDialogFragment implements View.OnClickListener {

    private String wxId;
    private TextView wxNumView;
    private View titleView;
    private boolean showPay;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_get_wx_end;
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
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return false;
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            wxId = bundle.getString("wxid");
            showPay = bundle.getBoolean("showPay");
        }
        // getBoolean defaults to false, so the title is hidden when there is no bundle or no
        // "showPay" key.
        titleView.setVisibility(showPay ? View.VISIBLE : View.GONE);
        wxNumView = (TextView) findViewById(R.id.tv_num);
        // wxId is null when no arguments were given, and the view then shows no text.
        wxNumView.setText(wxId);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_copy) {
            // The toast appears before copyToClipboard runs, so it shows even if the copy then
            // fails.
            ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
            copyToClipboard(wxId);
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }

    /**
     * This method is public, so other code can copy any text with it. It replaces the current
     * primary clip rather than adding to it.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        assert clipboard != null;
        clipboard.setPrimaryClip(clip);
    }

}
