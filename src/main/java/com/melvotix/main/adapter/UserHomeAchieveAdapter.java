/*
 * Shows a user's ranking achievements, one row per rank band. The list has a special layout:
 * items[0] is a summary bean holding the count for every band, and items[1] onward are the rows.
 * The adapter reports one fewer row than items and binds adapter position p to items[p + 1] with
 * position p + 1. That position picks the summary getter: 1 uses top1, 2 top2, 3 top3, 4 top45, 5
 * top610 and 6 top1120. A non-null count is shown through the top_num format with the light title
 * image. A null count shows "未点亮" in grey with the dark image.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.UserHomeAchieveBean;

import java.util.List;

public class UserHomeAchieveAdapter extends RefreshAdapter<UserHomeAchieveBean> {

    /**
     * Picks the count colour: 1 gives #FFCD7A, 2 gives #FF8EAE and any other value gives #857FF3.
     */
    private int mRankTier;

    public UserHomeAchieveAdapter(Context context, int rankTier) {
        super(context);
        mRankTier = rankTier;
    }

    @Override
    public void resetItems(List list) {
        super.resetItems(list);
        // items is set to the caller's list object itself, whose first element must be the summary
        // bean.
        items=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchieveViewHolder(inflater.inflate(R.layout.item_user_home_achieve,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AchieveViewHolder mHolder=(AchieveViewHolder)holder;
        // Skips the summary entry: adapter position 0 binds items[1] as position 1, and position 5
        // binds items[6] as position 6.
        mHolder.bind(items.get(position+1),(position+1));
    }

    @Override
    public int getItemCount() {
        // The summary entry is not a row, so 7 items give 6 rows.
        return items.size()-1;
    }

    class AchieveViewHolder extends RecyclerView.ViewHolder{
        ImageView mImgTitle;
        TextView mTvRank,mTvNum;

        public AchieveViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgTitle=(ImageView)itemView.findViewById(R.id.img_title);
            mTvRank=(TextView)itemView.findViewById(R.id.tv_rank);
            mTvNum=(TextView)itemView.findViewById(R.id.tv_num);
        }

        void bind(UserHomeAchieveBean bean,int position){
            if(bean!=null){
                mTvRank.setText(bean.getRank());
                // The counts always come from the summary at items[0], whatever row is being
                // bound.
                UserHomeAchieveBean achieveBean= items.get(0);
                // The title image is looked up by this row's own label ids, not the summary's.
                TitleBean titleBean = AppState.getInstance().getTitle(bean.getLabelIds());
                // The tier colour is applied first; the unlit branches below override it with
                // #999999.
                if(mRankTier==1){
                    mTvNum.setTextColor(Color.parseColor("#FFCD7A"));
                }else if(mRankTier==2){
                    mTvNum.setTextColor(Color.parseColor("#FF8EAE"));
                }else{
                    mTvNum.setTextColor(Color.parseColor("#857FF3"));
                }
                // Position 1 reads top1; with a count of 3, the text is top_num formatted with 3
                // and the light title image is shown.
                if(position==1){
                    if(achieveBean.getTop1Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop1Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        // With no count the band is unlit: grey text and, if the title exists, its
                        // dark image.
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
                // Position 2 reads top2 in the same way.
                if(position==2){
                    if(achieveBean.getTop2Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop2Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
                // Position 3 reads top3 in the same way.
                if(position==3){
                    if(achieveBean.getTop3Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop3Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
                // Position 4 reads top45 in the same way.
                if(position==4){
                    if(achieveBean.getTop45Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop45Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
                // Position 5 reads top610 in the same way.
                if(position==5){
                    if(achieveBean.getTop610Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop610Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
                // Position 6 reads top1120; rows past 6 get only the rank text and tier colour,
                // while the count text and image keep what they last showed.
                if(position==6){
                    if(achieveBean.getTop1120Num()!=null){
                        mTvNum.setText(String.format(ResUtil.getString(R.string.top_num),achieveBean.getTop1120Num()));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgLight(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }else{
                        mTvNum.setText("未点亮");
                        mTvNum.setTextColor(Color.parseColor("#999999"));
                        if(titleBean!=null){
                            mImgTitle.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context,titleBean.getImgDark(),mImgTitle);
                        }else{
                            mImgTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
