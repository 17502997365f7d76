/*
 * Converts AppPresentInfoModel to and from a JSON object holding appIconUrl and appName. Both keys
 * share one string adapter. fromJson buffers each recognized value with a presence flag, skips
 * anything else, and applies only the present keys through setters on a new model. toJson writes
 * both keys every time, in table order.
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

public final class AppPresentInfoModelJsonAdapter extends JsonAdapter<AppPresentInfoModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  public AppPresentInfoModelJsonAdapter(@NonNull Moshi moshi) {
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appIconUrl");
    // appIconUrl is index 0 and appName index 1, matching the switch cases.
    JsonReader.Options options_ = JsonReader.Options.of("appIconUrl", "appName");
    Intrinsics.checkNotNullExpressionValue(options_, "of(\"appIconUrl\", \"appName\")");
    this.options = options_;
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(AppPresentInfoModel)";
  }

  @Override
  @NonNull
  public AppPresentInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    // A flag stays false only when its key is absent. An explicit JSON null still sets the flag,
    // so the setter then stores null.
    String appIconUrl = null;
    boolean appIconUrlSet = false;
    String appName = null;
    boolean appNameSet = false;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // Names not in options return -1; the name and its value are discarded, including any
        // nested structure.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          appIconUrl = this.nullableStringAdapter.fromJson(reader);
          appIconUrlSet = true;
          break;
        case 1:
          appName = this.nullableStringAdapter.fromJson(reader);
          appNameSet = true;
          break;
      } 
    } 
    reader.endObject();
    // Setters run only for flagged keys, so an absent key leaves the constructor's value in place.
    AppPresentInfoModel result$iv = new AppPresentInfoModel();
    if (appIconUrlSet)
      result$iv.setAppIconUrl(appIconUrl); 
    if (appNameSet)
      result$iv.setAppName(appName); 
    return result$iv;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable AppPresentInfoModel value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException with this message.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    // For a null field, the writer's serializeNulls setting decides whether the key is emitted.
    writer.beginObject();
    writer.name("appIconUrl");
    this.nullableStringAdapter.toJson(writer, value_.getAppIconUrl());
    writer.name("appName");
    this.nullableStringAdapter.toJson(writer, value_.getAppName());
    writer.endObject();
  }
}
