/*
 * Lists the users returned by the footprint request and plays a short gift animation when a gift
 * is reported as sent. The first onReset shows the hosting VisitorListActivity's loading indicator
 * and refreshes. processData hides that indicator again when the response arrives, so mContext
 * must be that activity. Item clicks open the user's home page, and an insufficient-balance report
 * refreshes the host only when it is an AbsDynamicActivity.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.JsonUtils;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.main.R;
import com.melvotix.main.activity.VisitorListActivity;
import com.melvotix.main.adapter.VisitorListAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

public class VisitorISeenView extends ToggleView implements OnItemClickListener<UserBean>, VisitorListAdapter.ActionListener {

    private CommonRefreshView refreshView;
    private VisitorListAdapter visitorAdapter;

    private ImageView giftImage;
    private Animation giftAnimation;

    public VisitorISeenView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_visitor_i_seen;
    }

    @Override
    public void initViews() {
        giftImage = findViewById(R.id.gift);
        initRefresh();
        // The listener makes giftImage visible only while the animation runs and sets it to GONE
        // at the end, so onGiftSent can reuse the same Animation for every gift.
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                giftImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        // Only the call for which consumeFirstRun() is true shows the loading indicator and
        // refreshes; later resets keep the loaded list.
        if (consumeFirstRun()) {
            ((VisitorListActivity) mContext).setLoadingVisible(true);
            if (refreshView != null) {
                refreshView.refresh();
            }
        }
    }

    private void initRefresh() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                if (visitorAdapter == null) {
                    visitorAdapter = new VisitorListAdapter(mContext);
                    // The adapter is created once, on the first getAdapter call, and this view is
                    // registered both for the adapter's actions and for item clicks.
                    visitorAdapter.setListener(VisitorISeenView.this); // Register listener
                    visitorAdapter.setOnItemClickListener(VisitorISeenView.this); // Register click listener
                }
                return visitorAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not passed on, so every refresh or load-more requests the
                // same footprint list.
                ServerApi.getFootPrintList(callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                ((VisitorListActivity) mContext).setLoadingVisible(false);
                // Arrays.toString joins the entries as "[a, b]". With two JSON objects A and B in
                // info, the text is "[A, B]", a JSON array that parseList reads into two UserBean
                // objects.
                return JsonUtils.parseList(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> data, int p) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> data, int p) {

            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        if (bean != null) {
            RouteNavigator.navigateToUserHome(bean.getId());
        }
    }

    @Override
    public void onInsufficientBalance() {
        if (mContext instanceof AbsDynamicActivity) { // Check if mContext is an instance of AbsDynamicActivity
            ((AbsDynamicActivity) mContext).refresh(); // Call refresh on the activity
        }
    }

    @Override
    public void onGiftSent(String giftId) {
        // giftId is passed to ImageLoader as the image source for giftImage. With a null id, or
        // before initViews has created the view and the animation, nothing happens.
        if (giftId != null && giftAnimation != null && giftImage != null) {
            ImageLoader.loadImageWithDefaultPlaceholder(mContext, giftId, giftImage);
            giftImage.setVisibility(View.VISIBLE);
            giftImage.startAnimation(giftAnimation);
        }
    }
}
