package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner library (com.youth.banner, not served): told which slide was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
