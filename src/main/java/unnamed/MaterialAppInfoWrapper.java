/*
 * Adapts a MaterialAppInfoModel, which may be null, to the IMaterialAppInfo interface by
 * forwarding each getter to the model. When the wrapper was built with null, every getter returns
 * null instead of throwing. Callers must therefore treat every value as optional, whether or not a
 * model is present. The wrapper adds no parsing, defaults or caching of its own.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.DownloadParamModel;
import com.hihonor.hos.api.operation.model.MaterialAppInfoModel;
import com.hihonor.hos.api.operation.model.PermissionModel;

import java.util.List;

/**
 * 包装MaterialAppInfoModel成IMaterialAppInfo
 */
public final class MaterialAppInfoWrapper implements OperationResource.IAppInfo.IHwAdInfo.IMaterial.IMaterialAppInfo {
    /**
     * Set once in the constructor and never replaced; null is allowed, and it is the case every
     * getter checks for first.
     */
    @Nullable
    public final MaterialAppInfoModel model;

    /**
     * Keeps a reference to the given model rather than a copy, so later changes to the model show
     * through the getters.
     */
    public MaterialAppInfoWrapper(@Nullable MaterialAppInfoModel model) {
        this.model = model;
    }

    @Nullable
    @Override
    public final String getAdDeepLink() {
        // There are two outcomes: null when no model was given, otherwise the model's own value,
        // which can itself be null.
        return model != null ? model.getAdDeepLink() : null;
    }

    @Nullable
    @Override
    public final String getAdWapUrl() {
        return model != null ? model.getAdWapUrl() : null;
    }

    @Nullable
    @Override
    public final String getAppId() {
        return model != null ? model.getAppId() : null;
    }

    @Nullable
    @Override
    public final String getAppName() {
        return model != null ? model.getAppName() : null;
    }

    @Nullable
    @Override
    public final String getClickDeepLink() {
        return model != null ? model.getClickDeepLink() : null;
    }

    @Nullable
    @Override
    public final String getClickWapUrl() {
        return model != null ? model.getClickWapUrl() : null;
    }

    @Nullable
    @Override
    public final String getDescription() {
        return model != null ? model.getDescription() : null;
    }

    @Nullable
    @Override
    public final String getDeveloperName() {
        return model != null ? model.getDeveloperName() : null;
    }

    @Nullable
    @Override
    public final String getDownloadDesc() {
        return model != null ? model.getDownloadDesc() : null;
    }

    @Nullable
    @Override
    public final String getDownloadLink() {
        return model != null ? model.getDownloadLink() : null;
    }

    @Nullable
    @Override
    public final DownloadParamModel getDownloadParam() {
        // The nested parameter object is handed back as the model returns it; nothing is copied or
        // checked here.
        return model != null ? model.getDownloadParam() : null;
    }

    @Nullable
    @Override
    public final String getDownloads() {
        // The download count is passed through as text, with no parsing into a number in this
        // wrapper.
        return model != null ? model.getDownloads() : null;
    }

    @Nullable
    @Override
    public final String getIcon() {
        return model != null ? model.getIcon() : null;
    }

    @Nullable
    @Override
    public final String getMemo() {
        return model != null ? model.getMemo() : null;
    }

    @Nullable
    @Override
    public final String getOpenUrl() {
        return model != null ? model.getOpenUrl() : null;
    }

    @Nullable
    @Override
    public final String getPackageName() {
        return model != null ? model.getPackageName() : null;
    }

    @Nullable
    @Override
    public final String getPackageType() {
        return model != null ? model.getPackageType() : null;
    }

    @Nullable
    @Override
    public final List<PermissionModel> getPermission() {
        // The permission list is returned as the model returns it; with no model, the result is
        // null rather than an empty list.
        return model != null ? model.getPermission() : null;
    }

    @Nullable
    @Override
    public final String getPrivacyUrl() {
        return model != null ? model.getPrivacyUrl() : null;
    }

    @Nullable
    @Override
    public final String getReleaseDate() {
        return model != null ? model.getReleaseDate() : null;
    }

    @Nullable
    @Override
    public final String getSecCategory() {
        return model != null ? model.getSecCategory() : null;
    }

    @Nullable
    @Override
    public final String getSize() {
        // The size stays a string exactly as the model holds it; no unit conversion or formatting
        // happens here.
        return model != null ? model.getSize() : null;
    }

    @Nullable
    @Override
    public final String getSizeDesc() {
        return model != null ? model.getSizeDesc() : null;
    }

    @Nullable
    @Override
    public final String getStars() {
        // The rating is passed through as text, so any numeric handling is left to the caller.
        return model != null ? model.getStars() : null;
    }

    @Nullable
    @Override
    public final String getThirdCategory() {
        return model != null ? model.getThirdCategory() : null;
    }

    @Nullable
    @Override
    public final String getVersionCode() {
        // The version code is exposed as a string, not an integer, matching the model's getter.
        return model != null ? model.getVersionCode() : null;
    }

    @Nullable
    @Override
    public final String getVersionName() {
        return model != null ? model.getVersionName() : null;
    }
}
