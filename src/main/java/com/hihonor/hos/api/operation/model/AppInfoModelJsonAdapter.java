/*
 * Converts AppInfoModel to and from a JSON object with thirteen named keys. The constructor asks
 * the given Moshi for one adapter per value type (String, Long, List<String>) and fixes the key
 * table. fromJson matches each incoming key against that table and buffers its value with a
 * presence flag. It then copies only the keys that appeared onto a fresh AppInfoModel through its
 * setters. toJson writes every key in one fixed order from the model's getters, and no per-call
 * state is kept between calls.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppInfoModelJsonAdapter extends JsonAdapter<AppInfoModel> {
  /**
   * Pre-encoded key table. selectName returns a key's position in this list, and that position is
   * the case number in fromJson, so inserting or reordering a name here means renumbering the
   * switch to match.
   */
  @NonNull
  private final JsonReader.Options options;

  /**
   * Shared by all eleven string keys in both directions. Results are stored without any null
   * check, so a JSON null ends up as a null field value.
   */
  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  /**
   * Boxed Long, so a null read for apkSize can be kept instead of being forced to a primitive
   * default.
   */
  @NonNull
  private final JsonAdapter<Long> nullableLongAdapter;

  /**
   * Used only for permissions; reads and writes each element as a string.
   */
  @NonNull
  private final JsonAdapter<List<String>> nullableListOfStringAdapter;

  public AppInfoModelJsonAdapter(@NonNull Moshi moshi) {
    // The "apkDownloadUrl" argument labels this lookup, but the adapter it returns serves every
    // string key, not just that one.
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "apkDownloadUrl");
    this.nullableLongAdapter = moshi.adapter(Long.class, SetsKt.emptySet(), "apkSize");
    Set<? extends Annotation> emptySet = SetsKt.emptySet();
    // List.class alone carries no element type, so the parameterized List<String> type is built at
    // runtime for the lookup.
    JsonAdapter<List<String>> adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), emptySet,
                                                      "permissions");
    // Throws NullPointerException if Moshi returned null; the second argument is only the label
    // used in that exception.
    Intrinsics.checkNotNullExpressionValue(adapter,
                                           "moshi.adapter(Types.newP…t(),\n      \"permissions\")");
    this.nullableListOfStringAdapter = adapter;
    // The order here fixes the switch cases below: apkDownloadUrl is 0, apkSign 1, and so on up to
    // sdkUser at 12.
    JsonReader.Options options_ = JsonReader.Options.of("apkDownloadUrl", "apkSign", "apkSize", "apkVersion", "appIcon", "appName", "appPkgName", "landingPageUrl", "officialWebsiteUrl", "permissions", "permissionsUrl", "privacyPageUrl", "sdkUser");
    Intrinsics.checkNotNullExpressionValue(options_, "of(\"apkDownloadUrl\", \"ap…ivacyPageUrl\", \"sdkUser\")");
    this.options = options_;
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(AppInfoModel)";
  }

  @Override
  @NonNull
  public AppInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    // Throws at once if reader is null, before any token is consumed.
    Intrinsics.checkNotNullParameter(reader, "reader");
    // Each value is paired with a Set flag so that a key given with a JSON null (flag true, value
    // null) can be told apart from a missing key (flag false). Only the first case reaches a
    // setter.
    String apkDownloadUrl = null;
    boolean apkDownloadUrlSet = false;
    String apkSign = null;
    boolean apkSignSet = false;
    Long apkSize = null;
    boolean apkSizeSet = false;
    String apkVersion = null;
    boolean apkVersionSet = false;
    String appIcon = null;
    boolean appIconSet = false;
    String appName = null;
    boolean appNameSet = false;
    String appPkgName = null;
    boolean appPkgNameSet = false;
    String landingPageUrl = null;
    boolean landingPageUrlSet = false;
    String officialWebsiteUrl = null;
    boolean officialWebsiteUrlSet = false;
    List<String> permissions = null;
    boolean permissionsSet = false;
    String permissionsUrl = null;
    boolean permissionsUrlSet = false;
    String privacyPageUrl = null;
    boolean privacyPageUrlSet = false;
    String sdkUser = null;
    boolean sdkUserSet = false;
    // Consumes the opening brace. The reader must be positioned at an object or this call fails.
    reader.beginObject();
    while (reader.hasNext()) {
      // Returns the index of the next name in options, or -1 for any name that is not in the
      // table.
      switch (reader.selectName(this.options)) {
        // Unknown key: skipName drops the name and skipValue drops its whole value, nested arrays
        // and objects included, so extra keys do not stop parsing.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        // A repeated key overwrites the local each time, so the last occurrence wins. For
        // {"apkDownloadUrl":"a","apkDownloadUrl":"b"} the result holds "b".
        case 0:
          apkDownloadUrl = this.nullableStringAdapter.fromJson(reader);
          apkDownloadUrlSet = true;
          break;
        case 1:
          apkSign = this.nullableStringAdapter.fromJson(reader);
          apkSignSet = true;
          break;
        case 2:
          apkSize = this.nullableLongAdapter.fromJson(reader);
          apkSizeSet = true;
          break;
        case 3:
          apkVersion = this.nullableStringAdapter.fromJson(reader);
          apkVersionSet = true;
          break;
        case 4:
          appIcon = this.nullableStringAdapter.fromJson(reader);
          appIconSet = true;
          break;
        case 5:
          appName = this.nullableStringAdapter.fromJson(reader);
          appNameSet = true;
          break;
        case 6:
          appPkgName = this.nullableStringAdapter.fromJson(reader);
          appPkgNameSet = true;
          break;
        case 7:
          landingPageUrl = this.nullableStringAdapter.fromJson(reader);
          landingPageUrlSet = true;
          break;
        case 8:
          officialWebsiteUrl = this.nullableStringAdapter.fromJson(reader);
          officialWebsiteUrlSet = true;
          break;
        case 9:
          // The list returned by the adapter is stored as is: [] gives an empty list and a JSON
          // null gives null.
          permissions = this.nullableListOfStringAdapter.fromJson(reader);
          permissionsSet = true;
          break;
        case 10:
          permissionsUrl = this.nullableStringAdapter.fromJson(reader);
          permissionsUrlSet = true;
          break;
        case 11:
          privacyPageUrl = this.nullableStringAdapter.fromJson(reader);
          privacyPageUrlSet = true;
          break;
        case 12:
          sdkUser = this.nullableStringAdapter.fromJson(reader);
          sdkUserSet = true;
          break;
      } 
    } 
    // Reached only once hasNext reports no further names; consumes the closing brace.
    reader.endObject();
    // The result is built with the no-arg constructor and filled through setters, so AppInfoModel
    // needs both a public no-arg constructor and one setter per key.
    AppInfoModel result$iv = new AppInfoModel();
    // A missing key leaves the field at whatever the constructor gave it, while an explicit null
    // overwrites it with null.
    if (apkDownloadUrlSet)
      result$iv.setApkDownloadUrl(apkDownloadUrl); 
    if (apkSignSet)
      result$iv.setApkSign(apkSign); 
    if (apkSizeSet)
      result$iv.setApkSize(apkSize); 
    if (apkVersionSet)
      result$iv.setApkVersion(apkVersion); 
    if (appIconSet)
      result$iv.setAppIcon(appIcon); 
    if (appNameSet)
      result$iv.setAppName(appName); 
    if (appPkgNameSet)
      result$iv.setAppPkgName(appPkgName); 
    if (landingPageUrlSet)
      result$iv.setLandingPageUrl(landingPageUrl); 
    if (officialWebsiteUrlSet)
      result$iv.setOfficialWebsiteUrl(officialWebsiteUrl); 
    if (permissionsSet)
      result$iv.setPermissions(permissions); 
    if (permissionsUrlSet)
      result$iv.setPermissionsUrl(permissionsUrl); 
    if (privacyPageUrlSet)
      result$iv.setPrivacyPageUrl(privacyPageUrl); 
    if (sdkUserSet)
      result$iv.setSdkUser(sdkUser); 
    return result$iv;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable AppInfoModel value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException here. Callers that must write null have to go
    // through nullSafe(), which handles null before this method runs.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    // All thirteen keys are written in the same order as options. For a null getter result, the
    // writer's serializeNulls setting decides whether the value appears as null or is dropped
    // together with its name.
    writer.beginObject();
    writer.name("apkDownloadUrl");
    this.nullableStringAdapter.toJson(writer, value_.getApkDownloadUrl());
    writer.name("apkSign");
    this.nullableStringAdapter.toJson(writer, value_.getApkSign());
    writer.name("apkSize");
    this.nullableLongAdapter.toJson(writer, value_.getApkSize());
    writer.name("apkVersion");
    this.nullableStringAdapter.toJson(writer, value_.getApkVersion());
    writer.name("appIcon");
    this.nullableStringAdapter.toJson(writer, value_.getAppIcon());
    writer.name("appName");
    this.nullableStringAdapter.toJson(writer, value_.getAppName());
    writer.name("appPkgName");
    this.nullableStringAdapter.toJson(writer, value_.getAppPkgName());
    writer.name("landingPageUrl");
    this.nullableStringAdapter.toJson(writer, value_.getLandingPageUrl());
    writer.name("officialWebsiteUrl");
    this.nullableStringAdapter.toJson(writer, value_.getOfficialWebsiteUrl());
    writer.name("permissions");
    this.nullableListOfStringAdapter.toJson(writer, value_.getPermissions());
    writer.name("permissionsUrl");
    this.nullableStringAdapter.toJson(writer, value_.getPermissionsUrl());
    writer.name("privacyPageUrl");
    this.nullableStringAdapter.toJson(writer, value_.getPrivacyPageUrl());
    writer.name("sdkUser");
    this.nullableStringAdapter.toJson(writer, value_.getSdkUser());
    writer.endObject();
  }
}
