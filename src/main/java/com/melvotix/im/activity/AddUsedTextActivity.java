/*
 * Lets the user type a short reusable message and store it. A text watcher keeps a character
 * counter in step with the input. The add button runs save, which rejects empty text, passes the
 * rest through the message filter, inserts it into the used-text database and closes the screen.
 * The activity is opened through the static start helper and returns no result to its caller.
 */
package com.melvotix.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.MessageFilter;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.db.UsedTextDbManager;
import com.melvotix.im.db.bean.UsedTextBean;

public class AddUsedTextActivity extends AbsActivity implements View.OnClickListener {

    private EditText editText;
    private TextView countText;

    /**
     * Launches with a plain intent carrying no extras, so the screen has no prior text to show.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddUsedTextActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_used_text;
    }

    @Override
    protected void initViews() {
        super.initViews();
        editText = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_num);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 50, so 12 typed characters read "12/50";
                // the 50 is only part of the displayed text.
                countText.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            save();
        }
    }

    private void save() {
        if (editText != null) {
            String content = editText.getText().toString();
            // Only a zero-length string is rejected here; text made only of spaces passes on to be
            // filtered and saved.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(R.string.add_used_text_tip2);
                return;
            }
            // Filtering runs after the empty check, so what gets stored is the filtered text,
            // which may differ from what was typed.
            content = MessageFilter.getInstance().filter(content);
            UsedTextBean usedTextBean = new UsedTextBean();
            usedTextBean.setContent(content);
            long id = UsedTextDbManager.getInstance().insertUsedText(usedTextBean);
            usedTextBean.setId(id);
            editText.setText("");
            ToastUtil.showToast(ResUtil.getString(R.string.add_used_text_success));
            // Calls the base back handling directly so the screen closes once the success toast is
            // queued.
            super.onBackPressed();
        }
    }
}
