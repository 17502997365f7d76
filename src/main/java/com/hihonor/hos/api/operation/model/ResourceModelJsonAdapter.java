/*
 * Converts ResourceModel to and from a twelve-key JSON object through Moshi. The constructor looks
 * up one sub-adapter per field type plus a JsonReader.Options table of key names. toJson writes
 * every key in table order. fromJson reads keys in any order and sends each one by its table index
 * to a sub-adapter. It records presence in a bitmask and then copies only the present values into
 * a new ResourceModel. The options order, switch cases and mask bits have to change together.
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

public final class ResourceModelJsonAdapter extends JsonAdapter<ResourceModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<AppExInfoModel> nullableAppExInfoModelAdapter;

    @NonNull
    private final JsonAdapter<BannerInfoModel> nullableBannerInfoModelAdapter;

    @NonNull
    private final JsonAdapter<BaseInfoModel> nullableBaseInfoModelAdapter;

    @NonNull
    private final JsonAdapter<BusinessInfoModel> nullableBusinessInfoModelAdapter;

    @NonNull
    private final JsonAdapter<CardInfoModel> nullableCardInfoModelAdapter;

    @NonNull
    private final JsonAdapter<IconInfoModel> nullableIconInfoModelAdapter;

    @NonNull
    private final JsonAdapter<LaunchInfoModel> nullableLaunchInfoModelAdapter;

    @NonNull
    private final JsonAdapter<LinkInfoModel> nullableLinkInfoModelAdapter;

    @NonNull
    private final JsonAdapter<MonitorInfoModel> nullableMonitorInfoModelAdapter;

    @NonNull
    private final JsonAdapter<RecallInfoModel> nullableRecallInfoModelAdapter;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    @NonNull
    private final JsonAdapter<TempInfoModel> nullableTempInfoModelAdapter;

    public ResourceModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // selectName returns the position in this list, from appInfo 0 to tempInfo 11, and case k
        // sets mask bit 1<<k. A key added or moved here therefore needs matching edits in the
        // switch, the mask checks and toJson.
        JsonReader.Options of = JsonReader.Options.of("appInfo", "bannerInfo", "baseInfo", "businessInfo", "cardInfo", "iconInfo", "launchInfo", "linkInfo", "monitorInfo", "recallInfo", "spaceCode", "tempInfo");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"appInfo\", \"bannerInf\u2026 \"spaceCode\", \"tempInfo\")");
        this.options = of;
        // The appInfo key maps to AppExInfoModel, the only field whose value type name does not
        // follow its key.
        this.nullableAppExInfoModelAdapter = moshi.adapter(AppExInfoModel.class, SetsKt.emptySet(), "appInfo");
        this.nullableBannerInfoModelAdapter = moshi.adapter(BannerInfoModel.class, SetsKt.emptySet(), "bannerInfo");
        this.nullableBaseInfoModelAdapter = moshi.adapter(BaseInfoModel.class, SetsKt.emptySet(), "baseInfo");
        this.nullableBusinessInfoModelAdapter = moshi.adapter(BusinessInfoModel.class, SetsKt.emptySet(), "businessInfo");
        this.nullableCardInfoModelAdapter = moshi.adapter(CardInfoModel.class, SetsKt.emptySet(), "cardInfo");
        this.nullableIconInfoModelAdapter = moshi.adapter(IconInfoModel.class, SetsKt.emptySet(), "iconInfo");
        this.nullableLaunchInfoModelAdapter = moshi.adapter(LaunchInfoModel.class, SetsKt.emptySet(), "launchInfo");
        this.nullableLinkInfoModelAdapter = moshi.adapter(LinkInfoModel.class, SetsKt.emptySet(), "linkInfo");
        this.nullableMonitorInfoModelAdapter = moshi.adapter(MonitorInfoModel.class, SetsKt.emptySet(), "monitorInfo");
        this.nullableRecallInfoModelAdapter = moshi.adapter(RecallInfoModel.class, SetsKt.emptySet(), "recallInfo");
        // spaceCode is the only String field, so this adapter is used by case 10 and by the
        // spaceCode write alone.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "spaceCode");
        this.nullableTempInfoModelAdapter = moshi.adapter(TempInfoModel.class, SetsKt.emptySet(), "tempInfo");
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable ResourceModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Throws NullPointerException on a null model instead of emitting JSON null; to accept
        // nulls, callers must wrap the adapter with nullSafe().
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // All twelve keys are written on every call, null values included, so the shape of the
        // output does not depend on which fields are set.
        writer.beginObject();
        writer.name("appInfo");
        this.nullableAppExInfoModelAdapter.toJson(writer, value.getAppInfo());
        writer.name("bannerInfo");
        this.nullableBannerInfoModelAdapter.toJson(writer, value.getBannerInfo());
        writer.name("baseInfo");
        this.nullableBaseInfoModelAdapter.toJson(writer, value.getBaseInfo());
        writer.name("businessInfo");
        this.nullableBusinessInfoModelAdapter.toJson(writer, value.getBusinessInfo());
        writer.name("cardInfo");
        this.nullableCardInfoModelAdapter.toJson(writer, value.getCardInfo());
        writer.name("iconInfo");
        this.nullableIconInfoModelAdapter.toJson(writer, value.getIconInfo());
        writer.name("launchInfo");
        this.nullableLaunchInfoModelAdapter.toJson(writer, value.getLaunchInfo());
        writer.name("linkInfo");
        this.nullableLinkInfoModelAdapter.toJson(writer, value.getLinkInfo());
        writer.name("monitorInfo");
        this.nullableMonitorInfoModelAdapter.toJson(writer, value.getMonitorInfo());
        writer.name("recallInfo");
        this.nullableRecallInfoModelAdapter.toJson(writer, value.getRecallInfo());
        writer.name("spaceCode");
        this.nullableStringAdapter.toJson(writer, value.getSpaceCode());
        writer.name("tempInfo");
        this.nullableTempInfoModelAdapter.toJson(writer, value.getTempInfo());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(ResourceModel)";
    }

    @Override
    @NonNull
    public ResourceModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        boolean appInfoSet = false;
        // one bit per field that appeared in the JSON
        int mask = 0;
        AppExInfoModel appInfo = null;
        BannerInfoModel bannerInfo = null;
        BaseInfoModel baseInfo = null;
        BusinessInfoModel businessInfo = null;
        CardInfoModel cardInfo = null;
        IconInfoModel iconInfo = null;
        LaunchInfoModel launchInfo = null;
        LinkInfoModel linkInfo = null;
        MonitorInfoModel monitorInfo = null;
        RecallInfoModel recallInfo = null;
        String spaceCode = null;
        TempInfoModel tempInfo = null;
        // A repeated key replaces the earlier value and leaves its bit set.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // An unrecognized key needs both its name and its value skipped; otherwise the
                // next selectName would meet a value where it expects a name.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    appInfo = this.nullableAppExInfoModelAdapter.fromJson(reader);
                    mask |= 1;
                    break;
                case 1:
                    bannerInfo = this.nullableBannerInfoModelAdapter.fromJson(reader);
                    mask |= 2;
                    break;
                case 2:
                    baseInfo = this.nullableBaseInfoModelAdapter.fromJson(reader);
                    mask |= 4;
                    break;
                case 3:
                    businessInfo = this.nullableBusinessInfoModelAdapter.fromJson(reader);
                    mask |= 8;
                    break;
                case 4:
                    cardInfo = this.nullableCardInfoModelAdapter.fromJson(reader);
                    mask |= 16;
                    break;
                case 5:
                    iconInfo = this.nullableIconInfoModelAdapter.fromJson(reader);
                    mask |= 32;
                    break;
                case 6:
                    launchInfo = this.nullableLaunchInfoModelAdapter.fromJson(reader);
                    mask |= 64;
                    break;
                case 7:
                    linkInfo = this.nullableLinkInfoModelAdapter.fromJson(reader);
                    mask |= 128;
                    break;
                case 8:
                    monitorInfo = this.nullableMonitorInfoModelAdapter.fromJson(reader);
                    mask |= 256;
                    break;
                // For example, {"recallInfo":null,"spaceCode":"S"} reaches case 9 and then case
                // 10, which gives mask 512 | 1024 = 1536.
                case 9:
                    recallInfo = this.nullableRecallInfoModelAdapter.fromJson(reader);
                    mask |= 512;
                    break;
                case 10:
                    spaceCode = this.nullableStringAdapter.fromJson(reader);
                    mask |= 1024;
                    break;
                case 11:
                    tempInfo = this.nullableTempInfoModelAdapter.fromJson(reader);
                    mask |= 2048;
                    break;
            }
        }
        reader.endObject();
        // ResourceModel fields start as null and a setter runs only for a key that appeared. An
        // absent key and an explicit null both end as null, but only the explicit null goes
        // through the setter.
        ResourceModel result = new ResourceModel();
        // appInfo is tested through a flag and the other fields directly on the mask; both forms
        // call the setter exactly when the key was read.
        if ((mask & 1) != 0) {
            appInfoSet = true;
        }
        if (appInfoSet) {
            result.setAppInfo(appInfo);
        }
        if ((mask & 2) != 0) {
            result.setBannerInfo(bannerInfo);
        }
        if ((mask & 4) != 0) {
            result.setBaseInfo(baseInfo);
        }
        if ((mask & 8) != 0) {
            result.setBusinessInfo(businessInfo);
        }
        if ((mask & 16) != 0) {
            result.setCardInfo(cardInfo);
        }
        if ((mask & 32) != 0) {
            result.setIconInfo(iconInfo);
        }
        if ((mask & 64) != 0) {
            result.setLaunchInfo(launchInfo);
        }
        if ((mask & 128) != 0) {
            result.setLinkInfo(linkInfo);
        }
        if ((mask & 256) != 0) {
            result.setMonitorInfo(monitorInfo);
        }
        if ((mask & 512) != 0) {
            result.setRecallInfo(recallInfo);
        }
        // With mask 1536 from the example above, only this check and the recallInfo check pass, so
        // only those two setters run and the other ten fields stay null.
        if ((mask & 1024) != 0) {
            result.setSpaceCode(spaceCode);
        }
        if ((mask & 2048) != 0) {
            result.setTempInfo(tempInfo);
        }
        return result;
    }
}
