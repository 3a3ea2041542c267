/*
 * Shows a fixed contact number under a fixed title. Tapping the copy view puts that number on the
 * clipboard and shows a success toast.
 */
package com.melvotix.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;

public class ContactUsActivity extends AbsActivity implements View.OnClickListener {

    private TextView numberView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("联系我们");
        numberView = (TextView) findViewById(R.id.number);
        numberView.setText("1234567890");
        findViewById(R.id.copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.copy) {
            if (numberView != null) {
                // Copies whatever the view currently displays, which is the number set in
                // initViews.
                copyToClipboard(numberView.getText().toString());
                ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
            }
        }
    }

    public void copyToClipboard(String content) {
        // Replaces the system clipboard's primary clip with a plain-text clip labeled "text" that
        // holds content.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        assert clipboardManager != null;
        clipboardManager.setPrimaryClip(mClipData);
    }
}
