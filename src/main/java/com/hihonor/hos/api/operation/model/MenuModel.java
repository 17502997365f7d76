/*
 * Mutable holder for one menu entry with four nullable string fields, each with a plain getter and
 * setter and no checks; all start null until set.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class MenuModel {
    @Json(name = "id")
    @Nullable
    private String id;
    @Json(name = "itemName")
    @Nullable
    private String itemName;
    @Json(name = "link")
    @Nullable
    private String link;
    @Json(name = "menuType")
    @Nullable
    private String menuType;

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getItemName() {
        return this.itemName;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    @Nullable
    public final String getMenuType() {
        return this.menuType;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setItemName(@Nullable String itemName) {
        this.itemName = itemName;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    public final void setMenuType(@Nullable String menuType) {
        this.menuType = menuType;
    }
}
