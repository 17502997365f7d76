package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The upstairs card's data: the stored services, as last reloaded, and its ads as the ad listener
 * hands them on.
 */
public final class UpstairsDataManager {
    private static final UpstairsDataManager INSTANCE = new UpstairsDataManager();

    private volatile List<UpstairsServiceDataBean> services = new ArrayList<>();

    private UpstairsDataManager() {
    }

    public static UpstairsDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored services again.
     */
    public void reloadData() {
        services = ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * The services as last reloaded (a copy).
     */
    public List<UpstairsServiceDataBean> getServiceList() {
        return new ArrayList<>(services);
    }

    /**
     * The ads of a loaded ad list, in its order.
     */
    public List<InstantAccessAdModel> getAdModels(List<?> list) {
        return ReflectionUtils.objectToList(list, InstantAccessAdModel.class);
    }
}
