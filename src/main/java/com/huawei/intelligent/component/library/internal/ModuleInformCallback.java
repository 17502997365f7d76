package com.huawei.intelligent.component.library.internal;

import androidx.annotation.Keep;

/**
 * 组件内部模块间通知回调接口
 */
@Keep
public interface ModuleInformCallback {

    /**
     * 查询服务通知回调
     */
    @Keep
    interface SearchServiceCallback extends ModuleInformCallback {
        /**
         * 刷新搜索服务数据通知
         *
         * @param extraInfo 通知携带的数据
         */
        void onSearchContentRefresh(com.huawei.intelligent.component.library.base.bean.HotWord extraInfo);
    }

    /**
     * 查询服务通知回调
     */
    @Keep
    interface SearchServiceInformCallback extends ModuleInformCallback {
        /**
         * 热词点击通知
         *
         * @param hotWord 通知携带的数据
         */
        void onHotWordClick(com.huawei.intelligent.component.library.base.bean.HotWord hotWord);

        /**
         * 跳转识屏
         */
        void onHiVisionClick();
    }
}
