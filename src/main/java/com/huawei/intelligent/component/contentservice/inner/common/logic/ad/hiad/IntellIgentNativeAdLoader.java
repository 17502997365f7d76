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
     * Setting default options here routes them through the override below. The other constructors
     * do not call it.
     */
    public IntellIgentNativeAdLoader(Context context, String[] strArr) {
        super(context, strArr);
        setRequestOptions(new RequestOptions());
    }

    public IntellIgentNativeAdLoader(Context context, String[] strArr, boolean z) {
        super(context, strArr, z);
    }

    public IntellIgentNativeAdLoader(Context context, String[] strArr, int i, List<String> list) {
        super(context, strArr, i, list);
    }

    /**
     * Every options object passes through the helper, so the caller's non-personalized flag is
     * always replaced by the one derived from config.
     */
    @Override // com.huawei.openalliance.ad.inter.NativeAdLoader
    public void setRequestOptions(RequestOptions requestOptions) {
        super.setRequestOptions(IntelligentNativeAdHelper.getInstance().getPpsAdBuilder(requestOptions));
    }
}
