/*
 * Holds one displayed entry: a View paired with its direct-service id, Chinese title, package name
 * and service string, all public and also reachable through getters and setters.
 */
package com.huawei.intelligent.component.instantaccess.api.bean;

import android.view.View;

public class AppView {

    public String mDirectServiceId;

    public String mTitleCn;

    public String mPackageName;

    public String mService;

    public View mView;

    public AppView() {

    }

    /**
     * Returns "" rather than null when unset, so callers can use string methods or compare without
     * a null check; getPackageName and getService do the same, while getTitleCn and getView return
     * null as stored.
     */
    public String getDirectServiceId() {
        return this.mDirectServiceId == null ? "" : this.mDirectServiceId;
    }

    public String getPackageName() {
        return this.mPackageName == null ? "" : this.mPackageName;
    }

    public String getService() {
        return this.mService == null ? "" : this.mService;
    }

    public String getTitleCn() {
        return this.mTitleCn;
    }

    public View getView() {
        return this.mView;
    }

    public void setDirectServiceId(String directServiceId) {
        this.mDirectServiceId = directServiceId;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setService(String service) {
        this.mService = service;
    }

    public void setTitleCn(String titleCn) {
        this.mTitleCn = titleCn;
    }

    public void setView(View view) {
        this.mView = view;
    }

}
