/*
 * Maps three promotion modes to the string codes "1" to "3" and back again.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import java.util.HashMap;
import java.util.Map;

public enum PromotionModeEnum {
    PROMOTION_MODE_TO_PROMOTE("1"), // 引流模式
    PROMOTION_MODE_LAXIN("2"),// 拉新模式
    PROMOTION_MODE_LAXIN_AVIGATION("3");
    public static final Map<String, PromotionModeEnum> MAP = new HashMap<String, PromotionModeEnum>();
    static{
        for(PromotionModeEnum s : values()){
            MAP.put(s.value, s);
        }
    }
    public final String value;
    PromotionModeEnum(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    public static PromotionModeEnum mValueOf(String value){
        return MAP.get(value);
    }

}
