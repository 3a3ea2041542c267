/*
 * Lists a user's profile fields between a fixed header and footer view, each inflated once in the
 * constructor and reused. Position 0 is the header (type 1), the last position is the footer (type
 * 3), and each position between maps to items[position - 1] (type 2). getHeadView exposes the
 * header so the caller can fill it. Info rows turn a field key into a label through ProfileLabels
 * and map some coded values, such as sex and auth state, to string resources.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.UserInfoBean;
import com.melvotix.main.e.ProfileLabels;

public class UserBaseInfoAdapter extends RefreshAdapter<UserInfoBean> {

    /**
     * Inflated without a parent, so the constructor sets match-parent width and wrap-content
     * height explicitly.
     */
    private View headView;
    private View footView;
    public UserBaseInfoAdapter(Context context) {
        super(context);
        headView=inflater.inflate(R.layout.view_userinfo_headview,null,false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView= inflater.inflate(R.layout.view_userinfo_bottomview,null,false);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 gives 1, positions 1 to 3 give 2, and position 4 (items.size()
        // + 1) gives 3.
        if(position==0){
            return 1;
        }
        if(position==items.size()+1){
            return 3;
        }
        return 2;
    }

    public View getHeadView(){
        return headView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==1){
            // The one header view instance is handed to every type-1 holder, so it is first
            // removed from any parent it is still attached to; Android throws when a view that
            // already has a parent is added again.
            ViewParent vp= headView.getParent();
            if(vp!=null){
                ViewGroup parentV=(ViewGroup)vp;
                parentV.removeView(headView);
            }
            HeaderViewHolder holder = new HeaderViewHolder(headView);
            holder.setIsRecyclable(true);
            return holder;
        }else if(viewType==3){
            ViewParent vp= footView.getParent();
            if(vp!=null){
                ViewGroup parentV=(ViewGroup)vp;
                parentV.removeView(footView);
            }
            FooterViewHolder holder = new FooterViewHolder(footView);
            holder.setIsRecyclable(true);
            return holder;
        }
        return new InfoViewHolder(inflater.inflate(R.layout.item_userinfo, parent, false));
    }

    @Override
    public int getItemCount() {
        // Header, one row per item and the footer. With 3 items, positions 1 to 3 show items 0 to 2.
        return items.size()+2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer carry no per-item data, so only info rows are bound.
        if(holder instanceof InfoViewHolder){
            ((InfoViewHolder)holder).bind(items.get(position-1));
        }
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder{
        TextView mTitle,mValue;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle=(TextView)itemView.findViewById(R.id.tv_title);
            mValue=(TextView)itemView.findViewById(R.id.tv_value);
        }

        public void bind(UserInfoBean bean){
            mTitle.setText(ProfileLabels.getProfileLabel(bean.getTitle()));
            // Sex code "0" shows emotion_05, "1" shows man, and any other value shows women.
            if(bean.getTitle().equals("sex")){
                //性别显示
                if(bean.getValue().equals("0")){
                    mValue.setText(ResUtil.getString(R.string.emotion_05));
                }else if(bean.getValue().equals("1")){
                    mValue.setText(ResUtil.getString(R.string.man));
                }else{
                    mValue.setText(ResUtil.getString(R.string.women));
                }
            }else if(bean.getTitle().equals("isauth")) {
                if(bean.getValue().equals("1")){
                    mValue.setText(R.string.isrealauth);
                }else{
                    mValue.setText(R.string.isnotrealauth);
                }
            }else if(bean.getTitle().equals("realauth")){
                if(bean.getValue().equals("1")){
                    mValue.setText(R.string.isrealauth);
                }else{
                    mValue.setText(R.string.isnotrealauth);
                }
            }
            else{
                // Every other field shows its raw value.
                mValue.setText(bean.getValue());
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
