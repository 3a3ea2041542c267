/*
 * Lists VIP benefits from a fixed list of beans. Each row shows an icon from a resource id and two
 * lines of tip text. The row views are looked up once per holder, and bind only copies the bean's
 * values into them.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.main.R;
import com.melvotix.main.bean.VipItemBean;

import java.util.List;

public class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.VipItemViewHolder> {
    private LayoutInflater inflater;
    private List<VipItemBean> items;

    public VipItemAdapter(Context context, List<VipItemBean> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VipItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VipItemViewHolder(inflater.inflate(R.layout.item_vip,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VipItemViewHolder vipItemViewHolder, int position) {
        // Rows have no click handling, so binding only fills in the row's views.
        vipItemViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class VipItemViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView tip1;
        TextView tip2;

        VipItemViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.icon);
            tip1 = view.findViewById(R.id.tip_1);
            tip2 = view.findViewById(R.id.tip_2);
        }

        void bind(VipItemBean bean){
            // getIcon supplies a drawable resource id, not a URL, so no image loader is involved.
            icon.setImageResource(bean.getIcon());
            tip1.setText(bean.getTip1());
            tip2.setText(bean.getTip2());
        }
    }
}
