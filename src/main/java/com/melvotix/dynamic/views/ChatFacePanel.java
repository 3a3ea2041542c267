/*
 * Builds a comment panel for one dynamic. initViews wires the input, face and close buttons, sets
 * up a paged list whose data helper fetches comments by dynamic id, and loads the first page. Each
 * parsed page posts the comment count on the EventBus and flags every top-level comment as a
 * parent node. Expanding and collapsing replies edits that parent's child list and page counter,
 * then asks the adapter to scroll and redraw. Input, voice and close actions go to the hosting
 * activity by casting mContext. The gift dialog and gift animation share giftView and
 * giftAnimation, which onDestroy cancels along with pending requests.
 */
package com.melvotix.dynamic.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.AbsDynamicCommentActivity;
import com.melvotix.dynamic.adapter.DynamicDetailsCommentAdapter;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.im.dialog.GiftDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页面
 */
public class ChatFacePanel extends BaseView
        implements View.OnClickListener, OnItemClickListener<DynamicCommentBean>, DynamicDetailsCommentAdapter.CommentActionListener, GiftDialogFragment.DismissListener {

    private CommonRefreshView refreshView;
    private TextView commentNumView;
    private DynamicDetailsCommentAdapter adapter;
    private String dynamicId;
    private String uid;
    private DynamicBean dynamicBean;
    private boolean isFromUserHome;
    private String videoCommentText;
    private ImageView giftView;//礼物动画展示
    private Animation giftAnimation;//礼物动画

    /**
     * The bean and the flag come back through handleArgs as args[0] and args[1], in this order.
     */
    public ChatFacePanel(Context context, ViewGroup parentView, DynamicBean dynamicBean, boolean isFromUserHome) {
        super(context, parentView, dynamicBean, isFromUserHome);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // dynamicId and uid are cached here because loadData, onClick and onItemClick read them
        // later; a null bean would throw a NullPointerException at getId.
        dynamicBean = (DynamicBean) args[0];
        isFromUserHome = (boolean) args[1];
        dynamicId = dynamicBean.getId();
        uid = dynamicBean.getUid();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_comment;
    }

    @Override
    public void initViews() {
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.input).setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        videoCommentText = ResUtil.getString(R.string.video_comment);
        commentNumView = (TextView) findViewById(R.id.comment_num);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setEmptyLayoutId(0);
        // Any exception from onLayoutChildren is swallowed, so a failing layout pass ends quietly
        // instead of crashing the panel.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {

                }
            }
        });
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicCommentBean>() {
                                      @Override
                                      public RefreshAdapter<DynamicCommentBean> getAdapter() {
                                          // The adapter is created on the first request and reused
                                          // after that, so the panel registers as its click and
                                          // action listener only once; insertComment and
                                          // refreshList do nothing until this has run.
                                          if (adapter == null) {
                                              adapter = new DynamicDetailsCommentAdapter(mContext, dynamicBean, isFromUserHome);
                                              adapter.setOnItemClickListener(ChatFacePanel.this);
                                              adapter.setListener(ChatFacePanel.this);
                                          }
                                          return adapter;
                                      }

                                      @Override
                                      public void onRefreshStart() {

                                      }

                                      @Override
                                      public void onRefreshEnd() {

                                      }

                                      @Override
                                      public void loadData(int p, HttpCallback callback) {
                                          // With an empty dynamicId no request is sent and the
                                          // callback is never invoked.
                                          if (!TextUtils.isEmpty(dynamicId)) {
                                              DynamicApi.getComments(dynamicId, p, callback);
                                          }
                                      }

                                      @Override
                                      public List<DynamicCommentBean> processData(String[] info) {
                                          List<DynamicCommentBean> list = new ArrayList<>();
                                          // Only info[0] is read, as an object holding a
                                          // "comments" count and a "commentlist" array; an empty
                                          // info array yields an empty list and posts no count
                                          // event.
                                          if (info.length > 0) {
                                              JSONObject obj = JSON.parseObject(info[0]);
                                              String commentNum = obj.getString("comments");
                                              //刷新评论数
                                              EventBus.getDefault().post(new DynamicCommentEvent(dynamicId, commentNum));

                                              list = JSON.parseArray(obj.getString("commentlist"), DynamicCommentBean.class);
                                              // Parent-node flags go only on top-level comments;
                                              // onExpandReplies and onCollapseReplies later work
                                              // through the parent bean of a reply, and null
                                              // entries are skipped.
                                              for (DynamicCommentBean bean : list) {
                                                  if (bean != null) {
                                                      bean.setParentNode(true);
                                                  }
                                              }
                                          }
                                          return list;
                                      }

                                      @Override
                                      public void onRefreshSuccess(List<DynamicCommentBean> list, int i) {

                                      }

                                      @Override
                                      public void onLoadMoreSuccess(List<DynamicCommentBean> list, int i) {

                                      }
                                  }
        );
        giftView = (ImageView) findViewById(R.id.gift);
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        // The view is shown when the animation starts and hidden when it ends, so the gift image
        // appears only while it plays.
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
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
        // Loads the first page as soon as the views are set up.
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Root clicks reach this method but match no branch, so they are consumed without effect;
        // input and face differ only in the first argument, true for the face button, and neither
        // passes a comment to reply to.
        int id = v.getId();
        if (id == R.id.input) {
            ((AbsDynamicCommentActivity) mContext).showInputDialog(false, dynamicId, uid, null);
        } else if (id == R.id.btn_face) {
            ((AbsDynamicCommentActivity) mContext).showInputDialog(true, dynamicId, uid, null);
        } else if (id == R.id.btn_close) {
            ((AbsDynamicCommentActivity) mContext).finish();
        }
    }

    /**
     * The new count goes to the adapter; before the adapter exists the count is dropped.
     */
    public void insertComment(String commentNum) {
        if (adapter != null) {
            adapter.updateComments(commentNum);
        }
    }


    @Override
    public void onDestroy() {
        DynamicApi.cancelRequest("Dynamic.GetComments");
        DynamicApi.cancelRequest("Dynamic.addCommentLike");
        DynamicApi.cancelRequest("Dynamic.getReplys");
        if (giftAnimation != null) {
            giftAnimation.cancel();
        }
        // Nulling the field after cancel makes a later onGiftSent fail its null check and start
        // nothing.
        giftAnimation = null;
        if (adapter != null) {
            adapter.dismissCommentPopup();
        }
    }

    @Override
    public void onItemClick(DynamicCommentBean bean, int position) {
        // The clicked comment becomes the reply target, but only when both the dynamic id and the
        // author uid are known.
        if (!TextUtils.isEmpty(dynamicId) && !TextUtils.isEmpty(uid)) {
            ((AbsDynamicCommentActivity) mContext).showInputDialog(false, dynamicId, uid, bean);
        }
    }

    @Override
    public void onExpandReplies(final DynamicCommentBean comment) {
        // Replies are paged per parent: the request carries the parent id, this comment's id and
        // the parent's current child page, and a comment without a parent sends no request.
        final DynamicCommentBean parent = comment.getParentNodeBean();
        if (parent == null) {
            return;
        }
        DynamicApi.getReplies(parent.getId(), comment.getId(), parent.getChildPage(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // New replies are linked to the same parent and appended, and the page counter
                // then moves up by one; for example, three replies on page 1 advance it to 2 and
                // tell the adapter 3 items were added. A parent with a null child list discards
                // them and keeps its page.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<DynamicCommentBean> list = JSON.parseArray(obj.getString("lists"), DynamicCommentBean.class);
                    if (list != null && list.size() > 0) {
                        for (DynamicCommentBean bean : list) {
                            bean.setParentNodeBean(parent);
                        }
                        List<DynamicCommentBean> parentList = parent.getChildList();
                        if (parentList != null) {
                            parentList.addAll(list);
                            parent.setChildPage(parent.getChildPage() + 1);
                            if (adapter != null) {
                                adapter.scrollToCommentAndRefresh(comment, list.size());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCollapseReplies(DynamicCommentBean comment) {
        DynamicCommentBean parent = comment.getParentNodeBean();
        if (parent == null) {
            return;
        }
        List<DynamicCommentBean> list = parent.getChildList();
        // The first child is read before removeChild so the adapter can scroll back to it; an
        // empty child list throws here.
        DynamicCommentBean targetComment = list.get(0);
        // currentSize is read before removeChild and list.size() after it, on the same list, so if
        // removeChild leaves 2 of 7 children the adapter is told 5.
        int currentSize = list.size();
        parent.removeChild();
        // Resetting the child page to 1 makes the next expand request start paging from the
        // beginning.
        parent.setChildPage(1);
        if (adapter != null) {
            adapter.scrollToCommentAndRefreshAll(targetComment, currentSize - list.size());
        }
    }


    /**
     * 直接刷新列表
     */
    public void refreshComments() {
        // Reloads through the same refresh call initViews makes.
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onPlayVoice(DynamicCommentBean bean, TextView durationView) {
        // The timer is started with the duration parsed as an int, so a non-numeric duration
        // throws NumberFormatException before playVoice runs.
        if (mContext != null && mContext instanceof AbsDynamicCommentActivity && bean != null && bean.isVoice()) {
            ((AbsDynamicCommentActivity) mContext).startVoiceTimer(Integer.parseInt(bean.getVoiceDuration()), durationView);
            ((AbsDynamicCommentActivity) mContext).playVoice(bean.getVoiceLink());
        }
    }

    @Override
    public void onVoiceStopped(DynamicCommentBean bean) {
        // Stopping and releasing both only stop playback in the host activity.
        if (mContext != null && mContext instanceof AbsDynamicCommentActivity) {
            ((AbsDynamicCommentActivity) mContext).stopVoice();
        }
    }

    @Override
    public void onVoiceStarted(DynamicCommentBean bean) {
        // Resuming calls resumeVoice with the link instead of playVoice, and no timer is started
        // here.
        if (mContext != null && mContext instanceof AbsDynamicCommentActivity && bean != null && bean.isVoice()) {
            ((AbsDynamicCommentActivity) mContext).resumeVoice(bean.getVoiceLink());
        }
    }

    @Override
    public void onVoiceReleased(DynamicCommentBean bean) {
        if (mContext != null && mContext instanceof AbsDynamicCommentActivity) {
            ((AbsDynamicCommentActivity) mContext).stopVoice();
        }
    }

    @Override
    public void onGiftSent(String giftUrl) {
        // The image is loaded into giftView and the shared animation restarted; its listener hides
        // the view again when it ends.
        if (giftUrl != null && giftAnimation != null && giftView != null) {
            ImageLoader.loadImageWithDefaultPlaceholder(mContext, giftUrl, giftView);
            giftView.setVisibility(View.VISIBLE);
            giftView.startAnimation(giftAnimation);
        }
    }


    @Override
    public void onGiftSelected(String uid) {
        // Any exception while building or showing the dialog, including a context that is not an
        // AbsActivity, is caught and the dialog is just not shown.
        try {
            GiftDialogFragment fragment = new GiftDialogFragment();
            // Registering this panel as dismiss listener routes both closing and recharge
            // callbacks to refreshParent.
            fragment.setDismissListener(this);
            Bundle bundle = new Bundle();
            // The uid given here is sent as liveUid, along with a fixed chatSessionId of "0" and
            // fromImPage set to false.
            bundle.putString("liveUid", uid);
            bundle.putString("chatSessionId", "0");
            bundle.putBoolean("fromImPage", false);
            fragment.setArguments(bundle);
            fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "ChatGiftDialogFragment");
        } catch (Exception e) {

        }
    }

    public void refreshList() {
        // Only clears the adapter's playing-voice state; the list itself is not reloaded.
        if (adapter != null) {
            adapter.clearPlayingVoice();
        }
    }

    @Override
    public void onDismiss() {
        refreshParent();
    }

    @Override
    public void onRechargeRequired() {
        refreshParent();
    }

    /**
     * The host is refreshed only when the context is an AbsDynamicActivity; otherwise nothing
     * happens.
     */
    private void refreshParent() {
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).refresh();
        }
    }
}
