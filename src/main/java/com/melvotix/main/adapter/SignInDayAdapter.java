/*
 * Renders a daily sign-in calendar. Each cell shows a reward icon, day and amount, highlights the
 * selected day and overlays a success or missed mark taken from the status. Binding runs through
 * the payload overload into DayViewHolder.bind. Text, icon and highlight are refreshed only on a
 * full bind, but every bind resets the row tag and the mark. Taps on missed cells reach
 * patchListener.onPatch with the item and its position. After a patch, the caller runs
 * markCanReceive to flip that cell to the success mark.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.SignInBean;

import java.util.List;

public class SignInDayAdapter extends RefreshAdapter<SignInBean.BonusInfoDTO> {
    /**
     * The index of the highlighted day defaults to 0 and is read only during full binds, so
     * changing it shows only after a later full refresh.
     */
    private int selectedPosition;
    private Drawable receivedIcon;
    private Drawable failIcon;
    private Drawable todayBackground;
    private Drawable normalBackground;

    private View.OnClickListener patchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Object obj = v.getTag();
            // Cells without a tag, meaning any status other than "2", and a missing listener both
            // end the click here.
            if (null == obj || null == patchListener) {
                return;
            }
            int position = (int) obj;
            // Ignores a position tag left over from a list that has since shrunk.
            if (position >= items.size()) {
                return;
            }
            SignInBean.BonusInfoDTO bean = items.get(position);
            patchListener.onPatch(bean, position);
        }
    };

    private OnPatchListener patchListener;

    public SignInDayAdapter(Context context) {
        super(context);
        // The four drawables are loaded once here and shared by every cell instead of being
        // resolved on each bind.
        receivedIcon = context.getResources().getDrawable(R.mipmap.icon_sign_in_success);
        failIcon = context.getResources().getDrawable(R.mipmap.icon_sign_in_fail);
        todayBackground = context.getResources().getDrawable(R.drawable.bg_fff196_r8);
        normalBackground = context.getResources().getDrawable(R.drawable.bg_f6f7fa_8r);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Setting status "1" with a payload makes bind drop the click tag and show the success mark.
     * The day text, icon and highlight stay as they were, and p must be a valid index.
     */
    public void markCanReceive(int p) {
        items.get(p).setStatus("1");
        notifyItemChanged(p, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SignInDayAdapter.DayViewHolder(inflater.inflate(R.layout.item_sign_in_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payload updates arrive as a non-null first entry, while full binds pass null.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((SignInDayAdapter.DayViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * RecyclerView binds through the payload overload above, so this one stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView dayText, numText;
        View todayMark, background, signView;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            dayText = itemView.findViewById(R.id.tv_day);
            numText = itemView.findViewById(R.id.tv_num);
            todayMark = itemView.findViewById(R.id.today);
            background = itemView.findViewById(R.id.view);
            signView = itemView.findViewById(R.id.view_sign);
            itemView.setOnClickListener(patchClickListener);
        }

        private void bind(SignInBean.BonusInfoDTO bean, int p, Object payload) {
            if (payload == null) {
                // Type "5" loads the icon from the title value and any other non-empty type uses
                // the resource id from getRes. An empty type keeps the recycled view's previous
                // icon.
                if (!TextUtils.isEmpty(bean.getType())) {
                    if (bean.getType().equals("5")) {
                        ImageLoader.loadImage(context, bean.getTitle(), icon);
                    } else {
                        icon.setImageResource(bean.getRes());
                    }
                }
                dayText.setText(bean.getDay());
                numText.setText(bean.getNum());

                // For example, with selectedPosition 3 only the fourth cell gets the today mark
                // and highlighted background. Every other cell is explicitly reset because holders
                // are recycled.
                if (p == selectedPosition) {
                    todayMark.setVisibility(View.VISIBLE);
                    background.setBackground(todayBackground);
                } else {
                    todayMark.setVisibility(View.GONE);
                    background.setBackground(normalBackground);

                }
            }

            // The tag is cleared first; any other status leaves the mark unchanged.
            itemView.setTag(null);
            switch (bean.getStatus()) {
                case "0":
                    signView.setBackground(null);
                    break;
                case "1":
                    signView.setBackground(receivedIcon);
                    break;
                case "2":
                    // only missed days get a position tag, so only they react to clicks
                    itemView.setTag(p);
                    signView.setBackground(failIcon);
                    break;
            }
        }
    }

    public void setOnPatchListener(OnPatchListener listener) {
        this.patchListener = listener;
    }

    public interface OnPatchListener {
        public void onPatch(SignInBean.BonusInfoDTO bean, int p);
    }
}
