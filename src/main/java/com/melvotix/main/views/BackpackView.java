/*
 * Shows a grid of the user's owned items for one giftType and lets the user equip or unequip them.
 * giftType, set in handleArgs, picks the column count and the value sent to ServerApi.getMyCar. It
 * also decides whether equipping changes the swf held by ImManager. Tapping an item opens
 * MyBackpackDialogFragment with this view as its listener. Its onEquipToggle callback sends
 * setCarSwitch and writes the returned is_up state back into the adapter row.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.main.activity.BackPackActivity;
import com.melvotix.main.adapter.PropSpecItemAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PropGiftBean;
import com.melvotix.main.dialog.MyBackpackDialogFragment;

import java.util.List;

public class BackpackView extends ToggleView implements OnItemClickListener<PropGiftBean>, MyBackpackDialogFragment.OnBackpackActionListener {

    private CommonRefreshView refreshView;
    private PropSpecItemAdapter adapter;
    private int giftType;
    private String swfUrl;
    /**
     * Last is_up value returned by setCarSwitch.
     */
    int upState;

    public BackpackView(Context context, ViewGroup parentView, int giftType) {
        super(context, parentView, giftType);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // initViews reads giftType, so this must have run before it.
        giftType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_backpack;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        adapter = new PropSpecItemAdapter(mContext,giftType);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        // giftType 0 uses four columns, and any other value uses three.
        if (giftType == 0) {
            refreshView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        } else {
            refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        }
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PropGiftBean>() {
            @Override
            public RefreshAdapter<PropGiftBean> getAdapter() {
                // The adapter is already attached with setRecyclerViewAdapter in initViews, and
                // this helper returns null instead of building another.
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // giftType 0, 1 and any other value send 6, 1 and 4. The page number p is not
                // passed on.
                if (giftType == 0) {
                    ServerApi.getMyCar(6, callback);
                } else if (giftType == 1) {
                    ServerApi.getMyCar(1, callback);
                } else {
                    ServerApi.getMyCar(4, callback);
                }
            }

            @Override
            public List<PropGiftBean> processData(String[] s) {
                // Reads the list array from the first response element.
                JSONObject obj = JSON.parseObject(s[0]);
                return JSON.parseArray(obj.getString("list"), PropGiftBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PropGiftBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<PropGiftBean> list, int dataCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onReset() {
        // Refreshes while the inherited firstRun flag is set. This method does not clear the flag,
        // so every reset reloads while it stays true.
        if (firstRun) {
            if (refreshView != null) {
                refreshView.refresh();
            }
        }
    }

    public void refresh() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onItemClick(PropGiftBean o, int position) {//点击
        showGiftDialog(o, position);
    }
    public void showGiftDialog(PropGiftBean giftBean, int position) {
        if (giftBean != null) {
            MyBackpackDialogFragment fragment = new MyBackpackDialogFragment();
            // The dialog is shown first, and the item, type, position and listener are set on it
            // afterwards.
            fragment.show(((BackPackActivity) mContext).getSupportFragmentManager(), "FriendPlayingDialogFragment");
            fragment.setProp(giftBean,
                    giftType, position);
            fragment.setListener(this);
        }
    }

    @Override
    public void onActivate() {//刷新
        refresh();
    }

    @Override
    public void onEquipToggle(PropGiftBean propBean, final int position) {
        // Kept in a field so the callback can read the toggled item's swf when the reply arrives.
        swfUrl = propBean.getSwf();
        ServerApi.setCarSwitch(propBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    // is_up from the reply sets the check state of the row at position. For
                    // giftType 2, an is_up of 1 passes the item's swf to ImManager, and any other
                    // value passes an empty string.
                    upState = obj.getInteger("is_up");
                    adapter.setCheckState(position,upState);
                    if (giftType == 2) {
                        if (upState == 1) {
                            ImManager.getInstance().updateSwf(swfUrl);
                        } else {
                            ImManager.getInstance().updateSwf("");
                        }
                    }
                } else {
                    // A non-zero code shows the message and leaves the row unchanged.
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

}
