/*
 * Shows peerage entries from MyPeerageBean in the item_my_peerage layout, each with a level name
 * and an icon that PeerageResources picks from the bean's level. Only the look icon in each row is
 * clickable. Bind tags that icon with the row position, and the shared listener turns the tag back
 * into the bean for itemClickListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.util.PeerageResources;
import com.melvotix.main.R;
import com.melvotix.main.bean.MyPeerageBean;

import java.util.List;

public class MyPeerageAdapter extends RefreshAdapter<MyPeerageBean> {
    public MyPeerageAdapter(Context context) {
        super(context);
    }

    @Override
    public void resetItems(List<MyPeerageBean> items) {
        super.resetItems(items);
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PeerageViewHolder(inflater.inflate(R.layout.item_my_peerage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PeerageViewHolder) holder).bind(items.get(position), position);
    }

    class PeerageViewHolder extends RecyclerView.ViewHolder {

        ImageView peerageImage;
        ImageView lookView;
        TextView nameView;

        public PeerageViewHolder(@NonNull View itemView) {
            super(itemView);
            peerageImage = (ImageView) itemView.findViewById(R.id.img_peerage);
            lookView = (ImageView) itemView.findViewById(R.id.img_look);
            nameView = (TextView) itemView.findViewById(R.id.name);
            // Only lookView gets the listener, so a tap elsewhere in the row does nothing here.
            lookView.setOnClickListener(onClickListener);
        }

        private void bind(MyPeerageBean myPeerageBean, int position) {
            lookView.setTag(position);
            nameView.setText(myPeerageBean.getLevelname());
            // The numeric level is turned into text first, because this lookup takes the level as
            // a String.
            peerageImage.setImageResource(PeerageResources.getIconRes(String.valueOf(myPeerageBean.getLevel())));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            int position = (int) object;
            // Guards against a tag left over from before the list shrank, and such a tap is
            // ignored.
            if (position < items.size()) {
                MyPeerageBean peerageBean = items.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(peerageBean, position);
                }
            }
        }
    };
}
