/*
 * Shows one user's posts in a paged, pull-to-refresh list and keeps them in step with likes,
 * comments and deletions made elsewhere. The constructor arguments reach handleArgs; initViews
 * then builds the refresh view, whose DataHelper lazily creates the adapter, fetches page p and
 * parses it. EventBus is registered in initViews and unregistered in onDestroy, which also cancels
 * the pending request and releases the adapter's video. onPause only pauses video. Tapping a post
 * opens its details screen.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.views.BaseView;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.DynamicDetailsActivity;
import com.melvotix.dynamic.adapter.UserHomeDynamicListAdapter;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.dynamic.event.DynamicDelEvent;
import com.melvotix.dynamic.event.DynamicLikeEvent;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * 某个用户的动态 (Dynamic.getHomeDynamic). The host must be an AbsDynamicActivity: it plays the
 * voice posts and handles like/setting taps; a post's gift icon opens the gift sheet for its
 * poster. bottomPx is the list's top bound for video
 * autoplay; type is not read.
 */
public class DynamicListView extends BaseView implements OnItemClickListener<DynamicBean> {

    /**
     * The posts' owner. It is compared with the signed-in uid to tell the adapter whether this is
     * the viewer's own list.
     */
    private String uid;
    /**
     * Taken from the bottomPx argument and handed to the adapter unchanged.
     */
    private int topBound;
    private CommonRefreshView refreshView;
    private UserHomeDynamicListAdapter adapter;

    public DynamicListView(Context context, ViewGroup parentView, String uid, int bottomPx, int type) {
        // handleArgs relies on this order: args[0] is the uid and args[1] is the pixel bound.
        super(context, parentView, uid, bottomPx, type);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The casts assume the constructor's argument order; swapping them throws
        // ClassCastException.
        uid = (String) args[0];
        topBound = (int) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_list;
    }

    @Override
    protected void initViews() {
        refreshView = findViewById(R.id.refreshView);
        // Posts are stacked in a single vertical column.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicBean>() {
            @Override
            public RefreshAdapter<DynamicBean> getAdapter() {
                // Created on the first call and reused afterwards, so the listeners are attached
                // only once however often the refresh view asks for the adapter.
                if (adapter == null) {
                    // self is true when the profile owner is the signed-in user. equals is called
                    // on the AppState value, so a null signed-in uid would throw here.
                    boolean self = AppState.getInstance().getUid().equals(uid);
                    // The last argument is 50dp converted to pixels for the current screen
                    // density.
                    adapter = new UserHomeDynamicListAdapter(mContext, self, uid, topBound, DisplayUtils.dpToPx(50));
                    adapter.setOnItemClickListener(DynamicListView.this);
                    adapter.setVoicePlayListener(new UserHomeDynamicListAdapter.VoicePlayListener() {
                        // Starts the duration timer on the row's TextView and then starts
                        // playback, both through the host. The casts fail if the host is not an
                        // AbsDynamicActivity.
                        @Override
                        public void playVoice(DynamicBean voiceBean, TextView durationTextView) {
                            ((AbsDynamicActivity) mContext).startVoiceTimer(voiceBean.getLength(), durationTextView);
                            ((AbsDynamicActivity) mContext).playVoice(voiceBean.getVoice());
                        }

                        // Stop, pause and resume all go to the host activity. Resume passes the
                        // post's voice again.
                        @Override
                        public void stopVoice(DynamicBean voiceBean) {
                            ((AbsDynamicActivity) mContext).stopVoice();
                        }

                        @Override
                        public void pauseVoice(DynamicBean voiceBean) {
                            ((AbsDynamicActivity) mContext).pauseVoice();
                        }

                        @Override
                        public void resumeVoice(DynamicBean voiceBean) {
                            ((AbsDynamicActivity) mContext).resumeVoice(voiceBean.getVoice());
                        }

                        // Builds the gift sheet's arguments, the tapped post's uid as liveUid,
                        // session id "0" and fromImPage false. It then shows the sheet with the
                        // host's fragment manager under a fixed tag.
                        @Override
                        public void openUserHome(String uid) {
                            GiftDialogFragment dialogFragment = new GiftDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("liveUid", uid);
                            bundle.putString("chatSessionId", "0");
                            bundle.putBoolean("fromImPage", false);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "ChatGiftDialogFragment");
                        }
                    });
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number the refresh view requests. onDestroy cancels this request
                // by the name getHomeDynamic.
                ServerApi.getHomeDynamic(uid, p, callback);
            }

            @Override
            public List<DynamicBean> processData(String[] info) {
                // Arrays.toString joins the reply's JSON object strings as "[a, b]", so fastjson
                // can parse one array. For example, two elements give a list of two posts, and an
                // empty array gives "[]" and an empty list.
                return JSON.parseArray(Arrays.toString(info), DynamicBean.class);
            }

            // Nothing extra happens after a page loads; the refresh view handles the list itself.
            @Override
            public void onRefreshSuccess(List<DynamicBean> list, int count) {
            }

            @Override
            public void onLoadMoreSuccess(List<DynamicBean> list, int count) {
            }
        });
        // The handlers below still null-check the adapter, because it is created only when the
        // refresh view first asks for it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeEvent e) {
        // Events that arrive before the adapter exists are dropped.
        if (adapter != null) {
            adapter.updateLike(e.getDynamicId(), e.getIsLike(), e.getLikes(), e.getLikes_list());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicComment(DynamicCommentEvent e) {
        if (adapter != null) {
            // Same null guard as for likes; only the comment count of the matching post is
            // updated.
            adapter.updateComment(e.getDynamicId(), e.getComments());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDel(DynamicDelEvent e) {
        if (adapter != null) {
            // Removes the post with that id from the list, if the adapter exists.
            adapter.removeDynamic(e.getDynamicId());
        }
    }

    /**
     * First load of the list.
     */
    public void initData() {
        refreshView.initData();
    }

    /**
     * Loads the first page again.
     */
    @Override
    public void loadData() {
        refreshView.refresh();
    }

    @Override
    public void onItemClick(DynamicBean bean, int position) {
        // Opens the details screen for the tapped post; position is not used.
        DynamicDetailsActivity.start(mContext, bean);
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            // Only pauses; the video is released in onDestroy.
            adapter.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching an adapter that is about to release its
        // video. Until then, EventBus keeps a reference to this view.
        EventBus.getDefault().unregister(this);
        ServerApi.cancelRequest("getHomeDynamic");
        if (adapter != null) {
            adapter.releaseVideo();
        }
    }
}
