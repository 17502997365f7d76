/*
 * Converts TrackingDetailBean to and from a JSON object with four string fields. fromJson matches
 * each key against the options table and decodes it with the shared String adapter. It then copies
 * only the keys it saw onto a new bean. toJson writes all four names in a fixed order. Adding a
 * field means updating the options table, the when branches and the writer together.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrackingDetailBeanJsonAdapter(

    moshi: Moshi

) : JsonAdapter<TrackingDetailBean>() {



    /**
     * The index order here is what the when branches below rely on: selectName returns 0 for
     * context through 3 for time, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("context", "phoneNo", "state",

            "time")



    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "context")



    /**
     * Capacity 40 is the exact length of the result: 21 characters for the prefix, 18 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {

        append("GeneratedJsonAdapter(").append("TrackingDetailBean").append(')')

    }



    override fun fromJson(reader: JsonReader): TrackingDetailBean {

        var context: String? = null

        var phoneNo: String? = null

        var state: String? = null

        var time: String? = null



        // These flags separate an absent key from an explicit null, so {"state": null} sets state
        // to null while a missing state keeps the value the no-arg constructor gave it; a repeated
        // key overwrites the earlier value.
        var contextSet = false

        var phoneNoSet = false

        var stateSet = false

        var timeSet = false



        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    context = nullableStringAdapter.fromJson(reader)

                    contextSet = true

                }

                1 -> {

                    phoneNo = nullableStringAdapter.fromJson(reader)

                    phoneNoSet = true

                }

                2 -> {

                    state = nullableStringAdapter.fromJson(reader)

                    stateSet = true

                }

                3 -> {

                    time = nullableStringAdapter.fromJson(reader)

                    timeSet = true

                }

                -1 -> {

                    // Unknown name, skip it.

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()



        val result = TrackingDetailBean().apply {

            if (contextSet) {

                this.context = context

            }

            if (phoneNoSet) {

                this.phoneNo = phoneNo

            }

            if (stateSet) {

                this.state = state

            }

            if (timeSet) {

                this.time = time

            }

        }



        return result

    }



    override fun toJson(writer: JsonWriter, value_: TrackingDetailBean?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("context")

        nullableStringAdapter.toJson(writer, value_.context)

        writer.name("phoneNo")

        nullableStringAdapter.toJson(writer, value_.phoneNo)

        writer.name("state")

        nullableStringAdapter.toJson(writer, value_.state)

        writer.name("time")

        nullableStringAdapter.toJson(writer, value_.time)

        writer.endObject()

    }

}
