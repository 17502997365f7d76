/*
 * Holds an install type and a list of whitelist entries, each pairing a package name with a
 * service id.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import java.util.List;

/**
 * Json数据格式转换类
 *
 */
public class HagCardModel {
    public String installType;

    /**
     * The list is stored by reference as given and stays null until it is set, so readers must
     * handle a null list.
     */
    public List<HagWhitelist> whitelist;

    public List<HagWhitelist> getWhitelist() {
        return whitelist;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(final String installType) {
        this.installType = installType;
    }

    public void setWhitelist(final List<HagWhitelist> whitelist) {
        this.whitelist = whitelist;
    }

    /**
     * 签名白名单类
     *
     */
    public class HagWhitelist {
        /**
         * HagWhitelist is an inner class and not static, so code that creates one needs an
         * enclosing HagCardModel instance.
         */
        public String packageName;

        public String serviceId;

        public String getPackageName() {
            return packageName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setPackageName(final String packageName) {
            this.packageName = packageName;
        }

        public void setServiceId(final String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
