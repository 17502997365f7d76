/*
 * Converts between JSON objects and BoardListJson for Moshi. fromJson walks the object's names and
 * matches each against a fixed option table. It reads each value with a per-type delegate adapter
 * and records in a bit mask which of the fourteen properties appeared. When the object closes, it
 * calls the primary constructor if every property was seen, otherwise the Kotlin default-argument
 * constructor, found by reflection and cached. toJson writes all fourteen names in one fixed order
 * through the same delegates, which are resolved once from the Moshi instance at construction.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [BoardListJson]
 */
class BoardListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BoardListJson>() {
    /**
     * selectName returns the index of a name in this table, so the when branches in fromJson and
     * the bit each branch clears must follow exactly this order; a name not in the table yields
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkgName",
        "cpId", "userType", "buzzwords", "algoId", "algoTraceId", "exposureUrl", "extraLink",
        "boardUniqueId", "supportRotate", "rotateTime", "boardLogoUrl", "boardName", "showType")

    /**
     * One String adapter serves all nine String properties; the last argument only labels the
     * property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "pkgName")

    /**
     * Uses the boxed Integer type (javaObjectType) so null can be carried; it is shared by
     * userType, supportRotate and rotateTime.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "userType")

    /**
     * Builds the parameterized type List<BuzzwordsJson> so Moshi resolves a list adapter that also
     * decodes each element as BuzzwordsJson.
     */
    private val buzzwordsListAdapter: JsonAdapter<List<BuzzwordsJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BuzzwordsJson::class.java),
        emptySet(), "buzzwords")

    private val extraLinkJsonAdapter: JsonAdapter<ExtraLinkJson?> =
        moshi.adapter(ExtraLinkJson::class.java, emptySet(), "extraLink")

    /**
     * Filled lazily by fromJson; volatile so other threads see the cached value, and a race
     * between threads only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BoardListJson>? = null

    override fun fromJson(reader: JsonReader): BoardListJson {
        // Starts with all 32 bits set; bit i, for i from 0 to 13 in option-table order, is cleared
        // when property i is read, so a bit still set means that property was absent.
        var _mask0 = -1
        reader.beginObject()
        var pkgName: String? = null
        var cpId: String? = null
        var userType: Int? = null
        var buzzwords: List<BuzzwordsJson>? = null
        var algoId: String? = null
        var algoTraceId: String? = null
        var exposureUrl: String? = null
        var extraLink: ExtraLinkJson? = null
        var boardUniqueId: String? = null
        var supportRotate: Int? = null
        var rotateTime: Int? = null
        var boardLogoUrl: String? = null
        var boardName: String? = null
        var showType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and null is passed rather than the default.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cpId = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    userType = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    buzzwords = buzzwordsListAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    algoId = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    algoTraceId = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    exposureUrl = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    extraLink = extraLinkJsonAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    boardUniqueId = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    supportRotate = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    rotateTime = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    boardLogoUrl = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    boardName = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    showType = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed so the reader is left at the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffc000 is the starting -1 with only the low 14 bits cleared, meaning every property
        // was present. For example, JSON with only pkgName and cpId leaves 0xfffffffc, so the else
        // branch runs.
        if (_mask0 == 0xffffc000.toInt()) {
            return BoardListJson(
                pkgName  = pkgName,
                cpId  = cpId,
                userType  = userType,
                buzzwords  = buzzwords,
                algoId  = algoId,
                algoTraceId  = algoTraceId,
                exposureUrl  = exposureUrl,
                extraLink  = extraLink,
                boardUniqueId  = boardUniqueId,
                supportRotate  = supportRotate,
                rotateTime  = rotateTime,
                boardLogoUrl  = boardLogoUrl,
                boardName  = boardName,
                showType  = showType
            )
        } else {
            // The synthetic constructor takes the 14 properties, then an int mask and a
            // DefaultConstructorMarker; Kotlin fills each parameter whose mask bit is set with its
            // declared default, which is null for every property here.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<BoardListJson> =
                this.constructorRef ?: BoardListJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, List::class.java, String::class.java,
                    String::class.java, String::class.java, ExtraLinkJson::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the mask so absent properties take their defaults; null goes to the marker
            // parameter, which exists only to give the synthetic constructor a distinct signature.
            return localConstructor.newInstance(pkgName, cpId, userType, buzzwords, algoId,
                algoTraceId, exposureUrl, extraLink, boardUniqueId, supportRotate, rotateTime,
                boardLogoUrl, boardName, showType, _mask0, null)
        }
    }

    /**
     * A null value throws, so callers needing nullable output wrap this adapter with nullSafe();
     * null properties are still handed to their delegate adapters, which decide how the null is
     * written.
     */
    override fun toJson(writer: JsonWriter, value: BoardListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId)
        writer.name("userType")
        integerAdapter.toJson(writer, value.userType)
        writer.name("buzzwords")
        buzzwordsListAdapter.toJson(writer, value.buzzwords)
        writer.name("algoId")
        stringAdapter.toJson(writer, value.algoId)
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value.algoTraceId)
        writer.name("exposureUrl")
        stringAdapter.toJson(writer, value.exposureUrl)
        writer.name("extraLink")
        extraLinkJsonAdapter.toJson(writer, value.extraLink)
        writer.name("boardUniqueId")
        stringAdapter.toJson(writer, value.boardUniqueId)
        writer.name("supportRotate")
        integerAdapter.toJson(writer, value.supportRotate)
        writer.name("rotateTime")
        integerAdapter.toJson(writer, value.rotateTime)
        writer.name("boardLogoUrl")
        stringAdapter.toJson(writer, value.boardLogoUrl)
        writer.name("boardName")
        stringAdapter.toJson(writer, value.boardName)
        writer.name("showType")
        stringAdapter.toJson(writer, value.showType)
        writer.endObject()
    }

    /**
     * A capacity of 35 matches the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 13 for "BoardListJson" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BoardListJson").append(')')
    }
}
