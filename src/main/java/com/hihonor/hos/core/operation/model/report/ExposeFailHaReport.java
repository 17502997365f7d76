/*
 * Holds one non-null code string for a report, mapped to the JSON key "code". Equality, hash code
 * and text form all depend on that single field, so two reports with the same code are
 * interchangeable.
 */
package com.hihonor.hos.core.operation.model.report;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class ExposeFailHaReport {
    @NonNull
    @Json(name = "code")
    public final String code;

    public ExposeFailHaReport(@NonNull String code) {
        // A null code is rejected here, which is why hashCode can call code.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExposeFailHaReport)) {
            return false;
        }
        // Intrinsics.areEqual compares the two strings by value, so distinct String objects with
        // the same text count as equal.
        if (!Intrinsics.areEqual(this.code, ((ExposeFailHaReport) obj).code)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.code.hashCode();
    }

    @Override
    @NonNull
    public final String toString() {
        return "ExposeFailHaReport(code=" + this.code + ")";
    }
}
