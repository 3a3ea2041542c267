/*
 * Shows the user's wall as a three-column grid, with an "add" tile always appended at the end. The
 * wall is fetched on every resume, so changes made in the detail or chooser screens appear on
 * return. Tapping an entry opens its detail screen; tapping the add tile offers image or video
 * choosers.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyWallAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.WallBean;

import java.util.Arrays;
import java.util.List;

/**
 * 我的照片墙 (Wall.MyWall), reloaded on every resume: a tap opens the item, the "add" tile adds
 * an image or a video (wallAction 0).
 */
public class MyWallActivity extends AbsActivity implements MyWallAdapter.WallActionListener {

    private MyWallAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWallActivity.class);
        // Back from here skips the choosers that opened it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wall;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.my_wall));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        adapter = new MyWallAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wall is reloaded on every resume, not once in initViews, so the grid picks up
        // changes made by the screens this one opens.
        ServerApi.getMyWall(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each string in info is one entry's JSON, and Arrays.toString joins them into
                    // a JSON array. The add tile is appended afterwards, so even an empty wall
                    // shows one tile.
                    List<WallBean> list = JSON.parseArray(Arrays.toString(info), WallBean.class);
                    WallBean addBean = new WallBean();
                    addBean.setAdd(true);
                    list.add(addBean);
                    adapter.resetItems(list);
                }
            }
        });
    }

    @Override
    public void onWallClick(WallBean bean) {
        // Passes the bean together with the adapter's wall count and whether the entry is a video.
        MyWallDetailActivity.start(context, bean, adapter.getWallCount(), bean.isVideo());
    }

    @Override
    public void onAddClick() {
        // strId is the string resource of the chosen row; any choice other than the image row goes
        // to the video chooser.
        DialogUtils.showStringArrayDialog(context, new Integer[]{R.string.wall_add_img, R.string.wall_add_video}, new DialogUtils.ItemClickListener() {
            @Override
            public void onItemSelected(String text, int strId) {
                if (strId == R.string.wall_add_img) {
                    // Both choosers receive wallAction 0 and oldId "0", which they pass on
                    // unchanged to setWall.
                    MyWallChooseImageActivity.start(context, 0, "0");
                } else {
                    MyWallChooseVideoActivity.start(context, 0, "0");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelRequest("getMyWall");
        super.onDestroy();
    }
}
