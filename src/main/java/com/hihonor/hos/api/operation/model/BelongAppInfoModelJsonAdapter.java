/*
 * Reads and writes BelongAppInfoModel as a JSON object with three nullable strings and one
 * nullable Long id. fromJson matches keys against the name table built in the constructor and
 * records which ones appeared. It then copies only those into a new model through its setters.
 * toJson writes all four back in a fixed order.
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

public final class BelongAppInfoModelJsonAdapter extends JsonAdapter<BelongAppInfoModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  @NonNull
  private final JsonAdapter<Long> nullableLongAdapter;

  public BelongAppInfoModelJsonAdapter(@NonNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The switch cases in fromJson depend on this order: 0 is appIconUrl, 1 is appName, 2 is id
    // and 3 is packageName.
    JsonReader.Options options = JsonReader.Options.of("appIconUrl", "appName", "id", "packageName");
    Intrinsics.checkNotNullExpressionValue(options,
        "of(\"appIconUrl\", \"appNam\u2026id\",\n      \"packageName\")");
    this.options = options;
    JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "appIconUrl");
    this.nullableStringAdapter = adapter;
    // The Long adapter reads id, so a JSON number such as 42 becomes 42L, while a value like 1.5
    // is rejected by the reader rather than rounded.
    JsonAdapter<Long> adapter2 = moshi.adapter(Long.class, SetsKt.emptySet(), "id");
    this.nullableLongAdapter = adapter2;
  }

  @Override
  @NonNull
  public BelongAppInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    Long id = null;
    String appIconUrl = null, appName = null, packageName = null;
    // The flags record presence: {"id":null} calls setId(null), while an object with no id key
    // skips that setter entirely.
    int appIconUrlSet = 0, appNameSet = 0, idSet = 0, packageNameSet = 0;
    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        // An unknown key has its name and whole value skipped, so the following keys are still
        // read in step.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          appIconUrl = nullableStringAdapter.fromJson(reader);
          appIconUrlSet = 1;
          break;
        case 1:
          appName = nullableStringAdapter.fromJson(reader);
          appNameSet = 1;
          break;
        case 2:
          // If id appears twice, the later value overwrites the earlier one.
          id = this.nullableLongAdapter.fromJson(reader);
          idSet = 1;
          break;
        case 3:
          packageName = this.nullableStringAdapter.fromJson(reader);
          packageNameSet = 1;
          break;
        default:
          break;
      }
    }
    reader.endObject();
    BelongAppInfoModel value_ = new BelongAppInfoModel();
    if (appIconUrlSet != 0) {
      value_.setAppIconUrl(appIconUrl);
    }
    if (appNameSet != 0) {
      value_.setAppName(appName);
    }
    if (idSet != 0) {
      value_.setId(id);
    }
    if (packageNameSet != 0) {
      value_.setPackageName(packageName);
    }
    return value_;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable BelongAppInfoModel value_)
      throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException; callers that may hold null need the nullSafe()
    // wrapper to write JSON null.
    Objects.requireNonNull(value_,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("appIconUrl");
    nullableStringAdapter.toJson(writer, value_.getAppIconUrl());
    writer.name("appName");
    nullableStringAdapter.toJson(writer, value_.getAppName());
    writer.name("id");
    nullableLongAdapter.toJson(writer, value_.getId());
    writer.name("packageName");
    nullableStringAdapter.toJson(writer, value_.getPackageName());
    writer.endObject();
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(BelongAppInfoModel)";
  }
}
