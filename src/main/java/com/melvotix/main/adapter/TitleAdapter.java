/*
 * Shows a user's titles as a grid: each cell has the title image, a quality tag and a wear marker
 * for the title whose id equals selectedId. Owned titles (hava == 1) show their light image.
 * Unowned ones show the dark image only when the signed-in user is the profile owner, and are
 * blank otherwise. Cell clicks go through one shared listener that reads the position from the
 * item view's tag. setSelectedId only stores the id, so the caller must notify the adapter for the
 * marker to move.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.List;

public class TitleAdapter extends RefreshAdapter<TitleBean> {

    /**
     * Id of the title marked as worn; null hides the marker on every cell.
     */
    private String selectedId;
    /**
     * Read once in the constructor, so a later user change in AppState is not seen by this
     * adapter.
     */
    private UserBean currentUser;
    /**
     * Owner of the profile being shown; compared with currentUser's id to decide whether unowned
     * titles are drawn.
     */
    private String userId;
    private View.OnClickListener clickListener;


    public TitleAdapter(Context context,String userId) {
        super(context);
        currentUser= AppState.getInstance().getUser();
        this.userId=userId;
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (itemClickListener != null) {
                        int position = (int) tag;
                        if (position < items.size()) {
                            itemClickListener.onItemClick(items.get(position), position);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void resetItems(List<TitleBean> list) {
        super.resetItems(list);
        // After the base reset, items is pointed at the caller's list object itself, so the
        // adapter and the caller share that list from then on.
        items = list;
    }

    public void setSelectedId(String selectedId){
        // Does not notify; rows pick up the new selection only when they are bound again.
        this.selectedId=selectedId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder mHolder=(TitleViewHolder)holder;
        mHolder.bind(items.get(position),position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        ImageView mTitle,mImgWear;
        TextView mTvTitleType;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle=(ImageView)itemView.findViewById(R.id.title);
            mImgWear=(ImageView)itemView.findViewById(R.id.img_wear);
            mTvTitleType=(TextView)itemView.findViewById(R.id.tv_title_type);
            itemView.setOnClickListener(clickListener);
        }

        void bind(TitleBean bean,int position){
            // The tag is set before the null check, so a click on a null entry still reports its
            // position and onItemClick receives a null bean.
            itemView.setTag(position);
            if(bean==null){
                return;
            }
            // Quality "0" hides the tag, and "1", "2" and "3" set its background and text. Any
            // other non-null value leaves the tag visible with whatever it showed last.
            if (bean.getQuality() != null ) {
                mTvTitleType.setVisibility(View.VISIBLE);
                if (bean.getQuality().equals("0")) {//无
                    mTvTitleType.setVisibility(View.GONE);
                } else if (bean.getQuality().equals("1")) {//活动
                    mTvTitleType.setBackgroundResource(R.drawable.bg_title_activity);
                    mTvTitleType.setText("活动");
                } else if (bean.getQuality().equals("2")) {//稀有
                    mTvTitleType.setBackgroundResource(R.drawable.bg_title_rare);
                    mTvTitleType.setText("稀有");
                } else if (bean.getQuality().equals("3")) {//绝版
                    mTvTitleType.setBackgroundResource(R.drawable.bg_title_outofprint);
                    mTvTitleType.setText("绝版");
                }
            } else {
                mTvTitleType.setVisibility(View.GONE);
            }


            if(bean.getHava()==1){
                //亮色
                ImageLoader.loadImage(context,bean.getImgLight(),mTitle);
            }else{
                //别人是暗的不显示，自己是暗的显示；
                if(currentUser.getId().equals(String.valueOf(userId))){
                    ImageLoader.loadImage(context,bean.getImgDark(),mTitle);
                }else{
                    mTitle.setImageDrawable(null);
                }
            }

            // The marker is reset in both branches because holders are reused across positions.
            if(selectedId!=null&&selectedId.equals(bean.getId())){
                mImgWear.setVisibility(View.VISIBLE);
            }else{
                mImgWear.setVisibility(View.GONE);
            }
        }
    }
}
