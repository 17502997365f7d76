package com.huawei.intelligent.component.contentservice;

/**
 * Told which items of a list are on screen, by their first and last adapter positions.
 */
public interface ItemExposureListener {
    /**
     * @return false when the items could not be counted yet, so that the list asks again after its
     * next layout
     */
    boolean onItemExposure(int first, int last);
}
