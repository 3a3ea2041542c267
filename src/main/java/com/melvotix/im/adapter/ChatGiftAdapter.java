/*
 * Adapter for one grid page of gifts that tracks a single checked gift and makes its icon pulse. A
 * click on an item's radio button, tagged with its position during bind, clears any earlier
 * choice, checks the new gift, starts the shared scale animation on the icon view that bind stored
 * on the bean, and reports to a GiftSelectedListener. State lives partly on the beans (checked
 * flag, icon view, remaining count) and partly in selectedPosition and selectedView. Redraws after
 * a state change use a "payload" notification, so bind refreshes only the check state and backpack
 * count instead of reloading the image. updateGiftCount lowers a backpack gift's remaining count.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.bean.ChatGiftBean;
import com.melvotix.common.custom.MyRadioButton;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.im.R;
import com.melvotix.im.bean.OneBackPackGiftBean;

import java.util.List;

/**
 * 礼物列表的适配器
 */

public class ChatGiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatGiftBean> gifts;
    private ScaleAnimation scaleAnimation;
    private GiftSelectedListener listener;
    private View selectedView;
    private String currencyName;//货币单位
    private String currencyCode;//货币标识
    private String countUnit;
    private int selectedPosition = -1;
    private View.OnClickListener itemClickListener;
    private int giftType;

    public ChatGiftAdapter(Context context, LayoutInflater inflater, List<ChatGiftBean> gifts, String coinName,
                           int giftType, String currencyCode) {
        this.context = context;
        this.giftType = giftType;
        this.currencyCode = currencyCode;
        this.inflater = inflater;
        this.gifts = gifts;
        // Codes other than "0", "1" and "2" leave currencyName unset.
        switch (this.currencyCode){
            case "1":
                this.currencyName = "钻石";
                break;
            case "0":
                this.currencyName = "点券";
                break;
            case "2":
                this.currencyName = "紫钻";
                break;
        }

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ChatGiftBean bean = gifts.get(position);
                    // Clicking the gift that is already checked does nothing.
                    if (!bean.isChecked()) {
                        // clearSelection returns false when this adapter had no recorded
                        // selection; only then is the listener told, so it can clear a selection
                        // held on another page.
                        boolean isWithSelection = clearSelection();
                        if (!isWithSelection) {
                            if (listener != null) {
                                listener.onSelectionCleared();
                            }
                        }
                        bean.setChecked(true);
                        // The non-null payload makes bind skip the image load and text setup and
                        // update only the check state.
                        notifyItemChanged(position, "payload");
                        // The bean's view is the icon stored during a full bind; if the item has
                        // not been fully bound yet it is null and no animation starts.
                        View temp = bean.getView();
                        if (temp != null) {
                            temp.startAnimation(scaleAnimation);
                            selectedView = temp;
                        }
                        selectedPosition = position;
                        if (listener != null) {
                            listener.onGiftSelected(bean);
                        }
                    }
                }
            }
        };

        // Scales between 90% and 110% around the view's centre, 400 ms per half cycle, reversing
        // forever, so the selected icon keeps pulsing until clearSelection stops it. This single
        // instance is shared by every item.
        scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        countUnit = ResUtil.getString(R.string.ge);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(R.layout.item_chat_gift, parent, false));
    }

    /**
     * Left empty because the payload overload below handles every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = null;
        // Only the first payload is looked at; an empty list means a full bind.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((GiftViewHolder) holder).bind(gifts.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public boolean clearSelection() {
        // Returns true whenever a position in range was recorded, even if that gift was already
        // unchecked, and resets selectedPosition to -1 in that case.
        if (selectedPosition >= 0 && selectedPosition < gifts.size()) {
            ChatGiftBean oldChecked = gifts.get(selectedPosition);
            if (oldChecked.isChecked()) {
                View view = oldChecked.getView();
                // The animation is cleared on the tracked view if it is the bean's icon, otherwise
                // on the bean's own view.
                if (selectedView == view) {
                    selectedView.clearAnimation();
                } else if (view != null) {
                    view.clearAnimation();
                }
                selectedView = null;
                oldChecked.setChecked(false);
                notifyItemChanged(selectedPosition, "payload");
            }
            selectedPosition = -1;
            return true;
        }
        return false;
    }

    public void setGiftSelectedListener(GiftSelectedListener listener) {
        this.listener = listener;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView count;
        MyRadioButton radioButton;

        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(itemClickListener);
        }

        void bind(ChatGiftBean bean, int position, Object payload) {
            // A full bind stores the icon view on the bean so that a later click can animate it;
            // the price with currency name is shown only for gift types 0 and 1.
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getIcon(), icon);
                bean.setView(icon);
                name.setText(bean.getName());
                if (giftType == 0 || giftType == 1)
                    price.setText(StringUtil.concat(bean.getPrice(), currencyName));
            }
            radioButton.setTag(position);
            radioButton.setChecked(bean.isChecked());
            //背包礼物需要显示剩余数量
            if (giftType == 2) {
                if (bean instanceof OneBackPackGiftBean) {
                    price.setText(((OneBackPackGiftBean) bean).getExpire_title());
                }
                count.setVisibility(View.VISIBLE);
                count.setText(StringUtil.concat(String.valueOf(((OneBackPackGiftBean) bean).getNums()), countUnit));
            } else {
                count.setVisibility(View.GONE);
            }
        }
    }

    public interface GiftSelectedListener {
        void onSelectionCleared();

        void onGiftSelected(ChatGiftBean bean);
    }

    public boolean updateGiftCount(int id, String count) {
        int childCount = gifts.size();
        for (int i = 0; i < childCount; i++) {
            ChatGiftBean bean = gifts.get(i);
            if (bean.getId() == id && bean instanceof OneBackPackGiftBean) {
                OneBackPackGiftBean packGiftBean = (OneBackPackGiftBean) bean;
                // An empty count means one gift. For example, nums 3 and count "5" give a balance
                // of -2, which is stored as 0. A non-numeric count makes Integer.parseInt throw
                // NumberFormatException. Only the first matching backpack gift is changed, and
                // true tells the caller to stop searching other pages.
                int giftCount = TextUtils.isEmpty(count) ? 1 : Integer.parseInt(count);
                int balance = packGiftBean.getNums() - giftCount;
                if(balance<0){
                    packGiftBean.setNums(0);
                }else{
                    packGiftBean.setNums(balance);
                }
                notifyItemChanged(i, "payload");
                return true;
            }
        }
        return false;
    }
}
