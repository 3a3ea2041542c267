/*
 * Shows the gift cabinet of the user whose id arrives in the "toUid" extra, as a four-column grid.
 * CommonRefreshView drives the loading through its DataHelper. loadData asks ServerApi for that
 * user's cabinet. processData parses the reply, updates the total-count label and returns the gift
 * list, which the view hands to the GiftCabAdapter returned by getAdapter. onDestroy cancels any
 * request still pending under the "getGiftCabList" tag.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.GiftCabAdapter;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import java.util.List;

@Route(path = "/main/GiftCabActivity")
public class GiftCabActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private GiftCabAdapter adapter;
    private TextView allCountView;
    /**
     * Read back from the "toUid" extra in initViews and sent with every cabinet request. It stays
     * null if the activity was launched without that extra.
     */
    private String toUid;

    /**
     * Puts the id under the same "toUid" key that initViews reads, so launching through here is
     * what fills toUid.
     */
    public static void start(Context context, String toUid) {
        Intent intent = new Intent(context, GiftCabActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_cab;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.gift_cab));
        setLightStatusBar(false);
        toUid = getIntent().getStringExtra("toUid");
        allCountView = (TextView) findViewById(R.id.all_count);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Four cells per row, scrolling vertically.
        refreshView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        // Every request returns the whole cabinet, so there is no further page to load.
        refreshView.setLoadMoreEnable(false);
        adapter = new GiftCabAdapter(context);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserHomeBean.GiftListDTO>() {
            @Override
            public void loadData(int page, HttpCallback callback) {
                // The page number is not forwarded, so every load asks for the same list for
                // toUid (load-more is off).
                ServerApi.getGiftCabinet(toUid, callback);
            }

            @Override
            public List<UserHomeBean.GiftListDTO> processData(String[] info) {
                // Only info[0] is read, as a JSON object carrying "nums" and "list". For example
                // {"nums":"12","list":[...]} fills the gift_all_count format string with "12" and
                // returns the parsed list.
                JSONObject obj = JSON.parseObject(info[0]);
                if (allCountView != null) {
                    allCountView.setText(String.format(ResUtil.getString(R.string.gift_all_count), obj.getString("nums")));
                }
                List<UserHomeBean.GiftListDTO> list = JSON.parseArray(obj.getString("list"), UserHomeBean.GiftListDTO.class);
                return list;
            }

            @Override
            public RefreshAdapter<UserHomeBean.GiftListDTO> getAdapter() {
                return adapter;
            }

            // These callbacks are empty: the refresh view and its adapter do all the display work,
            // so nothing else needs updating.
            @Override
            public void onRefreshSuccess(List<UserHomeBean.GiftListDTO> list, int loadType) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<UserHomeBean.GiftListDTO> list, int loadType) {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Starts the first load. It must come after setDataHelper and setRecyclerViewAdapter,
        // because the load goes through the helper and its adapter.
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels by tag before the base teardown, so a late reply does not reach a finished
        // screen.
        ServerApi.cancelRequest("getGiftCabList");
        super.onDestroy();
    }
}
