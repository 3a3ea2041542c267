/*
 * Shows a row of task activity gifts whose status decides between previewing a reward and claiming
 * it. bind tags each gift view with its position and picks the icon for status "0", "1" or "2".
 * The shared giftClickListener reads the tag back. It opens a one-reward or two-reward popup for
 * "0" and "2" and sends "1" to OnTaskActiveListener.onTaskClick with the type given at
 * construction. After a claim, markReceived switches the row to the received icon through a
 * payload update that keeps the amount text.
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
import com.melvotix.main.bean.TaskInfoBean;

import java.util.List;

public class TaskActiveAdapter extends RefreshAdapter<TaskInfoBean.ActiveDTO> {
    private OnTaskActiveListener listener;

    private PopupWindow rewardPopup, bonusPopup;
    private View rewardView, bonusView;
    private TextView rewardText, bonusText1, bonusText2;
    private ImageView rewardIcon, bonusIcon1, bonusIcon2;
    /**
     * This is fixed per adapter instance and passed unchanged to onTaskClick with every claim tap.
     */
    private int type;
    private View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // Without a listener the click ends here, and preview popups do not open either.
            if (null == obj || null == listener) {
                return;
            }
            int position = (int) obj;
            // Ignores a tag left over from a larger list, for example position 4 when only 3 items
            // remain.
            if (position >= items.size()) {
                return;
            }
            TaskInfoBean.ActiveDTO bean = items.get(position);
            if (bean.getStatus().equals("0") || bean.getStatus().equals("2")) {
                // a second bonus type means two rewards are shown side by side
                if (TextUtils.isEmpty(bean.getBonusType2nd()) || bean.getBonusType2nd().equals("0")) {
                    showRewardPopup(v, bean);
                } else {
                    showBonusPopup(v, bean);
                }
            } else if (bean.getStatus().equals("1")) {
                listener.onTaskClick(bean, position, type);

            }

        }
    };

    public TaskActiveAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Status "2" binds set the tag as well. A gift marked received here therefore stays
     * tappable and opens the preview.
     */
    public void markReceived(int p) {
        items.get(p).setStatus("2");
        notifyItemChanged(p, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the sign-in gift row layout, so the iv, tv and view ids come from that
        // layout.
        return new TaskActiveAdapter.TaskViewHolder(inflater.inflate(R.layout.item_sign_in, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A payload from markReceived arrives as the first entry, and full binds pass null.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((TaskActiveAdapter.TaskViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * RecyclerView binds through the payload overload above, so this one stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;
        View view;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            text = itemView.findViewById(R.id.tv);
            view = itemView.findViewById(R.id.view);
            view.setOnClickListener(giftClickListener);
        }

        private void bind(TaskInfoBean.ActiveDTO bean, int p, Object payload) {

            // The amount text is set only on full binds, so payload updates change just the tag
            // and icon.
            if (null == payload) {
                text.setText(bean.getNum());
            }

            switch (bean.getStatus()) {
                case "0":
                    view.setTag(p);

                    ImageLoader.loadImageRes(context,R.mipmap.icon_gift_cant_receive,icon);

                    break;
                case "1":
                    view.setTag(p);
                    ImageLoader.loadImageRes(context,R.mipmap.icon_gift_can_receive,icon);

                    break;
                case "2":
                    // The tag is set here too, so a received gift opens the preview.
                    view.setTag(p);
                    ImageLoader.loadImageRes(context,R.mipmap.icon_gift_receive,icon);
                    break;
            }
        }
    }

    /**
     * The content view is inflated once and reused. Each call builds a new 50x60 dp focusable
     * popup filled from getIntegral1nd and getRes.
     */
    private void showRewardPopup(View v, TaskInfoBean.ActiveDTO bean) {
        if (rewardView == null) {
            rewardView = LayoutInflater.from(context).inflate(R.layout.view_pop_sign_reward, null);
            rewardText = rewardView.findViewById(R.id.tv);
            rewardIcon = rewardView.findViewById(R.id.iv);
        }

        rewardText.setText(bean.getIntegral1nd());
        rewardIcon.setImageResource(bean.getRes());

        rewardPopup = new PopupWindow(rewardView,
                DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(60), true);

        // The background drawable plus outside-touchable lets a tap outside dismiss the popup.
        rewardPopup.setBackgroundDrawable(new ColorDrawable());
        rewardPopup.setOutsideTouchable(true);
        rewardPopup.showAsDropDown(v, DisplayUtils.dpToPx(-10), DisplayUtils.dpToPx(-100), Gravity.CENTER);
    }

    /**
     * Used when a second bonus type is present. It shows both amounts and icons in a 100x60 dp
     * popup, shifted 35 dp left rather than 10 dp and raised 100 dp like the single popup.
     */
    private void showBonusPopup(View v, TaskInfoBean.ActiveDTO bean) {
        if (bonusView == null) {
            bonusView = LayoutInflater.from(context).inflate(R.layout.view_pop_sign_reward2, null);
            bonusText1 = bonusView.findViewById(R.id.tv1);
            bonusIcon1 = bonusView.findViewById(R.id.iv1);
            bonusText2 = bonusView.findViewById(R.id.tv2);
            bonusIcon2 = bonusView.findViewById(R.id.iv2);
        }

        bonusText1.setText(bean.getIntegral1nd());
        bonusIcon1.setImageResource(bean.getRes());
        bonusText2.setText(bean.getIntegral2nd());
        bonusIcon2.setImageResource(bean.getRes2());


        bonusPopup = new PopupWindow(bonusView,
                DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(60), true);

        bonusPopup.setBackgroundDrawable(new ColorDrawable());
        bonusPopup.setOutsideTouchable(true);
        bonusPopup.showAsDropDown(v, DisplayUtils.dpToPx(-35), DisplayUtils.dpToPx(-100), Gravity.CENTER);
    }


    public void setOnTaskActiveListener(OnTaskActiveListener listener) {
        this.listener = listener;
    }

    public interface OnTaskActiveListener {
        public void onTaskClick(TaskInfoBean.ActiveDTO bean, int position, int type);
    }
}
