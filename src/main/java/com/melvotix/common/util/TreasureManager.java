/*
 * Holds, for the whole process, the current treasure box and one countdown to its opening, reached
 * through a lazily created single instance. startCountdown wraps an Android CountDownTimer whose
 * callbacks record the time left. They also forward every tick and the finish to both listener
 * slots, skipping any slot that is null. getLeftSeconds reads what the last tick stored, and
 * clear() cancels the timer and empties every field.
 */
package com.melvotix.common.util;

import android.os.CountDownTimer;

import com.melvotix.common.bean.CurBoxInfo;

/**
 * 宝箱: keeps the current box and counts down to the moment it can be opened. The room's listener
 * and the box dialog's listener both hear the ticks (every second, time left in milliseconds) and
 * the end; each is cleared by its own method.
 */
public class TreasureManager {

    private static TreasureManager instance;
    private CurBoxInfo curBoxInfo;
    private CountDownTimer timer;
    /**
     * Set to the full duration on start, then to each tick's value, and to 0 on finish or clear.
     */
    private long leftMillis;
    private CountdownListener countdownListener;
    private CountdownListener listener;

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
        // Only one timer runs: the old one is cancelled so it stops feeding the listeners.
        if (timer != null) {
            timer.cancel();
        }
        leftMillis = seconds * 1000;
        // Ticks every 1000 ms. startCountdown(90) first stores 90000, so getLeftSeconds gives 90
        // before the first tick.
        timer = new CountDownTimer(leftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftMillis = millisUntilFinished;
                if (countdownListener != null) {
                    countdownListener.onTick(millisUntilFinished);
                }
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                leftMillis = 0;
                // Dropping the finished timer lets the next startCountdown or clear skip
                // cancelling it.
                timer = null;
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Seconds until the box can be opened; 0 when no countdown runs.
     */
    public long getLeftSeconds() {
        // Whole seconds, rounded down: 4500 ms left reads as 4.
        return leftMillis / 1000;
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void clearCountdownListener() {
        countdownListener = null;
    }

    /** The box dialog's listener, heard besides the room's. */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * On logout: stops the countdown and forgets the box and the listeners.
     */
    public void clear() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        leftMillis = 0;
        curBoxInfo = null;
        countdownListener = null;
        listener = null;
    }

    public interface CountdownListener {
        void onTick(long leftMillis);

        void onFinish();
    }
}
