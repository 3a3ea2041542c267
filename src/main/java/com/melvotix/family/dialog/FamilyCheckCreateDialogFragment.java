/*
 * Asks the server whether the current user may create a family, shows the answer, and starts
 * creation on request. checkCanCreateFamily runs as soon as the activity is created; its reply
 * fills three condition strings, sets a met or unmet icon for the level and membership conditions,
 * and fills the privilege list. The create button calls createFamily, which needs both of those
 * conditions to be "1" before it sends submitCoinUpgrade and, on success, closes this dialog and
 * opens FamilyCreateActivity.
 */
package com.melvotix.family.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.activity.FamilyCreateActivity;
import com.melvotix.family.adapter.FamilyCreatePrivilegeAdapter;
import com.melvotix.family.api.FamilyApi;

/**
 * 查询-是否有创建家族权限弹窗
 */
public class FamilyCheckCreateDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Icons for a met and an unmet condition, loaded once and shared by both condition rows.
     */
    private Drawable reachDrawable;
    private Drawable noReachDrawable;
    private RecyclerView recyclerView;
    private FamilyCreatePrivilegeAdapter privilegeAdapter;
    private ImageView reachLevelIcon;
    private ImageView joinFamilyIcon;
    /**
     * Condition flags kept exactly as the server sent them, where "1" means met; hasCoinUp is only
     * checked for presence, never compared with "1".
     */
    private String isReachLevel30;
    private String isNotFamilyUser;
    private String hasCoinUp;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_family_check_create;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_create).setOnClickListener(this);
        reachDrawable = mContext.getDrawable(R.mipmap.icon_reach);
        noReachDrawable = mContext.getDrawable(R.mipmap.icon_no_reach);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        reachLevelIcon = (ImageView) findViewById(R.id.reach_level);
        joinFamilyIcon = (ImageView) findViewById(R.id.reach_join_family);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        privilegeAdapter = new FamilyCreatePrivilegeAdapter(mContext);
        FamilyApi.checkCanCreateFamily(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is read only when the code is 0 and the array is non-empty; the message
                // is toasted in every case.
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    isReachLevel30 = object.getString("is_reach_level_30");
                    isNotFamilyUser = object.getString("is_not_family_user");
                    hasCoinUp = object.getString("is_has_coin_up");
                    // Icons change only when all three flags are present; if any is missing, both
                    // icons keep what the layout gave them.
                    if (!TextUtils.isEmpty(isNotFamilyUser) && !TextUtils.isEmpty(isReachLevel30) && !TextUtils.isEmpty(hasCoinUp)) {
                        reachLevelIcon.setImageDrawable(isReachLevel30.equals("1") ? reachDrawable : noReachDrawable);
                        joinFamilyIcon.setImageDrawable(isNotFamilyUser.equals("1") ? reachDrawable : noReachDrawable);
                    }
                    // The adapter is attached only after its items are set, so the list stays
                    // empty until a successful reply.
                    JSONArray array = JSON.parseArray(object.getString("list"));
                    privilegeAdapter.replaceItems(array);
                    recyclerView.setAdapter(privilegeAdapter);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_create) {
            createFamily();
        }
    }

    public void createFamily() {
        // the conditions stay null until the check request has answered
        if ("1".equals(isReachLevel30) && "1".equals(isNotFamilyUser)) {
            FamilyApi.submitCoinUpgrade(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The dialog closes only on code 0; otherwise it stays open with the
                        // server message shown.
                        dismiss();
                        FamilyCreateActivity.start(mContext);
                    }
                    ToastUtil.showToast(msg);
                }
            });
        } else {
            // Also reached when the button is tapped before the check reply arrives.
            ToastUtil.showToast("不满足创建家族条件");
        }
    }
}
