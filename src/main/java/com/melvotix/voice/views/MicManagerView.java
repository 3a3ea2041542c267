/*
 * Manages the voice room's mic seats: a grid of seats filled from room data, the local user taking
 * and leaving a seat through the server and the RTC engine, and seat updates from IM group
 * signals. bindRoom stores the host, group and enter data that later requests and event handlers
 * read. It also picks the grid shape by room type, and if the local user already holds a seat it
 * re-enters the RTC room. Taking a seat runs requestMic, then enterRtcRoom when not yet in the RTC
 * room, whose success callback calls requestUpMic; leaving a seat runs requestDownMic. myMicIndex,
 * inRtcRoom and micCount are shared by these paths and the IM handler, and each change to micCount
 * is pushed to the optional MicCountListener.
 */
package com.melvotix.voice.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.MicUserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.im.chat2.GroupMessageManager;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.adapter.MicItemAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.utils.RoomEventSender;
import com.melvotix.voice.zego.ZeGoRoomEvent;
import com.melvotix.voice.zego.ZeGoUtils;

import java.util.List;

public class MicManagerView extends BaseView implements OnItemClickListener<MicUserBean> {

    private RecyclerView micRecyclerView;
    private MicItemAdapter micAdapter;
    private String hostId;
    private String imGroupId;
    private LiveEnterBean enterBean;
    private int roomType;
    private int upMicMode;
    /**
     * True once the RTC room has been entered (or entry was cancelled); requestMic uses it to
     * decide whether to enter first, and the up-mic callback uses it to start publishing only once
     * per session.
     */
    private boolean inRtcRoom;
    /**
     * micOn, requestUpMic and upMicPosition hold the latest enterRtcRoom arguments; the room
     * listener is built only once, so it reads these fields at callback time rather than the
     * values from its first creation.
     */
    private boolean micOn;
    /**
     * Count of occupied seats as reported to countListener; adjusted step by step by events and
     * request results, or replaced outright by setMicCount.
     */
    private int micCount;
    private Dialog loadingDialog;
    /**
     * 0-based seat index of the local user, or -1 when not seated; server positions are this value
     * plus 1.
     */
    private int myMicIndex = -1;
    private MicCountListener countListener;
    /**
     * Both callbacks are built lazily on the first request, reused afterwards, and nulled by
     * release.
     */
    private HttpCallback upMicCallback;
    private HttpCallback downMicCallback;
    private ZeGoRoomEvent roomEventListener;
    private boolean requestUpMic;
    private int upMicPosition;
    /**
     * Set by requestDownMic and read in the shared down-mic callback to choose between exiting the
     * room and only leaving the RTC room.
     */
    private boolean closeRoomAfter;
    /**
     * Starts false, so reportVoiceState sends nothing until updateMicState has unmuted the seat.
     */
    private boolean micOpen;
    /**
     * Last talking state that was sent; onVoiceLevel compares against it so only changes between
     * talking and silence go out.
     */
    private boolean speakingFlag = false;

    public MicManagerView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mic_manager;
    }

    @Override
    public void initViews() {
        loadingDialog = DialogUtils.createDefaultLoadingDialog(mContext);
        micRecyclerView = findViewById(R.id.rv_mic);
        micAdapter = new MicItemAdapter(mContext);
        micAdapter.setOnItemClickListener(this);
        micRecyclerView.setAdapter(micAdapter);

    }

    /**
     * A null enterBean leaves the view unbound, and later calls that read enterBean, hostId or
     * imGroupId depend on this having run.
     */
    public void bindRoom(String hostId, String imGroupId, LiveEnterBean enterBean) {
        if (enterBean == null) {
            return;
        }
        this.hostId = hostId;
        this.imGroupId = imGroupId;
        this.enterBean = enterBean;
        upMicMode = enterBean.getUpMicMode();
        roomType = enterBean.getType();
        micAdapter.setHostId(this.enterBean.getUid());
        micAdapter.setRoomType(roomType);
        // Type 1 uses a 3-column grid, type 2 the same with the first seat spanning a whole row,
        // type 3 a 4-column grid; any other type sets no layout manager.
        switch (roomType) {
            case 1:
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
                micRecyclerView.setLayoutManager(gridLayoutManager);
                break;
            case 2:
                GridLayoutManager broadcastLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
                broadcastLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Seat 0 takes all 3 spans, so in broadcast rooms it sits alone on the
                        // first row and the remaining seats fill rows of three.
                        if (position == 0) {
                            return 3;
                        }
                        return 1;
                    }
                });
                micRecyclerView.setLayoutManager(broadcastLayoutManager);
                break;

            case 3:
                GridLayoutManager familyLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
                micRecyclerView.setLayoutManager(familyLayoutManager);
                break;
        }

        List<MicUserBean> micList = this.enterBean.getMicList(roomType);
        for (int i = 0; i < micList.size(); i++) {
            // A seat counts as occupied when its id is non-empty and not "0"; ids ["12", "0", ""]
            // add 1 to micCount.
            if (!TextUtils.isEmpty(micList.get(i).getId()) && !micList.get(i).getId().equals("0")) {
                micCount += 1;
            }
        }
        if (countListener != null) {
            countListener.onCountChanged(micCount);
        }
        micAdapter.resetItems(micList);
        for (int i = 0; i < micList.size(); i++) {
            // The search stops at the first seat whose id equals the local uid; myMicIndex stays
            // -1 if none matches.
            if (!TextUtils.isEmpty(micList.get(i).getId())) {
                if (micList.get(i).getId().equals(AppState.getInstance().getUid())) {
                    myMicIndex = i;
                    break;
                }
            }
        }
        // Already seated: re-enter the RTC room without a seat request, passing whether the seat
        // status is 1 (mic on); status 0 is reported to the activity as muted.
        if (myMicIndex > -1) {
            inRtcRoom = ZeGoUtils.getInstance().getIsInRtcRoom();
            enterRtcRoom(false, micList.get(myMicIndex).getStatus() == 1, 0);
            ((VoiceBaseActivity) mContext).setMyMicIndex(myMicIndex);
            ((VoiceBaseActivity) mContext).setMicMuted(micList.get(myMicIndex).getStatus() == 0);
        } else {
            // Not seated and owning a broadcast room: take seat 0 directly when the room has not
            // started (starttime 0), or when it has started but seat 0 is empty.
            if ((roomType == 2) && (this.enterBean.getUid().equals(AppState.getInstance().getUid()))) {
                if (this.enterBean.getStarttime() == 0) {
                    //广播模式：主持没有开播，主持进入房间时需要直接上麦，不用点麦占用
                    requestMic(true, 0);
                } else {
                    if (TextUtils.isEmpty(micList.get(0).getId()) || micList.get(0).getId().equals("0")) {
                        requestMic(true, 0);
                    }
                }

            }
        }


    }

    /**
     * Replaces the mode read by onItemClick for type 1 rooms, where mode 1 lets only the room
     * owner take empty seats by clicking.
     */
    public void setUpMicMode(int current) {
        this.upMicMode = current;
    }


    public void onImEvent(ImGroupVoiceEventBean eventBean) {
        if (countListener != null) {
            // Hold up/down signals change micCount before the acceptor is checked, so the count
            // moves even when the handler returns early below.
            if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic) {
                micCount += 1;
            } else if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic) {
                micCount -= 1;
            }
            countListener.onCountChanged(micCount);
        }
        if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic || eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic) {
            ImGroupVoiceEventBean.SenderDTO acceptor = eventBean.getAcceptor();
            if (acceptor == null) {
                return;
            }
            // Signals aimed at the local user update seat state here and return, so the adapter's
            // handleVoiceEvent is skipped for them; pos is 1-based, so pos 3 places the user at
            // index 2.
            if (acceptor.getId().equals(AppState.getInstance().getUid())) {
                if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic) {
                    //上麦成功
                    if (!inRtcRoom) {
                        // requestMic with requestUp false enters the RTC room without another seat
                        // request; the room listener then publishes with the mic muted.
                        requestMic(false, acceptor.getPos() - 1);
                    }
                    if (micAdapter != null) {
                        micAdapter.placeUserOnMic(acceptor.getPos() - 1, acceptor.getPos() - 1, true, acceptor.getStatus(), ((VoiceBaseActivity) mContext).getMyPigState(),enterBean.getUsertype());
                    }
                    myMicIndex = acceptor.getPos() - 1;
                } else {
                    //下麦成功
                    if (micAdapter != null) {
                        micAdapter.placeUserOnMic(acceptor.getPos() - 1, acceptor.getPos() - 1, false, 0, 0,enterBean.getUsertype());
                    }
                    // Being moved off the seat leaves the RTC room and clears inRtcRoom, so a
                    // later seat must re-enter it.
                    inRtcRoom = false;
                    ZeGoUtils.getInstance().logoutRoom();
                    myMicIndex = -1;
                }
                ((VoiceBaseActivity) mContext).setMyMicIndex(myMicIndex);
                return;
            }
        }
        if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeDownMic) {
            ImGroupVoiceEventBean.SenderDTO sender = eventBean.getSender();
            if (sender == null) {
                return;
            }
            // The local user's own down-mic signal destroys the RTC engine, leaves the IM group
            // unless the uid equals hostId, and finishes the activity.
            if (!TextUtils.isEmpty(sender.getId()) && sender.getId().equals(AppState.getInstance().getUid())) {
                myMicIndex = -1;
                ZeGoUtils.getInstance().destroy();
                if (!TextUtils.isEmpty(AppState.getInstance().getUid())) {
                    if (!hostId.equals(AppState.getInstance().getUid())) {
                        //不是房主，自己从IM群离开
                        GroupMessageManager.getInstance().quitGroup2(imGroupId);
                    }
                }
                ((VoiceBaseActivity) mContext).finish();
            }
        }

        // Other users' signals change micCount only when seating really changes: up counts only if
        // the sender is not yet on a seat, down only if they are; this runs before the adapter
        // applies the event, so indexOfUser still sees the old seating.
        if (countListener != null) {
            ImGroupVoiceEventBean.SenderDTO sender = eventBean.getSender();
            if (sender != null) {
                int index = indexOfUser(sender.getId());
                if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeUpMic) {
                    if (index == -1) {
                        micCount += 1;
                        countListener.onCountChanged(micCount);
                    }
                } else if (eventBean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeDownMic) {
                    if (index > -1) {
                        micCount -= 1;
                        countListener.onCountChanged(micCount);
                    }
                }
            }
        }
        if (micAdapter != null) {
            micAdapter.handleVoiceEvent(eventBean);
        }

    }

    /**
     * 在麦上时弹出确认框，确认后下麦并退出房间；返回是否已弹出确认框
     */
    public boolean confirmExit() {
        if (inRtcRoom) {
            DialogUtils.showSingleConfirmDialog(mContext, ResUtil.getString(R.string.exit_room_tip), new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    // Passing true makes the down-mic callback exit the room once the server has
                    // freed the seat.
                    requestDownMic(true);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Asks the server for seat position + 1 with action 1, so clicked index 0 requests pos 1; the
     * callback places the user, counts the seat and broadcasts the change.
     */
    public void requestUpMic(int position) {
        if (upMicCallback == null) {
            upMicCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // info[0] holds the assigned 1-based pos and the seat status as JSON; the pos
                    // used below comes from here, not from the requested position.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        if (!inRtcRoom) {
                            //上麦成功
                            ZeGoUtils.getInstance().startPublishingStream(AppState.getInstance().getUid());
                            //设置上麦后的静音状态
                            ZeGoUtils.getInstance().muteMicrophone(true);
                            inRtcRoom = true;
                        }
                        // micCount rises only when going from no seat to a seat; switching seats
                        // while myMicIndex is already set leaves the count unchanged.
                        if (myMicIndex == -1) {
                            if (countListener != null) {
                                micCount += 1;
                                countListener.onCountChanged(micCount);
                            }
                        }
                        if (micAdapter != null) {
                            // myMicIndex is passed before it is updated, so the adapter gets the
                            // previous index (or -1) together with the new 0-based index.
                            micAdapter.placeUserOnMic(myMicIndex, obj.getIntValue("pos") - 1, true, obj.getIntValue("status"), ((VoiceBaseActivity) mContext).getMyPigState(),enterBean.getUsertype());

                        }
                        // The server position is 1-based and stored here 0-based. For example, pos
                        // 5 gives myMicIndex 4, and sendMicUpdate sends 5 again.
                        myMicIndex = obj.getIntValue("pos") - 1;
                        //上麦成功
                        RoomEventSender.sendMicUpdate(enterBean.getRoomId(), myMicIndex + 1, enterBean.getUsertype(), obj.getIntValue("status"), ((VoiceBaseActivity) mContext).getMyPigState());
                        ((VoiceBaseActivity) mContext).setMyMicIndex(myMicIndex);
                    }
                    // A non-zero code shows the server message; code 0 with empty info changes
                    // nothing here.
                    if (code != 0) {
                        ToastUtil.showToast(msg);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            };
        }
        // The loading dialog shown by requestMic is dismissed in the callback's onFinish.
        VoiceRoomApi.setMic(hostId, AppState.getInstance().getUid(), 1, position + 1, imGroupId, upMicCallback);
    }


    /**
     * Releases the local seat with action 2 and pos myMicIndex + 1; closeRoom decides whether the
     * activity exits afterwards.
     */
    public void requestDownMic(boolean closeRoom) {
        closeRoomAfter = closeRoom;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (downMicCallback == null) {
            downMicCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        // The pos update goes to the IM group using the old index before
                        // myMicIndex is reset below; index 4 sends 5.
                        RoomEventSender.sendPosUpdate(imGroupId, myMicIndex + 1, enterBean.getUsertype());
                        if (countListener != null) {
                            micCount -= 1;
                            countListener.onCountChanged(micCount);
                        }
                        if (micAdapter != null) {
                            micAdapter.placeUserOnMic(myMicIndex, myMicIndex, false, 0, 0,enterBean.getUsertype());
                        }
                        inRtcRoom = false;
                        myMicIndex = -1;
                        // When exiting, the activity's exitRoom takes over; otherwise only the RTC
                        // room is left and the activity learns the user is off mic.
                        if (closeRoomAfter) {
                            ((VoiceBaseActivity) mContext).exitRoom();
                        } else {
                            ZeGoUtils.getInstance().logoutRoom();
                            ((VoiceBaseActivity) mContext).setMyMicIndex(myMicIndex);
                        }
                    }
                    if (code != 0) {
                        ToastUtil.showToast(msg);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            };
        }
        VoiceRoomApi.setMic(hostId, AppState.getInstance().getUid(), 2, myMicIndex + 1, imGroupId, downMicCallback);
    }

    /**
     * 设置麦位静音状态
     */
    public void updateMicState(int position, boolean mute) {
        // micOpen ends up true when mute is false, and reportVoiceState reads it with that
        // meaning.
        micOpen = !mute;
        if (micAdapter != null) {
            // Adapter status 1 means mic on and 0 muted, the same values bindRoom reads from seat
            // status.
            micAdapter.setMicStatus(position, mute ? 0 : 1);
        }
    }

    /**
     * Returns -1 when no seat holds uid or the adapter has not been created.
     */
    public int indexOfUser(String uid) {
        int index = -1;
        if (micAdapter != null) {
            index = micAdapter.indexOfUser(uid);
        }
        return index;
    }

    /**
     * Returns null before initViews has created the adapter.
     */
    public List<MicUserBean> getMicList() {
        List<MicUserBean> list = null;
        if (micAdapter != null) {
            list = micAdapter.getItems();
        }
        return list;
    }


    /**
     * A seated user frees the seat first and exits in the down-mic callback; anyone else exits at
     * once.
     */
    public void onLeaveClicked() {
        if (myMicIndex > -1) {
            requestDownMic(true);
        } else {
            ((VoiceBaseActivity) mContext).exitRoom();
        }
    }


    /**
     * Shows the loading dialog, then either enters the RTC room first, whose success callback
     * requests the seat when requestUp is true, or requests the seat directly.
     */
    private void requestMic(boolean requestUp, int position) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (!inRtcRoom) {
            enterRtcRoom(requestUp, false, position);
        } else {
            requestUpMic(position);
        }
    }

    /**
     * 进入RTC房间
     */
    private void enterRtcRoom(boolean requestUp, boolean uiMicOn, int position) {
        requestUpMic = requestUp;
        micOn = uiMicOn;
        upMicPosition = position;
        if (roomEventListener == null) {
            // Created once and reused for later entries; release clears it, so the next entry
            // builds a new one.
            roomEventListener = new ZeGoRoomEvent() {
                @Override
                public void onEnterRoomSuccess() {
                    if (requestUpMic) {
                        //上麦
                        requestUpMic(upMicPosition);
                    } else {
                        //听众进房间后，设置静音状态
                        ZeGoUtils.getInstance().startPublishingStream(AppState.getInstance().getUid());
                        // micOn carries the saved seat state: status 1 keeps the engine mic live,
                        // anything else mutes it and tells the activity.
                        if (micOn) {
                            ((VoiceBaseActivity) mContext).setMicMuted(false);
                        } else {
                            ZeGoUtils.getInstance().muteMicrophone(true);
                            ((VoiceBaseActivity) mContext).setMicMuted(true);
                        }
                        inRtcRoom = true;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onEnterCancel() {
                    //进房被取消
                    inRtcRoom = true;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onEnterError() {
                    //房间登陆失败
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        // inRtcRoom stays false after a failed login, so the next requestMic tries
                        // to enter again.
                        loadingDialog.dismiss();
                    }
                }

                /**
                 *
                 * @param talking true表示开始说话
                 */
                @Override
                public void onVoiceLevel(boolean talking) {
                    // Talking state is only sent while seated; a run of talking, talking, silent
                    // sends true once and false once, each with the 1-based seat.
                    if (myMicIndex > -1) {
                        if (talking) {
                            if (!speakingFlag) {
                                speakingFlag = true;
                                RoomEventSender.sendTalkingState(enterBean.getRoomId(), myMicIndex + 1, true);
                                setMicSpeaking(myMicIndex, true);
                            }
                        } else {
                            if (speakingFlag) {
                                speakingFlag = false;
                                RoomEventSender.sendTalkingState(enterBean.getRoomId(), myMicIndex + 1, false);
                                setMicSpeaking(myMicIndex, false);
                            }
                        }
                    }

                }
            };
        }
        ZeGoUtils.getInstance().enterRoom(enterBean.getRoomId(), roomEventListener);
    }

    public void reportVoiceState() {
        // Does nothing while off mic.
        if (myMicIndex > -1) {
            // Resends the talking state only while speaking with micOpen set.
            if (speakingFlag && micOpen) {
                RoomEventSender.sendTalkingState(enterBean.getRoomId(), myMicIndex + 1, true);
            }
        }
    }

    public void setMicSpeaking(int position, boolean talking) {
        if (micAdapter != null) {
            micAdapter.setMicTalking(position, talking);
        }
    }

    /**
     * Unknown uids are ignored here and in the two methods below.
     */
    public void updateUserState(String uid, int status) {
        int position = indexOfUser(uid);
        if (micAdapter != null && position > -1) {
            micAdapter.setMicPig(position, status);
        }
    }

    public void updateUserType(String uid, int usertype) {
        int position = indexOfUser(uid);
        if (micAdapter != null && position > -1) {
            micAdapter.setMicUsertype(position, usertype);
        }
    }

    public void updateUserInfo(String uid, String nickname, String avatarUrl, String headFrame) {
        int position = indexOfUser(uid);
        if (micAdapter != null && position > -1) {
            micAdapter.updateMicUserInfo(position, nickname, avatarUrl, headFrame);
        }
    }


    /**
     * Occupied seats (id not empty and not "0") open the user dialog in room types 1 to 3; empty
     * seats are handled per type.
     */
    @Override
    public void onItemClick(MicUserBean bean, int position) {
        if (bean == null) {
            return;
        }

        if (roomType == 1) {
            if (!TextUtils.isEmpty(bean.getId()) && !bean.getId().equals("0")) {
                ((VoiceBaseActivity) mContext).showUserDialog(bean.getId(), position, null);
                return;
            }
            // With mode 1 only the room owner (enterBean uid) may take an empty seat by clicking.
            if (upMicMode == 1) {
                //除了房主，其他人直接提示
                if (!AppState.getInstance().getUid().equals(enterBean.getUid())) {
                    ToastUtil.showToast(ResUtil.getString(R.string.up_mic_tip));
                    return;
                }
            }
            if (!canClick()) {
                return;
            }
            requestMic(true, position);
        } else if (roomType == 2) {
            if (!TextUtils.isEmpty(bean.getId()) && !bean.getId().equals("0")) {
                ((VoiceBaseActivity) mContext).showUserDialog(bean.getId(), position, null);
                return;
            }
            // In broadcast rooms clicking an empty seat never requests it; the owner and everyone
            // else only get different hints.
            if (AppState.getInstance().getUid().equals(enterBean.getUid())) {
                ToastUtil.showToast(ResUtil.getString(R.string.emcee_up_mic_tip1));
                return;
            }
            ToastUtil.showToast(ResUtil.getString(R.string.emcee_up_mic_tip2));
        } else if (roomType == 3) {
            if (!TextUtils.isEmpty(bean.getId()) && !bean.getId().equals("0")) {
                ((VoiceBaseActivity) mContext).showUserDialog(bean.getId(), position, null);
                return;
            }
            // Family rooms let users with usertype 50 or above take empty seats.
            if (enterBean.getUsertype() >= 50) {
                if (!canClick()) {
                    return;
                }
                requestMic(true, position);
            } else {
                ToastUtil.showToast(ResUtil.getString(R.string.voice_family_tip1));
            }
        }
    }


    /**
     * Replaces the step-by-step count, for example with a total from elsewhere, and notifies the
     * listener.
     */
    public void setMicCount(int count) {
        micCount = count;
        if (countListener != null) {
            countListener.onCountChanged(micCount);
        }
    }

    /**
     * Set before bindRoom so its initial count is delivered; changes made while no listener was
     * set are not replayed.
     */
    public void setCountListener(MicCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Drops the callbacks and cancels pending SetMic requests; the RTC room is not left here.
     */
    @Override
    public void release() {
        loadingDialog = null;
        upMicCallback = null;
        downMicCallback = null;
        roomEventListener = null;
        VoiceRoomApi.cancelRequest("Voiceroom.SetMic");
    }

    public interface MicCountListener {
        void onCountChanged(int count);
    }


}
