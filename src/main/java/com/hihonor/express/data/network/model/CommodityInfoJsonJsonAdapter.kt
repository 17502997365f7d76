/*
 * Reads and writes CommodityInfoJson, whose four properties are all optional and nullable.
 * fromJson stores each recognised key's value along with a flag saying the key was seen. It then
 * creates the object with its no-argument constructor and assigns only the flagged properties.
 * toJson writes all four keys in a fixed order through the same three delegate adapters, with the
 * String adapter shared by productId and productName.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CommodityInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CommodityInfoJson>() {
    /**
     * Positions 0 to 3 here are the branch numbers in fromJson; reordering one without the other
     * sends values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productDetailLink",
            "productId", "productImageUrl", "productName")
    private val nullableListOfCpLinkBeanAdapter: JsonAdapter<List<CpLinkBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CpLinkBean::class.java),
            emptySet(), "productDetailLink")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "productId")
    private val nullableListOfPrdImageUrlJsonAdapter: JsonAdapter<List<PrdImageUrlJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PrdImageUrlJson::class.java),
            emptySet(), "productImageUrl")

    /**
     * 39 is the length of GeneratedJsonAdapter(CommodityInfoJson): 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("CommodityInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): CommodityInfoJson {
        var productDetailLink: List<CpLinkBean>? = null
        var productId: String? = null
        var productImageUrl: List<PrdImageUrlJson>? = null
        var productName: String? = null
        // The flags tell a key sent as null, which assigns null, apart from an absent key, which
        // leaves the constructor's default in place.
        var productDetailLinkSet = false
        var productIdSet = false
        var productImageUrlSet = false
        var productNameSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the non-null adapters, this accepts a JSON null and stores it as is.
                    productDetailLink = nullableListOfCpLinkBeanAdapter.fromJson(reader)
                    productDetailLinkSet = true
                }
                1 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    productIdSet = true
                }
                2 -> {
                    productImageUrl = nullableListOfPrdImageUrlJsonAdapter.fromJson(reader)
                    productImageUrlSet = true
                }
                3 -> {
                    productName = nullableStringAdapter.fromJson(reader)
                    productNameSet = true
                }
                else -> {
                    // Unrecognised keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are set after construction because CommodityInfoJson has only mutable fields
        // and a no-argument constructor.
        return CommodityInfoJson().apply {
            if (productDetailLinkSet) {
                this.productDetailLink = productDetailLink
            }
            if (productIdSet) {
                this.productId = productId
            }
            if (productImageUrlSet) {
                this.productImageUrl = productImageUrl
            }
            if (productNameSet) {
                this.productName = productName
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: CommodityInfoJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are still passed to the nullable adapters; whether the key then appears
        // as null depends on the writer's serializeNulls setting.
        writer.name("productDetailLink")
        nullableListOfCpLinkBeanAdapter.toJson(writer, value_.productDetailLink)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("productImageUrl")
        nullableListOfPrdImageUrlJsonAdapter.toJson(writer, value_.productImageUrl)
        writer.name("productName")
        nullableStringAdapter.toJson(writer, value_.productName)
        writer.endObject()
    }
}
