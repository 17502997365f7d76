/*
 * Maps the exchange card JSON object to PermanentExchangeCardJson and back with Moshi, using three
 * delegate adapters. One handles the three string fields, one the memory string list and one the
 * nested abtestExpRule object. fromJson marks each key it reads by clearing a bit in a mask and
 * skips unknown keys. It uses the direct constructor only when all five keys appeared, and
 * otherwise goes through the cached default-arguments constructor. toJson writes the five keys in
 * the options order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class PermanentExchangeCardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentExchangeCardJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId",
        "exchangeCardType",
        "exchangeServiceKey",
        "memory",
        "abtestExpRule"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardId")
    /**
     * A parameterized List<String> type lets Moshi pick an adapter that reads each element as a
     * String rather than a raw list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "memory")
    /**
     * Parsing of the nested rule object is handed to whatever adapter Moshi supplies for
     * PermanentAbTestExpRuleJson, so that adapter's own key handling applies inside abtestExpRule.
     */
    private val abtestExpRuleAdapter: JsonAdapter<PermanentAbTestExpRuleJson?> =
        moshi.adapter(PermanentAbTestExpRuleJson::class.java, emptySet(), "abtestExpRule")
    @Volatile
    private var constructorRef: Constructor<PermanentExchangeCardJson>? = null

    override fun fromJson(reader: JsonReader): PermanentExchangeCardJson {
        reader.beginObject()
        var mask = -1
        var cardId: String? = null
        var exchangeCardType: String? = null
        var exchangeServiceKey: String? = null
        var memory: List<String>? = null
        var abtestExpRule: PermanentAbTestExpRuleJson? = null
        // A repeated key overwrites the earlier value, and its mask bit is simply cleared again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    exchangeCardType = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    exchangeServiceKey = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    memory = listOfStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    abtestExpRule = abtestExpRuleAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 1 to 16 cleared. If only memory is missing, the bits of 23 are
        // cleared, giving -24, so the reflective path runs with bit 8 still set and memory gets
        // its null default.
        if (mask == -32) {
            return PermanentExchangeCardJson(cardId, exchangeCardType, exchangeServiceKey, memory, abtestExpRule)
        }
        // The lookup names the erased List class because the JVM constructor signature carries no
        // element type.
        val constructor = constructorRef ?: PermanentExchangeCardJson::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            PermanentAbTestExpRuleJson::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return constructor.newInstance(
            cardId,
            exchangeCardType,
            exchangeServiceKey,
            memory,
            abtestExpRule,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PermanentExchangeCardJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("exchangeCardType")
        stringAdapter.toJson(writer, value.exchangeCardType)
        writer.name("exchangeServiceKey")
        stringAdapter.toJson(writer, value.exchangeServiceKey)
        writer.name("memory")
        listOfStringAdapter.toJson(writer, value.memory)
        writer.name("abtestExpRule")
        abtestExpRuleAdapter.toJson(writer, value.abtestExpRule)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PermanentExchangeCardJson)"
}
