/*
 * Holds one hot-list entry, and Lombok generates getters and setters for every field.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HotListModel {
    public HotSearchWord hotSearchWord;

    public String index;

    public String name;

    public int type;

    /**
     * Defaults to -1, not 0.
     */
    public int showNum = -1;
}
