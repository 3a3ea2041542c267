/*
 * Shows who visited the current user, with a different page for members and non-members.
 * setupRefresh reads the membership level once at init, treating any isvip of 1 or more as a
 * member. It picks between goLayout and the list, and wires the list to getVisitorList. For
 * non-members, processData also fills a teaser with the visit count and up to three avatars;
 * members get only the list. refreshVipState re-reads the level and reloads, and processData
 * consults isVip on each response.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.VisitorListAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.List;

/**
 * The class implements VisitorListAdapter.ActionListener, but onInsufficientBalance is empty, so
 * only gift and item callbacks have an effect.
 */
public class VisitorSeenMeView extends ToggleView implements OnItemClickListener<UserBean>, VisitorListAdapter.ActionListener {

    private RelativeLayout notVipLayout;
    private TextView visitNumAddText;
    private TextView visitNumText;
    private ImageView[] headImages;
    private boolean isVip;
    private CommonRefreshView refreshView;
    private RelativeLayout goLayout;
    /**
     * Found with the same id as refreshView, so both fields point to one view. Visibility changes
     * made through refreshView also hide or show the list being loaded.
     */
    private CommonRefreshView visitorRefreshView;
    private VisitorListAdapter visitorAdapter;
    /**
     * Replaced by the latest parsed page; the avatar loop reads it.
     */
    private List<UserBean> visitorList;

    private ImageView giftImage;
    private Animation giftAnimation;

    public VisitorSeenMeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_visitor_seen_me;
    }

    @Override
    public void initViews() {
        notVipLayout = findViewById(R.id.RL_not_vip);
        RelativeLayout visitorLayout = findViewById(R.id.RL_visitor);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        visitNumAddText = findViewById(R.id.tv_visitor_add_number);
        visitNumText = findViewById(R.id.tv_visitor_number);
        headImages = new ImageView[3];
        // Slots are filled in reverse id order: the first visitor goes to img_head3 and the third
        // to img_head1.
        headImages[0] = (ImageView) findViewById(R.id.img_head3);
        headImages[1] = (ImageView) findViewById(R.id.img_head2);
        headImages[2] = (ImageView) findViewById(R.id.img_head1);
        goLayout = findViewById(R.id.tv_go);
        setupRefresh();
        giftImage = findViewById(R.id.gift);
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        // The animation listener keeps giftImage visible only while the animation runs.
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

        visitorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(ResUtil.getString(R.string.buy_nobility));
            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        // Only the reset for which consumeFirstRun() is true starts a load; after that,
        // refreshVipState is the only method here that refreshes.
        if (consumeFirstRun()) {
            if (visitorRefreshView != null) {
                visitorRefreshView.refresh();
            }
        }
    }

    private void setupRefresh() {
        // Example: isvip 0 shows goLayout and hides the list; 1 or 2 hides goLayout and shows the
        // list.
        isVip = AppState.getInstance().getUser().getIsvip() >= 1;
        goLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
        refreshView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        visitorRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        visitorRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        visitorRefreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                if (visitorAdapter == null) {
                    visitorAdapter = new VisitorListAdapter(mContext);
                    visitorAdapter.setListener(VisitorSeenMeView.this);
                    visitorAdapter.setOnItemClickListener(VisitorSeenMeView.this);
                }
                return visitorAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getVisitorList(p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // An empty info array, or any exception while parsing, yields null. That includes
                // a missing visitNum, whose equals call throws, and a non-numeric one, which
                // parseInt rejects.
                if (info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The list comes from the "list" field of the first info entry. visitNum
                        // is read as a string, for example "3".
                        visitorList = JSON.parseArray(obj.getString("list"), UserBean.class);
                        String visitNum = obj.getString("visitNum");
                        if (!isVip) {
                            assert visitNum != null;
                            // For a non-member, visitNum "0" hides the teaser and shows the list.
                            // Any other count shows the teaser, sets the "+n" label and the count
                            // text, and hides the list.
                            notVipLayout.setVisibility(visitNum.equals("0") ? View.GONE : View.VISIBLE);
                            visitNumAddText.setText(StringUtil.concat("+", visitNum));
                            highlightVipText();
                            visitNumText.setText(String.format(ResUtil.getString(R.string.visitor_number), visitNum));
                            refreshView.setVisibility(visitNum.equals("0") ? View.VISIBLE : View.GONE);
                            if (Integer.parseInt(visitNum) > 0) {
                                // headImages has three slots, so at most the first three entries are
                                // shown.
                                for (int i = 0; i < Math.min(visitorList.size(), headImages.length); i++) {
                                    ImageLoader.loadSmallRoundedImage(mContext, visitorList.get(i).getAvatar(), headImages[i]);
                                }
                            }
                        } else {
                            // Members never see the teaser; the list's visibility is left as
                            // setupRefresh or refreshVipState set it.
                            notVipLayout.setVisibility(View.GONE);
                        }
                        return visitorList;
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshSuccess(List<UserBean> data, int p) {
            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> data, int p) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    private void highlightVipText() {
        SpannableString spannableString = new SpannableString("开通「VIP」查看所有访客信息");
        // Indices 2 to 7, with the end excluded, cover the five characters 「VIP」 including the
        // brackets, which get the colour. The text is rebuilt on every non-member response.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF668B")), 2, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.tv_vip)).setText(spannableString);
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        if (bean != null) {
            RouteNavigator.navigateToUserHome(bean.getId());
        }
    }

    @Override
    public void onInsufficientBalance() {
    }

    @Override
    public void onGiftSent(String giftId) {
        // giftId is handed to ImageLoader as the image source; a null id or a view that initViews
        // has not set up skips the animation.
        if (giftId != null && giftAnimation != null && giftImage != null) {
            ImageLoader.loadImageWithDefaultPlaceholder(mContext, giftId, giftImage);
            giftImage.setVisibility(View.VISIBLE);
            giftImage.startAnimation(giftAnimation);
        }
    }

    public void refreshVipState() {
        // The reload is started before isVip is updated below; processData reads isVip when the
        // response is handled.
        if (visitorRefreshView != null) {
            visitorRefreshView.refresh();
        }
        isVip = AppState.getInstance().getUser().getIsvip() >= 1;
        // The null checks allow the call before initViews, in which case only isVip changes.
        if (goLayout != null && refreshView != null) {
            goLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
            refreshView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
    }
}
