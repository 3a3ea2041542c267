/*
 * Lets the user pick one album photo for a wall slot from a paged three-column grid, with an "add"
 * tile kept at the very end. The refresh view drives paging through the DataHelper. loadData
 * records the page it requests in loadPage, and processData reads it back to place the add tile.
 * The album loads on the first resume and reloads on later ones. Confirming sends the selected
 * photo to setWall and, on success, returns to the wall screen.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyWallChooseImageAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PhotoBean;

import java.util.Arrays;
import java.util.List;

/**
 * Picks one photo of my album for a wall slot (the image twin of MyWallChooseVideoActivity). The
 * "add" tile opens MyPhotoPubActivity; the list reloads on return.
 */
public class MyWallChooseImageActivity extends AbsActivity implements View.OnClickListener, MyWallChooseImageAdapter.ImageChooseListener {

    private CommonRefreshView refreshView;
    private MyWallChooseImageAdapter adapter;
    private int wallAction;
    private String wallOldId;
    /**
     * False until the first onResume, so that call does the initial load and later resumes
     * refresh.
     */
    private boolean loaded;
    /**
     * The page of the request in flight. It is written by loadData and read by processData, so
     * processData assumes it handles the page that was requested last.
     */
    private int loadPage;

    /**
     * wallAction and oldId go unchanged to ServerApi.setWall when a photo is confirmed.
     */
    public static void start(Context context, int wallAction, String oldId) {
        Intent intent = new Intent(context, MyWallChooseImageActivity.class);
        intent.putExtra("wallAction", wallAction);
        intent.putExtra("wallOldId", oldId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wall_choose_image;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.wall_choose_image));
        wallAction = getIntent().getIntExtra("wallAction", 0);
        wallOldId = getIntent().getStringExtra("wallOldId");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(context, 0, 10, 10);
        itemDecoration.setEdgeEnabled(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PhotoBean>() {
            @Override
            public RefreshAdapter<PhotoBean> getAdapter() {
                // The adapter is created lazily on the first getAdapter call, which is why onClick
                // checks it for null.
                if (adapter == null) {
                    adapter = new MyWallChooseImageAdapter(context);
                    adapter.setListener(MyWallChooseImageActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                loadPage = p;
                ServerApi.getMyAlbum(p, callback);
            }

            @Override
            public List<PhotoBean> processData(String[] info) {
                // The info strings are joined into a JSON array, and an empty info parses to an
                // empty list.
                List<PhotoBean> list = JSON.parseArray(Arrays.toString(info), PhotoBean.class);
                // The "add" tile comes last: the first page gets it, and a further page with
                // photos takes it over from the end of the pages before.
                if (loadPage == 1 || list.size() > 0) {
                    List<PhotoBean> items = adapter.getItems();
                    int last = items.size() - 1;
                    // Example: page 1 with p1 and p2 returns [p1, p2, add]. Page 2 with p3 removes
                    // that add from the adapter and returns [p3, add], so the grid reads p1, p2,
                    // p3, add. An empty page 2 changes nothing, so the earlier tile stays.
                    if (loadPage > 1 && last >= 0 && items.get(last).isAdd()) {
                        items.remove(last);
                        // The list is changed directly rather than through the adapter, so the
                        // removal is reported explicitly.
                        adapter.notifyItemRemoved(last);
                    }
                    PhotoBean addBean = new PhotoBean();
                    addBean.setAdd(true);
                    list.add(addBean);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<PhotoBean> list, int count) {
            }

            @Override
            public void onLoadMoreSuccess(List<PhotoBean> list, int count) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume and again after MyPhotoPubActivity.
        if (loaded) {
            refreshView.refresh();
        } else {
            loaded = true;
            refreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            PhotoBean photo = adapter == null ? null : adapter.getSelectedPhoto();
            // Both an empty selection and a selected add tile are rejected; the prompt reuses the
            // screen title string.
            if (photo == null || photo.isAdd()) {
                ToastUtil.showToast(R.string.wall_choose_image);
                return;
            }
            ServerApi.setWall(wallAction, 0, wallOldId, photo.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // This chooser is not finished here; MyWallActivity's CLEAR_TOP flag
                        // removes it when the wall screen is already below it on the stack.
                        MyWallActivity.start(context);
                    }
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    @Override
    public void onAddClick() {
        // When the user comes back, onResume refreshes the grid so a newly published photo
        // appears.
        MyPhotoPubActivity.start(context);
    }

    @Override
    protected void onDestroy() {
        // Cancels both requests this screen can have pending, by their tags.
        ServerApi.cancelRequest("getMyAlbum");
        ServerApi.cancelRequest("setWall");
        super.onDestroy();
    }
}
