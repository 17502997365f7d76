package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import unnamed.AdapterStrings;
import unnamed.MoshiAdapters;
import unnamed.NonNull2;
import unnamed.Nullable2;

/**
 * Adapter for PreloadAppInfoModel's two string keys. Other keys in the input are skipped.
 */
public final class PreloadAppInfoModelJsonAdapter extends JsonAdapter<PreloadAppInfoModel> {

  private final @NonNull2 JsonReader.Options options;

  // Primitive (nullable).
  private final @NonNull2 JsonAdapter<String> nullableStringAdapter;

  public PreloadAppInfoModelJsonAdapter(
      @NonNull2 Moshi moshi) {
    super();
    // Index 0 is appPkgName and index 1 is landingPageUrl. This order must match the cases in
    // fromJson.
    this.options = JsonReader.Options.of("appPkgName", "landingPageUrl");

    // Primitive (nullable).
    this.nullableStringAdapter = MoshiAdapters.adapter(moshi, String.class, "appPkgName",
        "moshi.adapter(String::cl\u2026emptySet(), \"appPkgName\")");
  }

  /**
   * Needs a JSON object at the reader. A repeated key keeps its last value.
   */
  @Override
  public @NonNull2 PreloadAppInfoModel fromJson(@NonNull2 JsonReader reader) throws IOException {
    // Intermediate values (nullable).
    String appPkgName = null;
    String landingPageUrl = null;
    // Whether each value was present in the input.
    boolean appPkgNameSet = false;
    boolean landingPageUrlSet = false;
    // Object.

    reader.beginObject();

    while (reader.hasNext()) {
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
    // An absent key skips the setter, while an explicit null still calls it with null.
    if (appPkgNameSet) {
      result.setAppPkgName(appPkgName);
    }
    if (landingPageUrlSet) {
      result.setLandingPageUrl(landingPageUrl);
    }
    return result;
  }

  @Override
  public void toJson(@NonNull2 JsonWriter writer, @Nullable2 PreloadAppInfoModel value)
      throws IOException {
    // A null model is refused; wrap the adapter with nullSafe() to accept one.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Object.
    writer.beginObject();
    // Both names are written on every call, even for null values.
    writer.name("appPkgName");
    // Property (nullable): appPkgName
    nullableStringAdapter.toJson(writer, value.getAppPkgName());
    writer.name("landingPageUrl");
    // Property (nullable): landingPageUrl
    nullableStringAdapter.toJson(writer, value.getLandingPageUrl());
    writer.endObject();
  }

  @Override
  public @NonNull2 String toString() {
    // 41 equals the length of the name text: 21 + 19 + 1.
    return AdapterStrings.build(41, "GeneratedJsonAdapter(PreloadAppInfoModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
  }
}
