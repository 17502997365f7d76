/*
 * Converts BannerAppInfoModel to and from a three-key JSON object with one string adapter shared
 * by appId, appName and pkgName. fromJson consumes the object key by key, keeps each recognized
 * value together with a flag that the key was seen, and skips unknown keys. Afterwards it calls
 * the setters for seen keys only, on a newly constructed model. toJson writes all three keys in
 * the order of the options table and refuses a null model.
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

public final class BannerAppInfoModelJsonAdapter extends JsonAdapter<BannerAppInfoModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  public BannerAppInfoModelJsonAdapter(@NonNull Moshi moshi) {
    // The "appId" argument only labels the lookup; the same adapter instance handles all three
    // keys.
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appId");
    // The positions 0, 1 and 2 (appId, appName, pkgName) are the case numbers in fromJson.
    JsonReader.Options options_ = JsonReader.Options.of("appId", "appName", "pkgName");
    Intrinsics.checkNotNullExpressionValue(options_, "of(\"appId\", \"appName\", \"pkgName\")");
    this.options = options_;
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(BannerAppInfoModel)";
  }

  @Override
  @NonNull
  public BannerAppInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    // A key sent with a null value still sets its flag, which is how an explicit null is told
    // apart from a missing key.
    String appId = null;
    boolean appIdSet = false;
    String appName = null;
    boolean appNameSet = false;
    String pkgName = null;
    boolean pkgNameSet = false;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // selectName yields -1 for an unknown name; the name and its whole value are skipped, so
        // extra keys are tolerated.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          appId = this.nullableStringAdapter.fromJson(reader);
          appIdSet = true;
          break;
        case 1:
          appName = this.nullableStringAdapter.fromJson(reader);
          appNameSet = true;
          break;
        // If a key repeats, the last value read replaces earlier ones.
        case 2:
          pkgName = this.nullableStringAdapter.fromJson(reader);
          pkgNameSet = true;
          break;
      } 
    } 
    reader.endObject();
    // Only keys that were seen reach a setter. A missing key leaves whatever the no-arg
    // constructor set.
    BannerAppInfoModel result$iv = new BannerAppInfoModel();
    if (appIdSet)
      result$iv.setAppId(appId); 
    if (appNameSet)
      result$iv.setAppName(appName); 
    if (pkgNameSet)
      result$iv.setPkgName(pkgName); 
    return result$iv;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable BannerAppInfoModel value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException here instead of writing JSON null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    // For a null field, the writer's serializeNulls setting decides whether the key is written.
    writer.beginObject();
    writer.name("appId");
    this.nullableStringAdapter.toJson(writer, value_.getAppId());
    writer.name("appName");
    this.nullableStringAdapter.toJson(writer, value_.getAppName());
    writer.name("pkgName");
    this.nullableStringAdapter.toJson(writer, value_.getPkgName());
    writer.endObject();
  }
}
