/*
 * Reads and writes LinkItemInfo as a JSON object with five optional keys, each handled by its own
 * nested Moshi adapter built once in the constructor. fromJson gathers values into locals and
 * clears one bit of mask0 for each key it sees. When all five keys appear it calls the primary
 * constructor; otherwise it calls the reflected synthetic constructor so missing keys take their
 * Kotlin defaults. toJson writes the five names in a fixed order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.hihonor.magiclibrary.appmanager.domain.model.business.param.H5Param
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.NativeParam
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.QuickAppParam
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.SdkParam
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkItemInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkItemInfo>() {
    /**
     * The position of each name is the index selectName returns, and it picks both the when branch
     * and the mask bit (0 h5Param through 4 linkType). Reordering this list means changing the
     * branches and masks together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("h5Param", "nativeParam", 
        "quickAppParam", "sdkParam", "linkType")

    private val h5ParamAdapter: JsonAdapter<H5Param?> = moshi.adapter<H5Param?>(H5Param::class.java,
            emptySet(), "h5Param")

    private val nativeParamAdapter: JsonAdapter<NativeParam?> =
            moshi.adapter<NativeParam?>(NativeParam::class.java, emptySet(), "nativeParam")

    private val quickAppParamAdapter: JsonAdapter<QuickAppParam?> =
            moshi.adapter<QuickAppParam?>(QuickAppParam::class.java, emptySet(), "quickAppParam")

    private val sdkParamAdapter: JsonAdapter<SdkParam?> =
            moshi.adapter<SdkParam?>(SdkParam::class.java, emptySet(), "sdkParam")

    /**
     * javaObjectType requests the boxed Integer adapter, which matches the nullable Int? property.
     */
    private val linkTypeAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "linkType")

    public override fun toString(): String = "GeneratedJsonAdapter(${"LinkItemInfo"})"

    /**
     * Cached defaults constructor; a racing second lookup just stores an equal reference.
     */
    @Volatile
    private var constructorRef: Constructor<LinkItemInfo>? = null

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): LinkItemInfo {
        var h5Param: H5Param? = null
        var nativeParam: NativeParam? = null
        var quickAppParam: QuickAppParam? = null
        var sdkParam: SdkParam? = null
        var linkType: Int? = null
        // Bits 0 to 4 stand for the five properties in options order, and each branch below clears
        // bit 1 shl index.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    h5Param = this.h5ParamAdapter.fromJson(reader)
                    // Clears bit 0. The later masks 0xfffffffd, 0xfffffffb, 0xfffffff7 and
                    // 0xffffffef clear bits 1 to 4, and a key that repeats clears the same bit
                    // again.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    nativeParam = this.nativeParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    quickAppParam = this.quickAppParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sdkParam = this.sdkParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    linkType = this.linkTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Skipping both name and value keeps unknown keys from desynchronising the
                    // loop.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means all five low bits are clear, so every key appeared. For example, JSON
        // holding only h5Param and linkType leaves 0xffffffee, so bits 1 to 3 stay set and
        // nativeParam, quickAppParam and sdkParam get their defaults through the reflective path.
        return if (mask0 == 0xffffffe0.toInt()) {
            LinkItemInfo(
                h5Param = h5Param,
                nativeParam = nativeParam,
                quickAppParam = quickAppParam,
                sdkParam = sdkParam,
                linkType = linkType
            )
        } else {
            // Parameter types must match the synthetic constructor exactly. They are the five
            // property types, with Int? as boxed Integer, then the primitive int mask and the
            // marker class.
            val localConstructor = this.constructorRef ?: LinkItemInfo::class.java.getDeclaredConstructor(
                H5Param::class.java,
                NativeParam::class.java,
                QuickAppParam::class.java,
                SdkParam::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The final null fills the marker slot, and mask0 tells the constructor which
            // arguments to replace with defaults.
            localConstructor.newInstance(
                h5Param,
                nativeParam,
                quickAppParam,
                sdkParam,
                linkType,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, info: LinkItemInfo?) {
        // Rejects null input; wrap with nullSafe() to allow it.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is emitted on every call. A null value goes through the nested adapter, and
        // the writer's serializeNulls setting decides whether that pair is kept.
        writer.beginObject()
        writer.name("h5Param")
        this.h5ParamAdapter.toJson(writer, info.h5Param)
        writer.name("nativeParam")
        this.nativeParamAdapter.toJson(writer, info.nativeParam)
        writer.name("quickAppParam")
        this.quickAppParamAdapter.toJson(writer, info.quickAppParam)
        writer.name("sdkParam")
        this.sdkParamAdapter.toJson(writer, info.sdkParam)
        writer.name("linkType")
        this.linkTypeAdapter.toJson(writer, info.linkType)
        writer.endObject()
    }
}
