/*
 * Converts PhoneJson to and from a JSON object holding a list of phone number strings and a
 * notification number. Both nested adapters come from Moshi once, at construction. Reading walks
 * the names in any order, skips unknown ones and builds the data class from whatever values were
 * found.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Bean类JSON解析的适配器
 *
 */
class PhoneJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneJson>() {
    private val options = JsonReader.Options.of("phoneNumbers", "notificationPhoneNo")

    /**
     * Types.newParameterizedType keeps the String element type, which the raw List class alone
     * would lose to erasure.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "phoneNumbers"
    )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "notificationPhoneNo"
    )

    // bean - json
    override fun toJson(writer: JsonWriter, json: PhoneJson?) {
        // A null PhoneJson throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (json == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("phoneNumbers")
        nullableListOfStringAdapter.toJson(writer, json.phoneNumbers)

        writer.name("notificationPhoneNo")
        nullableStringAdapter.toJson(writer, json.notificationPhoneNo)

        writer.endObject()
    }

    // json - bean
    override fun fromJson(reader: JsonReader): PhoneJson {
        reader.beginObject()

        var phoneNumbers: List<String>? = null
        var notificationPhoneNo: String? = null

        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No presence flags are kept here, because both constructor parameters are
                    // nullable: a missing key and a JSON null both end up null.
                    phoneNumbers = nullableListOfStringAdapter.fromJson(reader)
                }
                1 -> {
                    notificationPhoneNo = nullableStringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        return PhoneJson(phoneNumbers, notificationPhoneNo)
    }

    override fun toString() = "GeneratedJsonAdapter(${"PhoneJson"})"
}
