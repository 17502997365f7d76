package unnamed;

import com.hihonor.hos.api.operation.OperationResource;

/**
 * What every business (ad) entry of the app library carries, beside its banner: the ad and its
 * request, the space it fills, the app it promotes and where that app sits, the logo and the deep
 * links; AdBannerInfo builds on it and AdBusinessInfo implements both.
 */
public interface BusinessSummary {
    String getAdId();

    String getSpaceCode();

    void setSpaceCode(String spaceCode);

    String getDisplayFallbackId();

    String getLogoUrl();

    void clearLogoUrl();

    String getRequestId();

    String getAdRequestId();

    String getAdUnitId();

    OperationResource getOperationResource();

    String getPackageName();

    void setPackageName(String packageName);

    int getAppIndex();

    void setAppIndex(int appIndex);

    int getAppType();

    void setAppType(int appType);

    java.util.List<BusinessLabel> deepLink();
}
