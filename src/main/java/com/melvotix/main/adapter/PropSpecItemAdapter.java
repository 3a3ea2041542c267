/*
 * Lists backpack entries of one kind and keeps a single checked entry marked. The mode chosen at
 * construction picks the row layout and the views a bind fills: a remaining count, a
 * remaining-days text, an equipped label or a selected background. setCheckState changes the check
 * flags on the beans and notifies rows with a payload. The payload overload of onBindViewHolder
 * then redoes only the view that depends on the check flag, not the full row. Taps reach the base
 * item listener through the position stored on each row's root view.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.RatioImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.PropGiftBean;

import java.util.List;

public class PropSpecItemAdapter extends RefreshAdapter<PropGiftBean> {
    private int mode;//0道具，1座驾，2头饰
    /**
     * Both backgrounds are loaded again on every bind and shared by all rows. They are used only
     * in mode 2, where a checked bean shows selectedBackground.
     */
    private Drawable normalBackground;
    private Drawable selectedBackground;
    public PropSpecItemAdapter(Context context, int mode) {
        super(context);
        this.mode=mode;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                PropGiftBean gift = items.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(gift, position);
                }
            }
        };
    }

    /**
     * With check 1, every bean is first cleared and its row notified, so afterwards exactly the
     * target is checked. Any other value sets only the target's flag. A position at or past the
     * end is ignored. Example: with three items, setCheckState(1, 1) clears and notifies rows 0, 1
     * and 2, then checks row 1 and notifies it again.
     */
    public void setCheckState(int position,int check){
        if (position<items.size()){
            if (check==1){
                for (int i=0;i<items.size();i++){
                    items.get(i).setCheck(0);
                    // The non-null payload makes bind take its light path, so the thumbnail, name
                    // and count are not redrawn.
                    notifyItemChanged(i,"payload");
                }
            }
            items.get(position).setCheck(check);
            notifyItemChanged(position,"payload");
        }
    }

    private View.OnClickListener clickListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mode==0){
            return new PropSpecItemViewHolder(inflater.inflate(R.layout.item_backpack_prop, parent, false));
        }else if (mode==1){
            return new PropSpecItemViewHolder(inflater.inflate(R.layout.item_backpack_car, parent, false));
        }else {
            return new PropSpecItemViewHolder(inflater.inflate(R.layout.item_backpack_headwear, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read; a full rebind arrives with an empty list and so gets
        // null.
        Object payload=payloads.size()>0?payloads.get(0):null;
        ((PropSpecItemViewHolder)holder).bind(items.get(position),position,payload);
    }

    /**
     * Left empty because RecyclerView binds through the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class PropSpecItemViewHolder extends RecyclerView.ViewHolder{
        RatioImageView thumbView;
        TextView nameView;
        TextView timeView;
        TextView numsView;
        View rootView;
        RelativeLayout frameLayout;
        TextView equipView;
        public PropSpecItemViewHolder(View itemView) {
            super(itemView);
            thumbView=itemView.findViewById(R.id.thumb);
            nameView=itemView.findViewById(R.id.tv_name);
            timeView=itemView.findViewById(R.id.tv_time);
            numsView=itemView.findViewById(R.id.tv_nums);
            rootView=itemView.findViewById(R.id.root);
            frameLayout=itemView.findViewById(R.id.rl_frame);
            equipView=itemView.findViewById(R.id.tv_equip);
            rootView.setOnClickListener(clickListener);
        }
        void bind(PropGiftBean prop,int position,Object payload){
            rootView.setTag(position);
            normalBackground=context.getDrawable(R.mipmap.bg_prop);
            selectedBackground=context.getDrawable(R.mipmap.bg_prop_use);
            // Full bind: the thumbnail, name and count are refreshed, then the mode decides which
            // of the count and days views is visible.
            if (payload==null){
                ImageLoader.loadImage(context,prop.getThumb(),thumbView);
                nameView.setText(prop.getName());
                // The count text is built in every mode but shown only in mode 0.
                numsView.setText(StringUtil.concat("剩余",String.valueOf(prop.getNums()),"个"));
                if (mode==0){
                    numsView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.GONE);
                }else if (mode==1){
                    numsView.setVisibility(View.GONE);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(StringUtil.concat("剩余",prop.getDays()));
                    equipView.setVisibility(prop.getCheck()==1?View.VISIBLE:View.GONE);
                }else {
                    numsView.setVisibility(View.GONE);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(StringUtil.concat("剩余",prop.getDays()));
                    frameLayout.setBackground(prop.getCheck()==1?selectedBackground:normalBackground);
                }
            }else {
                if (mode==1){
                    equipView.setVisibility(prop.getCheck()==1?View.VISIBLE:View.GONE);
                }
                if (mode==2){
                    frameLayout.setBackground(prop.getCheck()==1?selectedBackground:normalBackground);
                }
            }
        }
    }
}
