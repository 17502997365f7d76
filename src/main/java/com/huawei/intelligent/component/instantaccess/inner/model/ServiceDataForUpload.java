/*
 * Holds what is uploaded when the user taps a service item: its package and app name, its position
 * on screen, the page of the recommendation screen it was on, and whether it was pinned. The
 * fields are public and the accessors only read or assign them.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 用户点击某个服务项后需要上传的数据
 */
public class ServiceDataForUpload {
    /**
     * 服务对应的包名
     */
    public String appPackName;
    /**
     * 服务对应的app名字
     */
    public String appServiceName;
    /**
     * 服务项在界面呈现的位置
     */
    public int location;
    /**
     * 所属页，即在服务推荐界面的第几页
     */
    public int page;
    /**
     * 服务项是否被置顶
     */
    public int pin;

    public String getAppPackName() {
        return appPackName;
    }

    public String getAppServiceName() {
        return appServiceName;
    }

    public int getLocation() {
        return location;
    }

    public int getPage() {
        return page;
    }

    /**
     * pin is an int flag, and nothing here limits it to particular values, so callers must agree
     * on what each number means.
     */
    public int getPin() {
        return pin;
    }

    public void setAppPackName(final String pappPackName) {
        appPackName = pappPackName;
    }

    public void setAppServiceName(final String pappServiceName) {
        appServiceName = pappServiceName;
    }

    public void setLocation(final int plocation) {
        location = plocation;
    }

    public void setPage(final int ppage) {
        page = ppage;
    }

    public void setPin(final int ppin) {
        pin = ppin;
    }
}
