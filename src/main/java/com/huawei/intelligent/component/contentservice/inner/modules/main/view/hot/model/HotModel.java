/*
 * Carries one hot-search item: its link URLs, package names, result code and description,
 * positions, and an untyped payload. Lombok generates accessors for every field except mObject.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

// 热搜
@Getter
@Setter
public class HotModel {
    public String appMoreLinkUrl;

    public String appMoreLinkUrl2;

    public String cpFlag;

    public int hotPosition;

    public boolean isLastData;

    public int itemPosition;

    /**
     * Lombok accessors are turned off here, so the payload is read and written only through
     * getObject and setObject.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    public Object mObject;

    public String packageName;

    public String packageName2;

    public String rpkMoreLinkUrl;

    public int rtnCode;

    public String rtnDesc;

    public int type;

    public String webMoreLinkUrl;

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object mObject) {
        this.mObject = mObject;
    }
}
