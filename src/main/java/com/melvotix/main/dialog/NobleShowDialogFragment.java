/*
 * Shows a centered introduction dialog for a noble rank, filling a title, an image and a
 * description from the fragment's arguments under noble_title, noble_thumb and noble_content. The
 * close button and the acknowledge button both just dismiss it.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

/**
 * 贵族介绍
 */
public class NobleShowDialogFragment extends AbsDialogFragment implements View.OnClickListener {


    private TextView nobilityText;
    private TextView contentText;
    private ImageView contentImage;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_noble_show;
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
        WindowManager.LayoutParams params = window.getAttributes();
        // The window wraps its content in both directions and sits in the center of the screen.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the method returns before wiring the buttons or filling the views, so
        // neither button closes the dialog.
        if (bundle == null) {
            return;
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_konw).setOnClickListener(this);
        nobilityText = (TextView) findViewById(R.id.tv_nobility);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentImage = (ImageView) findViewById(R.id.iv_content);
        nobilityText.setText(bundle.getString("noble_title"));
        ImageLoader.loadImage(mContext, bundle.getString("noble_thumb"), contentImage);
        contentText.setText(bundle.getString("noble_content"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_konw) {
            dismiss();
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }
}
