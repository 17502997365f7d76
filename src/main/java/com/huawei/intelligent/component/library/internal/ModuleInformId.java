package com.huawei.intelligent.component.library.internal;

import androidx.annotation.Keep;

/**
 * 组件内部模块间通知定义
 */
@Keep
public class ModuleInformId {

    /**
     * 搜索服务模块组件间消息
     */
    @Keep
    public static class SearchServiceInformId {
        /**
         * 刷新搜索服务数据
         */
        public static final int ID_INFORM_REFRESH_CONTENT = 0x1101;

        /**
         * 热词点击
         */
        public static final int ID_INFORM_HOT_WORD_CLICK = 0x1111;

        /**
         * 识屏点击
         */
        public static final int ID_INFORM_HIVISION_CLICK = 0x1112;
    }
}
