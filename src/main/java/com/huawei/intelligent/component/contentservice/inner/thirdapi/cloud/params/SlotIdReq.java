package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * The app-market query of the cards behind ad slots (sent as JSON by its field names): the slot ids
 * asked for.
 */
public class SlotIdReq {
    private String[] slotIds;

    public void setSlotIds(String[] slotIds) {
        this.slotIds = slotIds;
    }
}
