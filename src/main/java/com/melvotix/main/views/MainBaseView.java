/*
 * Shared base for the VIP pages: it binds the open prompt, the status and expiry texts and five
 * privilege icons, and leaves loading the membership data to subclasses, which set the flags and
 * draw the icons. A tap on an icon sends the opposite of that icon's current flag to its ServerApi
 * setter. Only when the server answers code 0 does switchFlag flip the local flag and swap the
 * drawable, so an icon changes only after the server has accepted the new value. The two list
 * helpers fill the privilege description list and the horizontal package list.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.VipBuyAdapter;
import com.melvotix.main.adapter.VipItemAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.VipBuyBean;
import com.melvotix.main.bean.VipItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员页的共用部分：开通提示、状态和到期文字，以及五个特权开关（隐藏位置、评价、贡献、足迹、守护）。
 * 子类加载会员信息后填写各个 flag（1 为开启）并画出图标；点一个图标就把它的开关切到另一边。
 */
public abstract class MainBaseView extends BaseView implements View.OnClickListener {

    protected View openLayout;
    protected TextView statusText;
    protected TextView countdownText;
    protected ImageView positionIcon;
    protected ImageView evaluateIcon;
    protected ImageView contributeIcon;
    protected ImageView zujiIcon;
    protected ImageView guardIcon;
    /**
     * Loaded once in initViews and shared by all five icons; switchFlag picks between the two.
     */
    protected Drawable selectedIcon;
    protected Drawable unselectedIcon;
    protected boolean isVip;
    protected int vipState;//0非会员，1普通会员，2超级会员
    /**
     * 1 means on. Any other value is treated as off by onClick and switchFlag, so a flag left at
     * its default 0 counts as off.
     */
    protected int positionFlag;
    protected int evaluateFlag;
    protected int contributeFlag;
    protected int zujiFlag;
    protected int guardFlag;

    public MainBaseView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void initViews() {
        openLayout = findViewById(R.id.ll_open);
        statusText = findViewById(R.id.tv_status);
        countdownText = findViewById(R.id.tv_countdown);
        positionIcon = findViewById(R.id.iv_position);
        evaluateIcon = findViewById(R.id.iv_evaluate);
        contributeIcon = findViewById(R.id.iv_contribute);
        zujiIcon = findViewById(R.id.iv_zuji);
        guardIcon = findViewById(R.id.iv_guard);
        // One listener serves all five icons; onClick tells them apart by view id.
        positionIcon.setOnClickListener(this);
        evaluateIcon.setOnClickListener(this);
        contributeIcon.setOnClickListener(this);
        zujiIcon.setOnClickListener(this);
        guardIcon.setOnClickListener(this);
        selectedIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_checked);
        unselectedIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_checked_none);
    }

    /**
     * 特权说明列表：两个字符串数组逐行给出标题和说明。
     */
    protected void showVipItems(int tip1Array, int tip2Array) {
        String[] tip1 = mContext.getResources().getStringArray(tip1Array);
        String[] tip2 = mContext.getResources().getStringArray(tip2Array);
        List<VipItemBean> items = new ArrayList<>();
        // Walks tip1, so tip2 must have at least as many entries or tip2[i] throws; extra tip2
        // entries are ignored.
        for (int i = 0; i < tip1.length; i++) {
            VipItemBean bean = new VipItemBean();
            // Every row gets the same background drawable, whatever its text.
            bean.setIcon(R.drawable.bg_vip_item_1);
            bean.setTip1(tip1[i]);
            bean.setTip2(tip2[i]);
            items.add(bean);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new VipItemAdapter(mContext, items));
    }

    /**
     * 可选的套餐：第一个先选中，点哪个就选哪个，购买时买选中的那个。
     */
    protected void showVipBuyList(List<VipBuyBean> list) {
        // A null or empty list returns before any adapter is set, so the package list stays blank.
        if (list == null || list.size() == 0) {
            return;
        }
        // Marks the first package checked on the caller's own list object before handing it to the
        // adapter.
        list.get(0).setChecked(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new VipBuyAdapter(mContext, list));
    }

    @Override
    public void onClick(View v) {
        // Final so the callback can still match it when the reply arrives.
        final int id = v.getId();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A refused change shows the server's message and leaves both the flag and the
                // icon as they were.
                if (code == 0) {
                    switchFlag(id);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        };
        if (id == R.id.iv_position) {
            // Sends the toggled value: for example, positionFlag 1 sends 0. The field itself
            // changes only in switchFlag after success.
            ServerApi.setVipPosition(positionFlag == 1 ? 0 : 1, callback);
        } else if (id == R.id.iv_evaluate) {
            ServerApi.setVipEvaluate(evaluateFlag == 1 ? 0 : 1, callback);
        } else if (id == R.id.iv_contribute) {
            ServerApi.setVipContribute(contributeFlag == 1 ? 0 : 1, callback);
        } else if (id == R.id.iv_zuji) {
            ServerApi.setVipFootprint(zujiFlag == 1 ? 0 : 1, callback);
        } else if (id == R.id.iv_guard) {
            ServerApi.setHideGuard(guardFlag == 1 ? 0 : 1, callback);
        }
    }

    /**
     * 服务器接受后翻转该特权的 flag，并换上对应的图标。
     */
    private void switchFlag(int id) {
        if (id == R.id.iv_position) {
            // Flips against 1, so 1 becomes 0 and any other value becomes 1, matching the value
            // that was sent.
            positionFlag = positionFlag == 1 ? 0 : 1;
            positionIcon.setImageDrawable(positionFlag == 1 ? selectedIcon : unselectedIcon);
        } else if (id == R.id.iv_evaluate) {
            evaluateFlag = evaluateFlag == 1 ? 0 : 1;
            evaluateIcon.setImageDrawable(evaluateFlag == 1 ? selectedIcon : unselectedIcon);
        } else if (id == R.id.iv_contribute) {
            contributeFlag = contributeFlag == 1 ? 0 : 1;
            contributeIcon.setImageDrawable(contributeFlag == 1 ? selectedIcon : unselectedIcon);
        } else if (id == R.id.iv_zuji) {
            zujiFlag = zujiFlag == 1 ? 0 : 1;
            zujiIcon.setImageDrawable(zujiFlag == 1 ? selectedIcon : unselectedIcon);
        } else if (id == R.id.iv_guard) {
            guardFlag = guardFlag == 1 ? 0 : 1;
            guardIcon.setImageDrawable(guardFlag == 1 ? selectedIcon : unselectedIcon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending toggle requests by their tags once the view is torn down.
        ServerApi.cancelRequest("setPosition");
        ServerApi.cancelRequest("setEvaluate");
        ServerApi.cancelRequest("setContribute");
        ServerApi.cancelRequest("setZuji");
        ServerApi.cancelRequest("setHideGuard");
    }
}
