/*
 * Keeps one process-wide floating mini window for a voice room. show builds the custom view once
 * and attaches it through the FloatingView library. enterRoom stores the room, saves the room id
 * and voice flag in AppState, and reveals the view after a short delay. A tap on the magnet
 * re-enters the stored room through a lazily created ChatHelper. hide only hides and deactivates
 * the view, while release also drops it and removes the magnet, so the next show builds it again;
 * enterRoom does nothing until show has run.
 */
package com.melvotix.voice.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.voice.R;
import com.melvotix.voice.views.FloatWinView;

public class FloatWinManager {
    private static FloatWinManager instance;

    public static FloatWinManager getInstance() {
        if (instance == null) {
            synchronized (FloatWinManager.class) {
                if (instance == null) {
                    instance = new FloatWinManager();
                }
            }
        }
        return instance;
    }

    private FloatWinView floatView;
    private ChatHelper chatHelper;
    private String roomId;
    private String anchorId;

    public void show(Context context) {
        // The view is built only once, and later calls just keep it hidden, so it appears only
        // after enterRoom.
        if (floatView == null) {
            floatView = new FloatWinView(context);
            floatView.setVisibility(View.GONE);
            // A 120 by 64 dp box pinned to the bottom-right corner, 16 dp from the right edge and
            // 100 dp from the bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(120), DisplayUtils.dpToPx(64));
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.rightMargin = DisplayUtils.dpToPx(16);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(100);
            FloatingView.get().layoutParams(layoutParams);
            FloatingView.get().icon(R.mipmap.icon_live_exit);
            FloatingView.get().customView(floatView);
            FloatingView.get().layoutParams(layoutParams);
            FloatingView.get().add();
            FloatingView.get().listener(new MagnetViewListener() {
                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    // Reads the fields at tap time, so the room last passed to enterRoom is
                    // re-entered; both fields are null before any enterRoom call.
                    reenterRoom(anchorId, roomId);
                }
            });
        } else {
            floatView.setVisibility(View.GONE);
        }
    }

    public void enterRoom(String anchorId, String roomId, LiveEnterBean enterBean, int seatIndex, boolean voiceEnabled) {
        // Returns silently when show has not created the view yet, and the ids are then not stored
        // either.
        if (floatView == null) return;
        this.anchorId = anchorId;
        this.roomId = roomId;
        // Revealed 300 ms later, and the null check covers release running in between.
        floatView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatView != null)
                    floatView.setVisibility(View.VISIBLE);
            }
        }, 300);
        AppState.getInstance().setExtraInfo(this.roomId);
        AppState.getInstance().setEnabledFlag(voiceEnabled);
        floatView.showWin(anchorId, roomId, enterBean.getAvatar(),
                enterBean.getType(), enterBean.getTitle(), seatIndex);
    }

    /**
     * The ChatHelper is created on first use and reused for every later call.
     */
    public void reenterRoom(String anchorId, String roomId) {
        if (chatHelper == null)
            chatHelper = new ChatHelper(null);
        chatHelper.enterRoom(anchorId, roomId);
    }

    public void hide() {
        if (floatView != null) {
            this.floatView.setVisibility(View.GONE);
            floatView.deactivate();
        }
    }

    public void detachMagnet() {
        FloatingView.get().remove();
    }

    public void release() {
        if (this.floatView != null) {
            this.floatView.deactivate();
            this.floatView.unregister();
            this.floatView = null;
        }
        detachMagnet();
    }

}
