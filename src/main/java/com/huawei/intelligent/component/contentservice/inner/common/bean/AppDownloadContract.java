package com.huawei.intelligent.component.contentservice.inner.common.bean;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;

/**
 * 发送cp app下载服务的协议
 */
public class AppDownloadContract {
    /**
     * app下载协议的view层
     */
    public interface AppDownloadView {
        /**
         * 开始下载弹出数据流量提示
         */
        void startDownloadWithMobileDataDialog();

        /**
         * 继续下载弹出数据流量提示
         */
        void resumeDownloadWithMobileDataNotice();

        /**
         * cp  流量提示 取消下载回到初始状态
         */
        void cancelDownload();

        /**
         * 设置暂停状态
         *
         * @param progress 进度
         * @param color    进度颜色
         */
        void setPauseStatus(int progress, String color);

        /**
         * 设置进度
         *
         * @param progress 进度
         * @param color    进度颜色
         */
        void updateProgress(int progress, String color);

        /**
         * 取消按钮，恢复之前状态
         *
         */
        void revertDownloadStatus();

        /**
         * 设置等待下载状态
         *
         * @param progress
         * @param color
         */
        void setWaitDownloadStatus(int progress, String color);

        /**
         * 设置wifi等待下载状态
         *
         * @param progress
         * @param color
         */

        void setWaitWifiStatus(int progress, String color);

        /**
         * 设置保持等待状态
         *
         * @param progress
         * @param color
         */
        void setKeepWait(int progress, String color);

        /**
         * 设置安装中状态
         *
         * @param color
         */
        void setInstallingStatus(String color);

        /**
         * 设置已安装状态
         *
         * @param color
         */
        void setInstalledStatus(String color);

        /**
         * 设置协议错误，更新不能下载
         */
        void setProtocolError();
    }

    /**
     * app下载协议的presenter层
     */
    public interface AppDownloadPresenter {
        /**
         * app下载presenter初始化
         */
        void init();

        /**
         * app下载presenter 修改下载状态回调活底部提示文字显示
         */
        void onStartToast();

        /**
         * app下载presenter 暂停下载
         */
        void pauseDownloadTask();

        /**
         * app下载presenter 点击下载按钮
         */
        void onDownloadButtonClick();

        /**
         * js app下载presenter 点击下载按钮
         */
        void onJsDownloadButtonClick();

        /**
         * 设置agd下载状态
         *
         * @param o
         */
        void setAgdDownloadStatus(Object o);

        /**
         * 获取agd下载状态
         *
         * @return
         */
        Object getAgdDownloadStatus();

        /**
         * 唤醒下载
         */
        void wakeUpDownload();

        /**
         * 流量下下载app  弹框点击确定
         *
         * @param pos
         */
        void confirmDownload(int pos);

        /**
         * 确定恢复下载
         */
        void confirmResume();

        /**
         * 设置agd 回传referrer字段
         *
         * @param agdReferrer
         */
        void setAgdReferrer(int agdReferrer);

        /**
         * 设置界面元素销毁
         */
        void destroy();

        /**
         * 注册下载广播监听和网络监听
         */
        void tryRegisterDownloadCallback();

        /**
         * 网络切换回调
         */
        void onChangeNet();
    }

    /**
     * app下载协议的presenter层
     * 用于底部带下载按钮的news
     */
    public interface NewsAppDownloadPresenter {
        /**
         * app下载presenter初始化
         */
        void init();

        /**
         * app下载presenter 修改下载状态回调活底部提示文字显示
         */
        void onStartToast();

        /**
         * app下载presenter 暂停下载
         */
        void pauseDownloadTask();

        /**
         * app下载presenter 点击下载按钮
         */
        void onDownloadButtonClick();

        /**
         * js app下载presenter 点击下载按钮
         */
        void onJsDownloadButtonClick();

        /**
         * 流量下下载app  弹框点击确定
         *
         * @param pos
         */
        void confirmDownload(int pos);

        /**
         * 确定恢复下载
         */
        void confirmResume();

        /**
         * 设置界面元素销毁
         */
        void destroy();

        /**
         * button释放的销毁操作
         */
        void buttondestroy();

        /**
         * 注销下载广播和网络监听
         */
        void unregisterDownload();

        /**
         * 设置agd下载状态
         *
         * @param o
         */
        void setAgdDownloadStatus(Object o);

        /**
         * 获取agd下载状态
         *
         * @return
         */
        Object getAgdDownloadStatus();

        /**
         * 网络切换回调
         */
        void onChangeNet();

        /**
         * 恢复单线程的下载
         */
        void resumeSingleConnectDownload();

        /**
         * 唤醒下载
         */
        void wakeUpDownload();

        /**
         * Same role as AppDownloadPresenter.setAgdReferrer: sets the referrer value handed back to
         * agd.
         */
        void setAgdReferrer(int agdReferrer);

        /**
         * Lets callers query the protocol error state. The view side shows it through
         * AppDownloadView.setProtocolError.
         */
        boolean isProtocolError();

        /**
         * Re-evaluates the protocol error state that isProtocolError reports.
         */
        void refreshProtocolError();

        /**
         * Syncs app status from an AgdMessage, which carries package name, app type, status,
         * progress and helperHashCode.
         */
        void synAppStatus(AgdMessage agdMessage);

        /**
         * Resets the presenter's download status.
         */
        void resetDownloadStatus();

        /**
         * Receives a TaskInfo from the app market download service.
         */
        void onUpdateStatus(TaskInfo taskInfo);

        /**
         * Stops the current download.
         */
        void onStopDownload();

        /**
         * 发起单线程的下载
         *
         * @param appType 下载来源类型
         */
        void startSingleConnectDownload(final int appType);
    }
}
