/*
 * Converts AppPkgParamLinkModel to and from a two-key JSON object through one shared string
 * adapter. fromJson reads appName and pkgName into locals with presence flags, skips any other
 * key, and then sets only the keys that appeared on a new model. toJson always writes both keys in
 * table order, and a null model is rejected.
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

public final class AppPkgParamLinkModelJsonAdapter extends JsonAdapter<AppPkgParamLinkModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  public AppPkgParamLinkModelJsonAdapter(@NonNull Moshi moshi) {
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appName");
    // Index 0 is appName and 1 is pkgName; these positions are the case labels in fromJson.
    JsonReader.Options options_ = JsonReader.Options.of("appName", "pkgName");
    Intrinsics.checkNotNullExpressionValue(options_, "of(\"appName\", \"pkgName\")");
    this.options = options_;
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(AppPkgParamLinkModel)";
  }

  @Override
  @NonNull
  public AppPkgParamLinkModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    // The flags separate an absent key from one sent as null. Only a key that appeared, even with
    // a null value, causes its setter to be called.
    String appName = null;
    boolean appNameSet = false;
    String pkgName = null;
    boolean pkgNameSet = false;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // selectName returns -1 for names outside options; both the name and its entire value are
        // skipped.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        // If a key repeats, the later value replaces the earlier one.
        case 0:
          appName = this.nullableStringAdapter.fromJson(reader);
          appNameSet = true;
          break;
        case 1:
          pkgName = this.nullableStringAdapter.fromJson(reader);
          pkgNameSet = true;
          break;
      } 
    } 
    reader.endObject();
    // Fields whose key never appeared keep the value the no-arg constructor gives them.
    AppPkgParamLinkModel result$iv = new AppPkgParamLinkModel();
    if (appNameSet)
      result$iv.setAppName(appName); 
    if (pkgNameSet)
      result$iv.setPkgName(pkgName); 
    return result$iv;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable AppPkgParamLinkModel value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // Throws NullPointerException for a null model; a nullSafe() wrapper has to handle null before
    // this point.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("appName");
    this.nullableStringAdapter.toJson(writer, value_.getAppName());
    writer.name("pkgName");
    this.nullableStringAdapter.toJson(writer, value_.getPkgName());
    writer.endObject();
  }
}
