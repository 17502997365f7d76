/*
 * Reads a card's JS parameters through the JS info getters, with each getter mapped to one
 * JSParamModel field. For example, getPackageName reads the show package name and getJsUrl reads
 * the show URL.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.JSParamModel;

/**
 * Adapts a card's JS parameters, which may be null, to the JS info interface; every getter gives
 * "" for a missing value.
 */
public final class JsInfoAdapter implements OperationResource.ICardInfo.IJsInfo {
    @Nullable
    public final JSParamModel jsParam;

    public JsInfoAdapter(@Nullable JSParamModel jsParam) {
        this.jsParam = jsParam;
    }

    @NonNull
    @Override
    public String getPackageName() {
        // A null jsParam and a null field both end up as an empty string, so callers never get
        // null.
        return orEmpty(jsParam == null ? null : jsParam.getShowPackageName());
    }

    @NonNull
    @Override
    public String getJsUrl() {
        return orEmpty(jsParam == null ? null : jsParam.getShowUrl());
    }

    @NonNull
    @Override
    public String getVersionCode() {
        return orEmpty(jsParam == null ? null : jsParam.getVersionCode());
    }

    @NonNull
    @Override
    public String getMinPlatformVersion() {
        return orEmpty(jsParam == null ? null : jsParam.getMinPlatformVersion());
    }

    @NonNull
    @Override
    public String getPreload() {
        return orEmpty(jsParam == null ? null : jsParam.getPreload());
    }

    /**
     * Turns null into an empty string and returns any other value, empty or not, as it is.
     */
    private static String orEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }
}
