/*
 * Converts MaterialAppInfoModel to and from a JSON object using Moshi's streaming reader and
 * writer. The constructor builds a table of 27 key names once and looks up three delegate
 * adapters: one for every string property, one for downloadParam and one for the permission list.
 * fromJson walks the object's keys and matches each against the table by index. It keeps each
 * decoded value in a local and records that the key was seen. Only after the whole object is read
 * does it build the model and call setters for the seen keys; toJson writes all 27 keys in the
 * table's fixed order.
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
 * Every field is assigned once in the constructor and never changed, so repeated fromJson and
 * toJson calls share no per-call data.
 */
public final class MaterialAppInfoModelJsonAdapter extends JsonAdapter<MaterialAppInfoModel> {
    /**
     * Shared by all 25 string properties for both reading and writing; the "adDeepLink" name
     * passed at lookup does not limit it to that key.
     */
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Reads and writes the nested downloadParam object with whatever adapter Moshi returns for
     * DownloadParamModel.
     */
    @NonNull
    private final JsonAdapter<DownloadParamModel> nullableDownloadParamModelAdapter;
    /**
     * Handles the permission array as a List of PermissionModel, so each element is decoded as
     * that type rather than as a raw list entry.
     */
    @NonNull
    private final JsonAdapter<List<PermissionModel>> nullableListOfPermissionModelAdapter;
    /**
     * Key table whose positions are the case labels in fromJson: position 0 is adDeepLink, 10 is
     * downloadParam, 17 is permission and 26 is versionName. Inserting or reordering a name shifts
     * every later index and sends values into the wrong locals unless the switch is renumbered to
     * match.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * Resolves the delegates once from the given Moshi instance, so a Moshi with custom adapters
     * for String, DownloadParamModel or PermissionModel changes how those properties are handled.
     * A null moshi fails at the first check, before any lookup.
     */
    public MaterialAppInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("adDeepLink", "adWapUrl", "appId", "appName", "clickDeepLink", "clickWapUrl", "description", "developerName", "downloadDesc", "downloadLink", "downloadParam", "downloads", "icon", "memo", "openUrl", "packageName", "packageType", "permission", "privacyUrl", "releaseDate", "secCategory", "size", "sizeDesc", "stars", "thirdCategory", "versionCode", "versionName");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"adDeepLink\", \"adWapU\u2026sionCode\", \"versionName\")");
        this.options = options;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "adDeepLink");
        this.nullableDownloadParamModelAdapter = moshi.adapter(DownloadParamModel.class, SetsKt.emptySet(), "downloadParam");
        // Types.newParameterizedType keeps the element type PermissionModel, which List.class
        // alone would lose to erasure.
        JsonAdapter<List<PermissionModel>> adapter = moshi.adapter(Types.newParameterizedType(List.class, PermissionModel.class), SetsKt.emptySet(), "permission");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026emptySet(), \"permission\")");
        this.nullableListOfPermissionModelAdapter = adapter;
    }

    /**
     * Requires the reader to be at the start of a JSON object; beginObject throws on any other
     * token, JSON null included.
     */
    @Override // com.squareup.moshi.JsonAdapter
    @NonNull
    public MaterialAppInfoModel fromJson(@NonNull JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        // Flags mark which properties were present in the JSON object
        int adDeepLinkSet = 0;
        int adWapUrlSet = 0;
        int appIdSet = 0;
        int appNameSet = 0;
        int clickDeepLinkSet = 0;
        int clickWapUrlSet = 0;
        int descriptionSet = 0;
        int developerNameSet = 0;
        int downloadDescSet = 0;
        int downloadLinkSet = 0;
        int downloadParamSet = 0;
        int downloadsSet = 0;
        int iconSet = 0;
        int memoSet = 0;
        int openUrlSet = 0;
        int packageNameSet = 0;
        int packageTypeSet = 0;
        int permissionSet = 0;
        int privacyUrlSet = 0;
        int releaseDateSet = 0;
        int secCategorySet = 0;
        int sizeSet = 0;
        int sizeDescSet = 0;
        int starsSet = 0;
        int thirdCategorySet = 0;
        int versionCodeSet = 0;
        int versionNameSet = 0;
        String adDeepLink = null;
        String adWapUrl = null;
        String appId = null;
        String appName = null;
        String clickDeepLink = null;
        String clickWapUrl = null;
        String description = null;
        String developerName = null;
        String downloadDesc = null;
        String downloadLink = null;
        DownloadParamModel downloadParamModel = null;
        String downloads = null;
        String icon = null;
        String memo = null;
        String openUrl = null;
        String packageName = null;
        String packageType = null;
        List<PermissionModel> permission = null;
        String privacyUrl = null;
        String releaseDate = null;
        String secCategory = null;
        String size = null;
        String sizeDesc = null;
        String stars = null;
        String thirdCategory = null;
        String versionCode = null;
        String versionName = null;
        // Runs once per key, in whatever order the keys arrive. A key that appears twice is
        // decoded twice, and the later value replaces the earlier one while its flag stays 1.
        while (jsonReader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a name not in the table.
            switch (jsonReader.selectName(this.options)) {
                // Unknown keys are dropped together with their whole value, nested objects and
                // arrays included, so extra fields do not stop parsing.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    // With Moshi's standard String adapter, a JSON null gives a null String and
                    // still sets the flag, so it reaches the setter later instead of being
                    // ignored.
                    adDeepLink = this.nullableStringAdapter.fromJson(jsonReader);
                    adDeepLinkSet = 1;
                    break;
                case 1:
                    adWapUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    adWapUrlSet = 1;
                    break;
                case 2:
                    appId = this.nullableStringAdapter.fromJson(jsonReader);
                    appIdSet = 1;
                    break;
                case 3:
                    appName = this.nullableStringAdapter.fromJson(jsonReader);
                    appNameSet = 1;
                    break;
                case 4:
                    clickDeepLink = this.nullableStringAdapter.fromJson(jsonReader);
                    clickDeepLinkSet = 1;
                    break;
                case 5:
                    clickWapUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    clickWapUrlSet = 1;
                    break;
                case 6:
                    description = this.nullableStringAdapter.fromJson(jsonReader);
                    descriptionSet = 1;
                    break;
                case 7:
                    developerName = this.nullableStringAdapter.fromJson(jsonReader);
                    developerNameSet = 1;
                    break;
                case 8:
                    downloadDesc = this.nullableStringAdapter.fromJson(jsonReader);
                    downloadDescSet = 1;
                    break;
                case 9:
                    downloadLink = this.nullableStringAdapter.fromJson(jsonReader);
                    downloadLinkSet = 1;
                    break;
                case 10:
                    // The delegate reads the nested object to its end before returning, which
                    // leaves the reader at this object's next key.
                    downloadParamModel = this.nullableDownloadParamModelAdapter.fromJson(jsonReader);
                    downloadParamSet = 1;
                    break;
                case 11:
                    downloads = this.nullableStringAdapter.fromJson(jsonReader);
                    downloadsSet = 1;
                    break;
                case 12:
                    icon = this.nullableStringAdapter.fromJson(jsonReader);
                    iconSet = 1;
                    break;
                case 13:
                    memo = this.nullableStringAdapter.fromJson(jsonReader);
                    memoSet = 1;
                    break;
                case 14:
                    openUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    openUrlSet = 1;
                    break;
                case 15:
                    packageName = this.nullableStringAdapter.fromJson(jsonReader);
                    packageNameSet = 1;
                    break;
                case 16:
                    packageType = this.nullableStringAdapter.fromJson(jsonReader);
                    packageTypeSet = 1;
                    break;
                case 17:
                    // An empty array and a null both count as present here and are handed to the
                    // setter as they were decoded.
                    permission = this.nullableListOfPermissionModelAdapter.fromJson(jsonReader);
                    permissionSet = 1;
                    break;
                case 18:
                    privacyUrl = this.nullableStringAdapter.fromJson(jsonReader);
                    privacyUrlSet = 1;
                    break;
                case 19:
                    releaseDate = this.nullableStringAdapter.fromJson(jsonReader);
                    releaseDateSet = 1;
                    break;
                case 20:
                    secCategory = this.nullableStringAdapter.fromJson(jsonReader);
                    secCategorySet = 1;
                    break;
                case 21:
                    size = this.nullableStringAdapter.fromJson(jsonReader);
                    sizeSet = 1;
                    break;
                case 22:
                    sizeDesc = this.nullableStringAdapter.fromJson(jsonReader);
                    sizeDescSet = 1;
                    break;
                case 23:
                    stars = this.nullableStringAdapter.fromJson(jsonReader);
                    starsSet = 1;
                    break;
                case 24:
                    thirdCategory = this.nullableStringAdapter.fromJson(jsonReader);
                    thirdCategorySet = 1;
                    break;
                case 25:
                    versionCode = this.nullableStringAdapter.fromJson(jsonReader);
                    versionCodeSet = 1;
                    break;
                case 26:
                    versionName = this.nullableStringAdapter.fromJson(jsonReader);
                    versionNameSet = 1;
                    break;
            }
        }
        // Consumes the closing brace. Without it the reader would stay inside this object, and an
        // enclosing adapter would then see the wrong next token.
        jsonReader.endObject();
        // The model is created only after the whole object has been read, so a parse that throws
        // midway leaves no partly filled model behind.
        MaterialAppInfoModel materialAppInfoModel = new MaterialAppInfoModel();
        // Setters run only for keys that were present. For {"appId":"7"} only setAppId("7") is
        // called, and every other property keeps what the no-argument constructor gave it;
        // {"appId":null} instead calls setAppId(null).
        if (adDeepLinkSet != 0) {
            materialAppInfoModel.setAdDeepLink(adDeepLink);
        }
        if (adWapUrlSet != 0) {
            materialAppInfoModel.setAdWapUrl(adWapUrl);
        }
        if (appIdSet != 0) {
            materialAppInfoModel.setAppId(appId);
        }
        if (appNameSet != 0) {
            materialAppInfoModel.setAppName(appName);
        }
        if (clickDeepLinkSet != 0) {
            materialAppInfoModel.setClickDeepLink(clickDeepLink);
        }
        if (clickWapUrlSet != 0) {
            materialAppInfoModel.setClickWapUrl(clickWapUrl);
        }
        if (descriptionSet != 0) {
            materialAppInfoModel.setDescription(description);
        }
        if (developerNameSet != 0) {
            materialAppInfoModel.setDeveloperName(developerName);
        }
        if (downloadDescSet != 0) {
            materialAppInfoModel.setDownloadDesc(downloadDesc);
        }
        if (downloadLinkSet != 0) {
            materialAppInfoModel.setDownloadLink(downloadLink);
        }
        if (downloadParamSet != 0) {
            materialAppInfoModel.setDownloadParam(downloadParamModel);
        }
        if (downloadsSet != 0) {
            materialAppInfoModel.setDownloads(downloads);
        }
        if (iconSet != 0) {
            materialAppInfoModel.setIcon(icon);
        }
        if (memoSet != 0) {
            materialAppInfoModel.setMemo(memo);
        }
        if (openUrlSet != 0) {
            materialAppInfoModel.setOpenUrl(openUrl);
        }
        if (packageNameSet != 0) {
            materialAppInfoModel.setPackageName(packageName);
        }
        if (packageTypeSet != 0) {
            materialAppInfoModel.setPackageType(packageType);
        }
        if (permissionSet != 0) {
            materialAppInfoModel.setPermission(permission);
        }
        if (privacyUrlSet != 0) {
            materialAppInfoModel.setPrivacyUrl(privacyUrl);
        }
        if (releaseDateSet != 0) {
            materialAppInfoModel.setReleaseDate(releaseDate);
        }
        if (secCategorySet != 0) {
            materialAppInfoModel.setSecCategory(secCategory);
        }
        if (sizeSet != 0) {
            materialAppInfoModel.setSize(size);
        }
        if (sizeDescSet != 0) {
            materialAppInfoModel.setSizeDesc(sizeDesc);
        }
        if (starsSet != 0) {
            materialAppInfoModel.setStars(stars);
        }
        if (thirdCategorySet != 0) {
            materialAppInfoModel.setThirdCategory(thirdCategory);
        }
        if (versionCodeSet != 0) {
            materialAppInfoModel.setVersionCode(versionCode);
        }
        if (versionNameSet != 0) {
            materialAppInfoModel.setVersionName(versionName);
        }
        return materialAppInfoModel;
    }

    /**
     * Writes one object with all 27 keys in table order, reading each value through its getter. A
     * null property is not skipped but passed to its delegate, and with Moshi's standard adapters
     * the writer's serializeNulls setting decides whether that key appears.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(@NonNull JsonWriter jsonWriter, @Nullable MaterialAppInfoModel materialAppInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null model throws NullPointerException with this message before anything is written,
        // so the writer never gets a half-open object.
        Objects.requireNonNull(materialAppInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // These key literals are separate from options, so renaming a key means changing both
        // places; otherwise a round trip would write one name and then skip it as unknown when
        // reading.
        jsonWriter.name("adDeepLink");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getAdDeepLink());
        jsonWriter.name("adWapUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getAdWapUrl());
        jsonWriter.name("appId");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getAppId());
        jsonWriter.name("appName");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getAppName());
        jsonWriter.name("clickDeepLink");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getClickDeepLink());
        jsonWriter.name("clickWapUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getClickWapUrl());
        jsonWriter.name("description");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getDescription());
        jsonWriter.name("developerName");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getDeveloperName());
        jsonWriter.name("downloadDesc");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getDownloadDesc());
        jsonWriter.name("downloadLink");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getDownloadLink());
        jsonWriter.name("downloadParam");
        this.nullableDownloadParamModelAdapter.toJson(jsonWriter, materialAppInfoModel.getDownloadParam());
        jsonWriter.name("downloads");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getDownloads());
        jsonWriter.name("icon");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getIcon());
        jsonWriter.name("memo");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getMemo());
        jsonWriter.name("openUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getOpenUrl());
        jsonWriter.name("packageName");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getPackageName());
        jsonWriter.name("packageType");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getPackageType());
        jsonWriter.name("permission");
        this.nullableListOfPermissionModelAdapter.toJson(jsonWriter, materialAppInfoModel.getPermission());
        jsonWriter.name("privacyUrl");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getPrivacyUrl());
        jsonWriter.name("releaseDate");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getReleaseDate());
        jsonWriter.name("secCategory");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getSecCategory());
        jsonWriter.name("size");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getSize());
        jsonWriter.name("sizeDesc");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getSizeDesc());
        jsonWriter.name("stars");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getStars());
        jsonWriter.name("thirdCategory");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getThirdCategory());
        jsonWriter.name("versionCode");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getVersionCode());
        jsonWriter.name("versionName");
        this.nullableStringAdapter.toJson(jsonWriter, materialAppInfoModel.getVersionName());
        jsonWriter.endObject();
    }

    /**
     * Returns a fixed label naming the model type.
     */
    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(MaterialAppInfoModel)";
    }
}
