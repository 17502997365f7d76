/*
 * Reads and writes Link objects as JSON through Moshi, with one child adapter per field, each
 * fetched from the Moshi instance once at construction. fromJson starts every field as null, fills
 * a field only when its key appears, skips unknown keys, and builds the Link after endObject; a
 * key that repeats overwrites the earlier value. toJson writes all six keys in declaration order,
 * each value produced by that field's adapter.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
    /**
     * Index order here must match the when branches in fromJson: h5Param is 0, linkType 1, and so
     * on up to appPkgParam at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("h5Param", "linkType",
            "nativeParam", "quickAppParam", "sdkParam", "appPkgParam")
    private val nullableH5ParamAdapter: JsonAdapter<H5Param?> = moshi.adapter(H5Param::class.java,
            emptySet(), "h5Param")
    /**
     * Requests the boxed Integer type so the adapter matches the nullable Int? field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "linkType")
    private val nullableNativeParamAdapter: JsonAdapter<NativeParam?> =
        moshi.adapter(NativeParam::class.java, emptySet(), "nativeParam")
    private val nullableQuickAppParamAdapter: JsonAdapter<QuickAppParam?> =
        moshi.adapter(QuickAppParam::class.java, emptySet(), "quickAppParam")
    private val nullableSdkParamAdapter: JsonAdapter<SdkParam?> =
        moshi.adapter(SdkParam::class.java, emptySet(), "sdkParam")
    private val nullableAppPkgParamAdapter: JsonAdapter<AppPkgParam?> =
        moshi.adapter(AppPkgParam::class.java, emptySet(), "appPkgParam")
    override fun toString(): String = "GeneratedJsonAdapter(Link)"
    override fun fromJson(reader: JsonReader): Link {
        var h5Param: H5Param? = null
        var linkType: Int? = null
        var nativeParam: NativeParam? = null
        var quickAppParam: QuickAppParam? = null
        var sdkParam: SdkParam? = null
        var appPkgParam: AppPkgParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name outside options, skipValue discards the whole value, so a key "extra"
            // holding a nested object or array is dropped entirely.
            when (reader.selectName(options)) {
                0 -> h5Param = nullableH5ParamAdapter.fromJson(reader)
                1 -> linkType = nullableIntAdapter.fromJson(reader)
                2 -> nativeParam = nullableNativeParamAdapter.fromJson(reader)
                3 -> quickAppParam = nullableQuickAppParamAdapter.fromJson(reader)
                4 -> sdkParam = nullableSdkParamAdapter.fromJson(reader)
                5 -> appPkgParam = nullableAppPkgParamAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys leave their nulls, so an empty object {} becomes a Link with all six
        // properties null.
        return Link(h5Param = h5Param, linkType = linkType, nativeParam = nativeParam,
                quickAppParam = quickAppParam, sdkParam = sdkParam, appPkgParam = appPkgParam)
    }
    override fun toJson(writer: JsonWriter, link: Link?) {
        // A null Link throws instead of writing JSON null; wrapping this adapter in nullSafe()
        // handles null before this method runs.
        if (link == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("h5Param")
        nullableH5ParamAdapter.toJson(writer, link.h5Param)
        writer.name("linkType")
        nullableIntAdapter.toJson(writer, link.linkType)
        writer.name("nativeParam")
        nullableNativeParamAdapter.toJson(writer, link.nativeParam)
        writer.name("quickAppParam")
        nullableQuickAppParamAdapter.toJson(writer, link.quickAppParam)
        writer.name("sdkParam")
        nullableSdkParamAdapter.toJson(writer, link.sdkParam)
        writer.name("appPkgParam")
        nullableAppPkgParamAdapter.toJson(writer, link.appPkgParam)
        writer.endObject()
    }
}
