/*
 * Binds a list of image messages into full-size views that snap one item at a time, like a pager.
 * Each holder shows the message's image from a local file when there is one, otherwise from its
 * URL. If the message has no image data yet, it asks ImManager to download it, stores the result
 * on the message, and draws it only if the holder is still bound to that same message. Taps on an
 * image go to a PreviewClickListener that the caller sets.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.im.R;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.custom.MyImageView;

import java.util.List;

public class ChatImagePreviewAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ImMessageBean> messages;
    private View.OnClickListener itemClickListener;
    private PreviewClickListener clickListener;

    public ChatImagePreviewAdapter(Context context, List<ImMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed on only when ClickUtils.canClick() returns true.
                if (!ClickUtils.canClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onPreviewClick();
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder(inflater.inflate(R.layout.item_im_chat_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImagePreviewViewHolder) holder).bindMessage(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ImagePreviewViewHolder extends RecyclerView.ViewHolder {
        MyImageView imageView;
        ImMessageBean message;
        /**
         * One per holder; applies a downloaded file to this holder's current message and view.
         */
        ValueCallback2<ImFileBean> loadCallback;

        public ImagePreviewViewHolder(View itemView) {
            super(itemView);
            imageView = (MyImageView) itemView;
            // The item layout's root must be a MyImageView, since itemView is cast to it.
            imageView.setOnClickListener(itemClickListener);
            loadCallback = new ValueCallback2<ImFileBean>() {
                @Override
                public void onValue(ImFileBean file) {
                    if (message != null && imageView != null) {
                        message.setImageFile(file);
                        // A local file wins over a URL; if the file has neither, the view is left
                        // as it was.
                        if (file.getImgFile() != null) {
                            imageView.setFile(file.getImgFile());
                            ImageLoader.loadImageFileWithPlaceholder(context, file.getImgFile(), imageView);
                        } else if (file.getUrl() != null) {
                            imageView.setUrl(file.getUrl());
                            ImageLoader.loadImage(context, file.getUrl(), imageView);
                        }
                    }
                }
            };
        }

        void bindMessage(ImMessageBean msg) {
            // Recording the message lets the download callback tell whether this holder has since
            // been rebound to another message.
            this.message = msg;
            ImFileBean file = msg.getImageFile();
            if (file != null) {
                if (file.getImgFile() != null) {
                    imageView.setFile(file.getImgFile());
                    ImageLoader.loadImageFileWithPlaceholder(context, file.getImgFile(), imageView);
                } else if (file.getUrl() != null) {
                    imageView.setUrl(file.getUrl());
                    ImageLoader.loadImage(context, file.getUrl(), imageView);
                }
            } else {
                // The result is saved on the message it was requested for even when the holder has
                // moved on, so binding that message later uses it directly without another
                // download.
                final ImMessageBean target = msg;
                ImManager.getInstance().downloadFile(context, msg, new ValueCallback2<ImFileBean>() {
                    @Override
                    public void onValue(ImFileBean file) {
                        target.setImageFile(file);
                        // Without this check, a slow download for an earlier message could draw
                        // over the image of the message a recycled holder now shows.
                        if (message == target) {
                            loadCallback.onValue(file);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The snap helper makes each fling stop on exactly one image.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }


    public void setPreviewClickListener(PreviewClickListener listener) {
        this.clickListener = listener;
    }

    public interface PreviewClickListener {
        void onPreviewClick();
    }
}
