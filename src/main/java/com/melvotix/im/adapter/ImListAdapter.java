package com.melvotix.im.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.api2.ActionCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.chat2.ImManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Conversation list with one fixed header row: adapter position 0 is the header, and the
 * conversation at items index i sits at adapter position i + 1.
 */
public class ImListAdapter extends RefreshAdapter<ImConversationBean> {

    private View headView;
    private Drawable pinnedBackground;
    private Drawable unpinnedBackground;

    public View getHeadView() {
        return headView;
    }

    public ImListAdapter(Context context) {
        super(context);
        context2 = context;
        // Both backgrounds are loaded once and shared by every row; bind picks one by the pinned
        // flag.
        pinnedBackground = ContextCompat.getDrawable(context, R.drawable.bg_msg_item_pin_new);
        unpinnedBackground = ContextCompat.getDrawable(context, R.drawable.bg_msg_item_unpin);
        inflater2 = LayoutInflater.from(context);
        // The header is inflated once and handed to every header holder, with its height fixed at
        // 110 dp.
        headView = inflater2.inflate(R.layout.item_im_list_head, null, false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(110)));
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the items index stored by bind, not the adapter position, so the
                // notify call below adds 1 for the header.
                Object tag = view.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    // Ignores a tag left over from a row bound before items shrank.
                    if (position <= items.size() - 1) {
                        ImConversationBean bean = items.get(position);
                        if (bean.getUnReadCount() != 0) {
                            bean.setUnReadCount(0);
                            // A non-null payload makes bind skip the avatar and name and refresh
                            // only the text, background and badge.
                            notifyItemChanged(position + 1, "payload");
                        }
                        if (listener != null)
                            listener.onItemClick(bean);
                    }
                }
            }
        };
        itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (position <= items.size() - 1) {
                        ImConversationBean bean = items.get(position);
                        DialogUtils.showMessagePinDialog(context2, bean.isPinned(), new DialogUtils.ActionListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String content) {
                                // Uses the index captured at long press and the pinned flag as it
                                // is when the dialog confirms.
                                pinConversation(position, bean.isPinned());
                            }

                            @Override
                            public void onCancel() {
                                removeItem(position);
                                if (listener != null)
                                    listener.onItemDeleted(bean, items.size());
                            }
                        });
                    }
                }
                // The long press is not consumed, so the view's click handling can still run on
                // release.
                return false;
            }
        };
    }

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private Context context2;
    private LayoutInflater inflater2;
    private ConversationActionListener listener;

    public void setListener(ConversationActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps pinned conversations and the one with user id "1000"; every other row is dropped. A
     * bean with a null user id throws here.
     */
    public void removeUnpinned() {
        Iterator<ImConversationBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            ImConversationBean bean = iterator.next();
            if (!bean.getUserId().equals("1000") && !bean.isPinned()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The local flag is flipped and the list re-sorted only after ImManager reports success.
     */
    private void pinConversation(int position, boolean isPinned) {
        ImManager.getInstance().setConversationTopAsync(items.get(position).getConversationId(),
                !isPinned, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                        // The list may have shrunk while the request was pending.
                        if (position <= items.size() - 1) {
                            items.get(position).setPinned(!isPinned);
                            // A failed sort is only reported; the list is still redrawn in
                            // whatever order it holds.
                            try {
                                Collections.sort(items, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {

                                        return compareConversations((ImConversationBean) o1, (ImConversationBean) o2);
                                    }

                                    public int compareConversations(ImConversationBean o1, ImConversationBean o2) {
                                        // Order is: user "1000" first, then pinned, then newest
                                        // last message first. For example, with o1 at 3000 and o2
                                        // at 5000, 5000 - 3000 = 2000 > 0, so o2 comes first.
                                        if ("1000".equals(o1.getUserId()))
                                            return -1;
                                        if ("1000".equals(o2.getUserId()))
                                            return 1;

                                        if (o1.isPinned()) return -1;
                                        if (o2.isPinned()) return 1;

                                        return (int) (o2.getLastMsgTimeStamp() - o1.getLastMsgTimeStamp());
                                    }
                                });
                            } catch (Exception e) {
                                //排序出错时只上报异常
                                CrashReport.postCatchedException(e);
                            }
                            // Whole list is redrawn because rows may have moved.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        // On failure only the message is shown; the local pinned state stays as it
                        // was.
                        ToastUtil.showToast(desc);
                    }
                });
    }

    private void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position + 1);
        // Rebinds the rows from the removed index onward so the indices stored in their tags are
        // refreshed.
        notifyItemRangeChanged(position + 1, items.size());
    }

    /**
     * A null or empty id is ignored. Only the first match is removed, and the listener gets the
     * removed bean and the remaining count.
     */
    public void removeByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        int indexOfUserId = indexOfUserId(userId);
        if (indexOfUserId >= 0 && indexOfUserId < items.size()) {
            ImConversationBean bean = items.get(indexOfUserId);
            removeItem(indexOfUserId);
            if (listener != null) {
                listener.onItemDeleted(bean, items.size());
            }
        }
    }

    /**
     * 刷新某一个位置的item
     */
    public void updateConversation(String msg, String time, boolean isHistory, int position, boolean isClear) {
        // An out-of-range position is ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        ImConversationBean bean = items.get(position);
        if (bean != null) {
            bean.setLastMsgTime(time);
            // Unread count: isClear sets 0, isHistory keeps it, and otherwise it goes up by one (3
            // becomes 4).
            bean.setUnReadCount(isClear ? 0 : isHistory ? bean.getUnReadCount() : bean.getUnReadCount() + 1);
            bean.setLastMsg(msg);
            notifyItemChanged(position + 1, "payload");
            // Only unpinned rows other than user "1000" trigger the full rebind.
            if (!bean.getUserId().equals("1000") && !bean.isPinned()) {
                refreshAll(position, bean.isPinned());
            }
        }
    }

    public void addConversation(ImConversationBean bean) {
        // Appended at the end without sorting; position is the index before the add.
        int position = items.size();
        items.add(bean);
        notifyItemInserted(position + 1);
        refreshAll(position, bean.isPinned());
    }

    /**
     * Both arguments are unused; this rebinds every conversation row, after the header.
     */
    public void refreshAll(int position, boolean isPinned) {
        notifyItemRangeChanged(1, items.size());
    }

    /**
     * Does nothing on a null or empty list.
     */
    public void clearUnreadCounts() {
        if (items != null && items.size() > 0) {
            for (ImConversationBean bean : items) {
                bean.setUnReadCount(0);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == -1) {
            // The single header view may still be attached to an earlier parent. A view can have
            // only one parent, so it is detached before reuse.
            ViewGroup parent = (ViewGroup) (headView.getParent());
            if (parent != null) {
                parent.removeView(headView);
            }

            HeadViewHolder holder = new HeadViewHolder(headView);
            // Kept out of the recycled pool so the shared header view is never handed out again as
            // a recycled holder.
            holder.setIsRecyclable(false);
            return holder;
        }

        View view = inflater2.inflate(R.layout.item_im_list, viewGroup, false);
        return new ConversationViewHolder(view);
    }

    /**
     * All binding happens in the payload overload below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payloads) {
        // Only the first payload is looked at; no payload means a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // The header holder is not bound; position - 1 maps the adapter position to the items
        // index.
        if (viewHolder instanceof ConversationViewHolder)
            ((ConversationViewHolder) viewHolder).bind(items.get(position - 1), (position - 1), payload);
    }

    @Override
    public int getItemCount() {
        // The +1 is for the header, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Change animations are turned off so payload updates redraw in place. This assumes the
        // item animator is a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }


    /**
     * Holders already created keep the click listener they were given; only holders made after
     * this get null.
     */
    public void release() {
        listener = null;
        itemClickListener = null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Avatar animation is paused while the row is off screen and resumed when it is attached
        // again.
        if (holder instanceof ConversationViewHolder) {
            ((ConversationViewHolder) holder).avatarView.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ConversationViewHolder) {
            ((ConversationViewHolder) holder).avatarView.startSvga();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return -1;
        else
            return 0;
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView msgView;
        TextView timeView;
        TextView redPointView;
        AvatarFrameView avatarView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            msgView = itemView.findViewById(R.id.msg);
            timeView = itemView.findViewById(R.id.time);
            redPointView = itemView.findViewById(R.id.red_point);
            itemView.setOnClickListener(itemClickListener);
            itemView.setOnLongClickListener(itemLongClickListener);
        }

        void bind(ImConversationBean conversationBean, int position, Object payload) {
            // The tag is the items index read by both row listeners.
            itemView.setTag(position);
            if (payload == null) {
                avatarView.setAvatar(conversationBean.getFaceUrl(), conversationBean.getHeadbox());

                nameView.setText(conversationBean.getNickName());
            }

            // These are set on every bind, including payload binds.
            itemView.setBackground(conversationBean.isPinned() ? pinnedBackground : unpinnedBackground);
            msgView.setText(conversationBean.getLastMsg());
            timeView.setText(conversationBean.getLastMsgTime());
            int unReadCount = conversationBean.getUnReadCount();
            if (unReadCount > 0) {
                if (redPointView.getVisibility() != View.VISIBLE)
                    redPointView.setVisibility(View.VISIBLE);
                redPointView.setText(String.valueOf(conversationBean.getUnReadCount()));
            } else {
                // INVISIBLE keeps the badge's space in the layout.
                if (redPointView.getVisibility() == View.VISIBLE)
                    redPointView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Linear scan that returns the first match, or -1 if there is none. A bean with a null user id
     * throws.
     */
    public int indexOfUserId(String userId) {
        for (int i = 0, size = items.size(); i < size; i++) {
            ImConversationBean bean = items.get(i);
            if (bean.getUserId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * onItemDeleted receives the removed bean and the number of conversations left.
     */
    public interface ConversationActionListener {
        void onItemClick(ImConversationBean bean);

        void onItemDeleted(ImConversationBean bean, int size);
    }
}
