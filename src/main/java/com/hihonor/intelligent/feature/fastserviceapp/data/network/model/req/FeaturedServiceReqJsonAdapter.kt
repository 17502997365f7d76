/*
 * Converts FeaturedServiceReq to and from JSON with Moshi. fromJson matches each name against
 * options, hands each value to the adapter for its type and clears bits in mask0 for the defaulted
 * parameters it sees. If both honorOaid and shelfType were read, it calls the constructor
 * directly; otherwise it calls the defaults constructor through reflection and caches it in
 * constructorRef. toJson writes all four fields in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NoNameShadowing", "unused", "ClassName")
internal class FeaturedServiceReqJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedServiceReq>() {
    /**
     * The order of these names sets the indexes selectName returns (0 privacySwitch, 1 honorOaid,
     * 2 shelfType, 3 categoryList), so reordering them would break the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch", "honorOaid",
            "shelfType", "categoryList")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "privacySwitch")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "honorOaid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "shelfType")

    private val listOfCategoryReqAdapter: JsonAdapter<List<CategoryReq>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CategoryReq::class.java),
            emptySet(), "categoryList")

    @Volatile
    private var constructorRef: Constructor<FeaturedServiceReq>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("FeaturedServiceReq").append(')') }

    override fun fromJson(reader: JsonReader): FeaturedServiceReq {
        var privacySwitch: Int? = null
        var honorOaid: String? = null
        var shelfType: String? = null
        var categoryList: List<CategoryReq>? = null
        // Bits stay set for parameters that were absent and take their defaults
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // privacySwitch has no default, so no mask bit is cleared, and an absent field
                    // and a JSON null both leave it null.
                    privacySwitch = nullableIntAdapter.fromJson(reader)
                }

                1 -> {
                    honorOaid = nullableStringAdapter.fromJson(reader)
                    // Bit 1 is cleared even when the value is JSON null, so an explicit null
                    // overrides the default null and is not replaced by it.
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    // An explicit JSON null throws here instead of falling back to the
                    // FASTSERVICE_CHOICE default.
                    shelfType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shelfType", "shelfType", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    // A JSON null throws here, and a missing field throws after the loop, so
                    // categoryList always ends up non-null.
                    categoryList = listOfCategoryReqAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("categoryList", "categoryList", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both honorOaid and shelfType were read;
        // with only shelfType, mask0 is 0xfffffffb and the reflective path runs. The cast of
        // shelfType cannot fail because bit 2 is cleared only after a non-null assignment.
        return if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the
            // constructor directly
            FeaturedServiceReq(
                privacySwitch = privacySwitch,
                honorOaid = honorOaid,
                shelfType = shelfType as String,
                categoryList = categoryList ?: throw Util.missingProperty("categoryList",
                    "categoryList", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: FeaturedServiceReq::class.java.
            getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
                String::class.java, List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // mask0 tells the defaults constructor which parameters still need their defaults
            // (bits left set), and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                privacySwitch,
                honorOaid,
                shelfType,
                categoryList ?: throw Util.missingProperty("categoryList", "categoryList",
                    reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FeaturedServiceReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        // Fields are written in constructor order, under the same names that options matches when
        // reading.
        writer.beginObject()
        writer.name("privacySwitch")
        nullableIntAdapter.toJson(writer, value.privacySwitch)

        writer.name("honorOaid")
        nullableStringAdapter.toJson(writer, value.honorOaid)

        writer.name("shelfType")
        stringAdapter.toJson(writer, value.shelfType)

        writer.name("categoryList")
        listOfCategoryReqAdapter.toJson(writer, value.categoryList)

        writer.endObject()
    }
}
