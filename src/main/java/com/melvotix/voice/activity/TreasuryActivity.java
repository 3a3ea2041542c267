/*
 * Shows a room's purple diamond detail records, opened with a room id passed as an Intent extra.
 * initViews wires a CommonRefreshView to a TreasuryAdapter through a DataHelper. The helper
 * fetches pages by room id and page number from VoiceRoomApi.getPurpleLogList. processData parses
 * each response into the total shown in the header and the list items for the adapter. Destroying
 * the screen cancels the pending list request by tag.
 */
package com.melvotix.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.TreasuryAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.TreasuryBean;

import java.util.List;

/**
 * desc   : 紫钻明细记录
 */
public class TreasuryActivity extends AbsActivity {

    /**
     * Read from the "room_id" extra and sent with every page request.
     */
    private String roomId;
    private TextView purpleText;
    private CommonRefreshView refreshView;
    private TreasuryAdapter adapter;

    public static void start(Context context,String room_id) {
        Intent intent = new Intent(context, TreasuryActivity.class);
        intent.putExtra("room_id",room_id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treasury;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent=getIntent();
        // Without an intent no views are bound and no data is loaded; refreshData's null check on
        // refreshView covers this early return.
        if (intent==null){
            return;
        }
        roomId = intent.getStringExtra("room_id");
        setTitleText(ResUtil.getString(R.string.room_function_11));
        setLightStatusBar(false);
        purpleText=findViewById(R.id.tv_purple);
        refreshView=findViewById(R.id.refreshView);
        adapter = new TreasuryAdapter(context);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<TreasuryBean>() {
            @Override
            public RefreshAdapter<TreasuryBean> getAdapter() {
                return adapter;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onLoadMoreStart() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView for refresh and load-more.
                VoiceRoomApi.getPurpleLogList(roomId,p,callback);
            }

            @Override
            public List<TreasuryBean> processData(String[] info) {
                // Every page response carries both the "purple" total and the "list" array, so the
                // header total is rewritten on each page load and shows the latest value the
                // server sent.
                JSONObject jsonObject = JSON.parseObject(info[0]);
                purpleText.setText(jsonObject.getString("purple"));
                List<TreasuryBean> d = JSON.parseArray(jsonObject.getString("list"), TreasuryBean.class);
                return d;
            }

            @Override
            public void onLoadMoreSuccess(List<TreasuryBean> list, int dataCount) {
                Log.e("onLoadMoreSuccess: ",""+list.size());
            }

            @Override
            public void onRefreshSuccess(List<TreasuryBean> list, int listCount) {

            }
        });
        // Starts the first load only after the data helper is set, since initData relies on it to
        // fetch and parse.
        refreshData();
    }

    private void refreshData() {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the purple log list request by its tag when the screen is destroyed.
        VoiceRoomApi.cancelRequest("Record.GetPurpleLogList");
    }
}
