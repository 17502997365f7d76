package com.huawei.intelligent.component.contentservice;

/**
 * Told when the news FM player loses and regains audio focus.
 */
public interface AudioFocusListener {
    void onFocusLoss();

    void onFocusGain();
}
