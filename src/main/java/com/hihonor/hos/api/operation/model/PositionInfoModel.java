package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.a37;

/**
 * Moshi model for placement data. The three numeric fields are boxed Integers, so a missing value
 * is null rather than 0. Unboxing one without a null check throws NullPointerException.
 */
@JsonClass(generateAdapter = true)
public final class PositionInfoModel {
    @Json(name = "expectIndex")
    @a37
    private Integer expectIndex;
    @Json(name = "indexWeight")
    @a37
    private Integer indexWeight;
    @Json(name = "positionGroup")
    @a37
    private String positionGroup;
    @Json(name = "sortingIndex")
    @a37
    private Integer sortingIndex;

    @a37
    public final Integer getExpectIndex() {
        return this.expectIndex;
    }

    @a37
    public final Integer getIndexWeight() {
        return this.indexWeight;
    }

    @a37
    public final String getPositionGroup() {
        return this.positionGroup;
    }

    @a37
    public final Integer getSortingIndex() {
        return this.sortingIndex;
    }

    public final void setExpectIndex(@a37 Integer num) {
        this.expectIndex = num;
    }

    public final void setIndexWeight(@a37 Integer num) {
        this.indexWeight = num;
    }

    public final void setPositionGroup(@a37 String str) {
        this.positionGroup = str;
    }

    public final void setSortingIndex(@a37 Integer num) {
        this.sortingIndex = num;
    }
}
