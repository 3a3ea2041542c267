/*
 * Single-choice image picker for the chat screen. At most one bean is checked by taps, and its
 * index is kept in selectedPosition, with -1 meaning none. A tap on a tagged item moves the check
 * from the old index to the new one and rebinds both with a payload, so only their check icons
 * refresh. Items whose file fails FileUtils2.isValidFile get a null tag, so taps on them are
 * ignored. getSelectedImageFile returns the chosen bean's file, or null while nothing is chosen.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.FileUtils2;
import com.melvotix.im.R;
import com.melvotix.im.bean.ChatChooseImageBean;

import java.io.File;
import java.util.List;

/**
 * 聊天界面选择图片
 */
public class ImChatChooseImageAdapter extends RecyclerView.Adapter<ImChatChooseImageAdapter.ChatImageViewHolder> {

    private List<ChatChooseImageBean> beans;

    private Context context;

    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    // 选中图片在list的位置
    private int selectedPosition;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    public ImChatChooseImageAdapter(Context context, List<ChatChooseImageBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        // Starts with nothing chosen; the beans' initial checked flags are not consulted.
        this.selectedPosition = -1;

        // 获取两种状态drawable
        checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_checked);
        uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_checked_none);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                int checkPosition = (int) tag;
                // Tapping the already chosen item does nothing, so a tap cannot clear the
                // selection.
                if (checkPosition == selectedPosition) {
                    return;
                }
                // Example: a first tap on 2 checks only item 2. A later tap on 5 unchecks 2,
                // checks 5, rebinds both, and selectedPosition becomes 5.
                if (selectedPosition == -1) {
                    beans.get(checkPosition).setChecked(true);
                    notifyItemChanged(checkPosition, "payload");
                } else {
                    beans.get(selectedPosition).setChecked(false);
                    beans.get(checkPosition).setChecked(true);
                    notifyItemChanged(selectedPosition, "payload");
                    notifyItemChanged(checkPosition, "payload");
                }
                selectedPosition = checkPosition;
            }
        };

    }

    @Override
    public ChatImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatImageViewHolder(inflater.inflate(R.layout.item_chat_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatImageViewHolder holder, int position, List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(beans.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(ChatImageViewHolder viewHolder, int position) {

    }

    /**
     * 获取选中的图片文件
     *
     * @return 图片文件，未选中时为null
     */
    public File getSelectedImageFile() {
        // Reads the bean at the stored index and returns null until the first accepted tap.
        if (selectedPosition != -1) {
            return beans.get(selectedPosition).getImageFile();
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class ChatImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private ImageView imageView;
        /**
         * Recomputed on every bind, including payload binds.
         */
        private  boolean valid;

        public ChatImageViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(clickListener);
        }

        void bind(ChatChooseImageBean bean, int position, Object payload) {
            // The file check runs on each bind, so validity is taken from the file as it is at
            // bind time.
            valid = FileUtils2.isValidFile(bean.getImageFile());
            if (valid) {
                itemView.setTag(position);
            } else {
                // 复用的holder不能保留上一个条目的位置
                itemView.setTag(null);
            }
            // Only full binds reload the thumbnail; payload binds from clicks just change the
            // icon.
            if (payload == null) {
                // 加载带占位图的原图
                ImageLoader.loadImageFileWithPlaceholder(context, bean.getImageFile(), coverView);
            }
            // The check icon follows the bean's flag on every bind.
            imageView.setImageDrawable(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
        }
    }

}
