/*
 * Converts QuickAppParamLinkModel to and from a JSON object with five string-valued keys, all
 * handled by one String adapter taken from the Moshi passed to the constructor. fromJson scans the
 * object once, matches each key against a prepared name table, and stores its value and a presence
 * mark. After the closing brace it creates the model and calls a setter for each present key.
 * toJson writes all five keys in the table's order. The name table and the adapter are the only
 * state, and both are fixed after construction.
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

public final class QuickAppParamLinkModelJsonAdapter extends JsonAdapter<QuickAppParamLinkModel> {

  private final @NonNull JsonReader.Options options;

  // Primitive (nullable).
  private final @NonNull JsonAdapter<String> nullableStringAdapter;

  public QuickAppParamLinkModelJsonAdapter(
      @NonNull Moshi moshi) {
    super();
    // selectName returns the position in this list, from appName at 0 to pkgName at 4. The switch
    // in fromJson relies on this order.
    this.options = JsonReader.Options.of("appName", "deepLink", "minPlatformVersion",
        "minVersionCode", "pkgName");

    // Primitive (nullable).
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appName");
  }

  @Override
  public @NonNull QuickAppParamLinkModel fromJson(@NonNull JsonReader reader) throws IOException {
    // Intermediate values (nullable).
    String appName = null;
    String deepLink = null;
    String minPlatformVersion = null;
    String minVersionCode = null;
    String pkgName = null;
    // Whether each value was present in the input.
    boolean appNameSet = false;
    boolean deepLinkSet = false;
    boolean minPlatformVersionSet = false;
    boolean minVersionCodeSet = false;
    boolean pkgNameSet = false;
    // Object.

    reader.beginObject();

    while (reader.hasNext()) {
      // A key that appears twice overwrites its earlier value. A key with a JSON null still counts
      // as present and stores null.
      switch (reader.selectName(options)) {
        case 0: {
          // 0: appName
          appName = nullableStringAdapter.fromJson(reader);
          appNameSet = true;
          break;
        }
        case 1: {
          // 1: deepLink
          deepLink = nullableStringAdapter.fromJson(reader);
          deepLinkSet = true;
          break;
        }
        case 2: {
          // 2: minPlatformVersion
          minPlatformVersion = nullableStringAdapter.fromJson(reader);
          minPlatformVersionSet = true;
          break;
        }
        case 3: {
          // 3: minVersionCode
          minVersionCode = nullableStringAdapter.fromJson(reader);
          minVersionCodeSet = true;
          break;
        }
        case 4: {
          // 4: pkgName
          pkgName = nullableStringAdapter.fromJson(reader);
          pkgNameSet = true;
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

    // This consumes the closing brace. Without it, the reader would stay positioned inside this
    // object when control returns to the caller.
    reader.endObject();
    QuickAppParamLinkModel result = new QuickAppParamLinkModel();
    // The flags decide which setters run. For {"pkgName":"p","deepLink":null}, only
    // setDeepLink(null) and setPkgName("p") are called.
    if (appNameSet) {
      result.setAppName(appName);
    }
    if (deepLinkSet) {
      result.setDeepLink(deepLink);
    }
    if (minPlatformVersionSet) {
      result.setMinPlatformVersion(minPlatformVersion);
    }
    if (minVersionCodeSet) {
      result.setMinVersionCode(minVersionCode);
    }
    if (pkgNameSet) {
      result.setPkgName(pkgName);
    }
    return result;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable QuickAppParamLinkModel value)
      throws IOException {
    // This guards the model itself. Wrap this adapter with nullSafe() to allow a null model.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Object.
    writer.beginObject();
    // Output order is fixed by these calls and does not follow the key order fromJson saw.
    writer.name("appName");
    // Property (nullable): appName
    nullableStringAdapter.toJson(writer, value.getAppName());
    writer.name("deepLink");
    // Property (nullable): deepLink
    nullableStringAdapter.toJson(writer, value.getDeepLink());
    writer.name("minPlatformVersion");
    // Property (nullable): minPlatformVersion
    nullableStringAdapter.toJson(writer, value.getMinPlatformVersion());
    writer.name("minVersionCode");
    // Property (nullable): minVersionCode
    nullableStringAdapter.toJson(writer, value.getMinVersionCode());
    writer.name("pkgName");
    // Property (nullable): pkgName
    nullableStringAdapter.toJson(writer, value.getPkgName());
    writer.endObject();
  }

  @Override
  public @NonNull String toString() {
    return "GeneratedJsonAdapter(QuickAppParamLinkModel)";
  }
}
