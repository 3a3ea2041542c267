package com.melvotix.voice.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.im.adapter.ImListAdapter;
import com.melvotix.im.api2.ActionCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.voice.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Conversation list with search. allConversations holds the unfiltered set, while items holds what
 * is shown and gets replaced by the filter.
 */
public class MsgListAdapter extends RefreshAdapter<ImConversationBean> implements Filterable {

    private ImListAdapter.ConversationActionListener conversationListener;
    private List<ImConversationBean> allConversations;
    private View.OnClickListener rowClickListener;
    private View.OnLongClickListener itemLongClickListener;

    public MsgListAdapter(Context context) {
        super(context);
        allConversations = new ArrayList<>();
        rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int pos = (int) tag;
                    if (pos <= items.size() - 1) {
                        ImConversationBean data = items.get(pos);
                        // The unread count is zeroed locally before the listener runs, so the
                        // badge clears on open.
                        if (data.getUnReadCount() != 0) {
                            data.setUnReadCount(0);
                            notifyItemChanged(pos, "payload");
                        }
                        if (conversationListener != null) {
                            conversationListener.onItemClick(data);
                        }
                    }
                }
            }
        };
        itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int pos = (int) tag;
                    if (pos <= items.size() - 1) {
                        ImConversationBean data = items.get(pos);
                        // The dialog either removes the row (onCancel) or toggles its pin
                        // (onConfirm). pos and data are captured at the moment of the long press.
                        DialogUtils.showMessagePinDialog(context, data.isPinned(), new DialogUtils.ActionListener() {
                            @Override
                            public void onCancel() {
                                // remove
                                removeAt(pos);
                                if (conversationListener != null) {
                                    conversationListener.onItemDeleted(data, items.size());
                                }
                            }

                            @Override
                            public void onConfirm(Dialog dialog, String content) {
                                // change pin
                                togglePin(pos, data.isPinned());
                            }
                        });
                    }
                }
                // Returning false leaves the long press unconsumed, so the view's click listener
                // also runs on release.
                return false;
            }
        };
    }

    public void setConversations(List<ImConversationBean> conversations) {
        // Does nothing until the adapter is attached to a RecyclerView, or when given null. Both
        // lists get the same contents, so later filtering starts from this set.
        if (recyclerView != null && conversations != null) {
            items.clear();
            items.addAll(conversations);
            allConversations.clear();
            allConversations.addAll(conversations);
            notifyDataSetChanged();
        }
    }

    public void setConversationListener(ImListAdapter.ConversationActionListener listener) {
        conversationListener = listener;
    }

    /**
     * Keeps the "1000" conversation and all pinned ones. allConversations is untouched, so a later
     * filter shows the removed rows again.
     */
    public void removeUnpinnedConversations() {
        Iterator<ImConversationBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            ImConversationBean conversation = iterator.next();
            if (!conversation.getUserId().equals("1000")
                    && !conversation.isPinned()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Pins or unpins through ImManager. The local row and its order change only on success, and a
     * failure leaves the list as it was.
     */
    private void togglePin(int pos, boolean pin) {
        ImManager.getInstance().setConversationTopAsync(items.get(pos).getConversationId(),
                !pin, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // The list may have changed while the call was pending, so an out-of-range
                        // pos is skipped.
                        if (pos <= items.size() - 1) {
                            items.get(pos).setPinned(!pin);
                            // sort
                            try {
                                Collections.sort(items, new Comparator() {
                                    @Override
                                    public int compare(Object object, Object object2) {
                                        return compareConversations(((ImConversationBean) object),
                                                ((ImConversationBean) object2));
                                    }

                                    public int compareConversations(ImConversationBean lhs, ImConversationBean rhs) {
                                        // the "1000" conversation stays on top, then pinned ones, then newest first
                                        if ("1000".equals(lhs.getUserId()))
                                            return -1;
                                        if ("1000".equals(rhs.getUserId()))
                                            return 1;
                                        if (lhs.isPinned()) {
                                            return -1;
                                        }
                                        if (rhs.isPinned()) {
                                            return 1;
                                        }
                                        // Newer last-message times sort first. For example, lhs at
                                        // 100 and rhs at 200 returns 100, which places rhs first.
                                        return (int) (rhs.getLastMsgTimeStamp() - lhs.getLastMsgTimeStamp());
                                    }
                                });
                            } catch (Exception e) {
                                // A sort failure is reported, and the list is still redrawn in
                                // whatever order it holds.
                                CrashReport.postCatchedException(e);
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Rows after position shift up, and the range change rebinds them so their position tags stay
     * current.
     */
    private void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    public void removeConversation(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        int pos = indexOfUser(userId);
        if (pos >= 0 && pos < items.size()) {
            ImConversationBean data = items.get(pos);
            removeAt(pos);
            if (conversationListener != null) {
                conversationListener.onItemDeleted(data, items.size());
            }
        }
    }

    /**
     * Exact match on user id, returning -1 when no conversation has it.
     */
    public int indexOfUser(String userId) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getUserId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * resetUnRead wins over updateUnread. Starting from a count of 3: resetUnRead gives 0,
     * updateUnread alone keeps 3, and neither gives 4.
     */
    public void updateLastMessage(String text, String lastMsgTime, boolean updateUnread,
                                  boolean resetUnRead, int pos) {
        if (pos >= 0 && pos < items.size()) {
            ImConversationBean data = items.get(pos);
            if (data != null) {
                data.setLastMsgTime(lastMsgTime);
                int unreadCount = resetUnRead ? 0 : (updateUnread ? data.getUnReadCount() :
                        data.getUnReadCount() + 1);
                data.setUnReadCount(unreadCount);
                data.setLastMsg(text);
                notifyItemChanged(pos, "payload");
                // Rebinds all rows only for conversations that are neither "1000" nor pinned.
                if (!data.getUserId().equals("1000") && !data.isPinned()) {
                    onPinChanged(pos, data.isPinned());
                }
            }
        }
    }

    /**
     * Appends to both lists. The new row goes at the end and is not sorted into place.
     */
    public void addConversation(ImConversationBean bean) {
        int count = items.size();
        items.add(bean);
        allConversations.add(bean);
        notifyItemInserted(count);
        onPinChanged(count, bean.isPinned());
    }

    /**
     * Both arguments are unused. Every row gets a change notice without a payload, which means a
     * full bind.
     */
    public void onPinChanged(int pos, boolean pin) {
        notifyItemRangeChanged(0, items.size());
    }

    public void clearUnreadCounts() {
        if (items == null || items.size() <= 0) return;
        for (ImConversationBean bean : items) {
            bean.setUnReadCount(0);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgListViewHolder(inflater.inflate(R.layout.item_im_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((MsgListViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * recyclerView must be stored here because setConversations does nothing without it. Turning
     * off change animations stops partial rebinds from cross-fading the row. The cast requires the
     * item animator to be a SimpleItemAnimator.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }

    /**
     * The avatar frame animation runs only while the row is on screen.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof MsgListViewHolder) {
            ((MsgListViewHolder) viewHolder).avatar.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (viewHolder instanceof MsgListViewHolder) {
            ((MsgListViewHolder) viewHolder).avatar.startSvga();
        }
    }

    // release
    public void release() {
        conversationListener = null;
        rowClickListener = null;
    }

    @Override
    public Filter getFilter() {
        // Matches the query against user ids, not names. An empty query restores the full
        // unfiltered list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The list is rebuilt in publishResults on the UI thread, where addConversation
                // also runs, so no list is read or replaced from the worker thread.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                String charString = charSequence.toString();
                items = new ArrayList<>(allConversations);
                if (!charString.isEmpty()) {
                    List<ImConversationBean> filteredList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(items.get(i).getUserId()) &&
                                items.get(i).getUserId().contains(charSequence)) {
                            filteredList.add(items.get(i));
                        }
                    }
                    items = filteredList;
                }
                notifyDataSetChanged();
            }
        };
    }


    class MsgListViewHolder extends RecyclerView.ViewHolder {

        AvatarFrameView avatar;
        TextView nameView;
        TextView msgView;
        TextView timeView;
        TextView redPoint;

        public MsgListViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(com.melvotix.im.R.id.avatar);
            nameView = itemView.findViewById(com.melvotix.im.R.id.name);
            msgView = itemView.findViewById(com.melvotix.im.R.id.msg);
            timeView = itemView.findViewById(com.melvotix.im.R.id.time);
            redPoint = itemView.findViewById(com.melvotix.im.R.id.red_point);
            itemView.setOnClickListener(rowClickListener);
            itemView.setOnLongClickListener(itemLongClickListener);
        }

        /**
         * Avatar and name load only on a full bind. Message, time and the unread badge refresh on
         * every bind.
         */
        void bind(ImConversationBean data, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                avatar.setAvatar(data.getFaceUrl(), data.getHeadbox());
                nameView.setText(data.getNickName());
            }
            msgView.setText(data.getLastMsg());
            timeView.setText(data.getLastMsgTime());
            // update unread number
            if (data.getUnReadCount() > 0) {
                // Visibility is set only when it changes. A zero count hides the badge with
                // INVISIBLE, so the row layout does not shift.
                if (redPoint.getVisibility() != View.VISIBLE) {
                    redPoint.setVisibility(View.VISIBLE);
                }
                redPoint.setText(String.valueOf(data.getUnReadCount()));
            } else {
                if (redPoint.getVisibility() == View.VISIBLE) {
                    redPoint.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
