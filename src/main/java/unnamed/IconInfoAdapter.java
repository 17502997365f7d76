/*
 * Presents a possibly null IconInfoModel as an OperationResource.IIconInfo whose string getters
 * never return null. Each getter walks the model to one of its two sections and then to a single
 * field. It returns an empty string as soon as the model, the section or the field is null.
 * Service id, service uid and state come from the base info section. Service name, brand name,
 * brief, corner mark URL and icon URL come from the present info section.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.IconBaseInfoModel;
import com.hihonor.hos.api.operation.model.IconInfoModel;
import com.hihonor.hos.api.operation.model.IconPresentInfoModel;

/**
 * Adapter to map IconInfoModel to OperationResource.IIconInfo interface.
 */
public final class IconInfoAdapter implements OperationResource.IIconInfo {
    @Nullable
    public final IconInfoModel iconInfoModel;

    /**
     * A null model is accepted and makes every getter return an empty string.
     */
    public IconInfoAdapter(@Nullable IconInfoModel iconInfoModel) {
        this.iconInfoModel = iconInfoModel;
    }

    @Override
    @NonNull
    public final String getServiceId() {
        // For example, a model whose base info exists but has a null service id yields "" here,
        // not null.
        if (iconInfoModel != null) {
            IconBaseInfoModel baseInfo = iconInfoModel.getIconBaseInfo();
            if (baseInfo != null) {
                String serviceId = baseInfo.getServiceId();
                if (serviceId != null) {
                    return serviceId;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getServiceUid() {
        if (iconInfoModel != null) {
            IconBaseInfoModel baseInfo = iconInfoModel.getIconBaseInfo();
            if (baseInfo != null) {
                // Reads the model's getServiceUId accessor.
                String serviceUid = baseInfo.getServiceUId();
                if (serviceUid != null) {
                    return serviceUid;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getServiceName() {
        if (iconInfoModel != null) {
            // A null present info section blanks this field and the other four present-info fields
            // at once.
            IconPresentInfoModel presentInfo = iconInfoModel.getPresentInfo();
            if (presentInfo != null) {
                String serviceName = presentInfo.getServiceName();
                if (serviceName != null) {
                    return serviceName;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getState() {
        if (iconInfoModel != null) {
            IconBaseInfoModel baseInfo = iconInfoModel.getIconBaseInfo();
            if (baseInfo != null) {
                // The state value comes from the base info's getPState accessor.
                String state = baseInfo.getPState();
                if (state != null) {
                    return state;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getBrandName() {
        if (iconInfoModel != null) {
            IconPresentInfoModel presentInfo = iconInfoModel.getPresentInfo();
            if (presentInfo != null) {
                String brandName = presentInfo.getBrandName();
                if (brandName != null) {
                    return brandName;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getBrief() {
        if (iconInfoModel != null) {
            IconPresentInfoModel presentInfo = iconInfoModel.getPresentInfo();
            if (presentInfo != null) {
                // An empty brief and a missing brief look the same to callers, since both come
                // back as "".
                String brief = presentInfo.getBrief();
                if (brief != null) {
                    return brief;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getCornerMarkUrl() {
        if (iconInfoModel != null) {
            IconPresentInfoModel presentInfo = iconInfoModel.getPresentInfo();
            if (presentInfo != null) {
                // Only the large corner mark URL is exposed; the present info's
                // getCornerMarkLargeUrl supplies it.
                String cornerMarkUrl = presentInfo.getCornerMarkLargeUrl();
                if (cornerMarkUrl != null) {
                    return cornerMarkUrl;
                }
            }
        }
        return "";
    }

    @Override
    @NonNull
    public final String getIconUrl() {
        if (iconInfoModel != null) {
            IconPresentInfoModel presentInfo = iconInfoModel.getPresentInfo();
            if (presentInfo != null) {
                // The icon URL is returned as stored, with no check that it is well formed.
                String iconUrl = presentInfo.getIconUrl();
                if (iconUrl != null) {
                    return iconUrl;
                }
            }
        }
        return "";
    }
}
