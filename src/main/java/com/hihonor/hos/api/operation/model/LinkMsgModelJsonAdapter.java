/*
 * Reads and writes a LinkMsgModel as a JSON object with Moshi, one key per link parameter. The
 * constructor fixes the six accepted key names and gets one delegate adapter per field from the
 * given Moshi instance. fromJson matches each key to its position in that name list and lets the
 * matching delegate parse the value. It also raises a per-field presence flag, and only after the
 * object is closed does it build a default LinkMsgModel and copy in the flagged fields. toJson
 * writes the six keys in the same order, handing each value to its delegate.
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

public final class LinkMsgModelJsonAdapter extends JsonAdapter<LinkMsgModel> {

    /**
     * Key：用于 json 反序列化转 Bean 时匹配字段名
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * Delegate adapters are resolved once in the constructor and reused on every call, so each
     * nested value is read or written by Moshi's adapter for its own type.
     */
    @NonNull
    private final JsonAdapter<AppPkgParamLinkModel> nullableAppPkgParamLinkModelAdapter;

    @NonNull
    private final JsonAdapter<H5ParamLinkModel> nullableH5ParamLinkModelAdapter;

    @NonNull
    private final JsonAdapter<Integer> nullableIntAdapter;

    @NonNull
    private final JsonAdapter<NativeParamLinkModel> nullableNativeParamLinkModelAdapter;

    @NonNull
    private final JsonAdapter<QuickAppParamLinkModel> nullableQuickAppParamLinkModelAdapter;

    @NonNull
    private final JsonAdapter<SdkParamLinkModel> nullableSdkParamLinkModelAdapter;

    public LinkMsgModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // The position of each name here is the index selectName returns, so the switch cases 0 to
        // 5 in fromJson depend on this exact order; a new key has to be appended here and given
        // its own case.
        JsonReader.Options options = JsonReader.Options.of(
                "appPkgParam",
                "h5Param",
                "linkType",
                "nativeParam",
                "quickAppParam",
                "sdkParam");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appPkgParam\", \"h5Par…ickAppParam\", \"sdkParam\")");
        this.options = options;

        // The empty set means no qualifier annotations apply to the lookup; the last argument
        // names the field for Moshi.
        this.nullableAppPkgParamLinkModelAdapter = moshi.adapter(AppPkgParamLinkModel.class, SetsKt.emptySet(), "appPkgParam");

        this.nullableH5ParamLinkModelAdapter = moshi.adapter(H5ParamLinkModel.class, SetsKt.emptySet(), "h5Param");

        // Boxed Integer rather than int, so linkType can be carried as null both when reading and
        // writing.
        this.nullableIntAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "linkType");

        this.nullableNativeParamLinkModelAdapter = moshi.adapter(NativeParamLinkModel.class, SetsKt.emptySet(), "nativeParam");

        this.nullableQuickAppParamLinkModelAdapter = moshi.adapter(QuickAppParamLinkModel.class, SetsKt.emptySet(), "quickAppParam");

        this.nullableSdkParamLinkModelAdapter = moshi.adapter(SdkParamLinkModel.class, SetsKt.emptySet(), "sdkParam");
    }

    /**
     * 解析 JSON 的一组键值对对象并映射到 Bean
     *
     * @param reader the reader to read the JSON from
     * @return 解析得到的 LinkMsgModel
     * @throws IOException 抛出IO异常，抛给上级
     */
    @Override
    @NonNull
    public LinkMsgModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");

        reader.beginObject();

        int maskAppPkgParam = 0;
        int maskH5Param = 0;
        int maskLinkType = 0;
        int maskNativeParam = 0;
        int maskQuickAppParam = 0;
        int maskSdkParam = 0;

        AppPkgParamLinkModel appPkgParam = null;
        H5ParamLinkModel h5Param = null;
        Integer linkType = null;
        NativeParamLinkModel nativeParam = null;
        QuickAppParamLinkModel quickAppParam = null;
        SdkParamLinkModel sdkParam = null;

        // A key repeated in the input overwrites the local set by its earlier occurrence, so the
        // last value wins.
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case -1:
                    // 未知字段：跳过名称和值
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    appPkgParam = nullableAppPkgParamLinkModelAdapter.fromJson(reader);
                    // The flag is set even when the delegate returned null, so an explicit
                    // {"appPkgParam": null} clears the field on the result, while an omitted key
                    // leaves whatever the LinkMsgModel constructor assigned.
                    maskAppPkgParam = 1;
                    break;
                case 1:
                    h5Param = nullableH5ParamLinkModelAdapter.fromJson(reader);
                    maskH5Param = 1;
                    break;
                case 2:
                    linkType = nullableIntAdapter.fromJson(reader);
                    maskLinkType = 1;
                    break;
                case 3:
                    nativeParam = nullableNativeParamLinkModelAdapter.fromJson(reader);
                    maskNativeParam = 1;
                    break;
                case 4:
                    quickAppParam = nullableQuickAppParamLinkModelAdapter.fromJson(reader);
                    maskQuickAppParam = 1;
                    break;
                case 5:
                    sdkParam = nullableSdkParamLinkModelAdapter.fromJson(reader);
                    maskSdkParam = 1;
                    break;
                default:
                    break;
            }
        }

        reader.endObject();
        // The instance is created only after the whole object is read, through the no-argument
        // constructor, so fields keep their constructor values unless a flag below says the key
        // was present.
        LinkMsgModel result = new LinkMsgModel();

        //<editor-fold desc="仅在 JSON 中出现该键时才赋值">
        if (maskAppPkgParam != 0) {
            result.setAppPkgParam(appPkgParam);
        }

        if (maskH5Param != 0) {
            result.setH5Param(h5Param);
        }

        if (maskLinkType != 0) {
            result.setLinkType(linkType);
        }

        if (maskNativeParam != 0) {
            result.setNativeParam(nativeParam);
        }

        if (maskQuickAppParam != 0) {
            result.setQuickAppParam(quickAppParam);
        }

        if (maskSdkParam != 0) {
            result.setSdkParam(sdkParam);
        }
        //</editor-fold>

        return result;
    }

    /**
     * 写入Json
     *
     * @param writer the JSON writer
     * @param value  the object value. May not be null.
     * @throws IOException 抛IO异常给上层
     */
    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable LinkMsgModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");

        // A null model fails here with a NullPointerException before beginObject, so nothing
        // partial reaches the writer.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write "
                + "nullable values.");

        writer.beginObject();

        // Each name is emitted and its value passed to the delegate even when null, unlike
        // fromJson, which copies only keys that were present.
        writer.name("appPkgParam");
        nullableAppPkgParamLinkModelAdapter.toJson(writer, value.getAppPkgParam());
        writer.name("h5Param");
        nullableH5ParamLinkModelAdapter.toJson(writer, value.getH5Param());
        writer.name("linkType");
        nullableIntAdapter.toJson(writer, value.getLinkType());
        writer.name("nativeParam");
        nullableNativeParamLinkModelAdapter.toJson(writer, value.getNativeParam());
        writer.name("quickAppParam");
        nullableQuickAppParamLinkModelAdapter.toJson(writer, value.getQuickAppParam());
        writer.name("sdkParam");
        nullableSdkParamLinkModelAdapter.toJson(writer, value.getSdkParam());

        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        // Returned when the adapter itself is printed; it plays no part in reading or writing.
        return "GeneratedJsonAdapter(LinkMsgModel)";
    }
}
