/*
 * Contract the card host calls to drive the card: init, resume and pause, slide in and out,
 * release and remove, plus fetching card data. Download control and app opening work on a package
 * name and a source value. Jumps go to an app's detail page or to a list of apps. Each overload
 * taking ActivityOptions has a shorter form, which in AGCardServiceImpl passes null options.
 * Host-wide callbacks come from SdkShareInterface.
 */
package com.huawei.intelligent.component.agcardservice.api;

import android.app.ActivityOptions;
import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.api.SdkShareInterface;

import java.util.List;

/**
 * AG卡片接口
 *
 */
@Keep
public interface AGCardServiceInterface extends SdkShareInterface {
    /**
     * 移除卡片时调用，调用代表卡片移除
     */
    void removeCard();

    /**
     * 初始化
     *
     */
    boolean init(Context context, AGCardDownLoadStatusListenser listner);

    /**
     * 暂停下载
     *
     */
    void pauseDownload(String packageName, int source);

    /**
     * Resumes a paused download of the given package; in AGCardServiceImpl the source is set on
     * the task before it resumes.
     */
    void resumeDownload(String packageName, int source);

    /**
     * 下载
     */
    void startDownload(String packageName, int source);

    /**
     * 下载
     */
    void startDownload(String packageName, int source, ActivityOptions options);

    /**
     * 批量跳转
     *
     * @param packageNames 应用信息列表
     */
    void jumpMore(List<AGCardAppInfo> packageNames);

    /**
     * 批量跳转
     *
     * @param packageNames 应用信息列表
     */
    void jumpMore(List<AGCardAppInfo> packageNames, ActivityOptions options);

    /**
     * 获取卡片数据
     *
     * @return AGCardAppInfo格式卡片数据
     */
    List<AGCardAppInfo> getAgAppInfos();

    /**
     * 释放资源
     */
    void onRelease();

    /**
     * 卡片滑入
     */
    void onSlideIn();

    /**
     * 卡片滑出
     */
    void onSlideOut();

    /**
     * openApp
     */
    boolean openApp(String packageName, int source);

    /**
     * openApp
     */
    boolean openApp(String packageName, int source, ActivityOptions options);

    /**
     * jumpDetail
     */
    void jumpDetail(String packageName, int clickPosition, int source);

    /**
     * jumpDetail
     */
    void jumpDetail(String packageName, int clickPosition, int source, ActivityOptions options);
}
