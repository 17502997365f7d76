/*
 * Represents one item in the direct-service view. It pairs references to an ExpressServiceModel
 * and an InstantAccessAdModel with an int type, a position and a separate exposure position. All
 * members are plain getters and setters, and nothing here links type to which model reference is
 * filled.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 直达服务
 */
public class InstantAccessViewModel {
    /**
     * Both model references start as null and are set independently of each other and of type.
     */
    public ExpressServiceModel expressServiceModel;
    public InstantAccessAdModel instantAccessAdModel;
    /**
     * 类型
     */
    public int type;
    /**
     * 位置
     */
    public int position;

    /**
     * 曝光位置
     */
    public int exposurePosition;

    public int getExposurePosition() {
        return exposurePosition;
    }

    public ExpressServiceModel getExpressServiceModel() {
        return expressServiceModel;
    }

    public InstantAccessAdModel getInstantAccessAdModel() {
        return instantAccessAdModel;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setExposurePosition(int exposurePosition) {
        this.exposurePosition = exposurePosition;
    }

    public void setExpressServiceModel(ExpressServiceModel expressServiceModel) {
        this.expressServiceModel = expressServiceModel;
    }

    public void setInstantAccessAdModel(InstantAccessAdModel instantAccessAdModel) {
        this.instantAccessAdModel = instantAccessAdModel;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
