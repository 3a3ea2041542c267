/*
 * Shows a refreshable, paged list of the fans of the user whose uid arrives in the launching
 * intent, and opens a fan's home page when one is tapped. start puts the uid in the intent, and
 * initViews reads it back before wiring a data helper into the refresh view. The refresh view asks
 * loadData for page p and turns each reply into fan objects through processData. The adapter is
 * created lazily and reports clicks back to this activity, and onDestroy cancels the pending fans
 * request.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserHomeFanAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

public class UserHomeMyFansActivity extends AbsActivity implements OnItemClickListener<UserHomeBean.FansListDTO> {

    private CommonRefreshView refreshView;
    private UserHomeFanAdapter adapter;
    private String targetUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_my_fans;
    }

    /**
     * The "toUid" key must match the one initViews reads, or the list loads with a null uid.
     */
    public static void start(Context context, String toUid) {
        Intent intent = new Intent(context, UserHomeMyFansActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        setTitleText("粉丝");
        refreshView = (CommonRefreshView) findViewById(R.id.recyclerView);
        // Must be read before setupFansList runs, because initData there can request the
        // first page, and that request passes this uid.
        targetUid = getIntent().getStringExtra("toUid");
        setupFansList();
    }

    private void setupFansList() {
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserHomeBean.FansListDTO>() {
            @Override
            public RefreshAdapter<UserHomeBean.FansListDTO> getAdapter() {
                // Built once and then reused on later calls; the activity registers itself as
                // listener here, so taps reach onItemClick.
                if (adapter == null) {
                    adapter = new UserHomeFanAdapter(context, 2);
                    adapter.setOnItemClickListener(UserHomeMyFansActivity.this);
                }
                return adapter;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshSuccess(List<UserHomeBean.FansListDTO> list, int p) {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view, both for a refresh and for
                // loading more.
                ServerApi.getFansList(targetUid, p, callback);

            }

            @Override
            public List<UserHomeBean.FansListDTO> processData(String[] info) {
                // Each entry of info is one fan, as FansActivity reads the same reply.
                return JSON.parseArray(Arrays.toString(info), UserHomeBean.FansListDTO.class);
            }

            @Override
            public void onLoadMoreSuccess(List<UserHomeBean.FansListDTO> list, int p) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onItemClick(UserHomeBean.FansListDTO dto, int p) {
        // Null items are skipped, so navigation only ever receives a real fan's id.
        if (dto != null) {
            RouteNavigator.navigateToUserHome(dto.getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag must match the one ServerApi.getFansList uses for its requests.
        ServerApi.cancelRequest("getFansList");
    }
}
