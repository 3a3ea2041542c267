/*
 * Bottom-sheet dialog listing join applications for the family whose id arrives as "toId", where
 * each can be agreed to or rejected and automatic approval toggled. onActivityCreated reads the
 * arguments, wires the switch and a CommonRefreshView whose DataHelper pages through
 * FamilyApi.getApplyList, then starts the first load. Each page also carries the current
 * auto-approve setting, which processData copies into autoPass and the switch. Agree, reject and
 * switch taps each send one request and change the row or switch only in its callback; onDestroy
 * cancels the three request tags.
 */
package com.melvotix.family.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyApplyAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyApplyBean;

import java.util.List;

/**
 * 家族申请列表
 */
public class FamilyApplyDialogment extends AbsDialogFragment implements FamilyApplyAdapter.OnBtnClickListener {

    private CommonRefreshView refreshView;
    private FamilyApplyAdapter adapter;
    private String toId;
    private Switch autoPassSwitch;
    /**
     * Last known auto-approve state: seeded from the "toType" argument, overwritten by every
     * loaded page and flipped by a successful setAutoPass.
     */
    private boolean autoPass;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_family_apply_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed 434 dp tall, full width, anchored to the bottom with a slide-up animation.
        layoutParams.height = DisplayUtils.dpToPx(434);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is wired, not even the list, so the dialog stays empty.
        if (bundle == null) {
            return;
        }
        toId = bundle.getString("toId");
        autoPass = bundle.getBoolean("toType", false);
        autoPassSwitch = (Switch) findViewById(R.id.sw);
        // A click listener rather than a checked-change listener: the tap requests the opposite of
        // autoPass, and the switch's final state is set from the server's answer.
        autoPassSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAutoPass(!autoPass);
            }
        });
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        adapter = new FamilyApplyAdapter(mContext);
        adapter.setOnBtnClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyApplyBean.ListDTO>() {
            @Override
            public RefreshAdapter<FamilyApplyBean.ListDTO> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // p is the page number supplied by the refresh view; toId scopes the list to one
                // family.
                FamilyApi.getApplyList(toId, p, httpCallback);
            }

            @Override
            public List<FamilyApplyBean.ListDTO> processData(String[] infos) {
                // Only the first info entry is read; it holds both the list and the auto-pass
                // flag, where only the string "1" counts as on and a missing or empty value counts
                // as off.
                JSONObject jsonObject = JSON.parseObject(infos[0]);
                FamilyApplyBean bean = JSON.toJavaObject(jsonObject, FamilyApplyBean.class);
                autoPass = !TextUtils.isEmpty(bean.getIsAutoPass()) && bean.getIsAutoPass().equals("1");
                autoPassSwitch.setChecked(autoPass);
                return bean.getList();
            }

            @Override
            public void onRefreshSuccess(List<FamilyApplyBean.ListDTO> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<FamilyApplyBean.ListDTO> list, int listCount) {
                Log.e("onLoadMoreSuccess: ", list.size() + "");
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

        });
        // The first load must come after setDataHelper, since initData relies on the helper to
        // fetch.
        refreshList();
    }

    /**
     * Does nothing when setup returned early and refreshView was never assigned.
     */
    private void refreshList() {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FamilyApi.cancelRequest("Family.GetApplyList");
        FamilyApi.cancelRequest("Family.UpApply");
        FamilyApi.cancelRequest("Family.SetSetting");
    }

    @Override
    public void onAgree(FamilyApplyBean.ListDTO bean, int position) {
        sendApplyResult(bean, position, true);
    }

    @Override
    public void onReject(FamilyApplyBean.ListDTO bean, int position) {
        sendApplyResult(bean, position, false);
    }

    /**
     * Sends status 1 for agree and 2 for reject; on code 0 the same value, as a string, is written
     * into the row at position so the list updates without a reload. The server message is shown
     * whatever the code.
     */
    private void sendApplyResult(final FamilyApplyBean.ListDTO bean, final int position, final boolean agree) {
        String applyId = bean.getId();
        FamilyApi.upApply(toId, applyId, agree ? 1 : 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (adapter != null) {
                        adapter.updateStatus(agree ? "1" : "2", position);
                    }
                }
                //弹框提示消息
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * select is the requested state, always !autoPass at tap time, so flipping autoPass on success
     * makes it equal select. A Switch toggles itself when tapped, so on failure it is set back to
     * !select to undo that visual change.
     */
    private void setAutoPass(final boolean select) {
        FamilyApi.setJoinApprovalRequired(toId, select ? 1 : 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    autoPass = !autoPass;
                    autoPassSwitch.setChecked(select);
                } else {
                    autoPassSwitch.setChecked(!select);
                }
                ToastUtil.showToast(msg);
            }
        });
    }
}
