/*
 * Shows the user's invite code above a paged list of invited friends. The screen lets the user
 * copy the code, share an invite link through a channel dialog, or open a help page. A single
 * DataHelper feeds the CommonRefreshView: loadData sends the page number to
 * ServerApi.getUserAgent, and processData pulls "code" into the invite-code label and "nextList"
 * into the list. All clicks go through onClick, which branches on the view id.
 */
package com.melvotix.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialog.CommonShareDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.mob.ShareData;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.adapter.InviteFriendsAdapter;
import com.melvotix.main.bean.InviteFriendsBean;

import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Refilled by processData on every load. The copy button copies whatever text it holds at that
     * moment.
     */
    private TextView inviteCodeView;
    private CommonRefreshView refreshView;
    private InviteFriendsAdapter adapter;
    private ShareHelper shareHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendsActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // The three click targets share the onClick below.
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.btn_question).setOnClickListener(this);
        // Sets up the invitee list and starts the first load.
        initList();
    }

    private void initList() {
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<InviteFriendsBean>() {
            @Override
            public RefreshAdapter<InviteFriendsBean> getAdapter() {
                // Created on the first getAdapter call and reused after that.
                if (adapter == null) {
                    adapter = new InviteFriendsAdapter(context);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number is forwarded here, so each load-more asks for the next page of
                // invitees.
                ServerApi.getUserAgent(p, callback);
            }

            @Override
            public List<InviteFriendsBean> processData(String[] info) {
                // Each page's reply sets the invite code again. For example
                // {"code":"AB12","nextList":[...]} shows "AB12" and returns the beans parsed from
                // nextList.
                JSONObject obj = JSON.parseObject(info[0]);
                String code = obj.getString("code");
                inviteCodeView.setText(code);
                List<InviteFriendsBean> list = JSON.parseArray(obj.getString("nextList"), InviteFriendsBean.class);
                return list;
            }

            // These callbacks are empty; the refresh view and its adapter do all the display work.
            @Override
            public void onRefreshSuccess(List<InviteFriendsBean> list, int loadType) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<InviteFriendsBean> list, int loadType) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load once the layout manager and data helper are in place.
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy) {
            if (inviteCodeView != null) {
                copyToClipboard(inviteCodeView.getText().toString());
                ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
            }
        } else if (id == R.id.tv_invite) {
            showShareDialog();
        } else if (id == R.id.btn_question) {
            // The help URL is the configured H5 prefix with a fixed detail path appended, opened
            // with the user's info attached.
            WebViewActivity.openUrlWithUserInfo(context, AppState.getInstance().getConfig().getH5_index_url_prefix() + "/appapi/page/detail?id=43");
        }
    }

    public void copyToClipboard(String content){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        // Puts the code on the clipboard as a plain-text clip labelled "text".
        ClipData clip = ClipData.newPlainText("text", content);
        assert clipboard != null;
        clipboard.setPrimaryClip(clip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending invitee request under the "Agent.GetUserAgent" tag.
        ServerApi.cancelRequest("Agent.GetUserAgent");
    }

    private void showShareDialog() {
        // A new share dialog is built on each click.
        CommonShareDialogFragment fragment = new CommonShareDialogFragment();
        fragment.setShareChannelCallback(new CommonShareDialogFragment.ShareChannelCallback() {
            @Override
            public void onChannelSelected(String plat) {
                // The share data is built when a channel is picked, so it uses the config and user
                // avatar current at that moment. One ShareHelper is created lazily and reused
                // across shares.
                ConfigBean configBean = AppState.getInstance().getConfig();
                ShareData shareData = new ShareData();
                shareData.setTitle(configBean.getLiveShareTitle());
                shareData.setDescription(configBean.getLiveShareDes());
                shareData.setThumbUrl(AppState.getInstance().getUser().getAvatarThumb());
                shareData.setUrl(AppState.getInstance().getConfig().getLiveWxShareUrl());
                if (shareHelper == null) {
                    shareHelper = new ShareHelper();
                }
                shareHelper.share2(context, plat, shareData, null);
            }
        });
        fragment.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }
}
