/*
 * Maps AgCardMediaRequestParam to and from a flat JSON object with twelve optional members. Fields
 * of the same type share one Int, one String and one List<String> adapter, and ext is handed to
 * the AgCardMediaExtRequestParam adapter. fromJson fills one local per member and clears one mask
 * bit for each member seen. It then builds the object directly when all twelve appeared, or
 * otherwise through a cached reflective constructor that substitutes defaults for the missing
 * ones. toJson writes all twelve names in declaration order.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgCardMediaRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgCardMediaRequestParam>() {
    /**
     * The index order here must match the when branches in fromJson and the bit each branch
     * clears: index n clears bit 1 shl n, so cpPackageName (2) clears 0x0004 and ext (11) clears
     * 0x0800.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("honorMarketInstalled",
        "hasInstallerSdk",
        "cpPackageName", "mediaLmt", "cardShowAbility", "userInstalledPkgName",
        "userInstalledPkgSize",
        "userInstalledPkgIndustryCode", "keywords", "refreshTimes", "tag", "ext")

    /**
     * Serves honorMarketInstalled, hasInstallerSdk and mediaLmt; the boxed Integer type matches
     * the nullable Int properties.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "honorMarketInstalled")

    /**
     * Shared by all six String members, not only cpPackageName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "cpPackageName")

    /**
     * Built as a parameterized List<String> type so that elements are read as strings; used for
     * both keywords and tag.
     */
    private val stringListAdapter: JsonAdapter<MutableList<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(), "keywords")

    /**
     * Uses whatever adapter Moshi has registered for AgCardMediaExtRequestParam, so nested ext
     * objects follow that adapter's rules.
     */
    private val extAdapter: JsonAdapter<AgCardMediaExtRequestParam?> =
        moshi.adapter(AgCardMediaExtRequestParam::class.java, emptySet(), "ext")

    /**
     * Filled the first time some member is missing and reused afterwards; volatile makes the
     * cached value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AgCardMediaRequestParam>? = null

    override fun fromJson(reader: JsonReader): AgCardMediaRequestParam? {
        var honorMarketInstalled: Int? = null
        var hasInstallerSdk: Int? = null
        var cpPackageName: String? = null
        var mediaLmt: Int? = null
        var cardShowAbility: String? = null
        var userInstalledPkgName: String? = null
        var userInstalledPkgSize: String? = null
        var userInstalledPkgIndustryCode: String? = null
        var keywords: MutableList<String>? = null
        var refreshTimes: String? = null
        var tag: MutableList<String>? = null
        var ext: AgCardMediaExtRequestParam? = null
        // Bits 0 to 11 track the twelve members; a set bit means the member has not been seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown member names and their values are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present member clears its bit even when its value is JSON null, so an
                    // explicit null is passed through rather than replaced by the default.
                    honorMarketInstalled = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    hasInstallerSdk = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    cpPackageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    mediaLmt = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    cardShowAbility = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    userInstalledPkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    userInstalledPkgSize = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                7 -> {
                    userInstalledPkgIndustryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }
                8 -> {
                    keywords = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }
                9 -> {
                    refreshTimes = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }
                10 -> {
                    tag = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0400.inv()
                }
                11 -> {
                    ext = extAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 has the low twelve bits clear, which means every member appeared. Example: an
        // object with only keywords and ext leaves the mask at 0xfffff6ff, so the reflective path
        // runs and the ten other parameters take their defaults.
        return if (mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AgCardMediaRequestParam(honorMarketInstalled = honorMarketInstalled,
                hasInstallerSdk = hasInstallerSdk,
                cpPackageName = cpPackageName, mediaLmt = mediaLmt,
                cardShowAbility = cardShowAbility,
                userInstalledPkgName = userInstalledPkgName,
                userInstalledPkgSize = userInstalledPkgSize,
                userInstalledPkgIndustryCode = userInstalledPkgIndustryCode, keywords = keywords,
                refreshTimes = refreshTimes, tag = tag, ext = ext)
        }
        else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AgCardMediaRequestParam> =
                this.constructorRef ?:
                AgCardMediaRequestParam::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        MutableList::class.java,
                        String::class.java, MutableList::class.java,
                        AgCardMediaExtRequestParam::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Argument order mirrors the getDeclaredConstructor signature: the twelve properties,
            // then the mask, then null for the marker parameter; any mismatch would fail at lookup
            // or at invocation.
            localConstructor.newInstance(honorMarketInstalled,
                hasInstallerSdk,
                cpPackageName,
                mediaLmt,
                cardShowAbility,
                userInstalledPkgName,
                userInstalledPkgSize,
                userInstalledPkgIndustryCode,
                keywords,
                refreshTimes,
                tag,
                ext,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AgCardMediaRequestParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written; whether null values and their names reach the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("honorMarketInstalled")
        integerAdapter.toJson(writer, value_.honorMarketInstalled)
        writer.name("hasInstallerSdk")
        integerAdapter.toJson(writer, value_.hasInstallerSdk)
        writer.name("cpPackageName")
        stringAdapter.toJson(writer, value_.cpPackageName)
        writer.name("mediaLmt")
        integerAdapter.toJson(writer, value_.mediaLmt)
        writer.name("cardShowAbility")
        stringAdapter.toJson(writer, value_.cardShowAbility)
        writer.name("userInstalledPkgName")
        stringAdapter.toJson(writer, value_.userInstalledPkgName)
        writer.name("userInstalledPkgSize")
        stringAdapter.toJson(writer, value_.userInstalledPkgSize)
        writer.name("userInstalledPkgIndustryCode")
        stringAdapter.toJson(writer, value_.userInstalledPkgIndustryCode)
        writer.name("keywords")
        stringListAdapter.toJson(writer, value_.keywords)
        writer.name("refreshTimes")
        stringAdapter.toJson(writer, value_.refreshTimes)
        writer.name("tag")
        stringListAdapter.toJson(writer, value_.tag)
        writer.name("ext")
        extAdapter.toJson(writer, value_.ext)
        writer.endObject()
    }

    /**
     * 45 is the exact label length: 21 prefix characters, 23 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AgCardMediaRequestParam").append(')')
    }
}
