package com.hihonor.hos.core.operation.model.report;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;
import unnamed.Intrinsics;
import unnamed.NonNull2;

/**
 * Wire payload with a single field written under the JSON name "code". Two reports are equal
 * exactly when their code strings are equal, and hashCode uses the same field.
 */
@JsonClass(generateAdapter = true)
public final class ExposeFailHaReport {
    @NonNull2
    @Json(name = "code")
    public final String code;

    public ExposeFailHaReport(@NonNull2 String str) {
        Intrinsics.i(str, "code");
        this.code = str;
    }

    @Override
    public final boolean equals(@Nullable2 Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExposeFailHaReport)) {
            return false;
        }
        if (!Intrinsics.d(this.code, ((ExposeFailHaReport) obj).code)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.code.hashCode();
    }

    @Override
    @NonNull2
    public final String toString() {
        return "ExposeFailHaReport(code=" + this.code + ")";
    }
}
