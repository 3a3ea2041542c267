/*
 * One page of a toggled family screen, showing a paged family list for the list type passed as i.
 * setupRefreshView gives the CommonRefreshView a DataHelper that loads pages through
 * FamilyApi.getFamilyList and, for type 1, also passes the recruit family name to the hosting
 * FamilyActivity. Tapping a family opens chat when the user already belongs to one, and otherwise
 * sends a join request whose reply either joins at once or marks the row as applied. isFamilyUser
 * and the adapter's family-user flag are kept in step by the item callback and by two EventBus
 * events, each of which also reloads the list.
 */
package com.melvotix.family.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.family.R;
import com.melvotix.family.activity.FamilyActivity;
import com.melvotix.family.activity.FamilyInfoActivity;
import com.melvotix.family.adapter.FamilyAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyBean;
import com.melvotix.family.event.FamilyDismissEvent;
import com.melvotix.family.event.FamilyRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyListView extends ToggleView implements OnItemClickListener<FamilyBean> {
    /**
     * List type sent to getFamilyList; type 1 also makes each loaded page update the recruit info,
     * which needs the context to be a FamilyActivity.
     */
    private int type;
    /**
     * Read from the AppState user once at setup, then changed only by a direct join or by the two
     * events.
     */
    private boolean isFamilyUser;
    private FamilyAdapter adapter;
    private CommonRefreshView refreshView;

    public FamilyListView(Context context, ViewGroup parentView, int i) {
        super(context, parentView, i);
        type = i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_family;
    }

    @Override
    public void initViews() {
        refreshView = (CommonRefreshView) findViewById(R.id.recyclerView);
        setupRefreshView();
    }

    private void setupRefreshView() {
        isFamilyUser = AppState.getInstance().getUser().getIs_family_user() == 1;
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyBean>() {
            @Override
            public RefreshAdapter<FamilyBean> getAdapter() {
                // Created on first request and reused, so the item listener is attached only once.
                if (adapter == null) {
                    adapter = new FamilyAdapter(mContext);
                    adapter.setOnItemClickListener(FamilyListView.this);
                }
                return adapter;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {
            }

            @Override
            public List<FamilyBean> processData(String[] infos) {
                // Only the first info entry is parsed; its "list" field becomes the page of
                // FamilyBean rows.
                String info = infos[0];
                JSONObject jsonObject = JSON.parseObject(info);
                if (type == 1) {
                    //显示招募
                    FamilyActivity activity = (FamilyActivity) mContext;
                    activity.showRecruitInfo(jsonObject.getString("recruit_family_name"));
                }
                return JSON.parseArray(jsonObject.getString("list"), FamilyBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<FamilyBean> list, int listCount) {
            }

            @Override
            public void onRefreshSuccess(List<FamilyBean> list, int listCount) {
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                FamilyApi.getFamilyList(p, type, httpCallback);
            }
        });
        // Registered here and unregistered in release, so release must follow initViews.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (consumeFirstRun()) {
            refreshView.initData();
        }
    }

    @Override
    public void onItemClick(final FamilyBean bean, final int position) {
        if (bean == null) {
            return;
        }
        // Members open a chat with the family's uid and id instead of applying.
        if (isFamilyUser) {
            ((FamilyActivity) mContext).startChat(bean.getUid(), bean.getId());
            return;
        }
        FamilyApi.setApply(bean.getId(), "null", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array ends with only the server message.
                if (code != 0 || info.length <= 0) {
                    ToastUtil.showToast(msg);
                    return;
                }
                JSONObject json = JSON.parseObject(info[0]);
                String isNotApproveJoin = json.getString("is_not_approve_join");
                // Only "1" counts as an immediate join; any other or missing value is handled as a
                // pending application, showing the message and marking the row at position as
                // applied.
                if (!TextUtils.isEmpty(isNotApproveJoin) && isNotApproveJoin.equals("1")) {
                    //自动加入成功跳转到详情页
                    FamilyInfoActivity.start(mContext, bean.getId());
                    // This view is itself subscribed, so the event also runs onFamilyRefresh here
                    // and reloads this list.
                    EventBus.getDefault().post(new FamilyRefreshEvent());
                    ToastUtil.showToast("恭喜你成功加入家族[" + bean.getName() + "]");
                    //更新用户信息
                    AppState.getInstance().getUser().setIs_family_user(1);
                    if (adapter != null) {
                        //刷新家族列表
                        adapter.setFamilyUser(true);
                    }
                    // Set after the join so a later tap on any family opens chat rather than
                    // applying again.
                    isFamilyUser = true;
                } else {
                    //弹框提示消息
                    ToastUtil.showToast(msg);
                    //更新列表状态
                    if (adapter != null) {
                        adapter.markApplied(position);
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyDismiss(FamilyDismissEvent e) {
        // Treats the user as having no family again, then sets firstRun so that loadData fetches
        // the list afresh.
        isFamilyUser = false;
        if (adapter != null) {
            adapter.setFamilyUser(false);
        }
        firstRun = true;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyRefresh(FamilyRefreshEvent e) {
        // Treats the user as a member, then sets firstRun so that loadData fetches the list
        // afresh.
        isFamilyUser = true;
        if (adapter != null) {
            adapter.setFamilyUser(true);
        }
        firstRun = true;
        loadData();
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }
}
