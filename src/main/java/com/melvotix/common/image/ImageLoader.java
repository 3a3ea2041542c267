/*
 * Static helpers that each start one Glide request bound to the given context, so the load follows
 * that context's lifecycle. They differ only in the source (URL, resource id, File or path), the
 * decode type, the placeholder and the transform. The result lands in an ImageView or is passed to
 * a callback.
 */
package com.melvotix.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melvotix.common.R;
import com.melvotix.common.util.DisplayUtils;

import java.io.File;

/**
 * 图片加载, through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * At the image's own size (title badges).
     */
    public static void loadImageAuto(Context context, String url, ImageView imageView) {
        // SIZE_ORIGINAL loads the source at its own pixel size instead of first scaling it to the
        // view's size.
        Glide.with(context).load(url).override(Target.SIZE_ORIGINAL).into(imageView);
    }

    public static void loadImageWithDefaultPlaceholder(Context context, String url, ImageView imageView) {
        // The same placeholder covers both the wait and a failed load, so a bad URL never leaves
        // the view blank.
        Glide.with(context).load(url).placeholder(R.mipmap.icon_image_placeholder).error(R.mipmap.icon_image_placeholder).into(imageView);
    }

    public static void loadGifRes(Context context, int resId, ImageView imageView) {
        // asGif() comes before load so the resource is decoded as an animated GIF; a source that
        // is not a GIF then fails instead of showing as a still image.
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    public static void loadImageFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void loadImageFileWithPlaceholder(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).placeholder(R.mipmap.icon_image_placeholder).error(R.mipmap.icon_image_placeholder).into(imageView);
    }

    /**
     * A local image or video file (a video shows its first frame).
     */
    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        // A null path throws NullPointerException from the File constructor before Glide is
        // reached.
        Glide.with(context).load(new File(path)).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // circleCrop takes the centre square of the image and clips it to a circle.
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    //8dp圆角
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        // dpToPx turns the 8dp radius into pixels, so the corners keep their look on any screen
        // density.
        Glide.with(context).load(url).transform(new RoundedCorners(DisplayUtils.dpToPx(8))).into(imageView);
    }

    //4dp圆角
    public static void loadSmallRoundedImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new RoundedCorners(DisplayUtils.dpToPx(4))).into(imageView);
    }

    /**
     * Hands the loaded drawable to the callback, or onLoadCleared when it failed or was cleared.
     */
    public static void loadImageWithCallback(Context context, String url, final ImageLoadCallback callback) {
        // A CustomTarget built without a size asks Glide for the image at its original size, and
        // no view is involved.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoadReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure is also reported through onLoadCleared, so callers cannot tell a
                // failure apart from a clear.
                callback.onLoadCleared();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // After a clear, any drawable passed earlier to onLoadReady should no longer be
                // shown or kept.
                callback.onLoadCleared();
            }
        });
    }

    public interface ImageLoadCallback {
        void onLoadReady(Drawable drawable);

        void onLoadCleared();
    }
}
