/*
 * Converts ReportInfoModel to and from a JSON object with six string-valued keys. One String
 * adapter from Moshi serves all six fields, since they share a type and carry no qualifiers.
 * fromJson stores each recognised value in a local with a presence flag, then creates the model
 * and applies only the seen values. toJson writes all six keys in a fixed order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReportInfoModelJsonAdapter extends JsonAdapter<ReportInfoModel> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public ReportInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Positions here are the case labels in fromJson: activityId is 0 and spaceCode is 5, so
        // requestId maps to case 4.
        JsonReader.Options of = JsonReader.Options.of("activityId", "apiCode", "displayExpirationTime", "launchId", "requestId", "spaceCode");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"activityId\", \"apiCod…\"requestId\", \"spaceCode\")");
        this.options = of;
        // The field name passed here is activityId, but this one adapter instance is used for all
        // six keys.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "activityId");
    }

    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public ReportInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        int hasActivityId = 0;
        int hasApiCode = 0;
        int hasDisplayExpirationTime = 0;
        int hasLaunchId = 0;
        int hasRequestId = 0;
        int hasSpaceCode = 0;
        String activityId = null;
        String apiCode = null;
        String displayExpirationTime = null;
        String launchId = null;
        String requestId = null;
        String spaceCode = null;
        while (reader.hasNext()) {
            // selectName yields -1 for a key not in options and otherwise its index. With six
            // options, indices above 5 cannot occur, so no default branch is needed.
            switch (reader.selectName(this.options)) {
                case -1:
                    // Discards an unknown key together with its full value, so parsing continues
                    // at the next name.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // A repeated key overwrites the previous local, so the last value wins. A JSON
                    // null stores null but still sets the flag.
                    activityId = this.nullableStringAdapter.fromJson(reader);
                    hasActivityId = 1;
                    break;
                case 1:
                    apiCode = this.nullableStringAdapter.fromJson(reader);
                    hasApiCode = 1;
                    break;
                case 2:
                    displayExpirationTime = this.nullableStringAdapter.fromJson(reader);
                    hasDisplayExpirationTime = 1;
                    break;
                case 3:
                    launchId = this.nullableStringAdapter.fromJson(reader);
                    hasLaunchId = 1;
                    break;
                case 4:
                    requestId = this.nullableStringAdapter.fromJson(reader);
                    hasRequestId = 1;
                    break;
                case 5:
                    spaceCode = this.nullableStringAdapter.fromJson(reader);
                    hasSpaceCode = 1;
                    break;
            }
        }
        reader.endObject();
        ReportInfoModel reportInfoModel = new ReportInfoModel();
        // Setters run only for keys that appeared. Every model field already defaults to null, so
        // an absent key and an explicit null give the same result here.
        if (hasActivityId != 0) {
            reportInfoModel.setActivityId(activityId);
        }
        if (hasApiCode != 0) {
            reportInfoModel.setApiCode(apiCode);
        }
        if (hasDisplayExpirationTime != 0) {
            reportInfoModel.setDisplayExpirationTime(displayExpirationTime);
        }
        if (hasLaunchId != 0) {
            reportInfoModel.setLaunchId(launchId);
        }
        if (hasRequestId != 0) {
            reportInfoModel.setRequestId(requestId);
        }
        if (hasSpaceCode != 0) {
            reportInfoModel.setSpaceCode(spaceCode);
        }
        return reportInfoModel;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull JsonWriter writer, @Nullable ReportInfoModel reportInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws NullPointerException; wrap this adapter with nullSafe() to accept
        // null.
        Objects.requireNonNull(reportInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // A name is written for every field, and null getter results are passed on to the String
        // adapter unchanged.
        writer.name("activityId");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getActivityId());
        writer.name("apiCode");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getApiCode());
        writer.name("displayExpirationTime");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getDisplayExpirationTime());
        writer.name("launchId");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getLaunchId());
        writer.name("requestId");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getRequestId());
        writer.name("spaceCode");
        this.nullableStringAdapter.toJson(writer, reportInfoModel.getSpaceCode());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(ReportInfoModel)";
    }
}
