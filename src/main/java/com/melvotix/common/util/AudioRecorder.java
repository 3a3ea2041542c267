/*
 * Records microphone audio to an MP4 file with AAC, in one of two ways. The step-by-step way uses
 * prepare, startRecording(), pause, stopRecording and reset, and the recorder is set up on the
 * caller's thread. The other way, startRecording(String), configures and starts the recorder on a
 * single background thread. stopRecording first waits for that queued start, then stops the
 * recorder and returns the elapsed milliseconds. Both paths share the recorder, startTime and the
 * recording flag, and release ends both the recorder and the background thread.
 */
package com.melvotix.common.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// 音频录制工具
public class AudioRecorder {
    private MediaRecorder recorder = new MediaRecorder();
    private String outputPath;
    private long startTime;
    private boolean recording;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the result of the most recent queued start, which stopRecording waits on.
     */
    private Future<?> pendingStart;
    private static AudioRecorder instance;
    private File outputFile;

    /**
     * One shared recorder for the step-by-step use: setOutputFile, prepare, startRecording(),
     * pause, stopRecording, reset, getOutputFile.
     */
    public static AudioRecorder getInstance(Context context) {
        // The context is not used here. The first call creates the single instance and later calls
        // return it.
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setOutputFile(File file) {
        outputFile = file;
        // prepare() and the queued start pass outputPath to the recorder, not outputFile.
        outputPath = file.getAbsolutePath();
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Takes a fresh MediaRecorder (an earlier release() leaves the old one unusable) set up like
     * startRecording(String): AAC at 192000 bit/s and 44.1 kHz in MP4, into the output file.
     */
    public void prepare() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000 * 2);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 开始录制（prepare 之后）
    public void startRecording() {
        try {
            // Needs a prior prepare(). A failure is only printed, and recording is not set, so
            // stopRecording will not stop this recorder.
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 暂停录制
    public void pause() {
        try {
            recorder.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置，之后需重新 prepare
    public void reset() {
        // Cleared before the reset so that a later stopRecording returns 0 instead of stopping a
        // recorder that has been reset.
        recording = false;
        try {
            recorder.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始录制
    public void startRecording(String path) {
        outputPath = path;
        // Returns at once, before recording begins. A stopRecording() that runs first waits for
        // this start, then stops it.
        pendingStart = executor.submit(startRunnable);
    }

    // 停止录制
    public long stopRecording() {
        if (pendingStart != null) {
            try {
                // Blocks until the background start has run. Future.get also makes the startTime
                // and flag that the start wrote visible on this thread.
                pendingStart.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (recording) {
            // Cleared first so that a second stopRecording returns 0. stop() can throw when no
            // audio was captured, but the elapsed time is still returned.
            recording = false;
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives milliseconds since the start: a start at 1000 and a stop at 4500 returns 3500.
            return System.currentTimeMillis() - startTime;
        }
        return 0;
    }

    // 释放资源
    public void release() {
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // Stop and release sit in separate try blocks, so a stop that throws, such as when
                // nothing is recording, does not skip the release.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (executor != null) {
            // shutdownNow also drops a start that is still waiting in the queue, so it never runs.
            executor.shutdownNow();
        }
    }

    // 内部录制任务
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that a stop waiting on this task sees false if the setup below
            // fails.
            recording = false;
            try {
                // startTime is above 0 only after an earlier successful start, here or in
                // startRecording(). In that case the reused recorder is reset to its initial state
                // before it is configured again.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
