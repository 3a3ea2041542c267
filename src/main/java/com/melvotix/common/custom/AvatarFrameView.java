/*
 * Shows a square avatar image with an animated SVGA frame layered over it, both inflated from one
 * layout. setAvatar, resetAvatar and updateAvatar each load the picture, then either stop the
 * frame and set an empty video item when no SVGA address is given, or hand the address to setSvga.
 * setSvga plays an entity already parsed for that address from an in-memory map. Otherwise
 * GifLoader fetches a file named by the address's MD5, loadCallback passes it to playSvgaFile, and
 * the parsed entity is cached and played only if its address is still current. currentSvgaUrl and
 * pendingSvgaUrl are shared across these callbacks and decide where each parsed result goes.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.melvotix.common.R;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.GifLoader;
import com.melvotix.common.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class AvatarFrameView extends FrameLayout {

    private Context context;

    private SVGAImageView svgaView;

    private RoundedImageView avatarView;

    /**
     * Parsed frames keyed by SVGA address; setSvga reads it before fetching, and in this class
     * entries are only added, never removed.
     */
    private Map<String, SVGAVideoEntity> svgaCache = new HashMap<>();

    /**
     * currentSvgaUrl is the last address that passed setSvga's check and is the only one allowed
     * to play; pendingSvgaUrl tells the shared parseCallback which key to cache under.
     */
    private String currentSvgaUrl, pendingSvgaUrl;
    private ValueCallback2<File> loadCallback;
    private SVGAParser svgaParser;
    private SVGAParser.ParseCompletion parseCallback;

    private int viewWidth;

    public AvatarFrameView(Context context) {
        this(context, null);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarFrameView);
        // view_width is read as a plain integer taken as dp, defaulting to 0, and is used only to
        // size the avatar in initViews.
        viewWidth = typedArray.getInt(R.styleable.AvatarFrameView_view_width, 0);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_headbox, this, false);
        addView(view);
        avatarView = view.findViewById(R.id.avatar);
        svgaView = view.findViewById(R.id.svga);

        //查询出avatarImageView，并设置宽度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
        // The avatar is 73% of the frame's width on each side and centred, so the frame art draws
        // around it; e.g. view_width 100 gives dpToPx(100) * 0.73, the pixels for 73 dp.
        layoutParams.width = (int) (DisplayUtils.dpToPx(viewWidth) * 0.73f);
        layoutParams.height = (int) (DisplayUtils.dpToPx(viewWidth) * 0.73f);
        layoutParams.gravity = Gravity.CENTER;
        avatarView.setLayoutParams(layoutParams);

        // A null file from the loader is ignored, so a failed download leaves whatever frame was
        // showing.
        loadCallback = new ValueCallback2<File>() {
            @Override
            public void onValue(File value) {
                if (value != null) {
                    playSvgaFile(value);
                }
            }
        };
    }

    /**
     * Keeps the SVGA view from being cleared when it is stopped or detached; resetAvatar calls
     * this before loading.
     */
    public void disableSvgaClearing() {
        svgaView.setClearsAfterDetached(false);
        svgaView.setClearsAfterStop(false);
    }

    public void setAvatar(String avatar, String svga) {
        ImageLoader.loadImage(context, avatar, avatarView);
        if (TextUtils.isEmpty(svga)) {
            stopSvga();
            // A null video item is set after stopping so the view no longer holds the previous
            // frame's entity.
            playVideoItem(null);
        } else {
            setSvga(svga);
        }
    }

    public void resetAvatar(String avatar, String svga) {
        disableSvgaClearing();
        ImageLoader.loadImage(context, avatar, avatarView);
        if (TextUtils.isEmpty(svga)) {
            stopSvga();
            playVideoItem(null);
        } else {
            setSvga(svga);
        }
    }

    public void updateAvatar(String avatar, String svga) {
        ImageLoader.loadImage(context, avatar, avatarView);
        if (TextUtils.isEmpty(svga)) {
            stopSvga();
            playVideoItem(null);
        } else {
            // Unlike setAvatar, an unchanged address is skipped, so a running frame is not
            // restarted or fetched again.
            if (TextUtils.isEmpty(currentSvgaUrl) || (!currentSvgaUrl.equals(svga))) {
                setSvga(svga);
            }
        }
    }

    public void setSvga(String svgaUrl) {
        // Addresses not ending in "svga" return before currentSvgaUrl changes, so the previous
        // frame keeps playing.
        if (TextUtils.isEmpty(svgaUrl) || !svgaUrl.endsWith("svga")) {
            return;
        }
        SVGAVideoEntity videoItem = svgaCache.get(svgaUrl);
        // Set before either branch so a parse still running for an older address finds it is no
        // longer current.
        currentSvgaUrl = svgaUrl;
        if (videoItem != null) {
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
        } else {
            // The parsed result is cached under the URL this load was started for.
            pendingSvgaUrl = svgaUrl;
            final String url = svgaUrl;
            // The callback restores pendingSvgaUrl to this load's address, because another setSvga
            // may have overwritten it during the download.
            GifLoader.loadGif(Md5Utils.md5(svgaUrl), svgaUrl, new ValueCallback2<File>() {
                @Override
                public void onValue(File value) {
                    pendingSvgaUrl = url;
                    loadCallback.onValue(value);
                }
            });
        }
    }

    private void playSvgaFile(File file) {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);
        }

        if (parseCallback == null) {
            parseCallback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Caches under pendingSvgaUrl, which the wrapping callback below sets just
                    // before calling here.
                    svgaCache.put(pendingSvgaUrl, videoItem);
                    playVideoItem(videoItem);
                }

                @Override
                public void onError() {

                }
            };
        }

        // Captured now, since another load may overwrite pendingSvgaUrl before decoding finishes.
        final String url = pendingSvgaUrl;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            svgaParser.decodeFromInputStream(inputStream, file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Only the still-current address is played; a result for a replaced address is
                    // cached but not shown. E.g. load A, then B before A parses: A is stored, and
                    // only B plays.
                    if (url != null && url.equals(currentSvgaUrl)) {
                        pendingSvgaUrl = url;
                        parseCallback.onComplete(videoItem);
                    } else if (url != null) {
                        svgaCache.put(url, videoItem);
                    }
                }

                @Override
                public void onError() {
                    parseCallback.onError();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideoItem(SVGAVideoEntity videoItem) {
        if (svgaView != null) {
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
        }
    }

    public void stopSvga() {
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
    }

    /**
     * After this, stopSvga, startSvga, pauseSvga and playVideoItem find svgaView null and do
     * nothing.
     */
    public void release() {
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
        if (svgaView != null) {
            svgaView.setCallback(null);
        }
       svgaView = null;
    }

    public void startSvga() {
        if (svgaView != null) {
            svgaView.startAnimation();
        }
    }

    public void pauseSvga() {
        if (svgaView != null) {
            // Passes false, unlike stopSvga, which passes true.
            svgaView.stopAnimation(false);
        }
    }
}
