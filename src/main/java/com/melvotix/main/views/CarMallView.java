/*
 * Shows a three-column grid of purchasable items for one mallType. Taps are reported to an
 * OnCarSelectListener together with mallType and index. Each successful parse also pushes the coin
 * and score balances from the response into the hosting CarMallActivity before the list is
 * returned. The view's own firstLoad flag limits automatic loading to the first reset.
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
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.CarMallActivity;
import com.melvotix.main.adapter.CarMallAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CarMallBean;

import java.util.List;

/**
 * 汽车 市场页面
 */

public class CarMallView extends ToggleView implements OnItemClickListener<CarMallBean> {

    private CommonRefreshView refreshView;
    private CarMallAdapter adapter;

    private int mallType;
    /**
     * Not used for loading; it is only passed back through onCarSelected.
     */
    private int index;
    /**
     * Cleared by the first onReset.
     */
    private boolean firstLoad = true;

    public CarMallView(Context context, ViewGroup parentView, int mallType, int index) {
        super(context, parentView);
        this.mallType = mallType;
        this.index = index;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_car_mall_page;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CarMallBean>() {
            @Override
            public RefreshAdapter<CarMallBean> getAdapter() {
                if (adapter == null) {
                    // Built once, with this view as its click listener.
                    adapter = new CarMallAdapter(mContext,mallType);
                    adapter.setOnItemClickListener(CarMallView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mallType 1 requests list 1, and any other value requests list 4. The page number
                // p is not sent.
                if (mallType == 1) {
                    ServerApi.getCarList(1, callback);
                } else {
                    ServerApi.getCarList(4, callback);
                }
            }

            @Override
            public List<CarMallBean> processData(String[] s) {
                JSONObject obj = JSON.parseObject(s[0]);
                ((CarMallActivity) mContext).setBalanceText(obj.getString("coin"), obj.getString("score"));
                return JSON.parseArray(obj.getString("list"), CarMallBean.class);
            }

            @Override
            public void onRefreshSuccess(List<CarMallBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<CarMallBean> list, int dataCount) {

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
        // Only the first reset loads. After it, the flag stays false and later resets return at
        // once.
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        refreshView.refresh();
    }

    @Override
    public void onItemClick(CarMallBean carMallBean, int position) {
        // A null item or an unset listener drops the tap.
        if (carMallBean != null) {
            if (mOnCarSelectListener != null) {
                mOnCarSelectListener.onCarSelected(carMallBean, position, mallType,index);
            }
        }
    }

    private OnCarSelectListener mOnCarSelectListener;

    public void setOnCarSelectListener(OnCarSelectListener mOnCarSelectListener) {
        this.mOnCarSelectListener = mOnCarSelectListener;
    }

    /**
     * Receives the tapped item with its position, plus this page's mallType and index.
     */
    public interface OnCarSelectListener {
        void onCarSelected(CarMallBean carMallBean, int position, int mallType, int index);
    }

}
