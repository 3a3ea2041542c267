/*
 * Keeps the voice room's mic seats as a list of seat beans and draws each one as a row in a
 * RecyclerView. A seat's list index is its event position minus one, so event position 1 is row 0.
 * Group voice events and the seat setters change a bean and then notify that row with a string
 * payload that names the part to redraw. onBindViewHolder turns the payload list into one tag, and
 * bind redraws only that part; "payload" or an empty list means a full redraw. hostId and roomType
 * should be set before rows bind, since they choose the role icon.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.MicUserBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.utils.UserTypeIcons;
import com.melvotix.voice.custom.MicPlayView;

import java.util.List;

public class MicItemAdapter extends RefreshAdapter<MicUserBean> {

    /**
     * Read only inside bind, so changing it redraws nothing until rows rebind. 3 picks the role
     * icon by usertype, 2 uses the host icon and keeps the empty-seat label invisible, and any
     * other value uses the anchor icon.
     */
    private int roomType;
    /**
     * Used outside room type 3 to pick the one seat that shows the role icon. While it is null no
     * seat id equals it, so no seat shows the icon.
     */
    private String hostId;

    public MicItemAdapter(Context context) {
        super(context);
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Drops events that have no user or whose position falls outside the list. Down-mic events
     * empty the seat, up-mic events move the user to the seat, and a mute event changes only the
     * status. Any other type changes nothing.
     */
    public void handleVoiceEvent(ImGroupVoiceEventBean bean) {
        ImGroupVoiceEventBean.SenderDTO user;
        // events 20003 and 20004 carry the affected user as acceptor
        if (bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic ||
                bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic) {
            user = bean.getAcceptor();
        } else {
            user = bean.getSender();
        }
        if (user == null) return;
        // For example, pos 3 gives index 2, and pos 0 gives -1, which the range check drops.
        int index = user.getPos() - 1;
        if (index < 0 || index >= items.size()) return;
        if (bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeDownMic ||
                bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic) {
            // A fresh bean has no id, so the full rebind draws the row as an empty seat.
            items.set(index, new MicUserBean());
            notifyItemChanged(index, "payload");
        } else if (bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeUpMic || bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic) {
            // clear the user's previous seat before placing them on the new one
            for (int j = 0; j < items.size(); j++) {
                // Stops after the first match, so only one earlier seat is cleared. If that seat
                // is the target itself, it is cleared and then filled again below.
                if (!TextUtils.isEmpty(items.get(j).getId()) && items.get(j).getId().equals(user.getId())) {
                    items.set(j, new MicUserBean());
                    notifyItemChanged(j, "payload");
                    break;
                }
            }
            // Fields are copied onto the bean already at the target seat, so fields not set here,
            // such as the talking flag, keep that seat's earlier values.
            items.get(index).setAvatar(user.getAvatar());
            items.get(index).setId(user.getId());
            items.get(index).setUserNickname(user.getUser_nickname());
            items.get(index).setStatus(user.getStatus());
            items.get(index).setIsPig(user.getIsPig());
            items.get(index).setUsertype(user.getUsertype());
            items.get(index).setHeadFrame(user.getHead_frame());
            notifyItemChanged(index, "payload");
        } else if (bean.getType() == ImGroupVoiceEventBean.LARoomSignalTypeMuteMic) {
            // Mute only redraws the mic icon, through setMicStatus and payload3.
            setMicStatus(index, user.getStatus());
        }
    }

    /**
     * A preSeatIndex of -1 or any out-of-range value skips the clearing step. The seat is filled
     * only when isSettingSelf is true, using the logged-in user from AppState. newSeatIndex is
     * used without a range check, so it must be a valid index.
     */
    public void placeUserOnMic(int preSeatIndex, int newSeatIndex,
                               boolean isSettingSelf, int status, int isPig, int usertype) {
        if (preSeatIndex > -1 && preSeatIndex < items.size()) {
            items.set(preSeatIndex, new MicUserBean());
            notifyItemChanged(preSeatIndex, "payload");
        }
        if (isSettingSelf) {
            UserBean user = AppState.getInstance().getUser();
            MicUserBean micUser = new MicUserBean(user.getAvatar(), user.getHead_frame(),
                    user.getId(), user.getUserNiceName());
            micUser.setStatus(status);
            micUser.setIsPig(isPig);
            micUser.setUsertype(usertype);
            items.set(newSeatIndex, micUser);
            notifyItemChanged(newSeatIndex, "payload");
        }
    }

    /**
     * In bind, status 1 hides the mic icon of an occupied seat and any other value shows it.
     * Out-of-range indexes are ignored.
     */
    public void setMicStatus(int seatIndex, int status) {
        if (seatIndex >= 0 && seatIndex < items.size()) {
            items.get(seatIndex).setStatus(status);
            notifyItemChanged(seatIndex, "payload3");
        }
    }

    /**
     * Scans in seat order and returns the first seat whose id equals uid, or -1 if none does.
     * Seats with an empty id are skipped, and uid must not be null.
     */
    public int indexOfUser(String uid) {
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getId()) && uid.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the talking indicator is redrawn (payload1).
     */
    public void setMicTalking(int seatIndex, boolean isTalking) {
        if (seatIndex >= 0 && seatIndex < items.size()) {
            items.get(seatIndex).setTalk(isTalking);
            notifyItemChanged(seatIndex, "payload1");
        }
    }

    /**
     * Only the pig animation is redrawn (payload2). A value above 0 plays it and any other value
     * hides it.
     */
    public void setMicPig(int seatIndex, int isPig) {
        if (seatIndex >= 0 && seatIndex < items.size()) {
            items.get(seatIndex).setIsPig(isPig);
            notifyItemChanged(seatIndex, "payload2");
        }
    }

    /**
     * Only the role icon is redrawn (payload6).
     */
    public void setMicUsertype(int seatIndex, int usertype) {
        if (seatIndex >= 0 && seatIndex < items.size()) {
            items.get(seatIndex).setUsertype(usertype);
            notifyItemChanged(seatIndex, "payload6");
        }
    }

    /**
     * An empty or null argument leaves that field unchanged, so a caller can update one field
     * alone. payload5 then redraws the name and avatar.
     */
    public void updateMicUserInfo(int seatIndex, String nickName, String faceUrl, String headBox) {
        if (seatIndex >= 0 && seatIndex < items.size()) {
            if (!TextUtils.isEmpty(nickName)) {
                items.get(seatIndex).setUserNickname(nickName);
            }
            if (!TextUtils.isEmpty(faceUrl)) {
                items.get(seatIndex).setAvatar(faceUrl);
            }
            if (!TextUtils.isEmpty(headBox)) {
                items.get(seatIndex).setHeadFrame(headBox);
            }
            notifyItemChanged(seatIndex, "payload5");
        }
    }

    /**
     * The tag is the position that bind stored. The size check drops a click whose tag points past
     * the end of a list that has since shrunk.
     */
    private View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && itemClickListener != null) {
                int pos = (int) tag;
                if (pos < items.size()) {
                    MicUserBean micUserBean = items.get(pos);
                    itemClickListener.onItemClick(micUserBean, pos);
                }
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MicViewHolder(inflater.inflate(R.layout.item_mic, parent, false));
    }

    /**
     * Left empty because the payload overload below is overridden, so RecyclerView routes every
     * bind, full ones included, through that overload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A "payload" anywhere in the list wins as a full rebind. Otherwise only the first payload
        // is used, and an empty list becomes null, meaning a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // For example, if the payloads are ["payload1", "payload"], the row gets a full rebind
        // instead of only the talking indicator.
        if (payloads.contains("payload")) {
            payload = "payload";
        }
        ((MicViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * The seat container on each row shares micClickListener, and bind refreshes the container's
     * position tag.
     */
    class MicViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;
        MicPlayView voiceView;
        TextView nameView;
        ImageView micIcon;
        ImageView anchorIcon;
        LottieAnimationView pigAnimation;
        AvatarFrameView avatarFrame;
        View llView;
        View micContainer;

        public MicViewHolder(View itemView) {
            super(itemView);
            avatarFrame = itemView.findViewById(R.id.avatarFrame);
            nameView = itemView.findViewById(R.id.name);
            micIcon = itemView.findViewById(R.id.iv_mic);
            llView = itemView.findViewById(R.id.ll);
            micContainer = itemView.findViewById(R.id.fl);
            anchorIcon = itemView.findViewById(R.id.iv_anchor);
            emptyText = itemView.findViewById(R.id.tv);
            voiceView = itemView.findViewById(R.id.voice);
            pigAnimation = itemView.findViewById(R.id.lottile);
            micContainer.setOnClickListener(micClickListener);
        }

        /**
         * payload1 returns early. Each other partial payload matches one block, falls through the
         * rest, and skips the full-bind block. A full bind can hide the talking indicator but
         * never shows it; only payload1 does.
         */
        void bind(MicUserBean data, int position, Object payload) {
            micContainer.setTag(position);
            String nameEmpty = "";

            if (payload == "payload1") {
                // An id of "0" counts as an empty seat, just like an empty id.
                if (!TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")
                        && data.isTalk()) {
                    voiceView.show();
                } else {
                    voiceView.hide();
                }
                return;
            }

            if (payload == "payload2") {
                if (data.getIsPig() > 0) {
                    pigAnimation.setVisibility(View.VISIBLE);
                    pigAnimation.setAnimation("pig.json");
                    pigAnimation.playAnimation();
                } else {
                    pigAnimation.setVisibility(View.GONE);
                    pigAnimation.cancelAnimation();
                }
            }

            if (payload == "payload3") {
                if (!TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
                    // Status 1 hides the icon and any other value shows it.
                    micIcon.setVisibility(data.getStatus() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    micIcon.setVisibility(View.GONE);
                }
            }

            if (payload == "payload6") {
                if (!TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
                    if (roomType == 3) {
                        // In room type 3, any usertype of 50 or more gets its icon from
                        // UserTypeIcons, and a lower value hides the icon.
                        if (data.getUsertype() >= 50) {
                            ImageLoader.loadImageRes(context, UserTypeIcons.getIconRes(data.getUsertype()), anchorIcon);
                            anchorIcon.setVisibility(View.VISIBLE);
                        } else {
                            anchorIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // Only the seat whose id matches hostId loads and shows the icon. Room
                        // type 2 uses the host image and every other type uses the anchor image.
                        if (data.getId().equals(hostId)) {
                            int roleRes = roomType == 2 ?
                                    R.mipmap.icon_host : R.mipmap.icon_live_room_anchor;
                            ImageLoader.loadImageRes(context, roleRes, anchorIcon);
                        }
                        anchorIcon.setVisibility(data.getId().equals(hostId) ? View.VISIBLE : View.GONE);
                    }
                } else {
                    anchorIcon.setVisibility(View.GONE);
                }
            }

            if (payload == "payload5") {
                if (!TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
                    nameView.setText(data.getUserNickname());
                    avatarFrame.setVisibility(View.VISIBLE);
                    avatarFrame.setAvatar(data.getAvatar(), data.getHeadFrame());
                } else {
                    // An emptied seat also hides the role icon here, because only payload5 is sent
                    // for it.
                    avatarFrame.stopSvga();
                    avatarFrame.setVisibility(View.GONE);
                    nameView.setText(nameEmpty);
                    anchorIcon.setVisibility(View.GONE);
                }
            }

            // Full bind: it resets every view on the row to match the bean.
            if (payload == null || payload == "payload") {
                if (data.getIsPig() > 0) {
                    pigAnimation.setVisibility(View.VISIBLE);
                    pigAnimation.setAnimation("pig.json");
                    pigAnimation.playAnimation();
                } else {
                    pigAnimation.setVisibility(View.GONE);
                    pigAnimation.cancelAnimation();
                }
                if (!TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
                    nameView.setText(data.getUserNickname());
                    if (roomType == 3) {
                        if (data.getUsertype() >= 50) {
                            ImageLoader.loadImageRes(context, UserTypeIcons.getIconRes(data.getUsertype()), anchorIcon);
                            anchorIcon.setVisibility(View.VISIBLE);
                        } else {
                            anchorIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (data.getId().equals(hostId)) {
                            int roleRes = roomType == 2 ? R.mipmap.icon_host : R.mipmap.icon_live_room_anchor;
                            ImageLoader.loadImageRes(context, roleRes, anchorIcon);
                        }
                        anchorIcon.setVisibility(data.getId().equals(hostId) ? View.VISIBLE : View.GONE);
                    }
                    avatarFrame.setVisibility(View.VISIBLE);
                    avatarFrame.setAvatar(data.getAvatar(), data.getHeadFrame());
                    // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                    emptyText.setVisibility(View.INVISIBLE);
                    llView.setVisibility(View.VISIBLE);
                    micIcon.setVisibility(data.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    // Only status 0 hides the talking indicator; other statuses leave it as it
                    // was.
                    if (data.getStatus() == 0) {
                        voiceView.hide();
                    }
                } else {
                    nameView.setText(nameEmpty);
                    anchorIcon.setVisibility(View.GONE);
                    avatarFrame.stopSvga();
                    avatarFrame.setVisibility(View.GONE);
                    // In room type 2 an empty seat keeps its label invisible, so the label still
                    // takes up space but is not shown.
                    if (roomType != 2) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.INVISIBLE);
                    }
                    llView.setVisibility(View.GONE);
                    micIcon.setVisibility(View.GONE);
                    voiceView.hide();
                }
            }
        }
    }
}
