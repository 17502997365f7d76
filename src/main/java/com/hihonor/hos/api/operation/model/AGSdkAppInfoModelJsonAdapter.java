/*
 * Converts AGSdkAppInfoModel to and from JSON with Moshi, treating each of its thirteen keys as
 * optional. The constructor builds the key table and resolves one shared String adapter and one
 * List<String> adapter from the given Moshi instance. fromJson walks the object key by key and
 * keeps each value in a local, with a flag marking that its key was seen, then copies only the
 * flagged values into a new model. toJson writes all thirteen keys in a fixed order. The adapter's
 * fields are set once in the constructor and not changed afterwards.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
/**
 * AGSdkAppInfoModel Json 适配器
 */
public final class AGSdkAppInfoModelJsonAdapter extends JsonAdapter<AGSdkAppInfoModel> {

    /**
     * Key table for selectName: the position of each name is the case number the switch in
     * fromJson uses, so a new key must be appended here and given a matching case.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * Shared by all twelve String properties, since they have the same type and no qualifier
     * annotations.
     */
    @NonNull
    private final com.squareup.moshi.JsonAdapter<String> nullableStringAdapter;

    /**
     * Reads and writes the permissions array.
     */
    @NonNull
    private final com.squareup.moshi.JsonAdapter<java.util.List<String>> nullableListOfStringAdapter;

    public AGSdkAppInfoModelJsonAdapter(@NonNull Moshi moshi) {
        // Rejects a null Moshi with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names fixes the indexes 0 to 12 that selectName returns; reordering
        // them without reordering the cases would put values into the wrong fields.
        JsonReader.Options of = JsonReader.Options.of("apkDownloadUrl", "apkSign", "apkSize", "apkVersion", "appIcon", "appName", "appPkgName", "landingPageType", "landingPageUrl", "officialWebsiteUrl", "permissions", "permissionsUrl", "privacyPageUrl");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"apkDownloadUrl\", \"ap\u2026nsUrl\", \"privacyPageUrl\")");
        this.options = of;

        // The empty set means no JsonQualifier annotations, so Moshi hands back its plain String
        // adapter; the last argument names the field the lookup is for.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "apkDownloadUrl");
        // Types.newParameterizedType builds the List<String> type at run time, because a generic
        // type cannot be written as a class literal.
        com.squareup.moshi.JsonAdapter<java.util.List<String>> listAdapter =
                moshi.adapter(
                        Types.newParameterizedType(
                                java.util.List.class, String.class),
                        SetsKt.emptySet(),
                        "permissions");
        Intrinsics.checkNotNullExpressionValue(listAdapter, "moshi.adapter(Types.newP\u2026t(),\n      \"permissions\")");
        this.nullableListOfStringAdapter = listAdapter;
    }

    @NonNull
    @Override
    public AGSdkAppInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Expects the reader to be at the start of a JSON object; endObject after the loop
        // consumes its closing brace.
        reader.beginObject();
        String apkDownloadUrl = null;
        String apkSign = null;
        String apkSize = null;
        String apkVersion = null;
        String appIcon = null;
        String appName = null;
        String appPkgName = null;
        String landingPageType = null;
        String landingPageUrl = null;
        String officialWebsiteUrl = null;
        List<String> permissions = null;
        String permissionsUrl = null;
        String privacyPageUrl = null;
        // One flag per key records whether that key appeared, and with the locals it lets the
        // model be built only after the whole object has been read.
        boolean hasApkDownloadUrl = false, hasApkSize = false, hasApkVersion = false, hasAppIcon = false;
        boolean hasAppName = false, hasAppPkgName = false, hasLandingPageType = false, hasLandingPageUrl = false;
        boolean hasOfficialWebsiteUrl = false, hasPermissions = false, hasPermissionsUrl = false, hasPrivacyPageUrl = false, hasApkSign = false;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // selectName returns -1 for a key not in options; the name and its whole value,
                // nested objects included, are skipped, so unknown keys are ignored and the reader
                // stays aligned.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                // A repeated key overwrites the local, so the last occurrence wins: for example
                // "apkSize":"1" followed by "apkSize":"2" yields "2".
                case 0:
                    apkDownloadUrl = this.nullableStringAdapter.fromJson(reader);
                    hasApkDownloadUrl = true;
                    break;
                case 1:
                    apkSign = this.nullableStringAdapter.fromJson(reader);
                    hasApkSign = true;
                    break;
                case 2:
                    apkSize = this.nullableStringAdapter.fromJson(reader);
                    hasApkSize = true;
                    break;
                case 3:
                    apkVersion = this.nullableStringAdapter.fromJson(reader);
                    hasApkVersion = true;
                    break;
                case 4:
                    appIcon = this.nullableStringAdapter.fromJson(reader);
                    hasAppIcon = true;
                    break;
                case 5:
                    appName = this.nullableStringAdapter.fromJson(reader);
                    hasAppName = true;
                    break;
                case 6:
                    appPkgName = this.nullableStringAdapter.fromJson(reader);
                    hasAppPkgName = true;
                    break;
                case 7:
                    landingPageType = this.nullableStringAdapter.fromJson(reader);
                    hasLandingPageType = true;
                    break;
                case 8:
                    landingPageUrl = this.nullableStringAdapter.fromJson(reader);
                    hasLandingPageUrl = true;
                    break;
                case 9:
                    officialWebsiteUrl = this.nullableStringAdapter.fromJson(reader);
                    hasOfficialWebsiteUrl = true;
                    break;
                case 10:
                    permissions = this.nullableListOfStringAdapter.fromJson(reader);
                    hasPermissions = true;
                    break;
                case 11:
                    permissionsUrl = this.nullableStringAdapter.fromJson(reader);
                    hasPermissionsUrl = true;
                    break;
                case 12:
                    privacyPageUrl = this.nullableStringAdapter.fromJson(reader);
                    hasPrivacyPageUrl = true;
                    break;
                // Not reached with the options above, which yield only -1 to 12.
                default:
                    break;
            }
        }
        reader.endObject();
        // The model starts with every field null, so a key missing from the JSON leaves its field
        // null.
        AGSdkAppInfoModel model = new AGSdkAppInfoModel();
        // Setters run only for keys that were seen in the object.
        if (hasApkDownloadUrl) {
            model.setApkDownloadUrl(apkDownloadUrl);
        }
        if (hasApkSign) {
            model.setApkSign(apkSign);
        }
        if (hasApkSize) {
            model.setApkSize(apkSize);
        }
        if (hasApkVersion) {
            model.setApkVersion(apkVersion);
        }
        if (hasAppIcon) {
            model.setAppIcon(appIcon);
        }
        if (hasAppName) {
            model.setAppName(appName);
        }
        if (hasAppPkgName) {
            model.setAppPkgName(appPkgName);
        }
        if (hasLandingPageType) {
            model.setLandingPageType(landingPageType);
        }
        if (hasLandingPageUrl) {
            model.setLandingPageUrl(landingPageUrl);
        }
        if (hasOfficialWebsiteUrl) {
            model.setOfficialWebsiteUrl(officialWebsiteUrl);
        }
        if (hasPermissions) {
            model.setPermissions(
                    permissions);
        }
        if (hasPermissionsUrl) {
            model.setPermissionsUrl(permissionsUrl);
        }
        if (hasPrivacyPageUrl) {
            model.setPrivacyPageUrl(privacyPageUrl);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable AGSdkAppInfoModel value) throws IOException {
        // A null model is refused with a NullPointerException carrying the message below, because
        // this adapter always writes an object; wrapping it with nullSafe() lets a JSON null be
        // written instead.
        AGSdkAppInfoModel model = value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(
                model,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written, null or not; whether a name with a null value reaches the output
        // depends on the writer's serializeNulls setting.
        writer.name("apkDownloadUrl");
        this.nullableStringAdapter.toJson(writer, model.getApkDownloadUrl());
        writer.name("apkSign");
        this.nullableStringAdapter.toJson(writer, model.getApkSign());
        writer.name("apkSize");
        this.nullableStringAdapter.toJson(writer, model.getApkSize());
        writer.name("apkVersion");
        this.nullableStringAdapter.toJson(writer, model.getApkVersion());
        writer.name("appIcon");
        this.nullableStringAdapter.toJson(writer, model.getAppIcon());
        writer.name("appName");
        this.nullableStringAdapter.toJson(writer, model.getAppName());
        writer.name("appPkgName");
        this.nullableStringAdapter.toJson(writer, model.getAppPkgName());
        writer.name("landingPageType");
        this.nullableStringAdapter.toJson(writer, model.getLandingPageType());
        writer.name("landingPageUrl");
        this.nullableStringAdapter.toJson(writer, model.getLandingPageUrl());
        writer.name("officialWebsiteUrl");
        this.nullableStringAdapter.toJson(writer, model.getOfficialWebsiteUrl());
        // The list adapter writes the permissions as a JSON array of strings.
        writer.name("permissions");
        this.nullableListOfStringAdapter.toJson(writer, model.getPermissions());
        writer.name("permissionsUrl");
        this.nullableStringAdapter.toJson(writer, model.getPermissionsUrl());
        writer.name("privacyPageUrl");
        this.nullableStringAdapter.toJson(writer, model.getPrivacyPageUrl());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Label shown when the adapter is printed.
        return "GeneratedJsonAdapter(AGSdkAppInfoModel)";
    }
}
