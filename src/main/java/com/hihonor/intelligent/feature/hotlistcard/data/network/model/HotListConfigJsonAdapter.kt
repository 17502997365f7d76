/*
 * Maps HotListConfig to and from a JSON object with five keys: three String properties and two
 * Boolean ones, each kind handled by a shared adapter. fromJson records each key it sees by
 * clearing that key's bit in an int mask and ignores keys outside the table. Afterwards it calls
 * the constructor with all five values if every key appeared. If any key was absent, it calls the
 * cached default-argument constructor, so absent properties get their declared defaults. Key index
 * i, bit 1 shl i and constructor parameter i must stay aligned. toJson writes the five properties
 * in table order.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for HotListConfig
 */
class HotListConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HotListConfig>() {

    /**
     * Index decides both branch and bit: boardId 0 to 1, cardDispense 1 to 2, cardShowType 2 to 4,
     * landingPageShowType 3 to 8, landingPageDispense 4 to 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "boardId",
        "cardDispense",
        "cardShowType",
        "landingPageShowType",
        "landingPageDispense",
    )

    /**
     * Shared by boardId, cardShowType and landingPageShowType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "boardId")

    /**
     * Uses the boxed Boolean type so a property can stay null; it is shared by cardDispense and
     * landingPageDispense and matches the Boolean::class.javaObjectType entries in the reflective
     * lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "cardDispense",
    )

    /**
     * Cached reflective constructor; volatile publishes it to other threads, and concurrent first
     * lookups may each run, with the last write kept.
     */
    @Volatile
    private var constructorRef: Constructor<HotListConfig>? = null

    override fun fromJson(reader: JsonReader): HotListConfig {
        // For JSON holding only boardId and cardDispense, the mask becomes -1 and 1.inv() and
        // 2.inv() = -4, so bits 2 to 4 stay set and the last three properties take their defaults.
        var mask = -1
        var boardId: String? = null
        var cardDispense: Boolean? = null
        var cardShowType: String? = null
        var landingPageShowType: String? = null
        var landingPageDispense: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    boardId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    cardDispense = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    cardShowType = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    landingPageShowType = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    landingPageDispense = booleanAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                -1 -> {
                    // The unmatched name and its value are both skipped, so extra keys do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was read, so no default values are needed
        if (mask == -32) {
            // Reached when mask is -32, which is -1 with the low five bits cleared.
            return HotListConfig(
                boardId = boardId,
                cardDispense = cardDispense,
                cardShowType = cardShowType,
                landingPageShowType = landingPageShowType,
                landingPageDispense = landingPageDispense,
            )
        }

        // Parameter types must follow the declared order String, Boolean, String, String, Boolean,
        // then the int mask and marker; a mismatch throws NoSuchMethodException on the first
        // object missing a key.
        val ctor = constructorRef
            ?: (
                HotListConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
                )

        // mask fills the int parameter that selects defaults, and the trailing null fills the
        // marker parameter.
        return ctor.newInstance(
            boardId,
            cardDispense,
            cardShowType,
            landingPageShowType,
            landingPageDispense,
            mask,
            null,
        )
    }

    /**
     * A null config throws instead of being written; callers with nullable values need nullSafe().
     */
    override fun toJson(writer: JsonWriter, config: HotListConfig?) {
        if (config == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("boardId")
        stringAdapter.toJson(writer, config.boardId)
        writer.name("cardDispense")
        booleanAdapter.toJson(writer, config.cardDispense)
        writer.name("cardShowType")
        stringAdapter.toJson(writer, config.cardShowType)
        writer.name("landingPageShowType")
        stringAdapter.toJson(writer, config.landingPageShowType)
        writer.name("landingPageDispense")
        booleanAdapter.toJson(writer, config.landingPageDispense)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length: 21 + 13 characters for "HotListConfig" + 1.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(")
            .append("HotListConfig")
            .append(')')
        return sb.toString()
    }
}
