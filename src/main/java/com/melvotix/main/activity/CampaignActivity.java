/*
 * Shows a list of campaigns fetched once when the screen opens; tapping one passes its H5 URL to
 * WebViewActivity.openUrlWithUserInfo. loadCampaigns fills the CampaignAdapter from the response,
 * and onDestroy cancels the pending request.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.main.R;
import com.melvotix.main.adapter.CampaignAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CampaignBean;

import java.util.List;

public class CampaignActivity extends AbsActivity implements OnItemClickListener<CampaignBean> {

    private RecyclerView recyclerView;
    private CampaignAdapter adapter;

    public static void start(Context context){
        Intent intent = new Intent(context,CampaignActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_campaign;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("活动中心");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created and attached before loadCampaigns, since the callback writes
        // straight into it.
        adapter = new CampaignAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadCampaigns();
    }

    private void loadCampaigns() {
        ServerApi.getActivityList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a code of 0 with at least one info entry updates the list. The first entry
                // is an object whose "list" field holds the campaign array, and resetItems
                // replaces the current rows with it; any other response leaves the list unchanged.
                if (code == 0){
                    if (info.length > 0){
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        List<CampaignBean> campaignList = JSON.parseArray(jsonObject.getString("list"),CampaignBean.class);
                        adapter.resetItems(campaignList);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServerApi.cancelRequest("Activity.getActList");
    }

    @Override
    public void onItemClick(CampaignBean bean, int position) {
        if (bean != null){
            // A null bean or a null or empty H5 URL does nothing; otherwise the URL is opened.
            if (TextUtils.isEmpty(bean.getH5Url())){
            }else {
                WebViewActivity.openUrlWithUserInfo(context,bean.getH5Url());
            }
        }
    }
}
