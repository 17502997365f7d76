/*
 * Mutable holder for three nullable string identifiers, each bound through a Moshi annotation to a
 * JSON key of the same name.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class AlgoInfoModel {

    /**
     * No setter exists, and the adapter's key list leaves this name out, so a model built by that
     * adapter always has this field null.
     */
    @Json(name = "algoGroupId")
    @Nullable
    private String algoGroupId;
    @Json(name = "algoId")
    @Nullable
    private String algoId;
    @Json(name = "algoTraceId")
    @Nullable
    private String algoTraceId;

    @Nullable
    public final String getAlgoGroupId() {
        return algoGroupId;
    }

    @Nullable
    public final String getAlgoId() {
        return algoId;
    }

    @Nullable
    public final String getAlgoTraceId() {
        return algoTraceId;
    }

    public final void setAlgoId(@Nullable String algoId) {
        this.algoId = algoId;
    }

    public final void setAlgoTraceId(@Nullable String algoTraceId) {
        this.algoTraceId = algoTraceId;
    }
}
