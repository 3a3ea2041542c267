/*
 * Binds task rows in a RecyclerView: each row shows the task icon, its title with done/total
 * progress, up to two reward columns and an action button styled by the task status. All buttons
 * share one click listener that reads the row position from the button's tag and hands the
 * matching item to itemClickListener from RefreshAdapter. All binding happens in the payload
 * overload of onBindViewHolder. A non-null payload skips the icon, title and reward work and
 * refreshes only the button tag and status, so a partial notify does not reload images.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.TaskInfoBean;

import java.util.List;

public class TaskItemAdapter extends RefreshAdapter<TaskInfoBean.TaskDTO> {

    private int mItemType;
    /**
     * Button backgrounds are loaded once in the constructor and shared by every row, one for each
     * status value "0", "1" and "2".
     */
    private Drawable mGoBackground,mClaimBackground,mDoneBackground;
    /**
     * One listener serves every button; it depends on bind having stored the current position as
     * the button's tag.
     */
    private View.OnClickListener mListener;

    public TaskItemAdapter(Context context,int itemType) {
        super(context);
        mItemType = itemType;
        mGoBackground = context.getResources().getDrawable(R.drawable.bg_ff8eae_r20);
        mClaimBackground = context.getResources().getDrawable(R.drawable.bg_ad50ff_d719fe_r20);
        mDoneBackground =context.getResources().getDrawable(R.drawable.bg_d8d8d8_r20);
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag!=null){
                    if(itemClickListener!=null){
                        int position=(int)tag;
                        // Guards against a tag that is now past the end of the list, for example
                        // after items shrank; such a click is dropped instead of throwing.
                        if(position<items.size()){
                            itemClickListener.onItemClick(items.get(position),position);
                        }
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload counts, and any non-null one means a partial bind; for example
        // notifyItemChanged(3, "status") refreshes just the button of row 3.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        TaskViewHolder mHolder=(TaskViewHolder)holder;
        mHolder.bind(items.get(position),position,payload);
    }

    /**
     * RecyclerView calls the payload overload, which does all the binding, so this overload is
     * left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //绑定在带 payloads 的重载中完成
    }

    class TaskViewHolder extends RecyclerView.ViewHolder{
        ImageView mThumb,mIv,mIv2;
        TextView mName,mContent,mContent2,mBtn;
        public TaskViewHolder(View itemView) {
            super(itemView);
            mThumb=(ImageView)itemView.findViewById(R.id.thumb);
            mIv=(ImageView)itemView.findViewById(R.id.iv);
            mIv2=(ImageView)itemView.findViewById(R.id.iv2);
            mName=(TextView)itemView.findViewById(R.id.tv_name);
            mContent=(TextView)itemView.findViewById(R.id.tv_content);
            mContent2=(TextView)itemView.findViewById(R.id.tv_content2);
            mBtn=(TextView)itemView.findViewById(R.id.btn);
            mBtn.setOnClickListener(mListener);
        }

        void bind(TaskInfoBean.TaskDTO bean,int position,Object payload){
            // Set on every bind, partial ones included, because a recycled holder may now sit at a
            // different position.
            mBtn.setTag(position);
            if (payload == null) {
                ImageLoader.loadImage(context,bean.getIcon(), mThumb);
                // For example title "Sign in", doNum 2 and taskNum 5 give "Sign in(2/5)".
                mName.setText(bean.getTitle()+"("+bean.getDoNum()+"/"+bean.getTaskNum()+")");
                // 奖励第一列
                if (TextUtils.isEmpty(bean.getBonusType1nd()) || bean.getBonusType1nd().equals("0")) { // 0表示没有奖励1
                    mIv.setVisibility(View.GONE);
                    mContent.setText("");
                } else {
                    mIv.setVisibility(View.VISIBLE);
                    //图标类型的奖励
                    if (bean.getBonusType1nd().equals("6")) {
                        TitleBean title = AppState.getInstance().getTitle(bean.getIntegral1nd());
                        if (null != title) {
                            ImageLoader.loadImageAuto(context,title.getImgLight(),mIv);
                            // For example a title named "Star" with active point "5" gives " Starx
                            // 1、活跃值5".
                            String s = " " + title.getName() + "x 1";
                            if(!TextUtils.isEmpty(bean.getActive_point())){
                                s += "、活跃值" + bean.getActive_point();
                            }
                            mContent.setText(s);
                        } else {
                            // Resource 0 clears the icon when the title is not found, so a
                            // recycled row does not keep an old image.
                            mIv.setImageResource(0);
                            mContent.setText("");
                        }
                    } else {
                        // Other reward types use a local icon from getRes() and the amount, e.g.
                        // integral1nd "10" with active point "5" gives "x10、活跃值5".
                        mIv.setImageResource(bean.getRes());
                        String s = "x" + bean.getIntegral1nd();
                        if(!TextUtils.isEmpty(bean.getActive_point())){
                            s += "、活跃值" + bean.getActive_point();
                        }
                        mContent.setText(s);
                    }

                }
                // 奖励第二列
                if (TextUtils.isEmpty(bean.getBonusType2nd()) || bean.getBonusType2nd().equals("0")) { // 0表示没有奖励2
                    // Unlike the first column, which only hides its icon and clears its text, the
                    // second column hides both its icon and its text view.
                    mIv2.setVisibility(View.GONE);
                    mContent2.setVisibility(View.GONE);
                    mContent2.setText("");
                } else {
                    mIv2.setVisibility(View.VISIBLE);
                    mContent2.setVisibility(View.VISIBLE);
                    mIv2.setImageResource(bean.getRes2());
                    mContent2.setText("x" + bean.getIntegral2nd());
                }
            }
            // An empty status, or one other than "0", "1" or "2", leaves the button's background
            // and label as they were.
            if (!TextUtils.isEmpty(bean.getStatus())) {
                switch (bean.getStatus()){
                    case "0":
                        mBtn.setBackground(mGoBackground);
                        mBtn.setText("前往");
                        break;
                    case "1":
                        mBtn.setBackground(mClaimBackground);
                        mBtn.setText("领取");
                        break;
                    case "2":
                        mBtn.setBackground(mDoneBackground);
                        mBtn.setText("已完成");
                        break;
                }
            }
        }
    }
}
