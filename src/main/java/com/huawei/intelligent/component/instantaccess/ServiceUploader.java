package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.instantaccess.inner.model.ServiceDataForUpload;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.ReportProxy;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reports the services that the instant-access grid shows: one exposure event a service, with its
 * package, its service, its place on the grid and whether it is pinned there, through the content
 * service's analytics channel.
 */
public class ServiceUploader {
    public static final String EVENT_ID = "instantAccessServiceExposure";

    public void uploadData() {
        List<UpstairsServiceDataBean> services =
                ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext());
        for (int i = 0; i < services.size(); i++) {
            UpstairsServiceDataBean service = services.get(i);
            ServiceDataForUpload data = new ServiceDataForUpload();
            data.setAppPackName(service.getAppPackName());
            data.setAppServiceName(service.getAppServiceName());
            data.setLocation(i);
            data.setPin(service.isLocked() ? 1 : 0);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("appPackName", data.getAppPackName());
            params.put("appServiceName", data.getAppServiceName());
            params.put("location", String.valueOf(data.getLocation()));
            params.put("pin", String.valueOf(data.getPin()));
            ReportProxy.getInstance().reportCommonEvent(EVENT_ID, params, 0);
        }
    }
}
