package com.melvotix.common.util;

import android.os.CountDownTimer;

import com.melvotix.common.bean.CurBoxInfo;

/**
 * 宝箱: keeps the current box and counts down to the moment it can be opened. One listener at a
 * time hears the ticks (every second, time left in milliseconds) and the end.
 */
public class TreasureManager {

    private static TreasureManager instance;
    private CurBoxInfo curBoxInfo;
    private CountDownTimer timer;
    private long leftMillis;
    private CountdownListener countdownListener;

    public static TreasureManager getInstance() {
        if (instance == null) {
            synchronized (TreasureManager.class) {
                if (instance == null) {
                    instance = new TreasureManager();
                }
            }
        }
        return instance;
    }

    public CurBoxInfo getCurBoxInfo() {
        return curBoxInfo;
    }

    public void setBoxInfo(CurBoxInfo boxInfo) {
        curBoxInfo = boxInfo;
    }

    /**
     * Starts counting down from seconds, replacing any countdown still running.
     */
    public void startCountdown(long seconds) {
        if (timer != null) {
            timer.cancel();
        }
        leftMillis = seconds * 1000;
        timer = new CountDownTimer(leftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftMillis = millisUntilFinished;
                if (countdownListener != null) {
                    countdownListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                leftMillis = 0;
                timer = null;
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Seconds until the box can be opened; 0 when no countdown runs.
     */
    public long getLeftSeconds() {
        return leftMillis / 1000;
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void clearCountdownListener() {
        countdownListener = null;
    }

    /**
     * On logout: stops the countdown and forgets the box and the listener.
     */
    public void clear() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        leftMillis = 0;
        curBoxInfo = null;
        countdownListener = null;
    }

    public interface CountdownListener {
        void onTick(long leftMillis);

        void onFinish();
    }
}
