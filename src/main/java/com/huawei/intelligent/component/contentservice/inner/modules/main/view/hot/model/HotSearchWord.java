/*
 * Extends NewsModel with one hot search word's deep links, web and rpk links, icon, heat count,
 * identifiers and refresh time. Lombok supplies most accessors, but the hand-written setters for
 * refreshTime and id take boxed values and unbox them into primitive fields.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HotSearchWord extends NewsModel {
    public String deepLinkUrl;

    public String deepLinkUrl2;

    public String hotNum;

    public String iconName;

    public String iconUrl;

    public int id;

    public boolean isChangeImg;

    /**
     * 名称
     */
    public String name;

    public String packageName;

    public String packageName2;

    public long refreshTime;

    public String rpkLinkUrl;

    public String webUrl;

    public String wordId;

    /**
     * A null argument throws NullPointerException when it is unboxed into the long field.
     */
    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Follows the same unboxing rule: null fails, and any other Integer is stored as its int
     * value.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Whether the hot list's header shows its compact picture (the list is scrolled past the big one).
     */
    public boolean isChangeImg() {
        return isChangeImg;
    }

    public void setChangeImg(boolean changeImg) {
        isChangeImg = changeImg;
    }
}
