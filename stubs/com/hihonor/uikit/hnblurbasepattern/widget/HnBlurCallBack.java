/*
 * Stand-in for HnBlurCallBack of Honor's UI kit (com.hihonor.uikit): told when the blur behind
 * the pattern's top or bottom bar turns on or off.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

public interface HnBlurCallBack {
    void topBlurEnabled();

    void topBlurDisabled();

    void bottomBlurEnabled();

    void bottomBlurDisabled();
}
