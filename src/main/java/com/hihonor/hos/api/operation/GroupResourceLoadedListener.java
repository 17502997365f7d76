package com.hihonor.hos.api.operation;

import com.hihonor.hos.api.operation.model.GroupResourceModel;

import java.util.List;

import org.json.JSONException;
import androidx.annotation.NonNull;

/**
 * 资源加载回调
 *
 */
public interface GroupResourceLoadedListener {
    /**
     * 资源加载完成后的回调.
     *
     * @param operationResources 资源列表
     * @throws JSONException JSON数据异常信息
     */
    void onResourceLoaded(@NonNull List<GroupResourceModel> operationResources) throws JSONException;

    /**
     * 资源加载失败后的回调.
     *
     * @param retCode 错误码
     */
    void onResourceFailed(int retCode);
}
