/*
 * Converts FeaturedCategoryMoreReq to and from a JSON object through Moshi, covering six keys: two
 * Int fields, three String fields and a list of FeaturedMoreRemainService. fromJson reads keys in
 * any order and skips unknown ones. Each known key clears its own bit in a mask, so the mask shows
 * exactly which keys appeared. If all six appeared, the plain constructor is used. Otherwise a
 * defaults constructor is found by reflection, cached and given the mask, so absent fields get
 * their declared defaults. toJson always emits the six names in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeaturedCategoryMoreReqJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedCategoryMoreReq>() {
    /**
     * 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the class name and 1 for ")".
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("FeaturedCategoryMoreReq")
        append(')')
    }

    /**
     * Position in this list is the selectName result, from 0 for honorOaid to 5 for serviceList;
     * unmatched keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("honorOaid", "privacySwitch",
            "categoryType", "categoryCode", "shelfType", "serviceList")

    /**
     * Shared by honorOaid, categoryCode and shelfType, just as nullableIntAdapter is shared by
     * privacySwitch and categoryType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "honorOaid")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "privacySwitch")

    private val nullableListOfFeaturedMoreRemainServiceAdapter:
            JsonAdapter<List<FeaturedMoreRemainService>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            FeaturedMoreRemainService::class.java), emptySet(), "serviceList")

    @Volatile
    private var constructorRef: Constructor<FeaturedCategoryMoreReq>? = null

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): FeaturedCategoryMoreReq {
        var honorOaid: String? = null
        var privacySwitch: Int? = null
        var categoryType: Int? = null
        var categoryCode: String? = null
        var shelfType: String? = null
        var serviceList: List<FeaturedMoreRemainService>? = null
        // The key at index i clears bit i, whose value is 1 shl i. honorOaid clears 0x1 and
        // serviceList clears 0x20. A key present with JSON null still clears its bit, so null is
        // passed and no default is used. When a key repeats, the last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    honorOaid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    privacySwitch = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    categoryType = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    categoryCode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    shelfType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    serviceList = this.nullableListOfFeaturedMoreRemainServiceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: all six keys present leave -1 with the low six bits cleared, which is
        // 0xffffffc0. If only honorOaid and shelfType appear, the mask is 0xffffffee; it fails
        // this test, and bits 1, 2, 3 and 5 tell the constructor to default privacySwitch,
        // categoryType, categoryCode and serviceList.
        if (mask0 == 0xffffffc0.toInt()) {
            return FeaturedCategoryMoreReq(
                honorOaid = honorOaid,
                privacySwitch = privacySwitch,
                categoryType = categoryType,
                categoryCode = categoryCode,
                shelfType = shelfType,
                serviceList = serviceList,
            )
        } else {
            // The parameter types must match the defaults constructor exactly: boxed Integer for
            // the nullable Int fields, raw List for the list, then a primitive int for the mask
            // and the marker type; a mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            val localConstructor: Constructor<FeaturedCategoryMoreReq> = this.constructorRef ?:
            FeaturedCategoryMoreReq::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                honorOaid,
                privacySwitch,
                categoryType,
                categoryCode,
                shelfType,
                serviceList,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws here; callers that need null wrap the adapter with nullSafe(). Null
     * field values are still handed to the inner adapters, and Moshi's writer drops those pairs
     * unless serializeNulls is on.
     */
    public override fun toJson(writer: JsonWriter, value_: FeaturedCategoryMoreReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("honorOaid")
        this.nullableStringAdapter.toJson(writer, value_.honorOaid)
        writer.name("privacySwitch")
        this.nullableIntAdapter.toJson(writer, value_.privacySwitch)
        writer.name("categoryType")
        this.nullableIntAdapter.toJson(writer, value_.categoryType)
        writer.name("categoryCode")
        this.nullableStringAdapter.toJson(writer, value_.categoryCode)
        writer.name("shelfType")
        this.nullableStringAdapter.toJson(writer, value_.shelfType)
        writer.name("serviceList")
        this.nullableListOfFeaturedMoreRemainServiceAdapter.toJson(writer, value_.serviceList)
        writer.endObject()
    }
}
