/*
 * Carries the picked upload images as one event. The list reference is stored and returned as
 * given, so sender and receiver share the same list.
 */
package com.melvotix.dynamic.event;

import com.melvotix.dynamic.upload.bean.UploadBean;

import java.util.List;

/**
 * The images picked in ChooseImageActivity.
 */
public class ImgEvent {
    private List<UploadBean> imgBeanList;

    public ImgEvent(List<UploadBean> imgBeanList) {
        this.imgBeanList = imgBeanList;
    }

    public List<UploadBean> getImgBeanList() {
        return imgBeanList;
    }
}
