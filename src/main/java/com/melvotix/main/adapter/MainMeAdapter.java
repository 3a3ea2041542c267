/*
 * Renders the user page's menu entries in a RecyclerView, choosing one of three row layouts from
 * each entry's id. getItemViewType maps the id to a view type, and onCreateViewHolder inflates the
 * matching layout and holder. The payload-aware onBindViewHolder then drives the binding. The
 * holders form a chain, BaseItemHolder to RadioItemHolder to PriceItemHolder, and each calls
 * super.bind before filling its own widget. A null payload means a full bind; a non-null payload
 * skips texts and images and updates only the radio image, the price text and the divider.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserItemBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

import java.util.List;

public class MainMeAdapter extends RecyclerView.Adapter {

    private List<UserItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    private ConfigBean config;
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private String currencySymbol;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener radioClickListener;

    // View types: 1 = radio item, 2 = radio item with price text, 0 = plain item
    @Override
    public int getItemViewType(int position) {
        // The type depends only on the entry id. For example, id 7 returns 2 and gets a
        // PriceItemHolder, while id 32 returns 0.
        UserItemBean bean = this.items.get(position);
        int id = bean.getId();
        if (id == 8) {
            return 1;
        }

        if (id == 6 || id == 7) {
            return 2;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each value from getItemViewType has a layout here, and any value other than 1 or 2 gets
        // the plain layout.
        if (viewType == 1) {
            return new RadioItemHolder(this.inflater.inflate(R.layout.item_main_me_1, parent, false));
        }

        if (viewType == 2) {
            return new PriceItemHolder(this.inflater.inflate(R.layout.item_main_me_2, parent, false));
        }

        return new BaseItemHolder(inflater.inflate(R.layout.item_main_me_0, parent, false));
    }

    /**
     * RecyclerView calls this payload overload, so all binding happens here. Only the first
     * payload is read, and an empty list becomes a null flag, which means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object flag = payloads.size() > 0 ? payloads.get(0) : null;
        // Every holder this adapter creates extends BaseItemHolder, so this check passes for all
        // three view types and bind runs the most derived override.
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).bind(this.items.get(position), position, flag);
            // The divider under the last row is hidden but keeps its space; with 5 items only
            // position 4 gets INVISIBLE. It is set on each bind because rows are recycled.
            if (getItemCount() - 1 == position) {
                ((BaseItemHolder) holder).dividerView.setVisibility(View.INVISIBLE);
            } else {
                ((BaseItemHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Left empty because the payload overload above does the binding and does not delegate here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated layout and attaches the adapter's item
     * listener to the whole row.
     */
    class BaseItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView subtitleView;
        View bonusLayout;
        TextView bonusView;
        ImageView redPacketView;
        View dividerView;

        public BaseItemHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.thumb);
            nameView = (TextView) itemView.findViewById(R.id.name);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            bonusLayout = itemView.findViewById(R.id.ll_bonus);
            bonusView = (TextView) itemView.findViewById(R.id.bonus);
            redPacketView = (ImageView) itemView.findViewById(R.id.iv_readpacket);
            dividerView = itemView.findViewById(R.id.view);

            // The listener field is read when the holder is built, so it must be assigned before
            // the first rows are created.
            itemView.setOnClickListener(MainMeAdapter.this.itemClickListener);
        }

        void bind(UserItemBean bean, int position, Object flag) {
            // Texts, thumb and bonus are set only on a full bind; a payload bind leaves them as
            // they were.
            if (flag == null) {
                // The row index is kept as the view's tag so one shared click listener can tell
                // rows apart.
                itemView.setTag(position);
                ImageLoader.loadImage(MainMeAdapter.this.context, bean.getThumb(), thumbView);
                nameView.setText(bean.getName());
                if (bean.getSubtitle() != null) {
                    subtitleView.setText(bean.getSubtitle());
                    if (bean.getSubtitlecolor() != null) {
                        // The stored colour has no leading hash, so a value like ff0000 becomes
                        // #ff0000. Color.parseColor throws IllegalArgumentException on a malformed
                        // value.
                        subtitleView.setTextColor(Color.parseColor("#" + bean.getSubtitlecolor()));
                    }
                }

                // Id 32 shows the red-packet bonus only when config is present and its deposit
                // switch is the string 1. Id 14 shows it with a fixed bonus string, and any other
                // id hides the bonus layout.
                if (bean.getId() == 32) {
                    if (MainMeAdapter.this.config != null) {
                        if (MainMeAdapter.this.config.getDeposit_switch().equals("1")) {
                            bonusLayout.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageRes(MainMeAdapter.this.context, R.mipmap.icon_guide_redpacket, redPacketView);
                        }
                    }
                } else if (bean.getId() == 14) {
                    bonusLayout.setVisibility(View.VISIBLE);
                    bonusView.setText(ResUtil.getString(R.string.guide_bonus1));
                    ImageLoader.loadImageRes(MainMeAdapter.this.context, R.mipmap.icon_guide_redpacket, redPacketView);
                } else {
                    bonusLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    class RadioItemHolder extends BaseItemHolder {
        ImageView radioButton;

        public RadioItemHolder(View itemView) {
            super(itemView);
            radioButton = (ImageView) itemView.findViewById(R.id.btn_radio);
            radioButton.setOnClickListener(MainMeAdapter.this.radioClickListener);
        }

        @Override
        void bind(UserItemBean bean, int position, Object flag) {
            super.bind(bean, position, flag);
            // The radio tag is set only on a full bind, but the checked image below is set on each
            // bind, which is what a payload notification refreshes.
            if (flag == null) {
                radioButton.setTag(position);
            }
            radioButton.setImageDrawable(bean.isRadioBtnChecked() ? MainMeAdapter.this.checkedDrawable : MainMeAdapter.this.uncheckedDrawable);
        }
    }

    class PriceItemHolder extends RadioItemHolder {
        TextView priceText;

        public PriceItemHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        void bind(UserItemBean bean, int position, Object flag) {
            super.bind(bean, position, flag);
            // The price text is rebuilt on each bind, payload or not, by joining the bean's price
            // text with the currency symbol.
            priceText.setText(StringUtil.concat(bean.getPriceText(), MainMeAdapter.this.currencySymbol));
        }
    }
}
