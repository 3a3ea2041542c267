/*
 * Lists a family's shop items in a three-column grid and lets the user exchange one.
 * CommonRefreshView drives loading through the DataHelper: loadData requests the shop list, and
 * processData parses info[0], shows the user's devote total and returns the items. Tapping an item
 * opens a buy confirmation dialog. Confirming calls exchangeShop, and a success refreshes the list
 * so both the items and the devote total are reloaded.
 */
package com.melvotix.family.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyMallAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyMallBean;
import com.melvotix.family.dialog.FamilyDialogs;

import java.util.List;

/**
 * 家族商店页
 */
@Route(path = "/family/FamilyMallActivity")
public class FamilyMallActivity extends AbsActivity implements OnItemClickListener<FamilyMallBean.ListDTO> {

    private CommonRefreshView refreshView;
    private FamilyMallAdapter mallAdapter;
    private String familyId;
    private TextView devoteView;

    public static void start(Context context, String toId) {
        Intent intent = new Intent(context, FamilyMallActivity.class);
        intent.putExtra("toId", toId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_mall;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title is set before the intent check, so it appears even if the rest of setup is
        // skipped.
        setTitleText(ResUtil.getString(R.string.family_more_store));
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        devoteView = (TextView) findViewById(R.id.tv_devote);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mallAdapter = new FamilyMallAdapter(context);
        mallAdapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(mallAdapter);
        // Three columns, scrolling vertically.
        refreshView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // Every request returns the whole list, so there is no further page to load.
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyMallBean.ListDTO>() {
            @Override
            public RefreshAdapter<FamilyMallBean.ListDTO> getAdapter() {
                return mallAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not sent; every request passes only familyId and gets the
                // whole list (load-more is off).
                FamilyApi.getShopList(familyId, callback);
            }

            @Override
            public List<FamilyMallBean.ListDTO> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                FamilyMallBean bean = JSON.toJavaObject(obj, FamilyMallBean.class);
                devoteView.setText(bean.getDevotes());
                return bean.getList();
            }

            @Override
            public void onRefreshSuccess(List<FamilyMallBean.ListDTO> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FamilyMallBean.ListDTO> loadItemList, int loadItemCount) {
                // Only logs the count, since load-more is turned off.
                Log.e("onLoadMoreSuccess: ", loadItemList.size() + "");
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshList();
    }


    private void refreshList() {
        // refreshView is null when initViews returned early on a missing intent, and then nothing
        // is loaded.
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request by its tag when the screen goes away.
        FamilyApi.cancelRequest("Family.GetShopList");
    }

    @Override
    public void onItemClick(FamilyMallBean.ListDTO item, int position) {
        // A null item opens no dialog.
        if (item == null) {
            return;
        }
        // The tapped item is captured by the confirm listener, so the exchange uses that item even
        // though position is not used.
        FamilyDialogs.showMallBuyDialog(context, item, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                buyItem(item);
            }
        });
    }

    private void buyItem(FamilyMallBean.ListDTO item) {
        // Exchanges by family id and item id.
        FamilyApi.exchangeShop(familyId, item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // After a successful exchange the list reloads, which also refreshes the devote
                // total through processData. The message is shown either way.
                if (code == 0) {
                    refreshList();
                }
                ToastUtil.showToast(msg);
            }
        });
    }
}
