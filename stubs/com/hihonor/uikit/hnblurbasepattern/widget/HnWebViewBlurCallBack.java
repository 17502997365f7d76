/*
 * Stand-in for HnWebViewBlurCallBack of Honor's UI kit (com.hihonor.uikit): a web page under the
 * pattern's bars, which takes the bars' padding and reports its scroll.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

public interface HnWebViewBlurCallBack {
    void setPadding(int left, int top, int right, int bottom);

    int getScrollY();

    int getContentHeight();
}
