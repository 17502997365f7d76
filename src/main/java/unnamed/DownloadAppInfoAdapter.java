/*
 * Adapts a possibly null AppInfoModel to OperationResource.IDownloadAppInfo: each getter reads the
 * wrapped model and returns the matching property, or null when no model was supplied. The model
 * is fixed at construction and never replaced, so a null model makes every getter return null for
 * the adapter's whole life. Several interface names map to differently named model getters, for
 * example getSign to getApkSign and getSourceUrl to getOfficialWebsiteUrl.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.AppInfoModel;

import java.util.List;

public final class DownloadAppInfoAdapter implements OperationResource.IDownloadAppInfo {

    /**
     * Stored as given and exposed publicly; this class neither validates nor copies it.
     */
    @Nullable
    public final AppInfoModel appInfo;

    /**
     * Accepts null; each getter handles that case instead of the constructor rejecting it.
     */
    public DownloadAppInfoAdapter(@Nullable AppInfoModel appInfoModel) {
        this.appInfo = appInfoModel;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getApkVersion() {
        // Every getter repeats this local read and null check; because the field is final, the
        // check and the call always see the same reference.
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getApkVersion();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getAppIcon() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getAppIcon();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getAppName() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getAppName();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getAppPackName() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            // The interface says PackName while the model says PkgName; the model's value is
            // passed through unchanged.
            return appInfoModel.getAppPkgName();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final Long getAppSize() {
        // The model's boxed Long is returned as is, so callers must check for null before
        // unboxing, both when the model is absent and when the model itself returns null.
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getApkSize();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getDownloadUrl() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getApkDownloadUrl();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getLandingPageUrl() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getLandingPageUrl();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final List<String> getPermissions() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            // This method makes no copy of its own, so callers receive whatever list the model
            // returns.
            return appInfoModel.getPermissions();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getPermissionsUrl() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getPermissionsUrl();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getPrivacyPageUrl() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getPrivacyPageUrl();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getSdkUser() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            return appInfoModel.getSdkUser();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getSign() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            // The interface's getSign is served by the model's getApkSign.
            return appInfoModel.getApkSign();
        }
        return null;
    }

    @Override // com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
    @Nullable
    public final String getSourceUrl() {
        AppInfoModel appInfoModel = this.appInfo;
        if (appInfoModel != null) {
            // The interface's getSourceUrl is served by the model's official website URL.
            return appInfoModel.getOfficialWebsiteUrl();
        }
        return null;
    }
}
