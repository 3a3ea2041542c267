/*
 * Plain RecyclerView adapter that turns a list of UserInfoBean title/value pairs into two-column
 * rows. Each row shows a display label looked up from the title key, plus a value text. Row
 * creation and binding are also exposed as the public methods newInfoViewHolder and bindItem,
 * apart from the RecyclerView callbacks.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.UserInfoBean;
import com.melvotix.main.e.ProfileLabels;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter {

    private List<UserInfoBean> infos;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return newInfoViewHolder(viewGroup, i);
    }

    public InfoViewHolder newInfoViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_userinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoViewHolder vh = (InfoViewHolder) holder;
        bindItem(vh, position);
    }

    public void bindItem(@NonNull InfoViewHolder holder, int position) {
        // getTitle() is the key both for the label lookup and for the value mapping below. It must
        // not be null, since equals is called on it.
        holder.titleText.setText(ProfileLabels.getProfileLabel(infos.get(position).getTitle()));
        if (infos.get(position).getTitle().equals("sex")) {
            // For sex, "0" shows the emotion_05 string, "1" the man string, and any other value
            // the women string.
            if (infos.get(position).getValue().equals("0")) {
                holder.valueText.setText(ResUtil.getString(R.string.emotion_05));
            } else if (infos.get(position).getValue().equals("1")) {
                holder.valueText.setText(ResUtil.getString(R.string.man));
            } else {
                holder.valueText.setText(ResUtil.getString(R.string.women));
            }
        } else if (infos.get(position).getTitle().equals("isauth")) {
            // isauth and realauth share one mapping: "1" shows the isrealauth text and anything
            // else the isnotrealauth text. setText here takes the string resource id directly.
            if (infos.get(position).getValue().equals("1")) {
                holder.valueText.setText(R.string.isrealauth);
            } else {
                holder.valueText.setText(R.string.isnotrealauth);
            }
        } else if (infos.get(position).getTitle().equals("realauth")) {
            if (infos.get(position).getValue().equals("1")) {
                holder.valueText.setText(R.string.isrealauth);
            } else {
                holder.valueText.setText(R.string.isnotrealauth);
            }
        } else {
            // Any other key shows its raw value unchanged.
            holder.valueText.setText(infos.get(position).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView valueText;

        public InfoViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            valueText = view.findViewById(R.id.tv_value);
        }
    }
}
