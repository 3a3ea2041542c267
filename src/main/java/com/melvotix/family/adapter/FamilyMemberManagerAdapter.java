/*
 * Shows a family's members in a RecyclerView list and lets the viewer act on members of lower rank
 * through a popup menu. Each row gets its member bean as a view tag in bind, and the click
 * listeners read that tag back: tapping a row opens that user's home page, and tapping the more
 * button opens the popup. The popup's buttons carry the member and an action code in two tags, and
 * a tap passes both to the OnMemberSetListener. Bind uses the RecyclerView payload: a null payload
 * redraws the whole row, and any other payload refreshes only the tag label.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyMemberBean;

import java.util.List;

public class FamilyMemberManagerAdapter extends RefreshAdapter<FamilyMemberBean> {
    /**
     * The age-badge drawables and colours are loaded once in the constructor and shared by every
     * row; in bind, sex 1 picks the male set and any other value picks the female set.
     */
    private Drawable maleBackground;
    private Drawable femaleBackground;
    private int femaleColor;
    private int maleColor;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * The popup view and its three buttons are inflated on the first showMemberMenu call and
     * reused for every member after that; later calls only change their texts and tags.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private TextView firstButton;
    private TextView secondButton;
    /**
     * bind compares this with each member's position, but only during a full bind, so a change
     * reaches only the rows that are fully bound afterwards.
     */
    private int viewerPosition;
    private TextView removeButton;

    /**
     * 成员条目点击
     */
    private View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the bean that bind stores on the row, so a row that has not been bound
            // yet ignores taps.
            Object tag = v.getTag();
            if (tag != null) {
                RouteNavigator.navigateToUserHome(((FamilyMemberBean) tag).getUid());
            }
        }
    };

    /**
     * RecyclerView calls the payload overload below, which does all of the binding, so this
     * overload stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 更多点击
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                showMemberMenu(v, ((FamilyMemberBean) tag));
            }
        }
    };

    public FamilyMemberManagerAdapter(Context context) {
        super(context);
        maleBackground = context.getResources().getDrawable(R.drawable.bg_item_man_rate);
        femaleBackground = context.getResources().getDrawable(R.drawable.bg_item_women_rate);
        maleColor = Color.parseColor("#8489FF");
        femaleColor = Color.parseColor("#FF8BE1");
        maleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_man);
        femaleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_women);
    }

    public void setViewerPosition(int viewerPosition) {
        this.viewerPosition = viewerPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.item_family_member_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload counts, and an empty payload list gives null, which makes bind
        // redraw the whole row.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((MemberViewHolder) vh).bind(items.get(position), position, payload);
    }

    private void showMemberMenu(View view, FamilyMemberBean member) {
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.view_pop_family_manager, null);
            firstButton = popupView.findViewById(R.id.btn1);
            secondButton = popupView.findViewById(R.id.btn2);
            removeButton = popupView.findViewById(R.id.btn_remove);
            firstButton.setOnClickListener(popupClickListener);
            secondButton.setOnClickListener(popupClickListener);
            removeButton.setOnClickListener(popupClickListener);
        }
        // popupClickListener reads tag_first as the member and tag_second as the action code;
        // every button needs both tags or its tap is ignored.
        firstButton.setTag(R.id.tag_first, member);
        secondButton.setTag(R.id.tag_first, member);
        removeButton.setTag(R.id.tag_first, member);
        // The remove button always sends code 3, whatever the member's position.
        removeButton.setTag(R.id.tag_second, 3);

        // For example, a member at position 3 gets 设置副族 with code 13 on the first button and 设置成员
        // with code 12 on the second. A position other than 4, 3 or 2 leaves the texts and codes
        // from the member shown before.
        switch (member.getPositionInt()) {
            case 4:
                firstButton.setText("设置副族");
                firstButton.setTag(R.id.tag_second, 13);
                secondButton.setText("设置长老");
                secondButton.setTag(R.id.tag_second, 11);
                break;
            case 3:
                firstButton.setText("设置副族");
                firstButton.setTag(R.id.tag_second, 13);
                secondButton.setText("设置成员");
                secondButton.setTag(R.id.tag_second, 12);
                break;
            case 2:
                firstButton.setText("设置长老");
                firstButton.setTag(R.id.tag_second, 11);
                secondButton.setText("设置成员");
                secondButton.setTag(R.id.tag_second, 12);
                break;
        }
        // A new 110dp-wide focusable window is built on every call. The background drawable
        // together with outside-touchable lets a touch outside the window dismiss it.
        popupWindow = new PopupWindow(popupView, DisplayUtils.dpToPx(110), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 弹出点击
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The window is dismissed even when a tag or the listener is missing, so a tap always
            // closes the menu.
            Object member = v.getTag(R.id.tag_first);
            Object actionCode = v.getTag(R.id.tag_second);
            if (member != null && actionCode != null && listener != null) {
                listener.onSetMember(((FamilyMemberBean) member), ((int) actionCode));
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        DrawableTextView ageText;
        TextView levelText;
        TextView tagText;
        View moreButton;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            ageText = itemView.findViewById(R.id.tv_age);
            levelText = itemView.findViewById(R.id.tv_level);
            tagText = itemView.findViewById(R.id.tv_tag);
            moreButton = itemView.findViewById(R.id.btn_more);

            // Each holder attaches the listeners once; they read their data from view tags, so a
            // recycled holder acts on whatever bean its last bind stored.
            itemView.setOnClickListener(memberClickListener);
            moreButton.setOnClickListener(moreClickListener);
        }

        void bind(FamilyMemberBean bean, int position, Object payload) {
            itemView.setTag(bean);
            // A payload update skips the name, avatar, age badge, level and more button, and
            // refreshes only the row tag and the tag label.
            if (payload == null) {
                nameText.setText(bean.getUserNickname());
                ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatar);
                ageText.setText(bean.getAge());
                ageText.setTextColor(bean.getSex() == 1 ? maleColor : femaleColor);
                ageText.setBackground(bean.getSex() == 1 ? maleBackground : femaleBackground);
                ageText.setLeftDrawable(bean.getSex() == 1 ? maleIcon : femaleIcon);
                levelText.setText("Lv" + bean.getLevel());
                // For example, a viewer at 2 sees the button for a member at 3, but a viewer at 3
                // does not. A hidden button keeps its old tag, which cannot be clicked while it is
                // gone.
                if (viewerPosition < bean.getPositionInt()) {
                    moreButton.setVisibility(View.VISIBLE);
                    moreButton.setTag(bean);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
            }
            // The tag label is recomputed on every bind, including payload updates; a null or
            // empty tag hides it.
            if (TextUtils.isEmpty(bean.getTag())) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(bean.getTag());
            }
        }
    }

    public void setOnSetListener(OnMemberSetListener listener) {
        this.listener = listener;
    }

    /**
     * This may be null; popup taps then only dismiss the window.
     */
    private OnMemberSetListener listener;

    public interface OnMemberSetListener {
        void onSetMember(FamilyMemberBean member, int actionCode);
    }
}
