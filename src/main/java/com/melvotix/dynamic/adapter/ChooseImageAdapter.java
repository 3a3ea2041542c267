/*
 * Lets the user pick local images, up to a cap that counts images already attached elsewhere.
 * Picks live in a SparseArray keyed by adapter position and are mirrored in each UploadBean's
 * checked flag. Each click toggles one item and calls notifyItemChanged with a payload, so only
 * its check icon is redrawn and the cover image is not reloaded. getCheckedImages returns the
 * picks in ascending position order.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dynamic.R;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.FileUtils2;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.upload.bean.UploadBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UploadBean> images;
    /**
     * Keyed by adapter position; a key exists only while that image is picked.
     */
    private SparseArray<UploadBean> selectedImages;
    private LayoutInflater inflater;
    private int maxCount;
    /**
     * Images already chosen before this screen; they count against maxCount together with the new
     * picks.
     */
    private int existingCount;
    private View.OnClickListener itemClickListener;
    /**
     * Set to -1 when nothing is picked or after an uncheck; otherwise holds the position of the
     * last image that was clicked.
     */
    private int checkedPosition;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChooseImageViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayload((ChooseImageViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolderWithPayload(ChooseImageViewHolder holder, int position, List<Object> payloads) {
        // A null payload means a full bind that also loads the cover; the "payload" marker sent by
        // clicks refreshes only the check icon.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(images.get(position), position, payload);
    }

    public ChooseImageViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_choose_img, parent, false);
        return new ChooseImageViewHolder(view);
    }


    public void bindHolder(@NonNull ChooseImageViewHolder holder, int position) {


    }


    public ChooseImageAdapter(Context context, List<UploadBean> images, int existingCount, int maxCount) {
        this.context = context;
        this.images = images;
        this.selectedImages = new SparseArray<>();
        this.existingCount = existingCount;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        checkedPosition = -1;
        checkedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_checked_none);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the position written by bind; rows whose file failed validation carry
                // a null tag and so ignore clicks.
                int index = (int) tag;
                // Clicking a checked image again unchecks it and clears the record.
                if (selectedImages.get(index) != null) {
                    selectedImages.remove(index);
                    images.get(index).setChecked(false);
                    notifyItemChanged(index, "payload");
                    checkedPosition = -1;
                    return;
                } else if (selectedImages.size() + existingCount < maxCount) {
                    selectedImages.put(index, images.get(index));
                    images.get(index).setChecked(true);
                    notifyItemChanged(index, "payload");
                } else {
                    ToastUtil.showToast((String.format(ResUtil.getString(R.string.img_select_tip), maxCount)));
                }
                // Reached after both an accepted pick and a rejected one, so a rejected click
                // still records its position.
                checkedPosition = index;
            }
        };
    }

    public List<UploadBean> getCheckedImages() {
        List<UploadBean> results = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            UploadBean chooseImageBean = selectedImages.valueAt(i);
            // Sets type 1 on the picked beans themselves, so the beans in images change too.
            chooseImageBean.setType(1);
            results.add(chooseImageBean);

        }
        return results;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView imageView;
        /**
         * Records whether the item's file is valid, not whether the image is selected.
         */
        boolean checked;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(UploadBean chooseImageBean, int position, Object payload) {
            checked = true;
            if (!FileUtils2.isValidFile(chooseImageBean.getOriginFile())) {
                checked = false;
            }
            if (checked) {
                itemView.setTag(position);
            } else {
                // a recycled holder must not keep the position of an earlier item
                itemView.setTag(null);
            }
            if (payload == null) {
                // Only full binds load the cover, so a toggle does not reload or flicker the
                // image.
                ImageLoader.loadImageFileWithPlaceholder(context, chooseImageBean.getOriginFile(), coverView);
            }
            // Always refreshed from the bean's flag, which the click handler updates before it
            // notifies the adapter.
            imageView.setImageDrawable(chooseImageBean.isChecked() ? checkedIcon : uncheckedIcon);

        }


    }
}
