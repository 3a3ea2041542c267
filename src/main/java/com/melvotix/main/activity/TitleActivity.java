/*
 * Shows a three-column grid of titles for the user whose uid arrives in the "toUid" extra.
 * initViews loads them from ServerApi.getUserLabels, and onLabelsSaved loads them again. Each
 * reply replaces the worn id and the title list in fields, then pushes both to the adapter. A tap
 * on a title the user lacks opens the not-owned dialog. On one's own wall, a tap on an owned title
 * opens MyTitleFragment with the four display slots and all owned titles. onDestroy cancels the
 * pending request.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.TitleAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.dialog.MyTitleFragment;
import com.melvotix.main.e.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 称号墙 of the user in the "toUid" extra; the worn title carries the marker.
 */
@Route(path = "/main/TitleActivity")
public class TitleActivity extends AbsActivity implements OnItemClickListener<TitleBean> {

    /**
     * Compared with the logged-in uid so that only the wall's owner gets the wear dialog.
     */
    private String toUid;
    private TitleAdapter adapter;
    /**
     * Set only by a successful load; the adapter has no items to tap before that, so the click
     * loop never runs on it earlier.
     */
    private List<TitleBean> titles;
    /**
     * Null when the reply has no "label_id"; it is passed to the dialog as "" in that case.
     */
    private String wearingId;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, TitleActivity.class);
        intent.putExtra("toUid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.title_wall));
        // Read before the adapter is built, because the adapter takes the uid in its constructor.
        toUid = getIntent().getStringExtra("toUid");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new TitleAdapter(context, toUid);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        ServerApi.getUserLabels(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An error code or an empty reply shows the server message and keeps the list
                // already on screen.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    wearingId = obj.getString("label_id");
                    titles = JSON.parseArray(obj.getString("list"), TitleBean.class);
                    // The worn id goes to the adapter before the new items, so it is already in
                    // place when the list is replaced.
                    adapter.setSelectedId(wearingId);
                    adapter.resetItems(titles);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * Called by MyTitleFragment after a title change was saved.
     */
    public void onLabelsSaved() {
        loadData();
    }

    @Override
    public void onItemClick(TitleBean bean, int position) {
        // Any hava value other than 1 counts as not owned, on anyone's wall.
        if (bean != null && bean.getHava() != 1) {
            DialogHelper.showTitleNoHaveDialog(context, bean, null);
        } else if (bean != null && AppState.getInstance().getUid().equals(toUid)) {
            // 自己拥有的称号：四个展示位（空位为 ""）和已拥有的称号交给详情弹窗去佩戴或展示
            List<String> titleIds = new ArrayList<>();
            List<TitleBean> ownedTitles = new ArrayList<>();
            for (TitleBean title : titles) {
                if (title.getHava() == 1) {
                    ownedTitles.add(title);
                }
                // Takes the ids of titles with show 1 in list order, capped at four; with five
                // shown titles only the first four fill the slots.
                if (title.getShow() == 1 && titleIds.size() < 4) {
                    titleIds.add(title.getId());
                }
            }
            // Pads the slots to exactly four; two shown titles give [id1, id2, "", ""].
            while (titleIds.size() < 4) {
                titleIds.add("");
            }
            MyTitleFragment fragment = new MyTitleFragment();
            // The tapped position is passed 1-based, so the first grid cell is 1.
            fragment.setDisplayData(bean, "allTitles", titleIds, position + 1, wearingId == null ? "" : wearingId, ownedTitles);
            fragment.show(getSupportFragmentManager(), "MyTitleFragment");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels by the request's name so a late reply cannot update a destroyed screen.
        ServerApi.cancelRequest("User.GetUserLabels");
        super.onDestroy();
    }
}
