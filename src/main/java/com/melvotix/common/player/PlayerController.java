package com.melvotix.common.player;

/**
 * 视频播放控制. The scroll-video screen holds one and releases it when it is destroyed; it holds
 * no player of its own.
 */
public class PlayerController {

    public void release() {
    }
}
