/*
 * Native ad loader whose request options always pass through IntelligentNativeAdHelper before
 * reaching the base loader, so the personalization flag comes from local config switches.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.hiad;

import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.NativeAdLoader;

import java.util.List;

@Keep
public class IntellIgentNativeAdLoader extends NativeAdLoader {
    public static final String TAG = "IntellIgentNativeAdLoader";

    /**
     * Applies a default RequestOptions at once so callers that never set options still get the
     * helper-computed personalization value; the other constructors leave options to the caller.
     */
    public IntellIgentNativeAdLoader(Context context, String[] adIds) {
        super(context, adIds);
        setRequestOptions(new RequestOptions());
    }

    public IntellIgentNativeAdLoader(Context context, String[] adIds, boolean isSmart) {
        super(context, adIds, isSmart);
    }

    public IntellIgentNativeAdLoader(Context context, String[] adIds, int adType, List<String> cachedContentIds) {
        super(context, adIds, adType, cachedContentIds);
    }

    @Override // com.huawei.openalliance.ad.inter.NativeAdLoader
    public void setRequestOptions(RequestOptions requestOptions) {
        super.setRequestOptions(IntelligentNativeAdHelper.getInstance().getPpsAdBuilder(requestOptions));
    }
}
