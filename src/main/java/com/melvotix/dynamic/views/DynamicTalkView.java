/*
 * Shows a paged, pull-to-refresh feed of DynamicBean posts for one tab type and one topic id. The
 * CommonRefreshView data helper fetches each page through DynamicApi.getDynamicList, parses it in
 * processData and sends the topic header to a hosting DynamicTalkActivity. Adapter callbacks pass
 * voice playback to the hosting AbsDynamicActivity, play a gift animation over the list and open
 * the gift dialog. EventBus events keep likes, comments and deletions in step with other screens
 * and record whether this tab is selected, which gates video playback after a refresh. initViews
 * must run before loadData, because loadData only starts the first fetch when refreshView exists.
 */
package com.melvotix.dynamic.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dynamic.R;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.views.BaseView;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.DynamicDetailsActivity;
import com.melvotix.dynamic.activity.DynamicTalkActivity;
import com.melvotix.dynamic.adapter.DynamicListAdapter;
import com.melvotix.dynamic.b.DynamicActionListener;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.dynamic.event.DynamicDelEvent;
import com.melvotix.dynamic.event.DynamicLikeEvent;
import com.melvotix.dynamic.event.DynamicTabChangeEvent;
import com.melvotix.im.dialog.GiftDialogFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Topic feed page for one tab. It subscribes to EventBus in initViews and unsubscribes in onDestroy, so
 * both must run exactly once per instance.
 */
public class DynamicTalkView extends BaseView implements OnItemClickListener<DynamicBean>, DynamicActionListener, GiftDialogFragment.DismissListener {

    private CommonRefreshView refreshView;
    private DynamicListAdapter adapter;
    private int tabType;
    /**
     * Cleared by the first loadData call, so only that call can start the initial fetch.
     */
    private boolean firstLoad = true;
    /**
     * Set by tab-change events; only while true does a finished refresh restart video playback.
     */
    private boolean selected;
    private ImageView giftView;//礼物图标
    private Animation giftAnimation;//礼物动画
    /**
     * Topic id sent with every list request, next to tabType.
     */
    private int talkId;


    public DynamicTalkView(Context context, ViewGroup parentView, int tabType, int talkId) {
        super(context, parentView, tabType,talkId);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // Arguments arrive in constructor order: args[0] is the tab type and args[1] the topic
        // id. Both are sent with every list request.
        tabType = (int) args[0];
        this.talkId = (int) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_talk_item;
    }

    @Override
    public void initViews() {
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicBean>() {

            @Override
            public RefreshAdapter<DynamicBean> getAdapter() {
                // The adapter is built lazily on the first request and then reused, so the event
                // handlers below do nothing until it exists. Item clicks come back to this view's
                // onItemClick.
                if (adapter == null) {
                    adapter = new DynamicListAdapter(mContext, false, "", DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(50), false);
                    adapter.setOnItemClickListener(DynamicTalkView.this);
                    adapter.setActionListener(new DynamicListAdapter.ActionListener() {
                        // The voice callbacks cast mContext without a check, so the view must be
                        // hosted by an AbsDynamicActivity or these calls throw ClassCastException.
                        @Override
                        public void onVoiceStart(DynamicBean bean, TextView textView) {
                            ((AbsDynamicActivity) mContext).startVoiceTimer(bean.getLength(), textView);
                            ((AbsDynamicActivity) mContext).playVoice(bean.getVoice());
                        }

                        @Override
                        public void onVoicePause(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).pauseVoice();
                        }

                        @Override
                        public void onVoiceResume(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).resumeVoice(bean.getVoice());
                        }

                        @Override
                        public void onVoiceStop(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).stopVoice();
                        }

                        @Override
                        public void showGiftAnimation(String giftImg) {
                            // Skips quietly when there is no image, or when the animation was
                            // cleared by onDestroy, so a late callback cannot touch a released
                            // view.
                            if (giftImg != null && giftAnimation != null && giftView != null) {
                                ImageLoader.loadImageWithDefaultPlaceholder(mContext, giftImg, giftView);
                                giftView.setVisibility(View.VISIBLE);
                                giftView.startAnimation(giftAnimation);
                            }
                        }
                        @Override
                        public void openGiftDialog(String liveUid) {
                            try {
                                // The dialog reports back to this view: onDismiss refreshes the
                                // host and onDismiss2 resumes playback. Any exception while
                                // building or showing it is caught, and the feed is left as it
                                // was.
                                GiftDialogFragment dialogFragment = new GiftDialogFragment();
                                dialogFragment.setDismissListener(DynamicTalkView.this);
                                Bundle bundle = new Bundle();
                                bundle.putString("liveUid", liveUid);
                                // The session id and fromImPage flag are fixed here, unlike
                                // liveUid, which comes from the tapped item.
                                bundle.putString("chatSessionId", "0");
                                bundle.putBoolean("fromImPage", false);
                                dialogFragment.setArguments(bundle);
                                dialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "ChatGiftDialogFragment");
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onRefreshRequest() {
                            refreshHostActivity();
                        }
                    });
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view. tabType and talkId pick the
                // feed, so one class serves every tab and topic.
                DynamicApi.getDynamicList(p, tabType, talkId, callback);
            }

            @Override
            public List<DynamicBean> processData(String[] data) {
                // Only data[0] is read. It must be a JSON object whose header fields and "list"
                // array sit at the top level. The header goes to a topic page only (the main
                // screen's feed has none).
                JSONObject obj = JSON.parseObject(data[0]);
                String title = obj.getString("title");
                String desc = obj.getString("desc");
                String thumb = obj.getString("thumb");
                String bgimg = obj.getString("bgimg");
                String total = obj.getString("total");
                // Other hosts, such as the main feed, get the list only, and the header values are
                // dropped.
                if (mContext instanceof DynamicTalkActivity) {
                    ((DynamicTalkActivity)mContext).updateTalkInfo(title, desc, thumb, bgimg, total);
                }
                return JSON.parseArray(obj.getString("list"), DynamicBean.class);
            }

            @Override
            public void onRefreshSuccess(List<DynamicBean> list, int p) {
                // Waits 500 ms so the new rows can lay out first. Playback restarts only if this
                // tab is still selected when the delay ends, and the refreshed list itself is not
                // used here.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && selected) {
                            adapter.resetPlayState();
                            adapter.checkVideoPlay();
                        }
                    }
                }, 500);
            }

            @Override
            public void onLoadMoreSuccess(List<DynamicBean> list, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        giftView = (ImageView) findViewById(R.id.gift);
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The icon shows only while the animation runs and is hidden again at its end, so
                // it never stays on screen after a gift.
                giftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // EventBus rejects a second register of the same subscriber, so initViews must not run twice.
        EventBus.getDefault().register(this);
    }


    public void loadData() {
        // The first call clears the flag even when refreshView is still null, as before initViews,
        // and in that case no fetch starts now or on later calls. The 200 ms post lets the view
        // attach before initData runs.
        if (firstLoad) {
            firstLoad = false;
            if (refreshView != null) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.initData();
                    }
                }, 200);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicTabChange(DynamicTabChangeEvent e) {
        // Every instance receives each tab-change event, and an instance marks itself selected
        // only when the event's type equals its own tabType. For example, tabs 0 and 1 receive
        // type 1, and only tab 1 becomes selected.
        selected =  e.getType() == tabType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeEvent e) {
        // The like, comment and delete events are matched to a row by dynamic id and are ignored
        // until the adapter has been created.
        if (adapter != null && e != null) {
            adapter.updateLike(e.getDynamicId(), e.getIsLike(), e.getLikes(), e.getLikes_list());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicComment(DynamicCommentEvent e) {
        if (adapter != null && e != null) {
            adapter.updateComment(e.getDynamicId(), e.getComments());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDel(DynamicDelEvent e) {
        if (adapter != null && e != null) {
            adapter.removeDynamic(e.getDynamicId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the adapter as not resumed before suspending video, so playback stays paused while
        // the screen is in the background.
        if (adapter != null) {
            adapter.setResumed(false);
            adapter.suspendVideo();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes video first, then updatePlayState brings play state back in line with the
        // adapter's current state.
        if (adapter != null) {
            adapter.setResumed(true);
            adapter.resumeVideo();
        }
        if (adapter != null) {
            adapter.updatePlayState();
        }
    }

    @Override
    public void onDestroy() {
        // Video is released and the animation cancelled and nulled before unregistering. Because
        // giftAnimation is null afterwards, showGiftAnimation skips any later call.
        if (adapter != null) {
            adapter.releaseVideo();
        }
        if (giftAnimation != null) {
            giftAnimation.cancel();
        }
        giftAnimation = null;
        EventBus.getDefault().unregister(this);
        // Pending list requests are cancelled by tag, so no callback arrives for this view after
        // it is destroyed.
        DynamicApi.cancelRequest("Dynamic.getDynamicList");
        DynamicApi.cancelRequest("Dynamic.getAttentionDynamic");
        super.onDestroy();
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Only the visible tab registers itself as the host's action listener, so onCancel,
        // onConfirm, onSelect and onRefresh reach the tab that is on screen.
        if (isVisibleToUser) {
            ((AbsDynamicActivity) mContext).setDynamicActionListener(this);
            if (adapter != null) {
                adapter.onVisible();
            }
        } else {
            // When hidden, the adapter is told first and then updatePlayState brings playback in
            // line with the hidden state.
            if (adapter != null) {
                adapter.onHidden();
            }
            if (adapter != null) {
                adapter.updatePlayState();
            }
        }
    }

    @Override
    public void onItemClick(DynamicBean bean, int position) {
        DynamicDetailsActivity.start(mContext, bean);
    }

    @Override
    public void onCancel() {
        // onCancel and onConfirm mark playback as interrupted, while onSelect, onRefresh and
        // onDismiss2 clear that mark.
        if (adapter != null) {
            adapter.setInterrupted(true);
        }
    }

    @Override
    public void onConfirm() {
        if (adapter != null) {
            adapter.setInterrupted(true);
        }
    }

    @Override
    public void onSelect() {
        if (adapter != null) {
            adapter.setInterrupted(false);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.setInterrupted(false);
        }
    }


    @Override
    public void onDismiss2() {
        // After the gift dialog closes, the interrupted mark is cleared before updatePlayState, so
        // playback can continue.
        if (adapter != null) {
            adapter.setInterrupted(false);
        }
        if (adapter != null) {
            adapter.updatePlayState();
        }
    }

    @Override
    public void onDismiss() {
        refreshHostActivity();
    }

    private void refreshHostActivity() {
        // Unlike the voice callbacks, this checks the host type first, so a host of another type
        // is simply not refreshed.
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).refresh();
        }
    }
}
