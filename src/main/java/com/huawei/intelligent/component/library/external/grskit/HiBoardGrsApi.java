package com.huawei.intelligent.component.library.external.grskit;

import androidx.annotation.Keep;

/**
 *  定义Grs 接口
 */
@Keep
public interface HiBoardGrsApi {
    int NO_ERROR = 0;
    int ERROR_INIT_GRS = 1;
    int ERROR_TIME_NOT_ARRIVED = 2;
    int ERROR_INVALID_SERVICE = 3;
    int ERROR_INVALID_NETWORK = 4;
    int ERROR_INVALID_URL = 5;
    int NO_SUCH_SERVICE = -5;
    int SERVICE_TMS = 0;
    int SERVICE_NEWS = 1;
    int SERVICE_REPORT = 2;
    int SERVICE_NEWS_SERVICE = 3;
    int SERVICE_TMS_CONSENT = 4;
    int SERVICE_PRIVACY_AGREE = 5;
    String IP_REGION = "ipRegion";

    /**
     * 更新新闻和上报的GRS
     *
     * @param updateCallbackTms    新闻GRS更新回调
     * @param updateCallbackReport 上报GRS更新回调
     */
    void updateGrs(UpdateCallback updateCallbackTms, UpdateCallback updateCallbackReport);

    /**
     * 异步更新GRS
     *
     * @param serviceType    serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback 更新GRS 回调
     */
    void updateGrsByType(int serviceType, UpdateCallback updateCallback);

    /**
     * 异步更新GRS
     *
     * @param serviceType    serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback 更新GRS 回调
     * @param isNeedLimit    是否需要限制
     */
    void updateGrsByType(int serviceType, UpdateCallback updateCallback, boolean isNeedLimit);

    /**
     * 异步更新GRS
     *
     * @param serviceType          serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback       更新GRS 回调
     * @param isNeedLimit          是否需要限制
     * @param isCallbackImmediately 是否立即回调
     */
    void updateGrsByType(int serviceType, UpdateCallback updateCallback, boolean isNeedLimit,
        boolean isCallbackImmediately);

    /**
     * 异步更新GRS
     *
     * @param serviceType          serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback       更新GRS 回调
     * @param isNeedLimit          是否需要限制
     * @param isCallbackImmediately 是否立即回调
     * @param grsServiceName       grs服务名称,为空或者NULL时,默认用该类型serviceType对应的服务名称
     */
    void updateGrsByType(int serviceType, UpdateCallback updateCallback, boolean isNeedLimit,
        boolean isCallbackImmediately, String grsServiceName);

    /**
     * 同步获取GRS
     *
     * @param serviceType    serviceType 更新类型 0 tms 1 news 2 report
     * @param grsServiceName grsServiceName 为空时,则使用入参serviceType对应的服务名称
     * @return grs url
     */
    String syncUpdateGrsByType(int serviceType, String grsServiceName);

    /**
     * 同步直接获取GRS
     *
     * @param serviceType    serviceType 更新类型 0 tms 1 news 2 report
     * @param grsServiceName grsServiceName 为空时,则使用入参serviceType对应的服务名称
     * @return grs url
     */
    String syncUpdateGrsByTypeDirectly(int serviceType, String grsServiceName);

    /**
     * GRS更新回调
     */
    interface UpdateCallback {
        /**
         * 单个GRS更新成功回调
         *
         * @param grsUrl 更新后的GRS 地址
         */
        void onSuccess(String grsUrl);

        /**
         * 单个GRS更新失败回调
         *
         * @param errorType 详见错误码定义
         */
        void onError(int errorType);

        /**
         * 单个GRS更新失败,立即回调
         *
         * @param errorType 详见错误码定义
         */
        void onErrorDirectly(int errorType);
    }
}
