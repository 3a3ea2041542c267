/*
 * Shows a row of sign-in gift icons whose look and tap behaviour follow each item's status string.
 * The RecyclerView binds through the payload overload into SignInViewHolder.bind. That method tags
 * the container with the row position and picks the icon by status. The shared giftClickListener
 * reads the tag back. It opens a reward preview for statuses "0" and "2" and hands status "1" to
 * the inherited itemClickListener. After a claim, markReceived switches the row to the received
 * icon through a payload update that keeps the day text.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;
import com.melvotix.main.bean.SignInBean;

import java.util.List;

public class SignInAdapter extends RefreshAdapter<SignInBean.BonusInfoDTO> {
    /**
     * One listener instance serves every row, and the row is identified only by the position tag
     * set in bind.
     */
    private View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Object obj = v.getTag();
            // This returns before the status check, so without an itemClickListener even the
            // preview popup for "0" and "2" never opens.
            if (null == obj || null == itemClickListener) {
                return;
            }
            int position = (int) obj;
            // Ignores a tag left over from a larger list; for example, a tag of 7 after the list
            // shrank to 5 items does nothing.
            if (position >= items.size()) {
                return;
            }
            SignInBean.BonusInfoDTO bean = items.get(position);
            // "0" not yet receivable, "1" receivable, "2" already received
            if (bean.getStatus().equals("0")||bean.getStatus().equals("2")) {
                showRewardPopup(v, bean);
            }else  if (bean.getStatus().equals("1")){
                itemClickListener.onItemClick(bean, position);

            }
        }
    };

    private PopupWindow rewardPopup;
    private View rewardView;
    private TextView rewardText;
    private ImageView rewardIcon;

    public SignInAdapter(Context context) {
        super(context);
    }

    /**
     * p must be a valid index into items. The non-null payload makes bind skip the day text and
     * only swap the icon, so a later tap on this row opens the preview instead of claiming again.
     */
    public void markReceived(int p) {
        items.get(p).setStatus("2");
        notifyItemChanged(p, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SignInAdapter.SignInViewHolder(inflater.inflate(R.layout.item_sign_in, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A notifyItemChanged with "payload" arrives here as the first list entry, while a full
        // bind gets an empty list and therefore null.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((SignInAdapter.SignInViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * RecyclerView binds through the payload overload above, so this required overload is left
     * empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class SignInViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;
        View container;

        public SignInViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv);
            text = itemView.findViewById(R.id.tv);
            container = itemView.findViewById(R.id.view);
            container.setOnClickListener(giftClickListener);
        }

        private void bind(SignInBean.BonusInfoDTO bean, int p, Object payload) {

            // The day text is written only on a full bind, so payload updates touch just the tag
            // and icon.
            if (null == payload) {
                text.setText(bean.getDay() + "天");
            }

            container.setTag(p);
            switch (bean.getStatus()) {
                case "0":
                    ImageLoader.loadImageRes(context,R.mipmap.icon_gift_cant_receive,icon);

                    break;
                case "1":
                    ImageLoader.loadImageRes(context, R.mipmap.icon_gift_can_receive, icon);
                    break;
                case "2":
                    ImageLoader.loadImageRes(context, R.mipmap.icon_gift_receive, icon);
                    break;
            }
        }
    }

    /**
     * The content view is inflated once and reused, and only its text and icon are overwritten on
     * each call. A type of "5" loads the image from the title value, and any other non-empty type
     * uses the resource id from getRes. An empty type leaves the icon from the previous popup.
     */
    private void showRewardPopup(View v, SignInBean.BonusInfoDTO bean) {
        if (rewardView == null) {
            rewardView = LayoutInflater.from(context).inflate(R.layout.view_pop_sign_reward, null);
            rewardText = rewardView.findViewById(R.id.tv);
            rewardIcon = rewardView.findViewById(R.id.iv);
        }

        rewardText.setText(bean.getNum());
        if (!TextUtils.isEmpty(bean.getType())) {
            if (bean.getType().equals("5")) {
                ImageLoader.loadImage(context,bean.getTitle(), rewardIcon);
            }else {
                rewardIcon.setImageResource(bean.getRes());
            }

        }


        rewardPopup = new PopupWindow(rewardView,
                DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(60), true);

        // The background drawable together with outside-touchable lets a tap outside the focusable
        // popup dismiss it.
        rewardPopup.setBackgroundDrawable(new ColorDrawable());
        rewardPopup.setOutsideTouchable(true);
        // The negative offsets place the 50x60 dp popup above the tapped gift and slightly to its
        // left.
        rewardPopup.showAsDropDown(v, DisplayUtils.dpToPx(-10), DisplayUtils.dpToPx(-100), Gravity.CENTER_HORIZONTAL);
    }
}
