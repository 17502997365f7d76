/*
 * Holds optional placement values read from JSON: three boxed integers, expectIndex, indexWeight
 * and sortingIndex, and a string, positionGroup. Each is null until set.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class PositionInfoModel {
    /**
     * Integer rather than int lets null stand for a missing value; unboxing a null from any of
     * these getters into an int throws NullPointerException.
     */
    @Json(name = "expectIndex")
    @Nullable
    private Integer expectIndex;
    @Json(name = "indexWeight")
    @Nullable
    private Integer indexWeight;
    @Json(name = "positionGroup")
    @Nullable
    private String positionGroup;
    @Json(name = "sortingIndex")
    @Nullable
    private Integer sortingIndex;

    @Nullable
    public final Integer getExpectIndex() {
        return this.expectIndex;
    }

    @Nullable
    public final Integer getIndexWeight() {
        return this.indexWeight;
    }

    @Nullable
    public final String getPositionGroup() {
        return this.positionGroup;
    }

    @Nullable
    public final Integer getSortingIndex() {
        return this.sortingIndex;
    }

    /**
     * The setters store the value as given, null included, with no range checks, so negative or
     * zero indexes are accepted.
     */
    public final void setExpectIndex(@Nullable Integer num) {
        this.expectIndex = num;
    }

    public final void setIndexWeight(@Nullable Integer num) {
        this.indexWeight = num;
    }

    public final void setPositionGroup(@Nullable String positionGroup) {
        this.positionGroup = positionGroup;
    }

    public final void setSortingIndex(@Nullable Integer num) {
        this.sortingIndex = num;
    }
}
