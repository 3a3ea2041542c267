/*
 * Records microphone audio to an MP4 AAC file on a single background thread and, once recording
 * starts, polls the input level to drive a level meter on a VoiceWindow. startRecording queues the
 * start, stopRecording waits for the queue to drain before stopping, and release queues the
 * recorder's release behind any pending work. The first poll runs on the background thread right
 * after the start. Later polls run every 300 ms through the Handler, until one throws.
 */
package com.melvotix.common.util;

import android.media.MediaRecorder;
import android.os.Handler;

import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.dialog.VoiceWindow;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 语音录制工具（带音量波浪UI）
public class VoiceRecorder {
    private MediaRecorder recorder = new MediaRecorder();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * new Handler() binds to the Looper of the constructing thread, so the constructor must run on
     * a thread that has one.
     */
    private Handler handler = new Handler();
    private VoiceWindow callback;
    private String outputPath;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(VoiceWindow listener) {
        startRunnable = () -> {
            recording = false;
            try {
                // startTime is above 0 only after an earlier successful start, so a reused
                // recorder is reset before it is configured again.
                if (startTime > 0) {
                    recorder.reset();
                }
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000 * 2);
                recorder.setOutputFile(outputPath);
                recorder.prepare();
                recorder.start();
                startTime = System.currentTimeMillis();
                recording = true;
                // The listener is stored only after a successful start, so pollAmplitude returns
                // at once until then.
                callback = listener;
                pollAmplitude(); // 开始轮询音量
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    // 开始录制
    public void startRecording(String path) {
        outputPath = path;
        executor.submit(startRunnable);
    }

    // 停止录制
    public long stopRecording() {
        try {
            // On the single-thread executor, an empty task finishes only after every start queued
            // before it. get() then makes the flag and startTime those starts wrote visible on
            // this thread.
            executor.submit(() -> { }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recording) {
            // Cleared first so that a second call returns 0. The elapsed time is returned even
            // when stop() throws.
            recording = false;
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return System.currentTimeMillis() - startTime;
        }
        return 0;
    }

    // 释放录音器和录音线程：排在未完成的开始之后，在录音线程上释放
    public void release() {
        handler.removeCallbacks(amplitudeRunnable);
        executor.submit(recorder::release);
        // shutdown lets the queued release run and then rejects new tasks.
        executor.shutdown();
    }

    private Runnable startRunnable;

    // 音量轮询
    private void pollAmplitude() {
        try {
            if (recorder == null || callback == null) {
                return;
            }
            // getMaxAmplitude gives the peak since the previous call, at most 32767. For example,
            // 6000 divided by 600 is 10, and 20·log10(10) is 20, which is bucket 5 and sets level
            // 6.
            int amp = recorder.getMaxAmplitude() / 600;
            double db = 0;
            // An amp of 0 or 1 leaves db at 0, which gives level 1. The highest peak, 32767, gives
            // 54, then about 34.6, then bucket 8 and level 7.
            if (amp > 1) {
                db = 20 * Math.log10(amp);
            }
            int level = (int) db;
            // Each bucket spans 4 dB. Buckets 0–6 map to levels 1–7; buckets 7 and 8 also map to
            // level 7.
            switch (level / 4) {
                case 0:
                    callback.setLevel(1);
                    break;
                case 1:
                    callback.setLevel(2);
                    break;
                case 2:
                    callback.setLevel(3);
                    break;
                case 3:
                    callback.setLevel(4);
                    break;
                case 4:
                    callback.setLevel(5);
                    break;
                case 5:
                    callback.setLevel(6);
                    break;
                case 6:
                case 7:
                case 8:
                    callback.setLevel(7);
                    break;
                default:
                    callback.setLevel(1);
                    break;
            }
            // Reposts itself while the recorder and callback are set. An exception skips this
            // repost and so ends the loop.
            handler.postDelayed(amplitudeRunnable, 300);
        } catch (Exception e) {
        }
    }

    private Runnable amplitudeRunnable = () -> {
        try {
            pollAmplitude();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    };
}
