/*
 * Holds a single integer action-type constant.
 */
package com.huawei.wiseplayer.peplayerinterface;

public class PEActionType {
    public static final int PE_ACTION_TYPE_SKIA_RENDER = 492159960;
}
