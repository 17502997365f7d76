/*
 * Callback that delivers an error code along with the fetched app list and card header image;
 * @Keep stops shrinkers from renaming or removing it.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.CardHeadImg;

import java.util.List;

@Keep
public interface QueryAgDataCallback {
    void onQueryAgDataResult(int errCode, List<AgAppInfo> agAppInfos, CardHeadImg cardHeadImg);
}
