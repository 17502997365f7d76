package com.hihonor.hos.api.operation;

import java.util.List;
import androidx.annotation.NonNull;

/**
 * 资源加载回调
 *
 */
public interface ResourceLoadedListener {
    /**
     * 资源加载完成后的回调.
     *
     * @param operationResources 资源列表
     */
    void onResourceLoaded(@NonNull List<OperationResource>  operationResources);

    /**
     * 资源加载失败后的回调.
     *
     * @param retCode 错误码
     */
    void onResourceFailed(int retCode);
}
