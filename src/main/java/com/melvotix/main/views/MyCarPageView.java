/*
 * Shows one category of owned items as a paged three-column grid and lets the user switch which
 * item is active. The page type is given to the base constructor and kept in a field; loadData
 * sends type + 1 to ServerApi.getMyCar. processData restores the selection from the server's
 * checked flag and pushes the returned coin value to the hosting MyCarActivity. A tap sends
 * ServerApi.setCarSwitch and notifies the OnCarSelectedListener right away. On success the
 * selection is committed and, for types 2 and 3, the returned decoration values are stored in
 * AppState.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.activity.MyCarActivity;
import com.melvotix.main.adapter.MyCarAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CarMallBean;

import java.util.List;

/**
 * 车辆商城页面
 */

public class MyCarPageView extends BaseView implements OnItemClickListener<CarMallBean> {

    /**
     * Category index; for example type 0 requests category 1 from getMyCar, and types 2 and 3
     * decide which AppState fields a switch updates.
     */
    private int type;
    private CommonRefreshView refreshView;
    private MyCarAdapter adapter;
    private CarMallBean selectedBean;
    /**
     * Index of the confirmed active item, or -1 when none is; it changes only from processData or
     * from a successful switch response.
     */
    private int selectedIndex = -1;
    /**
     * Index of the last tapped item, waiting for the server to confirm; it is copied into
     * selectedIndex only when the response code is 0.
     */
    private int pendingIndex = -1;
    /**
     * Latest list parsed in processData; it is replaced on each load.
     */
    private List<CarMallBean> beanList;
    private OnCarSelectedListener listener;

    public MyCarPageView(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_car_mall_page;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 7, 0);
        itemDecoration.setOnlyOffsets(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CarMallBean>() {

            @Override
            public RefreshAdapter<CarMallBean> getAdapter() {
                if (adapter == null) {
                    adapter = new MyCarAdapter(mContext);
                    adapter.setOnItemClickListener(MyCarPageView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Every reload clears the selection first. processData then restores it from the
                // item the server marks as checked.
                selectedIndex = -1;
                pendingIndex = -1;
                if (adapter != null) {
                    adapter.setSelectedPosition(selectedIndex);
                }
                // Sends type + 1; for example type 2 requests category 3.
                ServerApi.getMyCar(type + 1, callback);
            }

            @Override
            public List<CarMallBean> processData(String[] info) {
                // Expects info[0] to be an object holding "list" and "coin"; the cast means this
                // view must be hosted by a MyCarActivity.
                JSONObject obj = JSON.parseObject(info[0]);
                beanList = JSON.parseArray(obj.getString("list"), CarMallBean.class);
                ((MyCarActivity) mContext).setCoin(obj.getString("coin"));
                // Only the first item with isCheck() == 1 is taken because of the break; if none
                // is checked, both indices stay at the -1 set in loadData.
                if (beanList != null && beanList.size() > 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        CarMallBean carMallBean = beanList.get(i);
                        if (carMallBean.isCheck() == 1) {
                            selectedIndex = i;
                            pendingIndex = i;
                            MyCarPageView.this.setSelectedBean(beanList.get(i));
                            if (adapter != null) {
                                adapter.setSelectedPosition(selectedIndex);
                            }
                            break;
                        }
                    }
                }
                return beanList;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onLoadMoreStart() {

            }

            @Override
            public void onRefreshSuccess(List<CarMallBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<CarMallBean> loadItemList, int loadItemCount) {

            }
        });
    }

    /**
     * Does nothing until initViews has set refreshView.
     */
    public void refresh() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    private void setSelectedBean(CarMallBean bean) {
        selectedBean = bean;
    }

    @Override
    public void onItemClick(CarMallBean bean, int position) {
        if (bean == null) {
            return;
        }
        pendingIndex = position;
        selectedBean = bean;
        ServerApi.setCarSwitch(selectedBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    selectedIndex = pendingIndex;
                    // The AppState updates need info[0]; a success with an empty info array still
                    // commits selectedIndex but stores nothing.
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // Each field is written only when the server returns a non-empty value, so
                        // missing keys leave the current AppState values in place; other type
                        // values store nothing.
                        if (type == 2) {
                            if (!TextUtils.isEmpty(obj.getString("chat_bubble_left"))) {
                                AppState.getInstance().setMsgPopLeft(obj.getString("chat_bubble_left"));
                            }
                            if (!TextUtils.isEmpty(obj.getString("chat_bubble_right"))) {
                                AppState.getInstance().setMsgPopRight(obj.getString("chat_bubble_right"));
                            }
                            if (!TextUtils.isEmpty(obj.getString("chat_bubble_color"))) {
                                AppState.getInstance().setMsgTextColor(obj.getString("chat_bubble_color"));
                            }
                        } else if (type == 3) {
                            if (!TextUtils.isEmpty(obj.getString("head_frame"))) {
                                AppState.getInstance().setHeadFrame(obj.getString("head_frame"));
                            }
                        }
                    }
                }
                // The server message is shown for both success and error codes.
                ToastUtil.showToast(msg);
            }
        });
        if (listener != null) {
            listener.onCarSelected(selectedBean);
        }
    }

    public void setOnCarSelectedListener(OnCarSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCarSelectedListener {
        void onCarSelected(CarMallBean bean);
    }
}
