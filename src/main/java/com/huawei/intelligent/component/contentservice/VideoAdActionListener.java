package com.huawei.intelligent.component.contentservice;

/**
 * What a video ad's view tells its page: the ad was watched to its end (shown in the way of type "1",
 * or the other way), closed, or tapped.
 */
public interface VideoAdActionListener {
    void onShowCompleteTypeOne();

    void onShowComplete();

    void onClose();

    void onAdClick(int position);
}
