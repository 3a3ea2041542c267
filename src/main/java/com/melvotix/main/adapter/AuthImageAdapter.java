/*
 * Backs a list of image slots for an auth upload, one UploadImageView per UploadBean. When a file
 * is picked for a slot, onImageSelected stores it in the bean and redraws the slot. If that was
 * the last slot, it appends a new empty one, up to six slots in all. Every bind goes through
 * bindWithPayload, and a payload bind only refreshes the position tag.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.main.R;
import com.melvotix.main.custom.UploadImageView;

import java.io.File;
import java.util.List;

public class AuthImageAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<UploadBean> uploads;
    private Context context;
    private RecyclerView recyclerView;
    private Handler handler;
    private UploadImageView.ActionListener actionListener;

    /**
     * Example: with 3 slots, picking for position 2 fills it, adds a fourth empty slot and
     * notifies an insert at position 3. With 6 slots no slot is added. Out-of-range positions are
     * ignored.
     */
    public void onImageSelected(int position, File file) {
        int size = uploads.size();
        if (position < 0 || position >= size) {
            return;
        }
        UploadBean bean = uploads.get(position);
        if (bean != null) {
            bean.setOriginFile(file);
        }
        notifyItemChanged(position);
        if (position == size - 1 && size < 6) {
            uploads.add(new UploadBean());
            size++;
            notifyItemInserted(size - 1);
            if (handler != null) {
                // The handler receives an empty message with what 0, delayed 300 ms after the
                // insert.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(@NonNull UploadImageHolder holder, int position) {

    }

    /**
     * RecyclerView calls this overload for every bind, so the bindHolder path below is not reached
     * through it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayload((UploadImageHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((UploadImageHolder) holder, position);
    }

    @NonNull
    public UploadImageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadImageHolder(inflater.inflate(R.layout.item_auth_image, parent, false));
    }

    public void bindWithPayload(@NonNull UploadImageHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(uploads.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return uploads.size();
    }

    /**
     * Drops pending handler messages and clears the handler and context references. Later
     * onImageSelected calls still add slots but send no message.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        context = null;
    }

    class UploadImageHolder extends RecyclerView.ViewHolder {
        UploadImageView imageView;

        public UploadImageHolder(View itemView) {
            super(itemView);
            imageView = (UploadImageView) itemView;
            imageView.setActionListener(actionListener);
        }

        void bind(UploadBean bean, int position, Object payload) {
            // The tag holds the slot position, and the full setBean below is skipped on payload
            // binds.
            imageView.setTag(position);
            if (payload == null) {
                imageView.setBean(bean);
            }
        }
    }
}
