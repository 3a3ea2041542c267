/*
 * Centered 300 dp dialog with a title and a text box prefilled with the current price. The setters
 * must be called before the dialog is shown, because onActivityCreated reads title and price once.
 * Confirm wraps the trimmed text in a new ChatPriceBean and passes it, with the stored type, to
 * the listener; cancel just closes.
 */
package com.melvotix.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.ChatPriceBean;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;

/**
 * 设置价格：输入框里是当前价格，确定后把新价格和 type 一起交给监听者。
 */
public class MainPriceDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    public interface PriceSelectListener {
        void onPriceSelected(int type, ChatPriceBean bean);
    }

    private String title;
    private String price;
    /**
     * Not used here. It is handed back unchanged with the result.
     */
    private int type;
    private PriceSelectListener priceSelectListener;
    private EditText priceEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_price;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = DisplayUtils.dpToPx(300);
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(title);
        priceEdit = (EditText) findViewById(R.id.edit);
        priceEdit.setText(price);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Trimmed, so " 50 " is sent as "50" and an all-space entry counts as empty. Empty
            // input shows a toast and keeps the dialog open.
            String coin = priceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(coin)) {
                ToastUtil.showToast(R.string.price_input_empty);
                return;
            }
            // The new bean carries only the coin text, passed on as typed.
            ChatPriceBean bean = new ChatPriceBean();
            bean.setCoin(coin);
            dismiss();
            if (priceSelectListener != null) {
                priceSelectListener.onPriceSelected(type, bean);
            }
        } else {
            // Any other click, which here can only be the cancel button, closes the dialog without
            // telling the listener.
            dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriceSelectListener(PriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }
}
