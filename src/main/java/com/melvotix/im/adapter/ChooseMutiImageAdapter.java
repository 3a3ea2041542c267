/*
 * Shows a grid of image thumbnails in which the user may tick up to maxCount of them, and collects
 * the ticked files' absolute paths. Each holder stores its adapter position in its item view's
 * tag. One shared click listener reads that tag, flips the bean's checked flag, keeps
 * selectedCount in step, and asks for a payload rebind so that only the check icon is redrawn.
 * Selection lives on the beans themselves, so getSelectedPaths rebuilds its result by scanning
 * every bean.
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
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.bean.ChatChooseImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择
 */

public class ChooseMutiImageAdapter extends RecyclerView.Adapter<ChooseMutiImageAdapter.ChooseImageViewHolder> {

    private List<ChatChooseImageBean> images;

    private Context context;

    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    /**
     * The default of 6 is always replaced by the constructor argument.
     */
    private int maxCount = 6;

    // chosen image count
    private int selectedCount;

    /**
     * A single list reused across calls; it stays null until some bean has been found checked.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Loaded once here and shared by every holder, so binding only swaps references.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    public ChooseMutiImageAdapter(Context context, List<ChatChooseImageBean> images, int maxCount) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;

        // 获取两种状态drawable
        checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_checked);
        uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_checked_none);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object == null) {
                    return;
                }
                // The tag is the adapter position written in bind, boxed as an Integer.
                int index = (Integer) object;
                // Drops taps whose stored position no longer fits the list, for example after
                // items were removed before a rebind.
                if (index < 0 || index >= images.size()) {
                    return;
                }
                ChatChooseImageBean bean = images.get(index);
                if (bean.isChecked()) {
                    bean.setChecked(false);
                    selectedCount--;
                    // Clamp so the count never goes below zero.
                    if (selectedCount < 0) {
                        selectedCount = 0;
                    }
                } else {
                    // Example: with maxCount 3 and three ticked, a fourth tap shows the limit
                    // toast with "3" and returns without changing state or rebinding.
                    if (selectedCount >= maxCount) {
                        // 已达到可选图片数量上限
                        ToastUtil.showToast(String.format(ResUtil.getString(R.string.choose_image_max), String.valueOf(maxCount)));
                        return;
                    }
                    bean.setChecked(true);
                    selectedCount++;
                }
                // Any non-null payload makes bind skip the thumbnail reload; the string's value is
                // never read.
                notifyItemChanged(index, "payload");
            }
        };
    }

    @Override
    public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseImageViewHolder(inflater.inflate(R.layout.item_chat_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ChooseImageViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is looked at, and an empty list means a full bind that also loads
        // the image.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(images.get(position), position, payload);
    }

    /**
     * Left empty because the payload overload above handles all binding.
     */
    @Override
    public void onBindViewHolder(ChooseImageViewHolder viewHolder, int position) {

    }

    /**
     * 获取选中图片全路径集合
     *
     * @return 图片路径集合
     */
    public ArrayList<String> getSelectedPaths() {
        // Returns null if nothing was ever checked. Once created, the same instance is cleared and
        // refilled, so after unticking everything the result is an empty list, and a list returned
        // earlier changes too.
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
        for (ChatChooseImageBean bean : images) {
            if (bean.isChecked()) {
                if (selectedPaths == null) {
                    selectedPaths = new ArrayList<>();
                }
                selectedPaths.add(bean.getImageFile().getAbsolutePath());
            }
        }
        return selectedPaths;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ChooseImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private ImageView imageView;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(clickListener);
        }

        void bind(ChatChooseImageBean bean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                // 加载图片
                ImageLoader.loadImageFile(context, bean.getImageFile(), coverView);
            }
            // Runs on both full and payload binds, so the icon always matches the bean's flag.
            imageView.setImageDrawable(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
        }

    }

}
