/*
 * Adapts a booth id and an optional BaseInfoModel to OperationResource.IBaseInfo. Every getter
 * returns an empty string instead of null, whether the model itself or the field it reads is null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.BaseInfoModel;

public final class BaseInfoWrapper implements OperationResource.IBaseInfo {
  /**
   * May be null; every getter except getBoothId reads from it.
   */
  @Nullable public final BaseInfoModel baseInfo;
  @Nullable public final String boothId;

  public BaseInfoWrapper(@Nullable String boothId, @Nullable BaseInfoModel baseInfo) {
    this.boothId = boothId;
    this.baseInfo = baseInfo;
  }

  @NonNull
  @Override
  public final String getBannerUid() {
    if (baseInfo != null) {
      String bannerUid = baseInfo.getBannerUid();
      if (bannerUid != null) {
        return bannerUid;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getBoothId() {
    // A null booth id becomes an empty string, matching the other getters.
    return boothId == null ? "" : boothId;
  }

  @NonNull
  @Override
  public final String getCloudUniqueId() {
    if (baseInfo != null) {
      String uniqueId = baseInfo.getUniqueId();
      if (uniqueId != null) {
        return uniqueId;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getCpId() {
    if (baseInfo != null) {
      String cpId = baseInfo.getCpId();
      if (cpId != null) {
        return cpId;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getRelativeId() {
    if (baseInfo != null) {
      String relativeId = baseInfo.getRelativeId();
      if (relativeId != null) {
        return relativeId;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getResourceSource() {
    if (baseInfo != null) {
      String sourceType = baseInfo.getSourceType();
      if (sourceType != null) {
        return sourceType;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getResourceType() {
    if (baseInfo != null) {
      String resourceType = baseInfo.getResourceType();
      if (resourceType != null) {
        return resourceType;
      }
    }
    return "";
  }

  @NonNull
  @Override
  public final String getUniqueId() {
    if (baseInfo != null) {
      String resourceId = baseInfo.getResourceId();
      if (resourceId != null) {
        return resourceId;
      }
    }
    return "";
  }
}
