/*
 * Converts VendorImageUrlBean to and from a JSON object whose large, medium and small keys each
 * hold a nested icon object. Each key has its own adapter, obtained from the Moshi instance at
 * construction, and nested decoding and encoding are delegated to those adapters. fromJson assigns
 * only the keys that appeared onto a new bean. toJson writes all three names in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VendorImageUrlBeanJsonAdapter(

    moshi: Moshi

) : JsonAdapter<VendorImageUrlBean>() {



    /**
     * selectName returns 0, 1 or 2 following this order, and -1 for any other key, which the when
     * below skips together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("large", "medium", "small")



    private val nullableLargeIconBeanAdapter: JsonAdapter<LargeIconBean?> =
        moshi.adapter(LargeIconBean::class.java, emptySet(), "large")



    private val nullableMediumIconBeanAdapter: JsonAdapter<MediumIconBean?> =
        moshi.adapter(MediumIconBean::class.java, emptySet(), "medium")



    private val nullableSmallIconBeanAdapter: JsonAdapter<SmallIconBean?> =
        moshi.adapter(SmallIconBean::class.java, emptySet(), "small")



    /**
     * 40 equals 21 prefix characters, 18 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {

        append("GeneratedJsonAdapter(").append("VendorImageUrlBean").append(')')

    }



    override fun fromJson(reader: JsonReader): VendorImageUrlBean {

        var large: LargeIconBean? = null

        var medium: MediumIconBean? = null

        var small: SmallIconBean? = null



        // A key present with a null value still sets its flag and assigns null, while a missing
        // key leaves the bean's own initial value untouched; a repeated key overwrites the earlier
        // value.
        var largeSet = false

        var mediumSet = false

        var smallSet = false



        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    large = nullableLargeIconBeanAdapter.fromJson(reader)

                    largeSet = true

                }

                1 -> {

                    medium = nullableMediumIconBeanAdapter.fromJson(reader)

                    mediumSet = true

                }

                2 -> {

                    small = nullableSmallIconBeanAdapter.fromJson(reader)

                    smallSet = true

                }

                -1 -> {

                    // Unknown name, skip it.

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()



        val result = VendorImageUrlBean().apply {

            if (largeSet) {

                this.large = large

            }

            if (mediumSet) {

                this.medium = medium

            }

            if (smallSet) {

                this.small = small

            }

        }



        return result

    }



    override fun toJson(writer: JsonWriter, value_: VendorImageUrlBean?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("large")

        nullableLargeIconBeanAdapter.toJson(writer, value_.large)

        writer.name("medium")

        nullableMediumIconBeanAdapter.toJson(writer, value_.medium)

        writer.name("small")

        nullableSmallIconBeanAdapter.toJson(writer, value_.small)

        writer.endObject()

    }

}
