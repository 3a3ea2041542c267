package com.melvotix.video.bean;

/**
 * One short video as the server lists it. VideoCache only keeps lists of these; the fields are
 * added with the video screens that read them.
 */
public class VideoBean {
}
