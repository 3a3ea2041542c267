/*
 * Shows one user's album as a three-column grid paged by CommonRefreshView. The DataHelper asks
 * ServerApi.getHomePhoto for the uid and page and parses the reply into PhotoBean. The owner calls
 * setup to attach the view, then loadFirstPage. Tapping a photo opens PhotoDetailDialogFragment
 * with every loaded photo and the tapped index.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserHomeAlbumAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PhotoBean;
import com.melvotix.main.dialog.PhotoDetailDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 某个用户的相册 (Photo.GetHomePhoto), a three-column grid; a tap opens the photo pager.
 */
public class PhotoListView extends BaseView implements OnItemClickListener<PhotoBean> {

    private String uid;
    private CommonRefreshView refreshView;
    private UserHomeAlbumAdapter adapter;

    public PhotoListView(Context context, ViewGroup parentView, String uid) {
        super(context, parentView, uid);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The uid given to the constructor, used both for the request and for the detail dialog.
        uid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_list;
    }

    @Override
    protected void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PhotoBean>() {
            @Override
            public RefreshAdapter<PhotoBean> getAdapter() {
                // Created once; its clicks go to this view's onItemClick.
                if (adapter == null) {
                    adapter = new UserHomeAlbumAdapter(mContext);
                    adapter.setOnItemClickListener(PhotoListView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getHomePhoto(uid, p, callback);
            }

            @Override
            public List<PhotoBean> processData(String[] info) {
                // Each info element is one photo object, and Arrays.toString wraps them in
                // brackets to form a JSON array.
                return JSON.parseArray(Arrays.toString(info), PhotoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PhotoBean> list, int count) {
            }

            @Override
            public void onLoadMoreSuccess(List<PhotoBean> list, int count) {
            }
        });
    }

    /**
     * Puts the grid into the parent.
     */
    public void setup() {
        addToParent();
    }

    public void loadFirstPage() {
        // Uses the refreshView bound in initViews, so it only works once the view has been built.
        refreshView.initData();
    }

    public void refresh() {
        refreshView.refresh();
    }

    @Override
    public void onItemClick(PhotoBean bean, int position) {
        PhotoDetailDialogFragment fragment = new PhotoDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        // Copies the adapter's items into a new ArrayList, which putParcelableArrayList requires.
        // The dialog therefore gets every photo loaded so far, and img_pos indexes into that list.
        args.putParcelableArrayList("img_list", new ArrayList<>(adapter.getItems()));
        args.putInt("img_pos", position);
        fragment.setArguments(args);
        // Requires the context to be a FragmentActivity; with any other context this cast throws.
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "PhotoDetailDialogFragment");
    }
}
