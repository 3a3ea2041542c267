/*
 * Shows the cars of the user in the "toUid" extra in a two-column grid driven by
 * CommonRefreshView. The view asks the DataHelper for its adapter, starts loads through loadData,
 * and turns each reply into items with processData. initData starts the first load; it runs after
 * the helper is set, because the loads go through it. onDestroy cancels Car.GetUserCar by name.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserHomeCarAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

/**
 * 某个用户的座驾 (Car.GetUserCar); on one's own page each car also shows its expiry and the
 * equipped mark.
 */
public class UserHomeCarActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private UserHomeCarAdapter adapter;
    /**
     * Parsed as an integer both for the adapter and for each request, so it must hold decimal
     * digits.
     */
    private String toUid;

    public static void start(Context context, String toUid) {
        Intent intent = new Intent(context, UserHomeCarActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_car;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.user_home_car));
        toUid = getIntent().getStringExtra("toUid");
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserHomeBean.CarListDTO>() {
            @Override
            public RefreshAdapter<UserHomeBean.CarListDTO> getAdapter() {
                // Built on the first call and returned on every later one, so the refresh view
                // always gets the same adapter.
                if (adapter == null) {
                    adapter = new UserHomeCarAdapter(context, Integer.parseInt(toUid));
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // category 1: 座驾
                ServerApi.getUserCar(Integer.parseInt(toUid), 1, callback);
            }

            @Override
            public List<UserHomeBean.CarListDTO> processData(String[] info) {
                // Arrays.toString rejoins the info entries into one JSON array text that fastjson
                // parses into cars.
                return JSON.parseArray(Arrays.toString(info), UserHomeBean.CarListDTO.class);
            }

            @Override
            public void onRefreshSuccess(List<UserHomeBean.CarListDTO> list, int count) {
            }

            @Override
            public void onLoadMoreSuccess(List<UserHomeBean.CarListDTO> list, int count) {
            }
        });
        // Needs the DataHelper set above, since the first load goes through it.
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelRequest("Car.GetUserCar");
        super.onDestroy();
    }
}
