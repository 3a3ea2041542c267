/*
 * Builds a three-column grid once, when the screen is created, and fills it from a single request
 * for today's recommended users. The adapter is the only state; the server callback writes into
 * it. The request is cancelled by its tag when the screen is destroyed.
 */
package com.melvotix.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.FateBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FateAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

/**
 * 缘分匹配: today's recommended users (Home.getTodayFateUserList).
 */
@Route(path = "/main/MainFindMatchActivity")
public class MainFindMatchActivity extends AbsActivity {

    private FateAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_find_match;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.find_match));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        adapter = new FateAdapter(context);
        recyclerView.setAdapter(adapter);
        ServerApi.getTodayFateUserList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object string per user, and Arrays.toString joins them
                    // as "[a, b]", which is a JSON array; for example {"{…}", "{…}"} becomes
                    // "[{…}, {…}]". An empty info gives "[]" and an empty grid.
                    List<FateBean> list = JSON.parseArray(Arrays.toString(info), FateBean.class);
                    adapter.resetItems(list);
                } else {
                    // On a non-zero code the grid stays empty and only the server message is
                    // shown.
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancellation is by tag, so this string has to stay in step with the tag that
        // getTodayFateUserList is sent under.
        ServerApi.cancelRequest("Home.getTodayFateUserList");
        super.onDestroy();
    }
}
