/*
 * Lists the five like-animation frame resource ids in play order. Every call builds a new list, so
 * a caller may change it without affecting other callers.
 */
package com.melvotix.video.c;

import com.melvotix.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames of the like animation, in play order; the first is the unliked icon, the last the liked
 * one.
 */
public class IconResources {

    /**
     * Index 0 is the unliked frame and index 4 the liked one.
     */
    public static List<Integer> getIconIds() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.icon_video_zan_01);
        list.add(R.mipmap.icon_video_zan_02);
        list.add(R.mipmap.icon_video_zan_03);
        list.add(R.mipmap.icon_video_zan_04);
        list.add(R.mipmap.icon_video_zan_05);
        return list;
    }
}
