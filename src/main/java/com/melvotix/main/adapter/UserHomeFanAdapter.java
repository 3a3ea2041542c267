/*
 * Adapter for a user's fans, drawn in one of two row styles chosen by the style passed at
 * construction. Style 1 gives a compact row of avatar, nickname and first-fan badge. Any other
 * value gives a detail row that adds level, fan votes, and age with a sex-coloured tag, plus a
 * highlighted background for the first fan. Detail rows report taps through one shared click
 * listener that reads the row position from the view tag set during binding and passes the item to
 * the base class itemClickListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.RatioRoundImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.im.R;

import java.util.List;

public class UserHomeFanAdapter extends RefreshAdapter<UserHomeBean.FansListDTO> {

    /**
     * Icons for the sex tag in detail rows, loaded once in the (context, style) constructor.
     */
    private Drawable manDrawable;
    private Drawable womanDrawable;
    private int style;//1.显示头像的样式，2.头像、性别、年龄、等级、粉丝值的样式
    /**
     * One listener shared by all detail rows. It relies on bind storing the adapter position as
     * the row's tag.
     */
    private View.OnClickListener rowClickListener;

    public UserHomeFanAdapter(Context context, int style) {
        super(context);
        this.style = style;
        manDrawable = context.getResources().getDrawable(R.mipmap.icon_man_friend);
        womanDrawable = context.getResources().getDrawable(R.mipmap.icon_women_friend);
        rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Ignores a tag that points past the current list, such as a position left over
                // from before the list shrank.
                if (position < items.size()) {
                    UserHomeBean.FansListDTO item = items.get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, position);
                    }
                }
            }
        };
    }

    public UserHomeFanAdapter(Context context, List<UserHomeBean.FansListDTO> arrayList, int style) {
        super(context, arrayList);
        this.style = style;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Style is fixed per adapter, so viewType is ignored and every holder gets the same
        // layout. onBindViewHolder then picks the binding by holder class.
        if (style == 1) {
            return new FanViewHolder(inflater.inflate(com.melvotix.main.R.layout.item_user_home_fan, viewGroup, false));
        } else {
            return new FanDetailViewHolder(inflater.inflate(com.melvotix.main.R.layout.item_user_home_fan_details, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FanViewHolder) {
            FanViewHolder holder = (FanViewHolder) viewHolder;
            UserHomeBean.FansListDTO bean = items.get(position);
            holder.bind(bean);
        } else if (viewHolder instanceof FanDetailViewHolder) {
            FanDetailViewHolder holder = (FanDetailViewHolder) viewHolder;
            UserHomeBean.FansListDTO bean = items.get(position);
            holder.bind(bean, position);
        }
    }

    class FanViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText;
        TextView firstText;

        public FanViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.melvotix.main.R.id.avatar);
            nameText = view.findViewById(com.melvotix.main.R.id.name);
            firstText = view.findViewById(com.melvotix.main.R.id.first);
        }

        void bind(UserHomeBean.FansListDTO beans) {
            ImageLoader.loadImage(context, beans.getAvatar(), avatarView);
            nameText.setText(beans.getUserNickname());
            // INVISIBLE rather than GONE keeps the badge's space, so compact rows stay the same
            // size whether or not the fan is first.
            firstText.setVisibility(beans.getIsFirstFans() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    class FanDetailViewHolder extends RecyclerView.ViewHolder {
        RatioRoundImageView avatarView;
        TextView nameText;
        TextView levelText;
        TextView votesText;
        TextView firstText;
        DrawableTextView sexText;
        RelativeLayout rowLayout;

        public FanDetailViewHolder(@NonNull View view) {
            super(view);
            avatarView = view.findViewById(com.melvotix.main.R.id.avatar);
            nameText = view.findViewById(com.melvotix.main.R.id.name);
            levelText = view.findViewById(com.melvotix.main.R.id.tv_level);
            votesText = view.findViewById(com.melvotix.main.R.id.fans_votes);
            firstText = view.findViewById(com.melvotix.main.R.id.first);
            sexText = view.findViewById(com.melvotix.main.R.id.sex);
            rowLayout = view.findViewById(com.melvotix.main.R.id.rl);
            rowLayout.setOnClickListener(rowClickListener);
        }

        void bind(UserHomeBean.FansListDTO beans, int position) {
            // The tag is set before the null check, so the click listener can still read the
            // position of a row whose bean is null.
            rowLayout.setTag(position);
            if (beans != null) {
                ImageLoader.loadImage(context, beans.getAvatar(), avatarView);
                nameText.setText(beans.getUserNickname());
                levelText.setText("Lv." + beans.getLevel());
                // fans_votes is used as a String.format pattern, with the fan votes value as its
                // single argument.
                votesText.setText(String.format(ResUtil.getString(com.melvotix.main.R.string.fans_votes), beans.getFansVotes()));
                sexText.setText(beans.getAge());
                // Sex "1" selects the man icon, blue text and light blue background. Any other
                // value, including "0", selects the woman style. getSex() must not be null, since
                // equals is called on it.
                sexText.setLeftDrawable(beans.getSex().equals("1") ? manDrawable : womanDrawable);
                sexText.setTextColor(Color.parseColor(beans.getSex().equals("1") ? "#80C4F8" : "#FF8DDE"));
                sexText.setBackgroundResource(beans.getSex().equals("1") ? com.melvotix.main.R.drawable.bg_eff8ff_50r : com.melvotix.main.R.drawable.bg_fff2fb_50r);
                // GONE here removes the badge space in detail rows. A first fan also gets a tinted
                // row background, and other rows are reset to white so a recycled row does not
                // keep the tint.
                firstText.setVisibility(beans.getIsFirstFans() == 1 ? View.VISIBLE : View.GONE);
                if (beans.getIsFirstFans() == 1) {
                    rowLayout.setBackgroundResource(com.melvotix.main.R.drawable.bg_fef2fc_8r);
                } else {
                    rowLayout.setBackgroundResource(com.melvotix.main.R.color.white);
                }
            }

        }
    }
}
