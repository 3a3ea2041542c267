/*
 * Shows a ranking list whose first three entries form a header card, with the rest following as
 * numbered rows. resetItems splits the incoming list into headBeans and the row items,
 * getItemCount adds one slot for the header at position 0, and onBindViewHolder shifts positions
 * by one to index items. listType picks the level table and background: 1 uses anchor levels and
 * the profit background, other values use user levels and the consume background. updateAttention
 * finds a user in the header or rows, changes the bean and notifies that position with a payload;
 * both holders redraw their fields only when the payload is null.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.SexIconUtils;
import com.melvotix.main.R;
import com.melvotix.main.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献榜单适配器
 */

public class MainListAdapter extends RefreshAdapter<ListBean> {

    /**
     * Up to three top entries shown in the header. It stays empty until resetItems gets at least
     * one entry, and while it is empty the adapter reports no items at all.
     */
    private List<ListBean> headBeans;
    private int listType;
    /**
     * Reads the ListBean stored as each clicked view's tag and always reports position 0, so the
     * receiver must go by the bean, not the position.
     */
    private View.OnClickListener onItemClickListener;
    /**
     * Kept so the header is inflated once and the same holder is returned on each later request
     * for viewType 0.
     */
    private ListHeadViewHolder headHolder;


    public MainListAdapter(Context context,int listType) {
        super(context);
        this.listType = listType;
        headBeans = new ArrayList<>();
        onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null && itemClickListener != null) {
                    itemClickListener.onItemClick((ListBean) obj, 0);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // The header occupies position 0, so the count is rows plus one. Example: 10 entries give
        // 3 header beans and 7 rows, count 8; with no header beans nothing shows, even if items
        // has rows.
        if (items == null || headBeans.size() <= 0) {
            return 0;
        }
        return items.size() + 1;
    }

    @Override
    public void clearItems() {
        // Header beans are cleared too, so the count falls to 0 together with items.
        headBeans.clear();
        super.clearItems();
    }

    @Override
    public void appendItems(List<ListBean> newList) {
        if (recyclerView == null || items == null || newList == null || newList.size() <= 0) {
            return;
        }
        // Adds one for the header. Example: with 7 rows, new rows start at adapter position 8.
        int insertStart = items.size() + 1;
        items.addAll(newList);
        notifyItemRangeInserted(insertStart, newList.size());
    }

    @Override
    public void resetItems(List<ListBean> newList) {
        // 前三名放在头部，其余放在列表中
        headBeans.clear();
        int newSize = newList.size();
        if (newSize > 0) {
            headBeans.add(newList.get(0));
        }
        if (newSize > 1) {
            headBeans.add(newList.get(1));
        }
        if (newSize > 2) {
            headBeans.add(newList.get(2));
        }
        List<ListBean> finalList = newList;
        // Three or fewer entries leave no rows; otherwise rows start at index 3. Example: 10
        // entries pass indexes 3 to 9, which the rows show as ranks 4 to 10.
        if (newSize <= 3) {
            finalList = new ArrayList<>();
        } else {
            finalList = finalList.subList(3, finalList.size());
        }
        super.resetItems(finalList);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, every other position a ranked row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Returning the cached holder means there is one header view for the adapter's life.
            if (headHolder == null) {
                headHolder = new ListHeadViewHolder(inflater.inflate(R.layout.item_main_list_head, parent, false));
            }
            return headHolder;
        }//头部
        return new ListItemViewHolder(inflater.inflate(R.layout.item_main_list, parent, false));//其他item
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        // Rows read items at position minus one to skip the header; position 1 binds items index
        // 0.
        if (vh instanceof ListItemViewHolder) {
            ((ListItemViewHolder) vh).bind(items.get(position - 1), position - 1, payload);
        } else {
            ((ListHeadViewHolder) vh).bind(payload);
        }
    }

    class ListHeadViewHolder extends RecyclerView.ViewHolder {
        View root;
        View item1;
        View item2;
        View item3;
        ImageView avatar1;
        ImageView avatar2;
        ImageView avatar3;
        TextView name1;
        TextView name2;
        TextView name3;
        TextView votes1;
        TextView votes2;
        TextView votes3;
        ImageView sex1;
        ImageView sex2;
        ImageView sex3;
        ImageView level1;
        ImageView level2;
        ImageView level3;
        View dataGroup2;
        View dataGroup3;
        View noData2;
        View noData3;

        public ListHeadViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            // All three slots share one listener, which tells them apart by the bean in each
            // slot's tag.
            item1.setOnClickListener(onItemClickListener);
            item2.setOnClickListener(onItemClickListener);
            item3.setOnClickListener(onItemClickListener);

            avatar1 = (ImageView) itemView.findViewById(R.id.avatar_1);
            avatar2 = (ImageView) itemView.findViewById(R.id.avatar_2);
            avatar3 = (ImageView) itemView.findViewById(R.id.avatar_3);

            name1 = (TextView) itemView.findViewById(R.id.name_1);
            name2 = (TextView) itemView.findViewById(R.id.name_2);
            name3 = (TextView) itemView.findViewById(R.id.name_3);

            votes1 = (TextView) itemView.findViewById(R.id.votes_1);
            votes2 = (TextView) itemView.findViewById(R.id.votes_2);
            votes3 = (TextView) itemView.findViewById(R.id.votes_3);

            sex1 = (ImageView) itemView.findViewById(R.id.sex_1);
            sex2 = (ImageView) itemView.findViewById(R.id.sex_2);
            sex3 = (ImageView) itemView.findViewById(R.id.sex_3);

            level1 = (ImageView) itemView.findViewById(R.id.level_1);
            level2 = (ImageView) itemView.findViewById(R.id.level_2);
            level3 = (ImageView) itemView.findViewById(R.id.level_3);

            dataGroup2 = itemView.findViewById(R.id.data_group_2);
            dataGroup3 = itemView.findViewById(R.id.data_group_3);
            noData2 = itemView.findViewById(R.id.no_data_2);
            noData3 = itemView.findViewById(R.id.no_data_3);

        }

        /**
         * Each slot redraws its avatar, name, coin total, sex icon and level only when payload is
         * null; with a payload the bind only updates whether slots 2 and 3 are visible.
         */
        void bind(Object payload) {
            // 设置一名
            int headBeanSize = headBeans.size();
            if (headBeanSize > 0) {
                ListBean bean = headBeans.get(0);
                if (payload == null) {
                    // The bean goes into the tag so onItemClickListener can hand it on when this
                    // slot is tapped.
                    item1.setTag(bean);
                    ImageLoader.loadImage(context, bean.getAvatarThumb(), avatar1);
                    name1.setText(bean.getUserNiceName());
                    votes1.setText(bean.getTotalCoinFormat());
                    sex1.setImageResource(SexIconUtils.getSexIcon(bean.getSex()));
                    LevelBean levelBean = null;
                    // listType 1 selects the profit background and the anchor level table; any
                    // other value selects the consume background and the user level table. Only
                    // slot 1 sets the background.
                    if (listType == 1) {
                        root.setBackgroundResource(R.mipmap.bg_profit);
                        levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                    } else {
                        root.setBackgroundResource(R.mipmap.bg_consume);
                        levelBean = AppState.getInstance().getLevel(bean.getLevel());
                    }
                    if (levelBean != null) {
                        ImageLoader.loadImage(context, levelBean.getThumb(), level1);
                    } else {
                        // Cleared when no level matches, so a previous icon does not stay.
                        level1.setImageDrawable(null);
                    }
                }
            }
            // 设置二名
            if (headBeanSize > 1) {
                ListBean bean = headBeans.get(1);
                if (payload == null) {
                    item2.setTag(bean);
                    ImageLoader.loadImage(context, bean.getAvatarThumb(), avatar2);
                    name2.setText(bean.getUserNiceName());
                    votes2.setText(bean.getTotalCoinFormat());
                    sex2.setImageResource(SexIconUtils.getSexIcon(bean.getSex()));
                    LevelBean levelBean = null;
                    if (listType == 1) {
                        levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                    } else {
                        levelBean = AppState.getInstance().getLevel(bean.getLevel());
                    }
                    if (levelBean != null) {
                        ImageLoader.loadImage(context, levelBean.getThumb(), level2);
                    } else {
                        level2.setImageDrawable(null);
                    }
                }
                // Visibility is compared first so it is only set when it changes.
                if (dataGroup2.getVisibility() != View.VISIBLE) {
                    dataGroup2.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataGroup2.getVisibility() == View.VISIBLE) {
                    // INVISIBLE, not GONE, so slot 2 keeps its space and the header layout stays
                    // in place when fewer than two entries exist.
                    dataGroup2.setVisibility(View.INVISIBLE);
                }
            }
            // 设置三名
            if (headBeanSize > 2) {
                ListBean bean = headBeans.get(2);
                if (payload == null) {
                    item3.setTag(bean);
                    ImageLoader.loadImage(context, bean.getAvatarThumb(), avatar3);
                    name3.setText(bean.getUserNiceName());
                    votes3.setText(bean.getTotalCoinFormat());
                    sex3.setImageResource(SexIconUtils.getSexIcon(bean.getSex()));
                    LevelBean levelBean = null;
                    if (listType == 1) {
                        levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                    } else {
                        levelBean = AppState.getInstance().getLevel(bean.getLevel());
                    }
                    if (levelBean != null) {
                        ImageLoader.loadImage(context, levelBean.getThumb(), level3);
                    } else {
                        level3.setImageDrawable(null);
                    }
                }
                if (dataGroup3.getVisibility() != View.VISIBLE) {
                    dataGroup3.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataGroup3.getVisibility() == View.VISIBLE) {
                    dataGroup3.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView order;
        ImageView avatar;
        TextView name;
        TextView votes;
        ImageView sex;
        ImageView level;

        private View botLine;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            order = (TextView) itemView.findViewById(R.id.order);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            votes = (TextView) itemView.findViewById(R.id.votes);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            level = (ImageView) itemView.findViewById(R.id.level);
            botLine = itemView.findViewById(R.id.botline);
            // Each row registers the shared listener; the row's bean, set as its tag in bind,
            // identifies the tap.
            itemView.setOnClickListener(onItemClickListener);
        }

        void bind(ListBean listItem, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(listItem);
                // Row index 0 is rank 4 because ranks 1 to 3 sit in the header. Example: index 2
                // shows "6".
                order.setText("" + (position + 4));
                ImageLoader.loadImage(context, listItem.getAvatarThumb(), avatar);
                name.setText(listItem.getUserNiceName());
                votes.setText(listItem.getTotalCoinFormat());
                sex.setImageResource(SexIconUtils.getSexIcon(listItem.getSex()));
                LevelBean levelBean = null;
                if (listType == 1) {
                    levelBean = AppState.getInstance().getLevelAnchor(listItem.getLevelAnchor());
                } else {
                    levelBean = AppState.getInstance().getLevel(listItem.getLevel());
                }
                if (levelBean != null) {
                    ImageLoader.loadImage(context, levelBean.getThumb(), level);
                } else {
                    level.setImageDrawable(null);
                }
                // Only the last row shows botLine and the others hide it, which matters as holders
                // move between rows. The null check allows a layout without that view.
                if (position == items.size() - 1) {
                    if (botLine != null && botLine.getVisibility() == View.GONE) {
                        botLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (botLine != null && botLine.getVisibility() == View.VISIBLE) {
                        botLine.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A null or empty uid returns at once. Header entries are searched first and a match there
     * ends the call; otherwise the first matching row is updated and notified at i + 1 because of
     * the header.
     */
    public void updateAttention(String toUid, int isAttention) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        for (ListBean bean : headBeans) {
            if (bean != null) {
                if (toUid.equals(bean.getUid())) {
                    bean.setAttention(isAttention);
                    // The whole header is position 0, so a match on any of the three entries
                    // notifies the same position.
                    notifyItemChanged(0, "payload");
                    return;
                }
            }
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            ListBean bean = items.get(i);
            if (bean != null) {
                if (toUid.equals(bean.getUid())) {
                    bean.setAttention(isAttention);
                    // The payload string makes ListItemViewHolder.bind skip its full redraw, so
                    // only the bean changes.
                    notifyItemChanged(i + 1, "payload");
                    break;
                }
            }
        }
    }
}
