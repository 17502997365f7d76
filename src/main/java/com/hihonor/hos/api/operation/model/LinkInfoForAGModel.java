/*
 * Wraps an optional list of LinkMsgModel entries under the JSON key linkList. The list reference
 * starts as null and is stored and returned without copying.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class LinkInfoForAGModel {

    @Json(name = "linkList")
    @Nullable
    private List<LinkMsgModel> linkList;

    @Nullable
    public final List<LinkMsgModel> getLinkList() {
        return this.linkList;
    }

    public final void setLinkList(@Nullable List<LinkMsgModel> linkList) {
        this.linkList = linkList;
    }
}
