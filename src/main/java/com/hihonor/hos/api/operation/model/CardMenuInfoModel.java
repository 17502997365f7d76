/*
 * Holds the card's optional menu list, a list of MenuModel entries bound to the JSON key
 * "menuList". CardMenuInfoModelJsonAdapter sets it while reading and writes it back from the
 * getter. The list is stored as given, not copied.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class CardMenuInfoModel {
    @Json(name = "menuList")
    @Nullable
    private List<MenuModel> menuList;

    @Nullable
    public final List<MenuModel> getMenuList() {
        return this.menuList;
    }

    public final void setMenuList(@Nullable List<MenuModel> param) {
        this.menuList = param;
    }
}
