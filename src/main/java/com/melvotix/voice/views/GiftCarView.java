/*
 * Plays gift and vehicle-entry animations over a voice room. Gifts without an swf go into gift
 * slot 1 and are cleared by a 5-second timeout. Big gifts and cars play one at a time, each kind
 * with its own queue and playing flag. A Handler message (-1 for gifts, -3 for cars), posted when
 * playback ends or a load fails, clears the flag and starts the next queued item. Files arrive
 * through GifLoader. Gifts play as GIF, SVGA or a plain image, and cars play as SVGA. Parsed SVGA
 * animations are kept in a soft-reference cache. release stops everything and drops the handler,
 * so late callbacks post nothing.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.entities.SVGARect;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.GifLoader;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 礼物和座驾的动画
 */
public class GiftCarView extends BaseView{

    private SVGAImageView carSvgaView;//座驾
    private SVGAImageView giftSvgaView;//svg礼物动画
    private GifImageView giftGifView;
    /**
     * Two slots, indexed by the handler's non-negative message codes. showGiftInSlot creates slot
     * 1 the first time it is needed.
     */
    private VoiceGiftView[] giftSlots;

    /**
     * Slot timeout messages take the next small gift to show from this queue.
     */
    private ConcurrentLinkedQueue<ImGroupVoiceEventBean.GiftDTO> slotGiftQueue;//小礼物
    private ConcurrentLinkedQueue<ImGroupVoiceEventBean.GiftDTO> gifGiftQueue;//大礼物
    private ConcurrentLinkedQueue<LiveEnterBean.CarDTO> carQueue;//座驾
    /**
     * Small gifts shown in slot 1, keyed by getKey(). A repeat of a stored key raises that gift's
     * lian count instead of adding an entry.
     */
    private Map<String, ImGroupVoiceEventBean.GiftDTO> slotGiftMap;

    private Handler handler;
    private MediaController mediaController;
    /**
     * Each flag stays true from the start of a load until its -1 or -3 message is handled. While
     * it is true, new items are queued.
     */
    private boolean gifPlaying,carPlaying;//是否正在播放大礼物 是否正在播放座驾
    private GifDrawable giftGifDrawable;
    private ValueCallback2<File> gifLoadCallback,carLoadCallback;
    private ImGroupVoiceEventBean.GiftDTO currentGift;
    private LiveEnterBean.CarDTO currentCar;
    private SVGAParser giftSvgaParser;
    private SVGAParser.ParseCompletion giftSvgaCallback;
    private SVGAParser carSvgaParser;
    private SVGAParser.ParseCompletion carSvgaCallback;
    /**
     * Shared by gift and car SVGA playback, so a car starting resets the gift's timing and the
     * reverse. Both onFinished callbacks pad playback to at least 4 seconds from this time.
     */
    private long playStartTime;//播放开始时间
    /**
     * Soft references let the garbage collector free parsed animations when memory is short. Gift
     * entries use the gift id and car entries use "car_" plus the car id. resetAll empties the
     * map.
     */
    private Map<String, SoftReference<SVGAVideoEntity>> svgaCache;//svga缓存


    public GiftCarView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_car;
    }

    @Override
    public void initViews(){
        giftGifView = findViewById(R.id.gift_gif);
        carSvgaView = findViewById(R.id.car_svga);
        carSvgaView.setCallback(new SVGACallback() {//播放动画的回调
            @Override
            public void onFinished() {
                // Example: a car SVGA that finished after 2500 ms waits 1500 ms more before -3.
                // One that ran 6000 ms goes negative, is clamped to 0 and posts at once.
                long duration = 4000 - (System.currentTimeMillis() - playStartTime);
                if (duration < 0) {
                    duration = 0;
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(-3, duration);
                }
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });
        giftSvgaView = findViewById(R.id.gift_svga);
        giftSvgaView.setCallback(new SVGACallback() {//播放动画的回调
            @Override
            public void onFinished() {
                // The same 4-second minimum as the car callback, but posting -1 so the gift queue
                // moves on.
                long duration = 4000 - (System.currentTimeMillis() - playStartTime);
                if (duration < 0) {
                    duration = 0;
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(-1, duration);
                }
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });
        //动画的view控制
        giftSlots = new VoiceGiftView[2];
        slotGiftQueue = new ConcurrentLinkedQueue<>();
        gifGiftQueue = new ConcurrentLinkedQueue<>();
        carQueue = new ConcurrentLinkedQueue<>();
        slotGiftMap = new HashMap<>();
        //用来轮询礼物数据播放结束 自动填充下一数据
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    // This is the only place that takes the next big gift from the queue. Load
                    // failures post -1 too, so queued gifts keep moving.
                    gifPlaying = false;
                    if (giftGifView != null) {
                        giftGifView.setImageDrawable(null);
                    }
                    // Recycling frees the GIF's native buffers. The isRecycled check keeps a
                    // drawable that is already recycled from being touched again.
                    if (giftGifDrawable != null && !giftGifDrawable.isRecycled()) {
                        giftGifDrawable.stop();
                        giftGifDrawable.recycle();
                    }
                    //大礼物播放完毕，判断是否有下一个
                    final ImGroupVoiceEventBean.GiftDTO giftBean = gifGiftQueue.poll();
                    if (giftBean != null) {
                        playGift(giftBean);
                    } else {
                        //清空，显示框消失
                        final VoiceGiftView giftView = giftSlots[1];
                        // With nothing left to play, slot 1 is cleared together with the map entry
                        // of the gift that just ended, if slot 1 shows that gift.
                        if (giftView != null && giftView.isSameGift(currentGift)) {
                            slotGiftMap.remove(currentGift.getKey());
                            giftView.reset();
                        }
                    }
                } else if (msg.what == -3){
                    carPlaying = false;
                    final LiveEnterBean.CarDTO carBean = carQueue.poll();
                    if (carBean != null){
                        addCar(carBean);
                    }
                }
                else{
                    //某个槽位礼物播放结束
                    final VoiceGiftView giftView = giftSlots[msg.what];
                    if (giftView != null) {
                        // A queued small gift is bound as a fresh gift, not a combo, and restarts
                        // the 5-second timer. With nothing queued, the slot is reset.
                        final ImGroupVoiceEventBean.GiftDTO giftBean = slotGiftQueue.poll();
                        if (giftBean != null) {
                            slotGiftMap.remove(giftBean.getKey());
                            giftView.bindGift(giftBean, false);
                            scheduleSlotTimeout(msg.what);
                        } else {
                            giftView.reset();
                        }
                    }
                }
            }
        };
        // A null file means the download failed. Posting -1 clears gifPlaying so the next queued
        // gift still plays.
        gifLoadCallback = new ValueCallback2<File>() {
            @Override
            public void onValue(File file) {
                if (file != null) {
                    playGiftFile(file);
                } else if (handler != null) {
                    handler.sendEmptyMessage(-1);
                }
            }
        };
        carLoadCallback = new ValueCallback2<File>() {
            @Override
            public void onValue(File file) {
                if (file != null) {
                    playCarFile(file);
                } else if (handler != null) {
                    handler.sendEmptyMessage(-3);
                }
            }
        };
    }

    /*添加一个礼物*/
    public void addGift(ImGroupVoiceEventBean.GiftDTO giftBean, boolean isLian) {
        // For a combo only big gifts replay. Example: a combo small gift with an empty swf is
        // dropped, since slot 1 already counts it.
        if (isLian) {
            if (!TextUtils.isEmpty(giftBean.getSwf())) {
                //大礼物
                playGift(giftBean);
            }
        } else {
            if (!TextUtils.isEmpty(giftBean.getSwf())) {
                //大礼物
                playGift(giftBean);
            } else {
                //小礼物
                showGiftInSlot(giftBean);
            }
        }
    }

    /*播放大礼物*/
    private void playGift(ImGroupVoiceEventBean.GiftDTO giftDTO) {
        String swf = giftDTO.getSwf();
        if (TextUtils.isEmpty(swf)) {
            return;
        }
        // Queued while another big gift plays. The queue is null before initViews, and such gifts
        // are dropped.
        if (gifPlaying) {
            if (gifGiftQueue != null) {
                gifGiftQueue.offer(giftDTO);
            }
        } else {
            gifPlaying = true;
            currentGift = giftDTO;
            // The file extension picks the loader. Anything other than .gif or .svga is loaded
            // through ImageLoader as a plain image, shown for 4 seconds, and a cleared load posts
            // -1 at once. .gif and .svga files are fetched by GifLoader under the key "gif_gift_"
            // plus the gift id.
            if (!swf.endsWith(".gif") && !swf.endsWith(".svga")) {
                ImageLoader.loadImageWithCallback(mContext, swf, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadReady(Drawable drawable) {
                        adjustGifHeight(drawable);
                        giftGifView.setImageDrawable(drawable);
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(-1, 4000);
                        }
                    }

                    @Override
                    public void onLoadCleared() {
                        if (handler != null) {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                });
            } else {//gif或svga
                GifLoader.loadGif("gif_gift_" + giftDTO.getGiftid(), swf, gifLoadCallback);
            }
        }
    }

    private void adjustGifHeight(Drawable drawable) {
        // Scales the height to the drawable's aspect ratio at the view's current width. Example:
        // width 1080 and an image of 750x1334 give 1080*1334/750 = 1920.96, truncated to 1920.
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        ViewGroup.LayoutParams params = giftGifView.getLayoutParams();
        params.height = (int) (giftGifView.getWidth() * h / w);
        giftGifView.setLayoutParams(params);
    }

    private void adjustSvgaHeight(double w, double h) {
        ViewGroup.LayoutParams params = giftSvgaView.getLayoutParams();
        // Same aspect-ratio scaling for the SVGA view, using the animation's own width and height.
        params.height = (int) (giftSvgaView.getWidth() * h / w);
        giftSvgaView.setLayoutParams(params);
    }

    private void playGiftFile(File file) {
        // swftype, not the file extension, picks the player: 0 means GIF and any other value means
        // SVGA. An SVGA still in the cache skips parsing.
        if (currentGift.getSwftype() == 0) {//gif
            playGifFile(file);
        } else {//svga
            SVGAVideoEntity cacheItem = null;
            if (svgaCache != null) {
                SoftReference<SVGAVideoEntity> reference = svgaCache.get(currentGift.getGiftid());
                if (reference != null) {
                    cacheItem = reference.get();
                }
            }
            if (cacheItem != null) {
                playGiftSvga(cacheItem);
            } else {
                loadGiftSvga(file);
            }
        }
    }

    private void playGifFile(File file) {
        try {
            giftGifDrawable = new GifDrawable(file);
            // Plays once. The -1 message waits for the longer of the GIF's duration and 4000 ms.
            // Example: a 2500 ms GIF holds for 4000 ms, and a 6000 ms GIF for 6000 ms.
            giftGifDrawable.setLoopCount(1);
            adjustGifHeight(giftGifDrawable);
            giftGifView.setImageDrawable(giftGifDrawable);

            // One hidden MediaController is created and reused. It drives the GifDrawable, which
            // acts as its media player, and is anchored to the gif view.
            if (mediaController == null) {
                mediaController = new MediaController(mContext);
                mediaController.setVisibility(View.GONE);
            }
            mediaController.setMediaPlayer((GifDrawable) giftGifView.getDrawable());
            mediaController.setAnchorView(giftGifView);
            int gifDuration = giftGifDrawable.getDuration();
            mediaController.show(gifDuration);
            if (gifDuration < 4000) {
                gifDuration = 4000;
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(-1, gifDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(-1);
            }
        }
    }


    private void playGiftSvga(SVGAVideoEntity videoItem) {
        if (giftSvgaView != null) {
            SVGARect videoSize = videoItem.getVideoSize();
            adjustSvgaHeight(videoSize.getWidth(), videoSize.getHeight());
            giftSvgaView.setVideoItem(videoItem);
            // Set right before the animation starts, so onFinished measures from this point.
            playStartTime = System.currentTimeMillis();
            giftSvgaView.startAnimation();
        }
    }

    private void loadGiftSvga(File file) {
        // The parser and callback are created once and reused. Because big gifts play one at a
        // time, currentGift in onComplete is still the gift being parsed, and its id becomes the
        // cache key.
        if (giftSvgaParser == null) {
            giftSvgaParser = new SVGAParser(mContext);
        }
        if (giftSvgaCallback == null) {
            giftSvgaCallback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaCache == null) {
                        svgaCache = new HashMap<>();
                    }
                    if (currentGift != null) {
                        svgaCache.put(currentGift.getGiftid(), new SoftReference<SVGAVideoEntity>(videoItem));
                    }
                    playGiftSvga(videoItem);
                }

                @Override
                public void onError() {
                    if (handler != null) {
                        handler.sendEmptyMessage(-1);
                    }
                }
            };
        }
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            // The path is the parser's cache key. The last argument tells the parser to close the
            // stream. A failure to open the file posts -1.
            giftSvgaParser.decodeFromInputStream(inputStream, file.getAbsolutePath(), giftSvgaCallback, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    private void showGiftInSlot(ImGroupVoiceEventBean.GiftDTO giftBean) {
        // Created on first use inside gift_group_1.
        if (giftSlots[1] == null) {
            giftSlots[1] = new VoiceGiftView(mContext, (ViewGroup) findViewById(R.id.gift_group_1));
            giftSlots[1].addToParent();
        }

        // When the same gift is already shown, it is bound as a combo. A different gift replaces
        // the slot's contents. Either way the 5-second timeout restarts.
        if (giftSlots[1].isSameGift(giftBean)) {
            giftSlots[1].bindGift(giftBean, true);
            scheduleSlotTimeout(1);
        } else {
            giftSlots[1].bindGift(giftBean, false);
            scheduleSlotTimeout(1);
            //记录到slotGiftMap
            String key = giftBean.getKey();
            // A new key stores the bean. An existing key raises the stored bean's lian count by
            // one, not the incoming bean's.
            if (!slotGiftMap.containsKey(key)) {
                slotGiftMap.put(key, giftBean);
            } else {
                ImGroupVoiceEventBean.GiftDTO preBean = slotGiftMap.get(key);
                preBean.setLianCount(preBean.getLianCount() + 1);
            }
        }
    }

    private void scheduleSlotTimeout(int index) {
        if (handler != null) {
            // Removing before posting leaves one pending timeout per slot, so each new gift pushes
            // the clear back to 5 seconds from now.
            handler.removeMessages(index);
            handler.sendEmptyMessageDelayed(index, 5000);
        }
    }

    private void resetAll() {

        // Cancels in-flight requests tagged "downloadGif", so their callbacks do not start new
        // playback after the reset.
        ServerApi.cancelByTag("downloadGif");

        if (handler != null) {
            // Drops every pending slot, gift and car message, so no queued item is started after
            // the reset.
            handler.removeCallbacksAndMessages(null);
        }
        if (slotGiftQueue != null) {
            slotGiftQueue.clear();
        }
        if (gifGiftQueue != null) {
            gifGiftQueue.clear();
        }
        if (carQueue != null) {
            carQueue.clear();
        }
        if (slotGiftMap != null) {
            slotGiftMap.clear();
        }

        if (mediaController != null) {
            mediaController.hide();
            mediaController.setAnchorView(null);
        }
        if (giftGifView != null) {
            giftGifView.setImageDrawable(null);
        }
        if (giftGifDrawable != null && !giftGifDrawable.isRecycled()) {
            giftGifDrawable.stop();
            giftGifDrawable.recycle();
            giftGifDrawable = null;
        }
        if (giftSvgaView != null) {
            // The true argument clears the current frame as well as stopping playback.
            giftSvgaView.stopAnimation(true);
        }
        if (carSvgaView != null){
            carSvgaView.stopAnimation(true);
        }
        if (svgaCache != null) {
            svgaCache.clear();
        }
    }

    @Override
    public void release() {
        // After resetAll the slots are released and the SVGA callbacks removed. With handler set
        // to null, the null checks in the load and finish callbacks skip posting.
        resetAll();
        if (giftSlots[0] != null) {
            giftSlots[0].release();
        }
        if (giftSlots[1] != null) {
            giftSlots[1].release();
        }
        if (giftSvgaView != null) {
            giftSvgaView.setCallback(null);
            giftSvgaView = null;
        }
        if (carSvgaView != null) {
            carSvgaView.setCallback(null);
            carSvgaView = null;
        }
        gifLoadCallback = null;
        handler = null;
    }

    public void addCar(LiveEnterBean.CarDTO carBean) {

        // Cars with an empty swf are ignored and never queued.
        String swf = carBean.getSwf();
        if (TextUtils.isEmpty(swf)) {
            return;
        }

        // Cars are serialized the same way as big gifts, and only the -3 message drains the queue;
        // load failures post it too.
        if (carPlaying) {
            if (carQueue != null) {
                carQueue.offer(carBean);
            }
        } else {
            carPlaying = true;
            currentCar = carBean;
            // Fetched under the key "gif_car_" plus the car id. playCarFile always treats the
            // result as SVGA.
            GifLoader.loadGif("gif_car_" + carBean.getId(), swf, carLoadCallback);
        }
    }

    private void playCarFile(File file) {

        SVGAVideoEntity cacheItem = null;
        if (svgaCache != null) {
            // Looks up the same key that loadCarSvga stores, so a car seen before skips parsing.
            SoftReference<SVGAVideoEntity> reference = svgaCache.get("car_" + currentCar.getId());
            if (reference != null) {
                cacheItem = reference.get();
            }
        }
        if (cacheItem != null) {
            playCarSvga(cacheItem);
        } else {
            loadCarSvga(file);
        }
    }

    private void playCarSvga(SVGAVideoEntity videoItem) {
        if (carSvgaView != null) {
            SVGARect videoSize = videoItem.getVideoSize();
            adjustCarHeight(videoSize.getWidth(), videoSize.getHeight());
            carSvgaView.setVideoItem(videoItem);
            playStartTime = System.currentTimeMillis();
            carSvgaView.startAnimation();
        }
    }

    private void adjustCarHeight(double w, double h) {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) carSvgaView.getLayoutParams();
            // Animations taller than 1.5 times their width fill the parent, and others are scaled
            // to the view's width. Example: 750x1500 has ratio 2 and gets MATCH_PARENT, while
            // 750x1000 at width 1080 gets 1440. Either way the view is centered. A failed cast or
            // a layout error is ignored.
            if (h / w > 1.5) {
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.height = (int) (carSvgaView.getWidth() * h / w);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            carSvgaView.setLayoutParams(params);
        } catch (Exception e) {

        }
    }

    private void loadCarSvga(File file) {
        // Mirrors loadGiftSvga, but errors post -3 so the next queued car plays.
        if (carSvgaParser == null) {
            carSvgaParser = new SVGAParser(mContext);
        }
        if (carSvgaCallback == null) {
            carSvgaCallback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaCache == null) {
                        svgaCache = new HashMap<>();
                    }
                    if (currentCar != null) {
                        // Car animations are cached under "car_" and the car id, the same key
                        // playCarFile looks up, apart from the gifts' ids.
                        svgaCache.put("car_" + currentCar.getId(), new SoftReference<SVGAVideoEntity>(videoItem));
                    }
                    playCarSvga(videoItem);
                }

                @Override
                public void onError() {
                    if (handler != null) {
                        handler.sendEmptyMessage(-3);
                    }
                }
            };
        }
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            carSvgaParser.decodeFromInputStream(inputStream, file.getAbsolutePath(), carSvgaCallback, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(-3);
            }
        }
    }
}
