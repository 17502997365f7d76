package com.huawei.intelligent.component.contentservice.api;

import android.content.Context;
import android.view.View;

import com.huawei.intelligent.component.library.api.SdkShareInterface;

/**
 * ContentServiceInterface
 *
 */
public interface ContentServiceInterface extends SdkShareInterface {
    /**
     * init
     *
     * @param context context
     * @param accountVendor accountVendor
     * @param analyticsConf analyticsConf
     * @param listener listener
     * @return true = 成功 false= 失败
     */
    boolean init(Context context, String accountVendor, String newsOpenType, String analyticsConf,
        ContentServiceListener listener);

    /**
     * newsTab
     *
     * @return newsTab
     */
    View getNewsTabView();

    /**
     * 加载新闻流
     */
    void initView();

    /**
     * 加载新闻流
     */
    void initView(NewsInitCallBack callBack);

    /**
     * 资源释放
     */
    void release();

    /**
     * smoothScrollListToTop
     */
    void smoothScrollListToTop();

    /**
     * 取消刷新动画
     */
    void cancelRefreshAnim();

    /**
     * onSlideIn
     *
     * @param isFirst isFirst
     */
    void onSlideIn(boolean isFirst);

    /**
     * onSlideOut
     */
    void onSlideOut();

    /**
     * overlayScrollProgress
     *
     * @param progress progress
     */
    void overlayScrollProgress(float progress);

    /**
     * scrollListToTop
     */
    void scrollListToTop();

    /**
     * toExitScreen
     */
    void toExitScreen();

    /**
     * toFullScreen
     */
    void toFullScreen();

    /**
     * 配置推荐卡片可见宽度
     *
     * @param key key
     * @param value value
     */
    void setSuggestWidth(String key, int value);

    /**
     * 配置安全边距
     *
     * @param pxValue pxValue
     */
    void setSafeMargin(int pxValue);

    /**
     * overScrollEnd
     */
    void overScrollEnd();

    /**
     * toTopAndRefresh
     *
     * @return true or false
     */
    boolean toTopAndRefresh();
}
