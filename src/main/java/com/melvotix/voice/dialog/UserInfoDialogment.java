/*
 * Shows a bottom-sheet profile card for a user in a voice room and turns its buttons into room
 * actions for the caller. onActivityCreated reads the arguments and binds the views. It works out
 * how the viewer relates to the shown user through resolveUserRole and inflates one of three
 * bottom button bars from that relation and toType. loadUserInfo then fetches the profile, fills
 * the views and stores the moderation and friendship flags. onClick, the "more" popup, setMuted
 * and blockUser read those flags and the fetched userBean, and pass most actions to the registered
 * OnUserInfoClickListener as numeric codes.
 */
package com.melvotix.voice.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.GiftCabAdapter;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.PeerageIconView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.custom.ImSkillView;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.UserDialogPhotoAdapter;
import com.melvotix.voice.adapter.UserInfoDialogMoreAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.RoomEventSender;
import com.melvotix.voice.bean.UserPhotoBean;
import com.melvotix.voice.bean.VoiceUserHomeBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialogment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Profile from the latest successful fetch. It stays null until then, and onClick drops every
     * tap while it is null.
     */
    private VoiceUserHomeBean userBean;
    /**
     * From the "toType" argument, default 1. Value 3 picks the bottom3 bar and defers manager-mic
     * visibility to the fetched usertype check; value 2 lets the host mute and block from the
     * menu.
     */
    private int toType;
    /**
     * From the "toId" argument, default 30. loadUserInfo compares it against the shown user's
     * usertype to decide whether the manager-mic button appears.
     */
    private int ownUsertype;
    private AvatarFrameView avatarView;
    private TextView titleNumView;
    private DrawableTextView ageView;
    private TextView usernameView;
    private TextView uidView;

    private TextView levelView;
    private TextView richRankView;
    private TextView warRankView;

    private TextView voteRankView;
    private View richRankLayout;
    private View voteRankLayout;
    private View warRankLayout;
    private ImSkillView skillView1;
    private ImSkillView skillView2;
    private ImSkillView skillView3;
    private ImSkillView skillView4;
    private ImSkillView skillView5;
    private TextView giftNumView;
    private RecyclerView giftRecycler;
    private View photoLayout;
    private RecyclerView photoRecycler;
    private View moreButton;
    /**
     * Mic seat of the shown user, or -1 when not seated. It sets the mic button visibility and the
     * up/down label, and is the param of action 4.
     */
    private int micPos;
    private TextView chatButton;
    private ViewGroup bottomContainer;
    private TextView addFriendButton;
    
    private TextView managerMicButton;
    private String uid;
    private String liveUid;
    private String toContent;
    private String roomId;
    /**
     * True when toContent is non-empty; adds the report-message entry to the menu.
     */
    private boolean hasContent;
    private PopupWindow morePopup;
    private View morePopupView;
    private UserInfoDialogMoreAdapter moreAdapter;
    private TextView micButton;
    /**
     * shutUp, blackRoom, friend and refuseAdd are filled from the fetched JSON, where a field
     * value of 1 means true. They pick the mute label, hide the block entry, and decide what the
     * chat button does.
     */
    private boolean shutUp;
    private boolean blackRoom;
    private boolean friend;
    private boolean refuseAdd;
    /**
     * One of the ROLE_ constants below. It is set by resolveUserRole before the bottom bar is
     * chosen and is not changed afterwards.
     */
    private int userRole;

    // Relation between the current user and the shown user
    // 1: shown user is neither the host nor the current user
    private static final int ROLE_VISITOR = 1;
    // 2: current user is the host, shown user is someone else
    private static final int ROLE_HOST = 2;
    // 3: shown user is the host, current user is not
    private static final int ROLE_OTHER_IN_ROOM = 3;
    // 4: current user looks at himself and is not the host
    private static final int ROLE_SELF_VISITOR = 4;
    // 5: current user is the host and looks at himself
    private static final int ROLE_SELF_HOST = 5;

    /**
     * Receives each action as a code: 1 mic, 2 gift, 3 skill, 4 manage mic (param is micPos), 5
     * mention, 6 report message (extra is toContent), 7 report user. user is always the loaded
     * profile.
     */
    public interface OnUserInfoClickListener {
        void onUserInfoAction(int actionType, VoiceUserHomeBean user, int param, String extra);
    }

    /**
     * May stay null; every call site checks it, so actions are then only dismissals.
     */
    private UserInfoDialogment.OnUserInfoClickListener clickListener;
    private View anchorView;
    private View toTopView;
    private TextView atButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Full-width, content-height window pinned to the screen bottom that slides up with
     * bottomToTopAnim.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the method returns before any view is bound or any request is made, so
        // the dialog stays as its raw layout.
        if (args == null) return;

        uid = args.getString("uid");
        liveUid = args.getString("liveUid");
        // Text of the message the dialog was opened from; a non-empty value enables "举报消息" (report
        // message), which hands this text back as the listener's extra.
        toContent = args.getString("toConent");
        roomId = args.getString("room_id");
        // Defaults are toType 1 and ownUsertype 30. A micPos of -1 means the user is not on a mic.
        toType = args.getInt("toType", 1);
        ownUsertype = args.getInt("toId", 30);
        if (!TextUtils.isEmpty(toContent)) {
            hasContent = true;
        }
        micPos = args.getInt("mic_pos", -1);

        
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        
        avatarView = (AvatarFrameView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        titleNumView = (TextView) findViewById(R.id.tv_title_num);
        titleNumView.setOnClickListener(this);
        ageView = (DrawableTextView) findViewById(R.id.tv_age);
        usernameView = (TextView) findViewById(R.id.tv_username);
        uidView = (TextView) findViewById(R.id.tv_uid);
        levelView = (TextView) findViewById(R.id.tv_level);
        richRankView = (TextView) findViewById(R.id.tv_rich);
        voteRankView = (TextView) findViewById(R.id.tv_vote);
        richRankLayout = findViewById(R.id.view_rich);
        voteRankLayout = findViewById(R.id.view_vote);
        warRankLayout = findViewById(R.id.view_war);
        peerageView = (PeerageIconView) findViewById(R.id.iv_peerage);
        anchorView = (TextView) findViewById(R.id.iv_anchor);
        toTopView = (TextView) findViewById(R.id.iv_to_top);

        warRankView = (TextView) findViewById(R.id.tv_war);

        
        skillView1 = (ImSkillView) findViewById(R.id.skillView1);
        skillView2 = (ImSkillView) findViewById(R.id.skillView2);
        skillView3 = (ImSkillView) findViewById(R.id.skillView3);
        skillView4 = (ImSkillView) findViewById(R.id.skillView4);
        skillView5 = (ImSkillView) findViewById(R.id.skillView5);

        
        giftNumView = (TextView) findViewById(R.id.tv_gift_num);
        giftLayout = findViewById(R.id.ll_gift);
        giftLayout.setOnClickListener(this);
        giftRecycler = (RecyclerView) findViewById(R.id.rv_gift);
        giftRecycler.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));

        
        photoLayout = findViewById(R.id.ll_photo);
        photoRecycler = (RecyclerView) findViewById(R.id.rv_photo);
        photoRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        
        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.btn_skill).setOnClickListener(this);

        
        // resolveUserRole must run before the branch below because that branch reads userRole. It
        // calls equals on uid and liveUid, so both arguments must be present.
        bottomContainer = mRootView.findViewById(R.id.bottom_container);
        resolveUserRole();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View bottomView = null;

        // Branch order matters. The self roles are tested first, so a user viewing himself always
        // gets bottom1 even when toType is 3. toType 3 then wins over the remaining roles.
        // Example: host viewing a visitor with toType 1 resolves to ROLE_HOST and gets bottom3.
        if (userRole == ROLE_SELF_VISITOR || userRole == ROLE_SELF_HOST) {
            bottomView = inflater.inflate(R.layout.dialog_user_info_bottom1, bottomContainer, false);
            moreButton.setVisibility(View.INVISIBLE);
        } else if (toType == 3) {
            bottomView = inflater.inflate(R.layout.dialog_user_info_bottom3, bottomContainer, false);
        } else if (userRole == ROLE_VISITOR || userRole == ROLE_OTHER_IN_ROOM) {
            bottomView = inflater.inflate(R.layout.dialog_user_info_bottom2, bottomContainer, false);
        } else if (userRole == ROLE_HOST) {
            bottomView = inflater.inflate(R.layout.dialog_user_info_bottom3, bottomContainer, false);
        }

        if (bottomView != null) {
            // btn_userhome is dereferenced without a null check, so every bottom layout must
            // contain it. The other buttons are optional per layout, hence their checks.
            bottomView.findViewById(R.id.btn_userhome).setOnClickListener(this);

            chatButton = bottomView.findViewById(R.id.btn_chat);
            if (chatButton != null) {
                chatButton.setOnClickListener(this);
            }

            addFriendButton = bottomView.findViewById(R.id.btn_add_friend);
            if (addFriendButton != null) {
                addFriendButton.setOnClickListener(this);
            }

            micButton = bottomView.findViewById(R.id.btn_mic);
            // Skipped when toType is 2 and the current user is the host. The button then keeps its
            // layout visibility and gets no click listener. Otherwise it is shown only for micPos
            // 0 or more.
            if (micButton != null && !(toType == 2 && AppState.getInstance().getUid().equals(liveUid))) {
                micButton.setVisibility(micPos > -1 ? View.VISIBLE : View.GONE);
                micButton.setOnClickListener(this);
            }

            managerMicButton = bottomView.findViewById(R.id.btn_manager_mic);
            // For toType other than 3 the button is shown at once with its label taken from
            // micPos. For toType 3 it is left as inflated here, and loadUserInfo sets visibility
            // once the target's usertype is known.
            if (toType != 3 && managerMicButton != null) {
                managerMicButton.setVisibility(View.VISIBLE);
                if (micPos > -1) {
                    managerMicButton.setText(ResUtil.getString(R.string.dialog_user_down_mic));
                } else {
                    managerMicButton.setText(ResUtil.getString(R.string.dialog_user_up_mic));
                }
                managerMicButton.setOnClickListener(this);
            }

            atButton = bottomView.findViewById(R.id.btn_at);
            if (atButton != null) {
                atButton.setOnClickListener(this);
            }

            bottomContainer.addView(bottomView);
        }
        // Started last, so every view the response callback touches is already bound.
        loadUserInfo();
    }

    private void loadUserInfo() {
        VoiceRoomApi.getUserHome(uid, roomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // Only code 0 with at least one data element is handled. Any other response leaves
                // the layout defaults in place and userBean null, so every tap stays ignored.
                if (code == 0 && data.length > 0) {
                    // The first element is parsed twice: as a raw JSONObject for the flags and
                    // photos, and as VoiceUserHomeBean for the profile fields.
                    JSONObject json = JSON.parseObject(data[0]);
                    UserInfoDialogment.this.blackRoom = json.getIntValue("isBlackRoom") == 1;
                    shutUp = json.getIntValue("isShutUp") == 1;
                    friend = json.getIntValue("isFriend") == 1;
                    refuseAdd = json.getIntValue("is_refuse_add") == 1;

                    // Label reflects the friend flag except when viewing oneself, matching the
                    // branch onClick takes for btn_chat.
                    if (chatButton != null && userRole != ROLE_SELF_VISITOR && userRole != ROLE_SELF_HOST) {
                        chatButton.setText(friend ? "私信" : "添加好友");
                    }

                    VoiceUserHomeBean bean = JSON.parseObject(data[0], VoiceUserHomeBean.class);
                    userBean = bean;
                    avatarView.setAvatar(bean.getAvatar(), bean.getHead_frame());

                    if (managerMicButton != null && toType == 3) {
                        int targetType = bean.getUsertype();

                        // The mic management button is shown only when the own user type ranks above the target's
                        if (targetType == 30) {
                            if (ownUsertype > 30) {
                                managerMicButton.setVisibility(View.VISIBLE);
                            } else {
                                managerMicButton.setVisibility(View.GONE);
                            }
                        } else if (ownUsertype != 30) {
                            if (ownUsertype < targetType) {
                                managerMicButton.setVisibility(View.VISIBLE);
                            } else {
                                managerMicButton.setVisibility(View.GONE);
                            }
                        } else {
                            managerMicButton.setVisibility(View.GONE);
                        }

                        // Same rule as in onActivityCreated: seated users get the down-mic label,
                        // others the up-mic label.
                        if (micPos > -1) {
                            managerMicButton.setText(ResUtil.getString(R.string.dialog_user_down_mic));
                        } else {
                            managerMicButton.setText(ResUtil.getString(R.string.dialog_user_up_mic));
                        }
                        managerMicButton.setOnClickListener(UserInfoDialogment.this);
                    }

                    usernameView.setText(bean.getUserNickname());
                    uidView.setText("ID:" + bean.getId());

                    ageView.setText(bean.getAge());
                    // Sex 1 gets the blue text, man background and man icon. Any other value,
                    // including 0, gets the women set.
                    ageView.setTextColor(Color.parseColor(bean.getSex() == 1 ? "#80C4F8" : "#FF8DDE"));
                    ageView.setBackground(bean.getSex() == 1 ? mContext.getResources().getDrawable(R.drawable.bg_userhome_man) : mContext.getResources().getDrawable(R.drawable.bg_userhome_women));
                    ageView.setLeftDrawable(bean.getSex() == 1 ? mContext.getResources().getDrawable(R.mipmap.icon_userhome_man) : mContext.getResources().getDrawable(R.mipmap.icon_userhome_women));
                    levelView.setText("LV." + bean.getLevel());

                    titleNumView.setText("Ta的称号 " + bean.getLabel_num());

                    peerageView.setLevel(userBean.getPeerage());
                    // The anchor and top-up badges are only ever made visible here when the field
                    // equals "1". They are never hidden, so they rely on the layout's initial
                    // visibility.
                    if (!TextUtils.isEmpty(userBean.getRealauth())&&userBean.getRealauth().equals("1")) {
                        anchorView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(userBean.getIstopup())&&userBean.getIstopup().equals("1")) {
                        toTopView.setVisibility(View.VISIBLE);
                    }

                    
                    // Each skill view is guarded separately, so a layout without one of them still
                    // fills the rest.
                    if (skillView1 != null) {
                        skillView1.setLevel(bean.getSkill1Level());
                    }
                    if (skillView2 != null) {
                        skillView2.setLevel(bean.getSkill2Level());
                    }
                    if (skillView3 != null) {
                        skillView3.setLevel(bean.getSkill3Level());
                    }
                    if (skillView4 != null) {
                        skillView4.setLevel(bean.getSkill4Level());
                    }
                    if (skillView5 != null) {
                        skillView5.setLevel(bean.getSkill5Level());
                    }

                    List<UserHomeBean.GiftListDTO> gifts = bean.getGiftList();
                    // Gifts fill a 4-column grid. A null or empty list hides both the section and
                    // the grid instead of showing an empty header.
                    if (gifts != null && gifts.size() > 0) {
                        giftNumView.setText("礼物总数  " + bean.getGiftTotal());
                        if (giftRecycler != null) {
                            GiftCabAdapter giftAdapter = new GiftCabAdapter(mContext, gifts);
                            giftRecycler.setAdapter(giftAdapter);
                        }
                    } else {
                        
                        giftLayout.setVisibility(View.GONE);
                        giftRecycler.setVisibility(View.GONE);
                    }

                    // A rank count of 0 shows "未上榜" (not ranked). Otherwise the count is embedded,
                    // e.g. 3 becomes "上榜3次" (ranked 3 times). The same rule applies to the vote
                    // and war ranks below.
                    if (bean.getRich_rank() == 0) {
                        richRankView.setText("未上榜");
                    } else {
                        richRankView.setText("上榜" + bean.getRich_rank() + "次");
                    }

                    if (bean.getVotes_rank() == 0) {
                        voteRankView.setText("未上榜");
                    } else {
                        voteRankView.setText("上榜" + bean.getVotes_rank() + "次");
                    }

                    if (bean.getWargod_rank() == 0) {
                        warRankView.setText("未上榜");
                    } else {
                        warRankView.setText("上榜" + bean.getWargod_rank() + "次");
                    }

                    // Photos come from the raw "photos" field, not the bean. A null or empty
                    // result hides the photo row.
                    List<UserPhotoBean> photos = JSON.parseArray(json.getString("photos"), UserPhotoBean.class);
                    if (photos != null && photos.size() > 0) {
                        UserDialogPhotoAdapter photoAdapter = new UserDialogPhotoAdapter(mContext);
                        photoRecycler.setAdapter(photoAdapter);
                        photoAdapter.resetItems(photos);
                    } else {
                        
                        photoLayout.setVisibility(View.GONE);
                        photoRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Bound in onActivityCreated like the other views; giftLayout is hidden when there are no
     * gifts.
     */
    private View giftLayout;
    private PeerageIconView peerageView;

    @Override
    public void onClick(View v) {
        // Taps rejected by ClickUtils.canClick are dropped before the view id is even read.
        if (!ClickUtils.canClick()) return;

        int id = v.getId();

        // Applies to every button, including avatar and "more", until the profile fetch succeeds.
        if (userBean == null) return;

        // The avatar opens the home page but keeps the dialog open; btn_userhome does the same and
        // also dismisses.
        if (id == R.id.avatar) {
            RouteNavigator.navigateToUserHome(uid);
        } else if (id == R.id.btn_userhome) {
            RouteNavigator.navigateToUserHome(uid);
            dismiss();
        } else if (id == R.id.btn_mic) {
            if (clickListener != null) {
                clickListener.onUserInfoAction(1, userBean, 0, null);
            }
            dismiss();
        } else if (id == R.id.btn_skill) {
            // Gift and skill refuse a self-target with a toast and keep the dialog open without
            // notifying the listener.
            if (uid.equals(AppState.getInstance().getUid())) {
                ToastUtil.showToast("不能对自己使用技能");
                return;
            }
            if (clickListener != null) {
                clickListener.onUserInfoAction(3, userBean, 0, null);
            }
            dismiss();
        } else if (id == R.id.btn_gift) {
            if (uid.equals(AppState.getInstance().getUid())) {
                ToastUtil.showToast("不能给自己送礼");
                return;
            }
            if (clickListener != null) {
                clickListener.onUserInfoAction(2, userBean, 0, null);
            }
            dismiss();
        } else if (id == R.id.btn_manager_mic) {
            if (clickListener != null) {
                clickListener.onUserInfoAction(4, userBean, micPos, null);
            }
            dismiss();
        } else if (id == R.id.btn_at) {
            // Unlike the other actions, mention dismisses before notifying the listener.
            dismiss();
            if (clickListener != null) {
                clickListener.onUserInfoAction(5, userBean, 0, null);
            }
        } else if (id == R.id.btn_more) {
            showMorePopup();
        } else if (id == R.id.btn_chat) {
            // Friends and the viewer himself open the chat screen. Anyone else gets a friend
            // request, unless they refuse requests, in which case only a toast is shown.
            if (friend || userRole == ROLE_SELF_VISITOR || userRole == ROLE_SELF_HOST) {
                NewChatRoomActivity.start(mContext, uid, userBean.getAvatar(), userBean.getUserNickname(), userBean.getHead_frame());
            } else {
                if (refuseAdd) {
                    ToastUtil.showToast("对方已开启拒绝添加好友");
                } else {
                    FriendManager.getInstance().addFriend2(uid);
                }
            }
        } else if (id == R.id.ll_gift) {
            RouteNavigator.navigateToGiftCab(uid);
        } else if (id == R.id.tv_title_num) {
            RouteNavigator.navigateToTitle(uid);
        }
    }

    /**
     * Compares the shown uid and the host liveUid with the current user's id. Example: uid "a",
     * liveUid "a", self "b" gives ROLE_OTHER_IN_ROOM; uid "a", liveUid "b", self "b" gives
     * ROLE_HOST; uid "b", liveUid "a", self "b" gives ROLE_SELF_VISITOR.
     */
    private void resolveUserRole() {
        String selfUid = AppState.getInstance().getUid();

        if (uid.equals(liveUid)) {
            if (liveUid.equals(selfUid)) {
                userRole = ROLE_SELF_HOST;
            } else {
                userRole = ROLE_OTHER_IN_ROOM;
            }
        } else {
            if (liveUid.equals(selfUid)) {
                userRole = ROLE_HOST;
            } else {
                if (uid.equals(selfUid)) {
                    userRole = ROLE_SELF_VISITOR;
                } else {
                    userRole = ROLE_VISITOR;
                }
            }
        }
    }

    /**
     * Builds the menu labels from userRole and the flags. The same literal strings are matched in
     * the item click switch in showMorePopup, so changing one requires changing the other.
     */
    private List<String> buildReportItems() {
        List<String> items = new ArrayList<>();

        switch (userRole) {
            case ROLE_VISITOR:
            case ROLE_OTHER_IN_ROOM:
                
                if (hasContent) {
                    items.add("举报消息");
                }
                items.add("举报用户");
                break;

            case ROLE_HOST:
                
                // When present, the mute toggle is always the first item, which setMuted relies on
                // when it rewrites index 0.
                if (toType == 2) {
                    items.add(shutUp ? "取消禁言" : "禁言");
                    if (!blackRoom) {
                        items.add("拉黑");
                    }
                }

                if (hasContent) {
                    items.add("举报消息");
                }
                items.add("举报用户");
                break;

            case ROLE_SELF_VISITOR:
            case ROLE_SELF_HOST:
            // Viewing oneself yields an empty menu.
            default:
                
                return items;
        }

        return items;
    }

    /**
     * The content view and adapter are built only on the first tap, so the item list reflects the
     * flags at that moment. Later taps reuse them but create a fresh PopupWindow each time.
     */
    private void showMorePopup() {
        if (morePopupView == null) {
            morePopupView = LayoutInflater.from(mContext).inflate(R.layout.pop_user_info_more, null);
            RecyclerView rv = morePopupView.findViewById(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            // buildReportItems runs only here. Later flag changes reach the menu only through the
            // updateItem calls in setMuted.
            moreAdapter = new UserInfoDialogMoreAdapter(mContext, buildReportItems());
            moreAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item, int pos) {
                    switch (item) {
                        case "禁言":
                            setMuted(true);
                            break;

                        case "取消禁言":
                            setMuted(false);
                            break;

                        case "拉黑":
                            blockUser();
                            break;

                        case "举报消息":
                            // Report message closes the dialog and passes toContent as extra;
                            // report user below leaves the dialog and popup open.
                            dismiss();
                            if (clickListener != null) {
                                clickListener.onUserInfoAction(6, userBean, 0, toContent);
                            }
                            break;

                        case "举报用户":
                            if (clickListener != null) {
                                clickListener.onUserInfoAction(7, userBean, 0, null);
                            }
                            break;
                    }
                }
            });

            rv.setAdapter(moreAdapter);
        }

        // 100 dp wide and focusable. Setting a background drawable together with outside-touchable
        // lets a tap outside close the popup.
        morePopup = new PopupWindow(morePopupView, DisplayUtils.dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);
        // Placed relative to the window's top-end corner, 3 dp in and 60 dp down. moreButton only
        // supplies the window token.
        morePopup.showAtLocation(moreButton, Gravity.TOP | Gravity.END, DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(60));
    }

    public void setOnUserInfoClickListener(UserInfoDialogment.OnUserInfoClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * On success each branch closes the popup, flips shutUp, rewrites menu item 0 to the opposite
     * label and broadcasts the change via RoomEventSender. On failure it shows the server message
     * and changes no state.
     */
    private void setMuted(boolean isMute) {
        if (isMute) {
            VoiceRoomApi.setShutUp(roomId, uid, liveUid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    if (code == 0) {
                        ToastUtil.showToast("禁言成功");
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        shutUp = true;
                        if (moreAdapter != null) {
                            // Index 0 holds the mute toggle because the host with toType 2, the
                            // only case that offers it, adds it first.
                            moreAdapter.updateItem(0, "取消禁言");
                        }
                        RoomEventSender.sendShutUpAction(roomId, uid, true);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        } else {
            VoiceRoomApi.cancelShut(roomId, uid, liveUid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    if (code == 0) {
                        ToastUtil.showToast("取消禁言成功");
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        if (moreAdapter != null) {
                            moreAdapter.updateItem(0, "禁言");
                        }
                        shutUp = false;
                        RoomEventSender.sendShutUpAction(roomId, uid, false);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * On success the whole dialog is dismissed, so blackRoom and the menu are not updated; the
     * block is broadcast to the room.
     */
    private void blockUser() {
        VoiceRoomApi.setBlackRoom(roomId, uid, liveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code == 0) {
                    ToastUtil.showToast("拉黑成功");
                    dismiss();
                    RoomEventSender.sendBlockAction(roomId, uid);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (avatarView != null) {
            avatarView.release();
        }
        // Pending mute, unmute and block requests are cancelled by their request names when the
        // dialog is destroyed; the avatar view is released first.
        VoiceRoomApi.cancelRequest("Voiceroom.SetShutUp");
        VoiceRoomApi.cancelRequest("Voiceroom.CancelShut");
        VoiceRoomApi.cancelRequest("Voiceroom.SetBlackRoom");
    }
}
