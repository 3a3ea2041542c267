/*
 * Shows a currency's shop props in two four-column grids, one holding items whose type is "7" and
 * one holding type "8". A tapped item goes to a PropSelectListener along with the tab and currency
 * the view was built with. On the first onReset both loaders run. Each sends the same
 * getCarList(5) request, updates the hosting CarMallActivity's balance text, picks the coin or
 * score list by currencyType and keeps only its own type. A section with no matching items has its
 * label and grid hidden, and the context must be a CarMallActivity for the balance cast to
 * succeed.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.CarMallActivity;
import com.melvotix.main.adapter.PropAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CarMallBean;

import java.util.ArrayList;
import java.util.List;

public class PropListView extends ToggleView implements OnItemClickListener<CarMallBean> {


    /**
     * Holds the whole list for the chosen currency. Both loader callbacks assign it, so once both
     * have returned it holds whichever response was parsed last.
     */
    List<CarMallBean> allProps;
    List<CarMallBean> moonProps;
    List<CarMallBean> sunProps;
    private RecyclerView moonRecycler;
    private RecyclerView sunRecycler;
    /**
     * 0 selects coin_list and any other value selects score_list; the value is also passed to each
     * adapter and echoed to the listener.
     */
    private int currencyType;
    /**
     * Not used for loading; it is only passed on to the listener as tabIndex.
     */
    private int tabType;
    private PropAdapter moonAdapter;
    private PropAdapter sunAdapter;
    private TextView moonLabel;
    private TextView sunLabel;
    private PropSelectListener listener;

    public PropListView(Context context, ViewGroup parentView, int tabType, int currencyType) {
        super(context, parentView);
        this.currencyType = currencyType;
        this.tabType = tabType;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_prop_item;
    }

    @Override
    public void initViews() {
        moonRecycler = findViewById(R.id.recyclerView_moon);
        sunRecycler = findViewById(R.id.recyclerView_sun);
        moonLabel = findViewById(R.id.tv_moon);
        sunLabel = findViewById(R.id.tv_sun);
    }

    public void setListener(PropSelectListener listener) {
        this.listener = listener;
    }

    private void loadMoonProps() {
        // A new adapter is built on every call, and its click listener is attached at the end of
        // this method, before the request returns, so taps work as soon as items are set.
        moonAdapter = new PropAdapter(mContext, currencyType);
        moonRecycler.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));

        ServerApi.getCarList(5, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array leaves this grid with no adapter and its
                // label still visible.
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject data = JSON.parseObject(info[0]);
                        ((CarMallActivity) mContext).setBalanceText(data.getString("coin"), data.getString("score"));
                        if (currencyType == 0) {
                            allProps = JSON.parseArray(data.getString("coin_list"), CarMallBean.class);
                        } else {
                            allProps = JSON.parseArray(data.getString("score_list"), CarMallBean.class);
                        }

                        moonProps = new ArrayList<>();
                        for (int i = 0; i < allProps.size(); i++) {
                            // The match is an exact string compare, so a bean whose type is null
                            // would throw here.
                            if (allProps.get(i).getType().equals("7")) {
                                moonProps.add(allProps.get(i));
                            }
                        }
                        // An empty section is hidden rather than shown empty, and nothing in this
                        // view makes it visible again.
                        if (moonProps.size() > 0) {
                            moonAdapter.resetItems(moonProps);
                            moonRecycler.setAdapter(moonAdapter);
                        } else {

                            moonLabel.setVisibility(View.GONE);
                            moonRecycler.setVisibility(View.GONE);
                        }

                    }

                }
            }
        });
        moonAdapter.setOnItemClickListener(this);

    }

    private void loadSunProps() {
        // Same flow as loadMoonProps, but it keeps type "8" items and acts on the sun grid and
        // label.
        sunAdapter = new PropAdapter(mContext, currencyType);
        sunRecycler.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        ServerApi.getCarList(5, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject data = JSON.parseObject(info[0]);
                        ((CarMallActivity) mContext).setBalanceText(data.getString("coin"), data.getString("score"));
                        if (currencyType == 0) {
                            allProps = JSON.parseArray(data.getString("coin_list"), CarMallBean.class);
                        } else {
                            allProps = JSON.parseArray(data.getString("score_list"), CarMallBean.class);
                        }

                        sunProps = new ArrayList<>();
                        for (int i = 0; i < allProps.size(); i++) {
                            if (allProps.get(i).getType().equals("8")) {
                                sunProps.add(allProps.get(i));
                            }
                        }
                        if (sunProps.size() > 0) {
                            sunAdapter.resetItems(sunProps);
                            sunRecycler.setAdapter(sunAdapter);
                        } else {
                            sunLabel.setVisibility(View.GONE);
                            sunRecycler.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
        sunAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onReset() {
        super.onReset();
        // Loading happens only on a reset that consumeFirstRun lets through; other resets leave
        // both grids as they are.
        if (consumeFirstRun()) {
            loadMoonProps();
            loadSunProps();
        }
    }


    @Override
    public void onItemClick(CarMallBean bean, int position) {
        // A null bean or a missing listener makes the tap do nothing.
        if (bean != null) {
            if (listener != null) {
                listener.onPropSelected(bean, position, tabType, currencyType);
            }
        }
    }

    /**
     * tabIndex receives the constructor's tabType, and currencyType is passed through unchanged.
     */
    public interface PropSelectListener {
        void onPropSelected(CarMallBean prop, int position, int tabIndex, int currencyType);
    }


}
