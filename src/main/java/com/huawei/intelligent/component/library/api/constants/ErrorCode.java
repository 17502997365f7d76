package com.huawei.intelligent.component.library.api.constants;

/**
 * 一句话响应错误码
 */
public interface ErrorCode {

    /**
     * 返回成功
     */
    String RESULT_OK = "0";

    /**
     * 内容服务初始化失败
     */
    String CONTENT_SERVICE_INIT_ERROR = "1000";
}
