/*
 * Shows a ranking from fourth place down and keeps the first three entries apart in topThree,
 * which callers read through getTopThree. resetItems splits the incoming list and hands the rest
 * to the base class as items, so each row's rank is its position plus four. The mode chosen at
 * construction picks the value shown beside the name and the three title keys looked up in
 * AppState for ranks 4 to 20. Rows bind only through the payload overload, and only a bind without
 * a payload fills a row.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.AmountFormatter;
import com.melvotix.main.R;
import com.melvotix.main.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class RankItemAdapter extends RefreshAdapter<ListBean> {

    /**
     * 0 shows total votes with one icon, 1 hides the value, and any other value shows totals with
     * another icon; each mode uses its own three title keys.
     */
    private int mode;

    /**
     * Holds at most three beans. Every resetItems refills it and clearItems empties it;
     * appendItems never changes it.
     */
    private List<ListBean> topThree;

    public RankItemAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
        topThree = new ArrayList<>();
        // The tag is a position into items, which already excludes the top three, so position 0
        // reports the bean ranked fourth.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                ListBean bean = items.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // Reports no rows until topThree holds at least one bean, even if items is not empty. A
        // reset with 2 beans fills topThree but leaves items empty, so the count is still 0.
        return (items != null && topThree.size() > 0) ? items.size() : 0;
    }

    @Override
    public void clearItems() {
        // Both lists are emptied so that a later getTopThree does not return the previous leaders.
        topThree.clear();
        super.clearItems();
    }

    @Override
    public void appendItems(List<ListBean> list) {
        // Appends are dropped unless the adapter is attached to a RecyclerView, items exists and
        // the new list has entries. New rows go after the current last one, so their ranks
        // continue from there: 10 rows (ranks 4–13) plus 5 new ones give ranks 14–18.
        if (recyclerView != null && items != null && list != null && list.size() > 0) {
            int lastInsertIndex = items.size();
            items.addAll(list);
            notifyItemRangeInserted(lastInsertIndex, list.size());
        }
    }

    @Override
    public void resetItems(List<ListBean> list) {
        topThree.clear();
        // Each of the first three beans goes to topThree in order, as far as the list reaches. A
        // null list throws here, because size() is read at once.
        int sizeTemp = list.size();
        if (sizeTemp > 0) {
            ListBean userBean;
            userBean = list.get(0);
            topThree.add(userBean);
        }
        if (sizeTemp > 1) {
            ListBean userBean;
            userBean = list.get(1);
            topThree.add(userBean);
        }
        if (sizeTemp > 2) {
            ListBean userBean;
            userBean = list.get(2);
            topThree.add(userBean);
        }
        // Lists of three or fewer leave no rows, and longer lists pass the rest to the base.
        // Example: 8 beans put indices 0–2 in topThree and give five rows from subList(3, 8),
        // ranked 4 to 8.
        if (sizeTemp <= 3) {
            super.resetItems(new ArrayList<ListBean>());
        } else {
            // subList is a view backed by the caller's list, not a copy.
            super.resetItems(list.subList(3, list.size()));
        }

    }

    public List<ListBean> getTopThree() {
        return topThree;
    }

    private View.OnClickListener clickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankItemViewHolder(inflater.inflate(R.layout.item_rank_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A full rebind arrives with an empty payload list, which becomes null here and selects
        // the full fill in bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((RankItemViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * Left empty because RecyclerView binds through the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class RankItemViewHolder extends RecyclerView.ViewHolder {
        TextView orderView;
        ImageView avatarView;
        TextView nameView;
        DrawableTextView votesView;
        ImageView titleView;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            orderView = (TextView) itemView.findViewById(R.id.order);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            votesView = (DrawableTextView) itemView.findViewById(R.id.votes);
            titleView = (ImageView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(clickListener);
        }

        void bind(ListBean bean, int position, Object payload) {
            // With a non-null payload nothing is redrawn, not even the tag.
            if (payload == null) {
                itemView.setTag(position);
                // Adds 4 because positions start at 0 and places 1 to 3 are kept outside the list:
                // position 0 is rank 4 and position 16 is rank 20.
                int rank=position + 4;
                orderView.setText(rank + "");
                // Each title lookup below calls getTitle twice, once for the null check and once
                // for the image.
                AppState appState = AppState.getInstance();

                ImageLoader.loadImage(context, bean.getAvatarThumb(), avatarView);
                nameView.setText(bean.getUserNiceName());
                // Hidden first, so ranks past 20 never keep a recycled row's title.
                titleView.setVisibility(View.INVISIBLE);
                //显示控制
                if (mode ==0) {
                    votesView.setText(AmountFormatter.formatAmount(bean.getTotalvotes()));

                    votesView.setLeftDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_charm_2));

                    // Ranks 4–5, 6–10 and 11–20 each map to one title key. When no title is found
                    // for the key, the image is made INVISIBLE so the row keeps its spacing.
                    if (4 <= rank && rank <= 5) {
                        if (appState.getTitle("52021") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52021").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (6 <= rank && rank <= 10) {
                        if (appState.getTitle("52022") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52022").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (11 <= rank && rank <= 20) {
                        if (appState.getTitle("52023") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52023").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (mode ==1) {
                    // Mode 1 shows no value beside the name; only its title keys set it apart from
                    // the other modes.
                    votesView.setText("");
                    votesView.setVisibility(View.GONE);
                    if (4 <= rank && rank <= 5) {
                        if (appState.getTitle("52027") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52027").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (6 <= rank && rank <= 10) {
                        if (appState.getTitle("52028") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52028").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (11 <= rank && rank <= 20) {
                        if (appState.getTitle("52029") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52029").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // The remaining modes show the bean's totals instead of its total votes, with
                    // their own icon and title keys.
                    votesView.setText(AmountFormatter.formatAmount(bean.getTotals()));
                    votesView.setLeftDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fight_2));
                    if (4 <= rank && rank <= 5) {
                        if (appState.getTitle("52033") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52033").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (6 <= rank && rank <= 10) {
                        if (appState.getTitle("52034") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52034").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (11 <= rank && rank <= 20) {
                        if (appState.getTitle("52035") != null) {
                            titleView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, appState.getTitle("52035").getImgLight(), titleView);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }
}
