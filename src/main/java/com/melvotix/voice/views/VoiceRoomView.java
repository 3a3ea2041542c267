/*
 * Builds and drives the main screen of a voice live room: header labels, a horizontal contributor
 * strip, a banner carousel, the mic seats, the world-message bar and the chat list. The hosting
 * activity first calls initViews to find views, attach adapters and listeners and start the banner
 * request, then calls updateRoomInfo to store the room data and fill the screen; most later
 * setters rely on that stored room data. Mic-related calls are forwarded to a MicManagerView
 * created once here, while user actions are passed up to the activity by casting the context to
 * VoiceBaseActivity or AudienceActivity. onDestroy releases the child views, timers, pending
 * request and treasure listener.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.bean.BannerBean;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.MicUserBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.VoiceUserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.AudienceActivity;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.adapter.LiveChatAdapter;
import com.melvotix.voice.adapter.RankUserAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.WorldMsgBean;
import com.melvotix.voice.dialog.VoiceDialogs;
import com.melvotix.voice.utils.RoomEventSender;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音直播间主视图，包含头部信息、贡献榜、轮播、麦位、世界消息和聊天列表。
 *
 * 输入：语音直播 Activity 传入的页面上下文、房间基础信息、IM 消息和房间动态事件。
 * 输出：渲染语音直播间主界面，并把用户操作和消息事件分发到对应子视图与 Activity。
 * 副作用：创建定时器、请求直播间 Banner，并在销毁时释放子视图和定时器。
 */
public class VoiceRoomView extends BaseView implements View.OnClickListener, OnItemClickListener<VoiceUserBean> {

    private ViewGroup rootView;
    private TextView titleView;
    private TextView idView;
    private TextView typeView;
    private TextView noticeView;
    private TextView attenView;
    // 在线时长
    private TextView timeView;
    // 宝箱剩余时间
    private TextView boxTimeView;
    /**
     * Shown only for type 3 rooms, where the mic manager's count listener keeps it showing how
     * many people are on mic.
     */
    private TextView inNumView;
    private DrawableTextView hotView;
    /**
     * Created once in initViews and nulled in onDestroy; nearly every method checks it for null,
     * so calls after destroy do nothing.
     */
    private MicManagerView micManager;
    private TextView onlineView;
    private RecyclerView rankRecycler;
    private RankUserAdapter rankAdapter;
    /**
     * Holds whatever list setRankUsers was last given, and updateRankUser edits that same list in
     * place.
     */
    private List<VoiceUserBean> rankUsers = new ArrayList<>();
    /**
     * Set by updateRoomInfo; updateRankUser, updateTitleAndNotice, updateUserType and the
     * follow-button click read it without a null check, so updateRoomInfo must run before them.
     */
    private LiveEnterBean roomBean;
    private RecyclerView chatRecycler;
    /**
     * Last value given to setChatFilter, passed on to the chat adapter.
     */
    private boolean chatFiltered;
    private LiveChatAdapter chatAdapter;
    /**
     * Created lazily by the first updateWorldMsg call and released in onDestroy.
     */
    private WorldBroadcastView worldMsgView;
    private TextView leaveView;
    /**
     * Owner-left countdown; it is non-null only while a countdown is running.
     */
    private CountDownTimer leaveCountdown;
    private View bannerContainer;
    private Banner bannerView;
    /**
     * Hides the leave label. It is posted 3 seconds after the owner returns and removed again if
     * the owner leaves before it runs.
     */
    private Runnable hideRunnable;

    /**
     * 创建语音直播间主视图。
     *
     * 输入：页面上下文和当前视图挂载的父容器。
     */
    public VoiceRoomView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * 返回语音直播间主视图布局资源 ID。
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_room;
    }

    /**
     * 初始化直播间头部、麦位、聊天、贡献榜和宝箱等区域。
     *
     * 输入：无输入；使用已加载布局中的控件和当前 Activity 上下文。
     * 输出：完成子组件、点击监听、适配器和宝箱倒计时初始化。
     * 副作用：注册 RecyclerView 适配器、设置点击监听、订阅宝箱时间变化并请求轮播图。
     */
    @Override
    public void initViews() {
        // Created first so setLeaveCountdown can post or remove it whenever it is called.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (leaveView != null) {
                    leaveView.setVisibility(View.GONE);
                }
            }
        };
        rootView = findViewById(R.id.rootView);
        titleView = findViewById(R.id.tv_title);
        idView = findViewById(R.id.tv_id);
        typeView = findViewById(R.id.tv_type);
        attenView = findViewById(R.id.btn_atten);
        noticeView = findViewById(R.id.btn_notice);
        timeView = findViewById(R.id.tv_time);
        boxTimeView = findViewById(R.id.tv_box_time);
        inNumView = findViewById(R.id.tv_in_num);
        hotView = findViewById(R.id.tv_hot);
        hotView.setOnClickListener(this);
        leaveView = findViewById(R.id.tv_leave);
        //麦位管理
        if (micManager == null) {
            // The null guard keeps a repeated initViews from creating and attaching a second mic
            // manager.
            micManager = new MicManagerView(mContext, (ViewGroup) findViewById(R.id.micManagerView));
            micManager.addToParent();
        }
        onlineView = findViewById(R.id.tv_online);
        onlineView.setOnClickListener(this);
        //通榜
        rankRecycler = findViewById(R.id.rv_rank);
        // Contributors scroll sideways in a single row.
        rankRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new RankUserAdapter(mContext);
        rankAdapter.setOnItemClickListener(this);
        rankRecycler.setAdapter(rankAdapter);
        chatRecycler = findViewById(R.id.rv_chat);
        chatRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        chatAdapter = new LiveChatAdapter(mContext);
        // In the chat list, an avatar tap opens the user dialog with the sender's mic seat index.
        // A tap on the message body opens the input dialog with the sender's id and nickname.
        chatAdapter.setActionListener(new LiveChatAdapter.OnMessageActionListener() {
            @Override
            public void onAvatarClick(ImGroupMessageBean message) {
                // A missing message, voice event or sender ends the handler silently.
                if (message == null) {
                    return;
                }
                ImGroupVoiceEventBean imGroupVoiceEventBean = message.getImGroupVoiceEventBean();
                if (imGroupVoiceEventBean == null) {
                    return;
                }
                ImGroupVoiceEventBean.SenderDTO sender = imGroupVoiceEventBean.getSender();
                if (sender == null) {
                    return;
                }
                String id = sender.getId();
                // getMicIndex gives -1 for an empty id or when there is no mic manager.
                int index = getMicIndex(id);
                ((VoiceBaseActivity) mContext).showUserDialog(id, index, imGroupVoiceEventBean.getContent());
            }

            @Override
            public void onItemClick(ImGroupMessageBean message) {
                if (message == null) {
                    return;
                }
                ImGroupVoiceEventBean imGroupVoiceEventBean = message.getImGroupVoiceEventBean();
                if (imGroupVoiceEventBean == null) {
                    return;
                }
                ImGroupVoiceEventBean.SenderDTO sender = imGroupVoiceEventBean.getSender();
                if (sender == null) {
                    return;
                }
                ((VoiceBaseActivity) mContext).showInputDialog(sender.getId(), sender.getUser_nickname());
            }
        });
        chatRecycler.setAdapter(chatAdapter);
        // Notice, more, treasure box and world-bar clicks all go to onClick, which tells them
        // apart by view id.
        findViewById(R.id.btn_notice).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.view_box).setOnClickListener(this);
        findViewById(R.id.rl_world).setOnClickListener(this);
        attenView.setOnClickListener(this);
        // With no seconds left, the claimable label is set right away rather than waiting for a
        // listener callback.
        if (TreasureManager.getInstance().getLeftSeconds() <= 0) {
            boxTimeView.setText("可领取");
        }
        // The listener is held by the TreasureManager singleton. onDestroy clears it so the
        // manager stops updating this view.
        TreasureManager.getInstance().setCountdownListener(new TreasureManager.CountdownListener() {
            @Override
            public void onTick(long timeCount) {
                if (boxTimeView != null) {
                    boxTimeView.setText(StringUtil.getDurationText(timeCount));
                }
            }

            @Override
            public void onFinish() {
                if (boxTimeView != null) {
                    boxTimeView.setText("可领取");
                }
            }
        });

        // Started last, after every view it touches has been found.
        loadBanner();
    }

    /**
     * 使用直播间进入接口数据刷新主视图状态。
     *
     * 输入：交给麦位管理视图的两个标识、房间基础信息和开关 actionByUser。
     * 输出：更新标题、ID、类型、关注按钮、麦位和聊天面板。
     * 副作用：绑定麦位管理器、渲染历史消息，actionByUser 为 true 时插入欢迎消息。
     */
    public void updateRoomInfo(String uid, String imGroupId, LiveEnterBean roomBean, boolean actionByUser) {
        this.roomBean = roomBean;
        titleView.setText(roomBean.getTitle());
        // A room id of 1024 shows as "ID: 1024".
        idView.setText(new StringBuilder().append("ID: ").append(roomBean.getRoomId()));
        // Only types 1, 2 and 3 change the header; any other type leaves its views as the layout
        // set them.
        switch (roomBean.getType()) {
            case 1:
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(roomBean.getLabel());
                break;
            // Type 2 hides the notice button. On entry the user chose, the follow button shows
            // unless isattention is 1; on other entries the online time and hot value are shown
            // instead.
            case 2:
                noticeView.setVisibility(View.INVISIBLE);
                if (actionByUser) {
                    attenView.setVisibility(roomBean.getIsattention() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    hotView.setVisibility(View.VISIBLE);
                    hotView.setText(roomBean.getHotVal());
                }

                break;
            // Type 3 relabels the follow button for joining the family and hides it when the room
            // data already carries a family id.
            case 3:
                //家族房
                attenView.setText("加入家族");
                if (!TextUtils.isEmpty(this.roomBean.getFamilyid())) {
                    attenView.setVisibility(View.GONE);
                } else {
                    attenView.setVisibility(View.VISIBLE);
                }
                noticeView.setVisibility(View.INVISIBLE);
                inNumView.setVisibility(View.VISIBLE);
                // Each count change rebuilds the text with the number tinted, so it always shows
                // the current count.
                micManager.setCountListener(new MicManagerView.MicCountListener() {
                    @Override
                    public void onCountChanged(int count) {
                        String content = "当前" + count + "人在麦";
                        // Offset 2 starts right after the two-character prefix 当前, so the
                        // color covers the count. In "当前12人在麦" that is the 12.
                        CharSequence colorSpan = SpanUtils.setColorSpan(content, 2, 2 + String.valueOf(count).length(), Color.parseColor("#FF8EAE"));
                        inNumView.setText(colorSpan);
                    }
                });
                break;
        }

        // Gives the mic manager the user id, the IM group id and the room data.
        refreshMicManager(uid, imGroupId, roomBean);
        // The last world message is a JSON string. It goes to the world bar only when it parses
        // with a non-null body.
        if (!TextUtils.isEmpty(roomBean.getLast_world_msg())) {
            WorldMsgBean worldMsgBean = JSON.parseObject(roomBean.getLast_world_msg(), WorldMsgBean.class);
            if (worldMsgBean.getMsg_bodyD() != null) {
                updateWorldMsg(worldMsgBean.getMsg_bodyD());
            }
        }
        // Rebuilds chat history from raw bodies; bodies that fail to parse are skipped. The type
        // comes from the at-id: if it equals the current uid the type is TYPE_AT_ME_SELF, any
        // other non-empty id gives TYPE_AT_ME, and an empty id gives TYPE_TEXT.
        if (this.roomBean.getLast_group_msg() != null && this.roomBean.getLast_group_msg().size() > 0) {
            List<ImGroupMessageBean> imGroupMessageBeans = new ArrayList<>();
            for (LiveEnterBean.MsgDTO historyMsg : this.roomBean.getLast_group_msg()) {
                ImGroupVoiceEventBean imMsgBean = WorldMsgBean.parseMsg_bodyD(historyMsg.getMsg_body());
                if (imMsgBean != null) {
                    ImGroupMessageBean imGroupMessageBean = new ImGroupMessageBean();
                    if (!TextUtils.isEmpty(imMsgBean.getAtID())) {
                        if (imMsgBean.getAtID().equals(AppState.getInstance().getUid())) {
                            imGroupMessageBean.setType(ImGroupMessageBean.TYPE_AT_ME_SELF);
                        } else {
                            imGroupMessageBean.setType(ImGroupMessageBean.TYPE_AT_ME);
                        }
                    } else {
                        imGroupMessageBean.setType(ImGroupMessageBean.TYPE_TEXT);
                    }
                    // History entries are never marked as sent by the current user, even ones they
                    // wrote.
                    imGroupMessageBean.setFromSelf(false);
                    imGroupMessageBean.setContent(imMsgBean.getContent());
                    imGroupMessageBean.setImGroupVoiceEventBean(imMsgBean);
                    imGroupMessageBeans.add(imGroupMessageBean);
                }
            }
            // Added in the order the server listed them.
            for (ImGroupMessageBean historyBean : imGroupMessageBeans) chatAdapter.addMessage(historyBean);
        }
        // Added after the history: first the warning title, then the notice.
        addNoticeMessages(roomBean.getWarnTitle(), roomBean.getNotice());
        // The welcome message is only added when the user entered the room themselves.
        if (actionByUser) {
            ImGroupMessageBean welcomeMsg = RoomEventSender.buildEnterMessage(this.roomBean.getLiveuserInfo(), this.roomBean.getRoomId(), this.roomBean.getWelcome());
            chatAdapter.addMessage(welcomeMsg);
        }
    }

    /**
     * 同步房间麦位数量变化。
     *
     * 输入：最新麦位数量 number。
     * 输出：把麦位数量交给麦位管理视图。
     */
    public void setMicCount(int number) {
        // No-op until the mic manager exists or after it is released.
        if (micManager != null) {
            micManager.setMicCount(number);
        }
    }

    /**
     * 更新房间类型标签
     */
    public void setTypeText(String type) {
        if (typeView != null) {
            typeView.setText(type);
        }
    }

    /**
     * 更新直播间标题、类型与公告；公告有变化时追加一条公告消息
     */
    public void updateTitleAndNotice(String title, String type, String notice, String chatBackground) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (typeView != null) {
            typeView.setText(type);
        }
        // The notice is appended only when it is non-empty and differs from the stored one. The
        // stored copy is updated first, so the same notice arriving again adds nothing.
        if (!TextUtils.isEmpty(notice) && !notice.equals(roomBean.getNotice())) {
            roomBean.setNotice(notice);
            addChatMessage(new ImGroupMessageBean(ImGroupMessageBean.TYPE_NOTICE, notice));
        }
    }

    /**
     * 添加公告消息
     */
    private void addNoticeMessages(String noticeTitle, String noticeContent) {
        // Empty title or content is skipped, and the warning always comes before the notice.
        if (!TextUtils.isEmpty(noticeTitle)) {
            addChatMessage(new ImGroupMessageBean(ImGroupMessageBean.TYPE_SYSTEM_WARN, noticeTitle));
        }
        if (!TextUtils.isEmpty(noticeContent)) {
            addChatMessage(new ImGroupMessageBean(ImGroupMessageBean.TYPE_NOTICE, noticeContent));
        }
    }

    /**
     * 更新在线用户数量
     *
     * @param count 用户数量
     */
    public void setOnlineCount(int count) {
        if (onlineView != null) {
            onlineView.setText(String.valueOf(count));
        }
    }

    /**
     * 设置新的房间贡献用户列表数据。
     *
     * 输入：贡献榜用户列表 users。
     * 输出：把用户数据写入内部缓存并刷新贡献榜列表。
     */
    public void setRankUsers(List<VoiceUserBean> users) {
        // Keeps the caller's list reference, so later edits in updateRankUser also show up in that
        // list.
        rankUsers = users;
        if (rankAdapter != null) {
            rankAdapter.resetItems(rankUsers);
        }
    }

    /**
     * 用户进出房间时更新贡献榜列表；返回用户在原列表中的位置，未找到或房间类型为 2 时返回 -1
     */
    public int updateRankUser(boolean enter, VoiceUserBean user) {
        // Voice state is reported on every call, even for type 2 rooms, which skip the list
        // update.
        if (micManager != null) {
            micManager.reportVoiceState();
        }
        // Type 2 rooms keep their contributor strip unchanged and return -1.
        if (roomBean.getType() != 2) {
            int index = -1;
            if (rankUsers == null) {
                rankUsers = new ArrayList<>();
            }
            // Linear search by uid; index stays -1 when the user is absent.
            for (int i = 0; i < rankUsers.size(); i++) {
                if (rankUsers.get(i).getUid().equals(user.getUid())) {
                    index = i;
                    break;
                }
            }
            // Entering adds the user at the front only if absent; leaving removes them only if
            // present. With list [A, B], B leaving returns 1 and leaves [A]; a new C entering then
            // returns -1 and gives [C, A].
            if (enter) {
                if (index < 0) {
                    rankUsers.add(0, user);
                }
            } else {
                if (index > -1) {
                    rankUsers.remove(index);
                }
            }
            // Resets the adapter with the edited list so the strip redraws.
            setRankUsers(rankUsers);

            // The index is taken before the add or remove, so it describes the old list.
            return index;
        }
        return -1;
    }

    private void refreshMicManager(String uid, String imGroupId, LiveEnterBean roomBean) {
        if (micManager == null) {
            return;
        }
        // The only place room data reaches the mic manager.
        micManager.bindRoom(uid, imGroupId, roomBean);
    }

    /**
     * 把语音事件交给麦位管理视图处理
     */
    public void handleVoiceEvent(ImGroupVoiceEventBean event) {
        if (micManager == null) {
            return;
        }
        // Every IM voice event is forwarded unfiltered; without a manager it is dropped.
        micManager.onImEvent(event);
    }

    /**
     * 重置麦位管理器，麦位管理视图为空时直接返回。
     */
    public void resetMics() {
        if (micManager == null) {
            return;
        }
        // Forwarded as a down-mic request with false; does nothing without a manager.
        micManager.requestDownMic(false);
    }

    /**
     * Passes the seat index and mute flag to the manager unchanged.
     */
    public void setMicMuted(int index, boolean mute) {
        if (micManager == null) {
            return;
        }
        micManager.updateMicState(index, mute);
    }

    /**
     * The flag is saved and handed to the adapter, then the filter runs with "1" when open and "0"
     * when closed.
     */
    public void setChatFilter(boolean isOpen) {
        chatFiltered = isOpen;
        if (chatAdapter != null) {
            chatAdapter.setFilterEnabled(chatFiltered);
            chatAdapter.getFilter().filter(isOpen ? "1" : "0");
        }
    }

    /**
     * 获取麦位相关信息
     */
    public List<MicUserBean> getMicUsers() {
        // Returns null, not an empty list, when there is no manager, so callers must check for it.
        if (micManager == null) {
            return null;
        }
        return micManager.getMicList();
    }

    /**
     * 添加一条聊天消息。
     *
     * 输入：需要展示的直播间消息实体 bean。
     * 输出：把消息追加到 chatAdapter；适配器为空时跳过。
     */
    public void addChatMessage(ImGroupMessageBean bean) {
        // Messages added before initViews or without an adapter are lost.
        if (chatAdapter != null) {
            chatAdapter.addMessage(bean);
        }
    }

    /**
     * 更新世界消息
     */
    public void updateWorldMsg(ImGroupVoiceEventBean imMsgBodyBean) {
        // The world bar view is built on the first message around the rl_world container, then
        // reused.
        if (worldMsgView == null) {
            worldMsgView = new WorldBroadcastView(mContext, findViewById(R.id.rl_world));
        }
        worldMsgView.show(imMsgBodyBean);
    }

    /**
     * 已关注时隐藏关注按钮，否则显示
     */
    public void setAttenVisible(boolean isAttention) {
        // true hides the button, false shows it.
        if (attenView != null) {
            attenView.setVisibility(isAttention ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置刷新用户在房间的时间
     */
    public void setTimeText(String format) {
        if (timeView != null) {
            timeView.setText(format);
        }
    }

    public void leaveRoom() {
        if (micManager != null) {
            // The leave action is left to the mic manager; nothing happens without one.
            micManager.onLeaveClicked();
        }
    }

    /**
     * 更新热度值
     */
    public void setHotText(String val) {
        if (hotView != null) {
            hotView.setText(val);
        }
    }

    /**
     * 更新麦位状态，传入的麦位序号从 1 开始
     */
    public void setSeatTalking(int seatIndex, boolean talking) {
        // Seats are 1-based here and 0-based in the manager: seat 1 becomes index 0.
        if (micManager != null) {
            micManager.setMicSpeaking(seatIndex - 1, talking);
        }
    }

    /**
     * 根据用户Id设置用户类型
     *
     * @param uid      用户Id
     * @param usertype 用户类型
     */
    public void setUserSeat(String uid, int usertype) {
        if (micManager != null) {
            // Forwards to the manager only; the stored user and room data are left alone, unlike
            // updateUserType.
            micManager.updateUserType(uid, usertype);
        }
    }

    /**
     * For the current user, usertype 30 sets the family flag to 0 and shows the button; any other
     * value sets it to 1 and hides it. The room data's usertype is updated too. Every uid is then
     * forwarded to the mic manager.
     */
    public void updateUserType(String toUid, int userType) {
        if (toUid.equals(AppState.getInstance().getUid())) {
            if (userType == 30) {
                AppState.getInstance().getUser().setIs_family_user(0);
            } else {
                AppState.getInstance().getUser().setIs_family_user(1);
            }
            attenView.setVisibility(userType == 30 ? View.VISIBLE : View.GONE);
            roomBean.setUsertype(userType);
        }
        if (micManager != null) {
            micManager.updateUserType(toUid, userType);
        }
    }

    /**
     * For the current user, only non-empty fields overwrite the shared user. The mic manager
     * receives all four values, empty ones included.
     */
    public void updateUserInfo(String toUid, String userNiceName, String avatarUrl, String avatarThumbUrl) {
        if (toUid.equals(AppState.getInstance().getUid())) {
            UserBean userBean = AppState.getInstance().getUser();
            if (!TextUtils.isEmpty(userNiceName)) {
                userBean.setUserNiceName(userNiceName);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                userBean.setAvatar(avatarUrl);
            }
            if (!TextUtils.isEmpty(avatarThumbUrl)) {
                userBean.setAvatarThumb(avatarThumbUrl);
            }
        }
        if (micManager != null) {
            micManager.updateUserInfo(toUid, userNiceName, avatarUrl, avatarThumbUrl);
        }
    }

    /**
     * 设置房主离开时的倒计时显示状态。
     *
     * 输入：showLeave 表示房主是否离开房间；second 表示房主离开后剩余等待关闭的秒数。
     * 输出：房主离开时创建并启动倒计时，房主返回时停止倒计时并显示返回提示。
     * 副作用：创建/取消 leaveCountdown。
     */
    public void setLeaveCountdown(boolean showLeave, int second) {
        // Leaving cancels any pending hide so the label is not hidden mid-countdown, then shows
        // it.
        if (showLeave) {
            if (leaveView != null) {
                leaveView.removeCallbacks(hideRunnable);
                leaveView.setVisibility(View.VISIBLE);
            }
            // Runs for second × 1000 ms and ticks every second. The label shows whole seconds, so
            // 29500 ms remaining reads 29.
            leaveCountdown = new CountDownTimer(second * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (leaveView != null) {
                        leaveView.setText("房主已退出房间，房间将在" + (millisUntilFinished / 1000L) + "秒后关闭");
                    }
                }

                @Override
                public void onFinish() {
                    // At the end the label is hidden and the reference is dropped, so a later
                    // owner-returned call finds no timer to cancel.
                    if (leaveView != null) {
                        leaveView.setVisibility(View.GONE);
                    }
                    if (leaveCountdown != null) {
                        leaveCountdown.cancel();
                        leaveCountdown = null;
                    }
                }
            };
            leaveCountdown.start();
        } else {
            // On return the label shows the returned text for 3 seconds before hideRunnable hides
            // it, and any running countdown is stopped.
            if (leaveView != null) {
                leaveView.setText("房主已回来");
                if (hideRunnable != null) {
                    leaveView.postDelayed(hideRunnable, 3000);
                }
            }

            if (leaveCountdown != null) {
                leaveCountdown.cancel();
                leaveCountdown = null;
            }
        }
    }

    /**
     * 由麦位管理视图判断；麦位管理视图为空时返回 false
     */
    public boolean confirmExit() {
        // Returns false when there is no mic manager.
        if (micManager != null) {
            return micManager.confirmExit();
        }
        return false;
    }

    /**
     * 贡献榜列表点击回调，通过适配器回调返回。
     *
     * 输入：被点击的用户实体 bean 和用户在列表中的位置 position。
     * 输出：按用户 UID 计算麦位索引，并回调 Activity 打开用户信息。
     * 副作用：在用户数据或麦位管理视图为空时直接返回。
     */
    @Override
    public void onItemClick(VoiceUserBean bean, int position) {
        // Returns without a dialog when the bean or the mic manager is missing.
        if (bean == null) {
            return;
        }
        if (micManager == null) {
            return;
        }
        // Seat index from the manager, passed to the user dialog with no extra content.
        int index = micManager.indexOfUser(bean.getUid());
        ((VoiceBaseActivity) mContext).showUserDialog(bean.getUid(), index, null);
    }

    /**
     * 获取一个用户在直播间麦位中的索引。
     *
     * 输入：目标用户 ID。
     * 输出：返回麦位管理视图给出的索引；ID 为空或麦位管理视图为空时返回 -1。
     */
    public int getMicIndex(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return -1;
        }
        if (micManager != null) {
            return micManager.indexOfUser(uid);
        }
        return -1;
    }

    /**
     * 点击事件来自：公告/关注/更多/宝箱/世界消息/在线数/热度
     */
    @Override
    public void onClick(View v) {
        // No click handler runs while canClick() is false.
        int viewId = v.getId();
        // Clicks are ignored while canClick() returns false.
        if (!canClick()) {
            return;
        }
        if (viewId == R.id.btn_notice) {
            if (roomBean == null) {
                return;
            }
            VoiceDialogs.showLiveNoticeDialog(mContext, roomBean.getNotice());
        } else if (viewId == R.id.btn_atten) {
            // The follow action only runs when the context is an AudienceActivity. Type 2 follows
            // the room; type 3 asks to join the family.
            if (roomBean.getType() == 2) {
                //关注
                if (mContext instanceof AudienceActivity) {
                    ((AudienceActivity) mContext).setAttention(true, null);
                }
            } else if (roomBean.getType() == 3) {
                //家族加入
                if (mContext instanceof AudienceActivity) {
                    ((AudienceActivity) mContext).joinFamily(new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean agree) {
                            if (agree) {
                                // Once joining is agreed, usertype is set to 53 and the button is
                                // hidden.
                                roomBean.setUsertype(53);
                                attenView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } else if (viewId == R.id.btn_more) {
            ((VoiceBaseActivity) mContext).showMoreMenu();
        } else if (viewId == R.id.view_box) {
            ((VoiceBaseActivity) mContext).openTreasureBox();
        } else if (viewId == R.id.rl_world) {
            ((VoiceBaseActivity) mContext).openWorldMessages();
        } else if (viewId == R.id.tv_online) {
            ((VoiceBaseActivity) mContext).showOnlineUsers();
        } else if (viewId == R.id.tv_hot) {
            // The hot-value label opens its dialog without using any room data.
            VoiceDialogs.showHotValueDialog(mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Child views are released and nulled so the null checks in the other methods turn later
        // calls into no-ops.
        if (worldMsgView != null) {
            worldMsgView.release();
            worldMsgView = null;
        }
        if (micManager != null) {
            micManager.release();
            micManager = null;
        }
        // A running owner-left countdown is stopped here so it no longer ticks after destroy.
        if (leaveCountdown != null) {
            leaveCountdown.cancel();
            leaveCountdown = null;
        }
        // Cancels the request tagged "Home.GetSlide".
        VoiceRoomApi.cancelRequest("Home.GetSlide");
        // Without this, the TreasureManager singleton would keep updating this view after destroy.
        TreasureManager.getInstance().clearCountdownListener();
    }

    private void loadBanner() {
        // The container is looked up before the request so the callback can show or hide it.
        bannerContainer = findViewById(R.id.banner);
        // The callback uses the container and banner views, so this must run after the layout is
        // loaded.
        VoiceRoomApi.getSlide("5", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and at least one info entry. The "slide" field of info[0]
                // is parsed into a BannerBean list, and a null or empty list hides the container.
                if (code == 0 && info.length > 0) {
                    final List<BannerBean> banners = JSON.parseArray(JSON.parseObject(info[0]).getString("slide"), BannerBean.class);
                    if (banners == null || banners.isEmpty()) {
                        bannerContainer.setVisibility(View.INVISIBLE);
                        return;
                    }
                    bannerView = findViewById(R.id.iv_banner);
                    // Each item given to the loader is a BannerBean from setImages, so the cast
                    // gets its image URL.
                    bannerView.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object url, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.loadImage(VoiceRoomView.this.mContext, ((BannerBean) url).getImageUrl(), imageView);
                        }
                    });
                    bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                        @Override
                        public void OnBannerClick(int index) {
                            // The tapped index is checked against the list, and only a non-empty
                            // link opens the web page with user info.
                            if (index >= 0 && index < banners.size()) {
                                BannerBean bean = banners.get(index);
                                if (bean != null) {
                                    String link = bean.getLink();
                                    if (!TextUtils.isEmpty(link)) {
                                        WebViewActivity.openUrlWithUserInfo(VoiceRoomView.this.mContext, link);
                                    }
                                }
                            }
                        }
                    });
                    // Images are set and the carousel is started before the container is made
                    // visible.
                    bannerView.setImages(banners);
                    bannerView.start();
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    // Any other code hides the carousel, but as INVISIBLE it still takes up its
                    // layout space.
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
