/*
 * Plays an SVGA animation for a car mall item. show() hands the item's swf URL and its MD5 to
 * GifLoader, which calls back with a File. fileCallback passes that file to playFile, which reuses
 * a parsed entity from a soft-reference cache keyed by item id or else parses the file with
 * SVGAParser. The carMall field holds the latest requested item, and each async callback compares
 * its captured bean against it, so results for an older request are dropped. destroy() cancels
 * pending downloads, stops playback, empties the cache, detaches callbacks and nulls svgaView, so
 * it must be the last call.
 */
package com.melvotix.main.carmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.GifLoader;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.main.bean.CarMallBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CarMallSvgaPresenter {
    /**
     * Latest bean passed to show with a non-empty swf; it is both the identity token for
     * stale-result checks and the source of the cache key.
     */
    private CarMallBean carMall;
    private SVGAImageView svgaView;
    private ValueCallback2<File> fileCallback;
    /**
     * Parsed animations keyed by bean id; if the runtime reclaims a soft reference, playFile finds
     * null and parses the file again.
     */
    private Map<String, SoftReference<SVGAVideoEntity>> videoCache;
    private SVGAParser parser;
    private SVGAParser.ParseCompletion parseCallback;
    private Context context;

    /**
     * Stamped just before each startAnimation so onFinished can measure elapsed play time.
     */
    private long startTime;

    public CarMallSvgaPresenter(Context context, SVGAImageView svgaView) {
        this.context = context;
        this.svgaView = svgaView;
        this.svgaView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                //距离开始播放满4秒的剩余时间，结果未使用
                long interval = 4000 - (System.currentTimeMillis() - startTime);
                int v = interval < 0 ? -1 : (interval == 0 ? 0 : 1);
            }

            @Override
            public void onRepeat() {

            }
        });

        // Null files are ignored; destroy nulls this field, so downloads that finish later are
        // dropped by the null check in loadSwf.
        this.fileCallback = new ValueCallback2<File>() {
            @Override
            public void onValue(File file) {
                if (file != null) {
                    playFile(file);
                }
            }
        };
    }

    public void show(CarMallBean carMallBean) {
        loadSwf(carMallBean);
    }

    //加载Swf
    private void loadSwf(CarMallBean carMallBean) {
        String swf = carMallBean.getSwf();
        // An empty swf returns before stopping playback or replacing carMall, so the previous item
        // keeps playing.
        if (TextUtils.isEmpty(swf)) {
            return;
        }
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }

        this.carMall = carMallBean;
        // Captured for a reference check: after show(A) then show(B), A's late file sees bean A !=
        // carMall B and is discarded.
        final CarMallBean bean = carMallBean;
        GifLoader.loadGif(Md5Utils.md5(swf), swf, new ValueCallback2<File>() {
            @Override
            public void onValue(File file) {
                if (bean == carMall && fileCallback != null) {
                    fileCallback.onValue(file);
                }
            }
        });
    }

    //适配宽高
    private void adjustLayout(double w, double h) {
        // The cast fails if the parent is not a RelativeLayout; the exception is swallowed and the
        // layout stays unchanged.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svgaView.getLayoutParams();
            // Tall animations fill the parent: 750x1500 gives 2.0 > 1.5, so MATCH_PARENT; 750x1000
            // gives 1.33, so a 1080px-wide view gets height 1080*1000/750 = 1440.
            if (h / w > 1.5) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = (int) (svgaView.getWidth() * h / w);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            svgaView.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }
    }

    private void playFile(File file) {
        //播放文件
        SVGAVideoEntity videoItem = null;
        if (videoCache != null) {
            // Cache lookup uses the current carMall id, not the file, so a repeat show of the same
            // item skips parsing.
            SoftReference<SVGAVideoEntity> reference = videoCache.get(carMall.getId());
            if (reference != null) {
                videoItem = reference.get();
            }
        }

        if (videoItem != null) {
            playVideo(videoItem);
        } else {
            parseFile(file);
        }
    }

    private void playVideo(SVGAVideoEntity videoItem) {
        if (svgaView != null) {
            com.opensource.svgaplayer.entities.SVGARect size = videoItem.getVideoSize();
            adjustLayout(size.getWidth(), size.getHeight());
            svgaView.setVideoItem(videoItem);
            startTime = System.currentTimeMillis();
            svgaView.startAnimation();
        }
    }

    private void parseFile(final File file) {
        // Parser and completion handler are created lazily once and reused for every later parse.
        if (parser == null) {
            parser = new SVGAParser(this.context);
        }
        if (parseCallback == null) {
            parseCallback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Successful parses are cached under the current item id and then played.
                    if (videoCache == null) {
                        videoCache = new HashMap<>();
                    }
                    if (carMall != null) {
                        videoCache.put(carMall.getId(), new SoftReference<SVGAVideoEntity>(videoItem));
                    }
                    playVideo(videoItem);
                }

                @Override
                public void onError() {

                }
            };
        }
        final CarMallBean bean = carMall;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            // The wrapper drops results for a superseded bean; errors pass through to
            // parseCallback, whose onError does nothing, so a failed parse leaves the view as it
            // was.
            parser.decodeFromInputStream(inputStream, file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (bean == carMall) {
                        parseCallback.onComplete(videoItem);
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

    private void clearCaches() {
        // Cancels pending server requests tagged downloadGif before tearing down playback.
        ServerApi.cancelByTag("downloadGif");
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
        if (videoCache != null) {
            videoCache.clear();
        }
    }

    public void destroy() {
        clearCaches();
        if (svgaView != null) {
            svgaView.setCallback(null);
        }
        svgaView = null;
        fileCallback = null;
    }
}
