/*
 * Shows the user's photos as a paged three-column grid. CommonRefreshView drives loading through
 * the DataHelper: loadData requests a page from ServerApi.getMyAlbum, processData turns the string
 * array into PhotoBean objects, and getAdapter supplies one shared MyPhotoAdapter. Tapping a photo
 * opens PhotoDetailActivity. The album request is cancelled by tag in release, which onDestroy
 * calls before the base teardown.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.activity.PhotoDetailActivity;
import com.melvotix.main.adapter.MyPhotoAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PhotoBean;

import java.util.Arrays;
import java.util.List;

/**
 * 我的相册
 */

public class MyAlbumView extends BaseView implements OnItemClickListener<PhotoBean> {

    private CommonRefreshView refreshView;
    private MyPhotoAdapter adapter;

    public MyAlbumView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_album;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 2, 0);
        itemDecoration.setOnlyOffsets(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PhotoBean>() {

            @Override
            public RefreshAdapter<PhotoBean> getAdapter() {
                // The adapter is created once on first request and reused on later calls, with
                // this view as its click handler.
                if (adapter == null) {
                    adapter = new MyPhotoAdapter(mContext);
                    adapter.setOnItemClickListener(MyAlbumView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number chosen by CommonRefreshView is passed straight through to the
                // request.
                ServerApi.getMyAlbum(p, callback);
            }

            @Override
            public List<PhotoBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so an array of JSON object
                // strings becomes one JSON array text; an empty array gives "[]" and thus an empty
                // list.
                return JSON.parseArray(Arrays.toString(info), PhotoBean.class);
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onLoadMoreStart() {

            }

            @Override
            public void onRefreshSuccess(List<PhotoBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<PhotoBean> loadItemList, int loadItemCount) {

            }
        });
    }

    /**
     * Does nothing until initViews has set refreshView.
     */
    public void refresh() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onItemClick(PhotoBean bean, int position) {
        // Each tap opens the detail screen for that bean; the position is not used.
        PhotoDetailActivity.forward(mContext, bean);
    }

    @Override
    public void release() {
        // Cancels by the "getMyAlbum" tag, which must match the tag that ServerApi.getMyAlbum uses
        // for its request.
        ServerApi.cancelRequest("getMyAlbum");
    }

    @Override
    public void onDestroy() {
        // The request is cancelled before base teardown, so a late response is not delivered into
        // a destroyed view.
        release();
        super.onDestroy();
    }
}
