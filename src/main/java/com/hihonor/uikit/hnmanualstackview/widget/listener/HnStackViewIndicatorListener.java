/*
 * HnStackViewIndicator calls these as its show or hide fade starts.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

/**
 * 手动叠加指示器显示与隐藏的监听接口
 */
public interface HnStackViewIndicatorListener {
    void onShowIndicator();

    void onHideIndicator();
}
