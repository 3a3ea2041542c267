/*
 * Shows a paged, refreshable list fetched by getSubcribeMeList and lets the user open a listed
 * user's home page or start a chat from an entry. CommonRefreshView drives paging through the
 * DataHelper, which builds the adapter once, requests each page and parses the returned strings.
 * onReset reloads only when consumeFirstRun() allows it. Starting a chat records the chosen entry
 * and calls startSubcribeChat; on success it builds a ChatAnchorParam from that entry plus the
 * response and navigates to the chat screen.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.ChatAnchorParam;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.SubcribeAncAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SubcribeAncBean;

import java.util.Arrays;
import java.util.List;

public class SubcribeAncView extends ToggleView implements SubcribeAncAdapter.OnItemActionListener {
    private CommonRefreshView refreshView;
    private SubcribeAncAdapter adapter;
    private SubcribeAncBean selectedAnchor;
    private HttpCallback chatCallback;

    public SubcribeAncView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_subcribe_aud;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is created on the first request and then reused for every page.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<SubcribeAncBean>() {
            @Override
            public RefreshAdapter<SubcribeAncBean> getAdapter() {
                if (adapter == null) {
                    adapter = new SubcribeAncAdapter(mContext);
                    adapter.setOnItemActionListener(SubcribeAncView.this);
                }
                return adapter;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void loadData(int page, HttpCallback callback) {
                ServerApi.getSubcribeMeList(page, callback);
            }

            @Override
            public List<SubcribeAncBean> processData(String[] data) {
                // Arrays.toString joins the elements as "[a, b]", which is a JSON array when each
                // element is a JSON object string, so {"uid":1} and {"uid":2} parse into two
                // beans.
                return JSON.parseArray(Arrays.toString(data), SubcribeAncBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SubcribeAncBean> list, int i) {

            }

            @Override
            public void onLoadMoreSuccess(List<SubcribeAncBean> list, int i) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    @Override
    public void onReset() {
        // Reloading happens only when consumeFirstRun() returns true, so repeated resets without a
        // change keep the current list.
        if (consumeFirstRun()) {
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }

    @Override
    public void loadData() {
        // Any pending list request is cancelled by its tag first, so a slower earlier response
        // cannot arrive after the new one.
        ServerApi.cancelRequest("getSubcribeMeList");
        super.loadData();
    }

    @Override
    public void onItemClick(SubcribeAncBean bean) {
        RouteNavigator.navigateToUserHome(bean.getUid());
    }

    @Override
    public void onSubscribe(SubcribeAncBean bean) {
        // One callback is shared across taps and reads selectedAnchor when the response arrives,
        // so a later tap replaces the entry used for an earlier pending response.
        selectedAnchor = bean;
        if (chatCallback == null) {
            chatCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The viewer's identity comes from the tapped entry, while the session,
                        // stream urls, price and chat type come from the first info element; a
                        // zero code with empty info does nothing.
                        if (info.length > 0 && selectedAnchor != null) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            ChatAnchorParam param = new ChatAnchorParam();
                            param.setAudienceID(selectedAnchor.getUid());
                            param.setAudienceName(selectedAnchor.getUserNiceName());
                            param.setAudienceAvatar(selectedAnchor.getAvatar());
                            param.setSessionId(obj.getString("showid"));
                            param.setAnchorPlayUrl(obj.getString("pull"));
                            param.setAnchorPushUrl(obj.getString("push"));
                            param.setPrice(obj.getString("total"));
                            param.setChatType(obj.getIntValue("type"));
                            param.setAnchorActive(true);
                            RouteNavigator.navigateToChatAnchor(param);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            };
        }
        ServerApi.startSubcribeChat(bean.getSubscribeId(), chatCallback);
    }
}
