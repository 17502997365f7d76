/*
 * Reads and writes PreloadAppInfoModel as a JSON object with the string keys appPkgName and
 * landingPageUrl, using one String adapter from the supplied Moshi for both. fromJson collects
 * values and presence flags while scanning, then copies only the present ones into a new model.
 * toJson emits both keys in a fixed order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;

public final class PreloadAppInfoModelJsonAdapter extends JsonAdapter<PreloadAppInfoModel> {

  private final @NonNull JsonReader.Options options;

  // Primitive (nullable).
  private final @NonNull JsonAdapter<String> nullableStringAdapter;

  public PreloadAppInfoModelJsonAdapter(
      @NonNull Moshi moshi) {
    super();
    // Index 0 is appPkgName and index 1 is landingPageUrl, matching the switch cases in fromJson.
    this.options = JsonReader.Options.of("appPkgName", "landingPageUrl");

    // Primitive (nullable).
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appPkgName");
  }

  @Override
  public @NonNull PreloadAppInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    // Intermediate values (nullable).
    String appPkgName = null;
    String landingPageUrl = null;
    // Whether each value was present in the input.
    boolean appPkgNameSet = false;
    boolean landingPageUrlSet = false;
    // Object.

    reader.beginObject();

    while (reader.hasNext()) {
      // Keys may arrive in any order, and a duplicate key overwrites the earlier value.
      switch (reader.selectName(options)) {
        case 0: {
          // 0: appPkgName
          appPkgName = nullableStringAdapter.fromJson(reader);
          appPkgNameSet = true;
          break;
        }
        case 1: {
          // 1: landingPageUrl
          landingPageUrl = nullableStringAdapter.fromJson(reader);
          landingPageUrlSet = true;
          break;
        }
        case -1: {
          // We got an unrecognized name.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }

    reader.endObject();
    PreloadAppInfoModel result = new PreloadAppInfoModel();
    // With input {"landingPageUrl":"x"}, only setLandingPageUrl runs, and appPkgName keeps the
    // value the new instance started with.
    if (appPkgNameSet) {
      result.setAppPkgName(appPkgName);
    }
    if (landingPageUrlSet) {
      result.setLandingPageUrl(landingPageUrl);
    }
    return result;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable PreloadAppInfoModel value)
      throws IOException {
    // Only the model must be non-null. A null field is written through the String adapter as JSON
    // null.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Object.
    writer.beginObject();
    writer.name("appPkgName");
    // Property (nullable): appPkgName
    nullableStringAdapter.toJson(writer, value.getAppPkgName());
    writer.name("landingPageUrl");
    // Property (nullable): landingPageUrl
    nullableStringAdapter.toJson(writer, value.getLandingPageUrl());
    writer.endObject();
  }

  @Override
  public @NonNull String toString() {
    return "GeneratedJsonAdapter(PreloadAppInfoModel)";
  }
}
