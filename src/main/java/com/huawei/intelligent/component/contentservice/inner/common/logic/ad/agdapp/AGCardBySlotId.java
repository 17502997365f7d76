/*
 * Plain data holder for one AG card slot: a slot id, a position and the list of AgAppInfo entries
 * shown there. Getters and setters sit over public fields, so both paths read and write the same
 * values.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;

import java.util.List;

@Keep
public class AGCardBySlotId {

    /**
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    public List<AgAppInfo> appSearchInfos;
    public int position;
    public String slotId;

    public List<AgAppInfo> getAppSearchInfos() {
        return appSearchInfos;
    }

    public int getPosition() {
        return position;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAppSearchInfos(List<AgAppInfo> appSearchInfos) {
        this.appSearchInfos = appSearchInfos;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }


}
