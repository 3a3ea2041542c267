/*
 * Edits one text value, a nickname, occupation or signature, chosen by the title intent extra, and
 * returns it by posting a UserInfoBean on EventBus before finishing. bindViews must run before
 * applyTitleAndContent, because setting the initial text fires the text watchers, which touch the
 * clear button, counter and finish button. Titles containing 昵称 or 职业 use the name field. Titles
 * containing 签名 use the announcement field with its length counter. save reads whichever field the
 * title selected, refuses an empty value with a prompt, and otherwise posts the result.
 */
package com.melvotix.main.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("SetTextI18n")
public class EditNickSignActivity extends AbsActivity implements View.OnClickListener {

    private EditText nameEdit, announceEdit;
    private TextView announceCount;
    private View nameLayout, announceLayout, finishButton;
    private ImageView clearNameButton;
    /**
     * These are the finish button backgrounds swapped by the text watchers. They change only the
     * look; save checks for empty input itself.
     */
    private Drawable finishEnabledBg, finishDisabledBg;
    /**
     * title selects which field is edited and which prompt save shows. content holds the initial
     * value at first and then the value being saved.
     */
    private String title, content;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_sign;
    }

    @Override
    protected void initViews() {
        // These defaults are replaced by the intent extras in applyTitleAndContent.
        title="昵称";
        content="";
        bindViews();
        applyTitleAndContent();

    }

    private void bindViews() {
        finishEnabledBg = context.getDrawable(R.drawable.btn_edit_name);
        finishDisabledBg = context.getDrawable(R.drawable.btn_edit_name0);
        finishButton = findViewById(R.id.tv_finish_click);
        nameLayout = findViewById(R.id.name_edit_layout);
        nameEdit = findViewById(R.id.edit_name);
        clearNameButton = findViewById(R.id.iv_edit_name);

        announceLayout = findViewById(R.id.anno_edit_layout);
        announceEdit = findViewById(R.id.edit_announce);
        announceCount = findViewById(R.id.tv_anno_num);
        // The clear button stays hidden until the name field has text; the watcher below shows it.
        clearNameButton.setVisibility(View.GONE);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and switches the finish button to the disabled
                // background. Any text reverses both.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    clearNameButton.setVisibility(View.GONE);
                    finishButton.setBackground(finishDisabledBg);
                } else {
                    clearNameButton.setVisibility(View.VISIBLE);
                    finishButton.setBackground(finishEnabledBg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        announceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String announcement = announceEdit.getText().toString();
                if (TextUtils.isEmpty(announcement)) {
                    announceCount.setText("0/40");
                    finishButton.setBackground(finishDisabledBg);
                } else {
                    // The counter shows the current length over 40; for example, 12 characters
                    // gives 12/40. Nothing here stops input past 40.
                    int len = announcement.length();
                    announceCount.setText(len+"/40");
                    finishButton.setBackground(finishEnabledBg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearNameButton.setOnClickListener(this);
        findViewById(R.id.tv_finish_click).setOnClickListener(this);
        findViewById(R.id.iv_click_back).setOnClickListener(this);
    }

    private void applyTitleAndContent() {
        // A title that matches none of the keys leaves both layouts as the layout file sets them.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        setTitleText(title);

        if(title.contains("昵称")||title.contains("职业")){
            nameLayout.setVisibility(View.VISIBLE);
            announceLayout.setVisibility(View.GONE);
            // setText fires the name watcher, so the clear button and finish background match the
            // initial content right away.
            nameEdit.setText(content);
            announceCount.setVisibility(View.GONE);
        }else if(title.contains("签名")){
            nameLayout.setVisibility(View.GONE);
            announceLayout.setVisibility(View.VISIBLE);
            // setText fires the announcement watcher, so the counter starts at the initial
            // content's length, for example 5/40.
            announceEdit.setText(content);
            announceCount.setVisibility(View.VISIBLE);
        }



    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_click_back) {
            onBackPressed();
        } else if (id == R.id.tv_finish_click) {
            save();
        } else if (id == R.id.iv_edit_name) {
            // Clearing the text fires the watcher as well, which hides the button and disables the
            // finish background.
            clearNameButton.setVisibility(View.GONE);
            nameEdit.setText("");
        }
    }

    private void save() {


        // Uses the same title test as applyTitleAndContent, so the value comes from the field that
        // was shown.
        if(title.contains("昵称")||title.contains("职业")){
            content = nameEdit.getText().toString();
        }else{
            content = announceEdit.getText().toString();
        }

        // An empty value is not returned. One prompt is shown for each key the title contains.
        if (TextUtils.isEmpty(content)) {
            if(title.contains("昵称")){
                ToastUtil.showToast("请输入昵称");
            }
            if(title.contains("职业")){
                ToastUtil.showToast("请输入职业");
            }
            if(title.contains("签名")){
                ToastUtil.showToast("请输入签名");
            }

            return;
        }
        // The caller receives the value through an EventBus subscriber that branches on the title,
        // such as EditPersonInfoActivity.onStringBack.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setTitle(title);
        userInfoBean.setValue(content);
        EventBus.getDefault().post(userInfoBean);
        finish();


    }

}
