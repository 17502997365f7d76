package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class MenuModel {
    @Json(name = "id")
    @Nullable2
    private String id;
    @Json(name = "itemName")
    @Nullable2
    private String itemName;
    @Json(name = "link")
    @Nullable2
    private String link;
    @Json(name = "menuType")
    @Nullable2
    private String menuType;

    @Nullable2
    public final String getId() {
        return this.id;
    }

    @Nullable2
    public final String getItemName() {
        return this.itemName;
    }

    @Nullable2
    public final String getLink() {
        return this.link;
    }

    @Nullable2
    public final String getMenuType() {
        return this.menuType;
    }

    public final void setId(@Nullable2 String id) {
        this.id = id;
    }

    public final void setItemName(@Nullable2 String itemName) {
        this.itemName = itemName;
    }

    public final void setLink(@Nullable2 String link) {
        this.link = link;
    }

    public final void setMenuType(@Nullable2 String menuType) {
        this.menuType = menuType;
    }
}
