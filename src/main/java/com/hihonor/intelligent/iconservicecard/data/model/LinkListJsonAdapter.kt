/*
 * Converts LinkList to and from a JSON object with six keys. Each nested parameter object goes to
 * the adapter Moshi supplies for its type, and linkType goes to a String adapter. fromJson reads
 * names in any order, records each key it sees by clearing one bit of mask0, and skips names it
 * does not know. It builds the result through the plain constructor when all six keys appeared.
 * Otherwise it uses a reflective constructor, looked up once and cached in constructorRef, that
 * fills absent properties with LinkList's defaults. toJson writes all six keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class LinkListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkList>() {
    /**
     * The index order here fixes both the branch numbers in fromJson and the bit each key clears:
     * h5Param is 0 (0x1) through linkType 5 (0x20). Reordering the names requires updating both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "h5Param",
            "nativeParam",
            "quickAppParam",
            "sdkParam",
            "appPkgParam",
            "linkType",
        )

    private val h5ParamAdapter: JsonAdapter<LinkListH5Param?> =
        moshi.adapter<LinkListH5Param?>(
            LinkListH5Param::class.java,
            emptySet(),
            "h5Param",
        )

    private val nativeParamAdapter: JsonAdapter<LinkListNativeParam?> =
        moshi.adapter<LinkListNativeParam?>(
            LinkListNativeParam::class.java,
            emptySet(),
            "nativeParam",
        )

    private val quickAppParamAdapter: JsonAdapter<LinkListQuickAppParam?> =
        moshi.adapter<LinkListQuickAppParam?>(
            LinkListQuickAppParam::class.java,
            emptySet(),
            "quickAppParam",
        )

    private val sdkParamAdapter: JsonAdapter<LinkListSdkParam?> =
        moshi.adapter<LinkListSdkParam?>(
            LinkListSdkParam::class.java,
            emptySet(),
            "sdkParam",
        )

    /**
     * Serves the property pkgParam, which is the name passed here, while reading and writing the
     * JSON key appPkgParam.
     */
    private val appPkgParamAdapter: JsonAdapter<LinkListPkgParam?> =
        moshi.adapter<LinkListPkgParam?>(
            LinkListPkgParam::class.java,
            emptySet(),
            "pkgParam",
        )

    private val linkTypeAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "linkType",
        )

    @Volatile
    private var constructorRef: Constructor<LinkList>? = null

    override fun toString(): String =
        StringBuilder(30).run {
            append("GeneratedJsonAdapter").append('(').append("LinkList").append(')')
            toString()
        }

    @Throws(IOException::class)
    override fun fromJson(
        reader: JsonReader,
    ): LinkList {
        var h5Param: LinkListH5Param? = null
        var nativeParam: LinkListNativeParam? = null
        var quickAppParam: LinkListQuickAppParam? = null
        var sdkParam: LinkListSdkParam? = null
        var appPkgParam: LinkListPkgParam? = null
        var linkType: String? = null
        // -1 has all 32 bits set. Only the low six are ever cleared, one per key read, even when
        // that key's value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value; its bit is already
            // cleared.
            when (reader.selectName(options)) {
                0 -> {
                    h5Param = h5ParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    nativeParam = nativeParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    quickAppParam = quickAppParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    sdkParam = sdkParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    appPkgParam = appPkgParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    linkType = linkTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in mask0 mark properties missing from the JSON; those take their defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            // When all six keys are present, 0xffffffff with bits 0x1 through 0x20 cleared is
            // 0xffffffc0, so no default is needed.
            return LinkList(
                h5Param = h5Param,
                nativeParam = nativeParam,
                quickAppParam = quickAppParam,
                sdkParam = sdkParam,
                pkgParam = appPkgParam,
                linkType = linkType,
            )
        } else {
            // Example: {"linkType":"x"} gives mask0 = 0xffffffdf, and bits 0 to 4 still set tell
            // the constructor to use the defaults for the five parameter objects. The parameter
            // types are the six property types, then Int for the mask and Moshi's marker type.
            val localConstructor: Constructor<LinkList> =
                this.constructorRef ?: LinkList::class.java.getDeclaredConstructor(
                    *arrayOf(
                        LinkListH5Param::class.java,
                        LinkListNativeParam::class.java,
                        LinkListQuickAppParam::class.java,
                        LinkListSdkParam::class.java,
                        LinkListPkgParam::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ),
                ).also { this.constructorRef = it }
            // The arguments follow the lookup order above, ending with mask0 and null for the
            // marker slot.
            return localConstructor.newInstance(
                h5Param,
                nativeParam,
                quickAppParam,
                sdkParam,
                appPkgParam,
                linkType,
                mask0,
                null,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        linkList: LinkList?,
    ) {
        if (linkList == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether such nulls reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("h5Param")
        h5ParamAdapter.toJson(writer, linkList.h5Param)
        writer.name("nativeParam")
        nativeParamAdapter.toJson(writer, linkList.nativeParam)
        writer.name("quickAppParam")
        quickAppParamAdapter.toJson(writer, linkList.quickAppParam)
        writer.name("sdkParam")
        sdkParamAdapter.toJson(writer, linkList.sdkParam)
        writer.name("appPkgParam")
        appPkgParamAdapter.toJson(writer, linkList.pkgParam)
        writer.name("linkType")
        linkTypeAdapter.toJson(writer, linkList.linkType)
        writer.endObject()
    }
}
