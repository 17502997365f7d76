/*
 * Converts SchedulePicsData to and from a JSON object for Moshi. fromJson matches each key against
 * a fixed name table, reads every value through one shared String adapter and records in a bit
 * mask which keys appeared. It then builds the object either directly or through Kotlin's
 * default-argument constructor. toJson writes all seven keys in the table's order.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchedulePicsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SchedulePicsData>() {
    /**
     * Name order fixes the indices selectName returns, so the Nth name here must match case N and
     * bit N in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("materialKey",
            "smallPicUrl",
            "smallUnfoldPicUrl",
            "middlePicUrl",
            "middleUnfoldPicUrl",
            "bigPicUrl",
            "bigUnfoldPicUrl")

    /**
     * One String adapter serves all seven properties, since each is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "materialKey")

    /**
     * Set on the first parse that misses a key and reused afterwards; if two threads race, both
     * look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SchedulePicsData>? = null

    /**
     * Keys may arrive in any order; a repeated key overwrites the earlier value, and its bit is
     * already clear.
     */
    override fun fromJson(reader: JsonReader): SchedulePicsData {
        var materialKey: String? = null
        var smallPicUrl: String? = null
        var smallUnfoldPicUrl: String? = null
        var middlePicUrl: String? = null
        var middleUnfoldPicUrl: String? = null
        var bigPicUrl: String? = null
        var bigUnfoldPicUrl: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    materialKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    smallPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    smallUnfoldPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    middlePicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    middleUnfoldPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    bigPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    bigUnfoldPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all seven keys read, bits 0 to 6 are clear and the rest stay set, which as an Int
        // is -128; if only bigUnfoldPicUrl were absent, bit 6 would stay set, giving -64 and the
        // path below.
        if (mask0 == -128) {
            return SchedulePicsData(
                materialKey = materialKey,
                smallPicUrl = smallPicUrl,
                smallUnfoldPicUrl = smallUnfoldPicUrl,
                middlePicUrl = middlePicUrl,
                middleUnfoldPicUrl = middleUnfoldPicUrl,
                bigPicUrl = bigPicUrl,
                bigUnfoldPicUrl = bigUnfoldPicUrl,
            )
        }
        // Some properties were missing: use the synthetic defaults constructor
        val localConstructor: Constructor<SchedulePicsData> = this.constructorRef
            ?: SchedulePicsData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The mask follows the seven values, and each set bit makes the constructor use that
        // property's default null instead of the passed value; the trailing marker is passed as
        // null.
        return localConstructor.newInstance(materialKey, smallPicUrl, smallUnfoldPicUrl, middlePicUrl,
                middleUnfoldPicUrl, bigPicUrl, bigUnfoldPicUrl, mask0, null)
    }

    /**
     * The capacity 38 is the label's length: 21 for the prefix, 16 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SchedulePicsData").append(')') }

    /**
     * A null value is rejected rather than written as JSON null; callers that need null must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SchedulePicsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("materialKey")
        stringAdapter.toJson(writer, value_.materialKey)
        writer.name("smallPicUrl")
        stringAdapter.toJson(writer, value_.smallPicUrl)
        writer.name("smallUnfoldPicUrl")
        stringAdapter.toJson(writer, value_.smallUnfoldPicUrl)
        writer.name("middlePicUrl")
        stringAdapter.toJson(writer, value_.middlePicUrl)
        writer.name("middleUnfoldPicUrl")
        stringAdapter.toJson(writer, value_.middleUnfoldPicUrl)
        writer.name("bigPicUrl")
        stringAdapter.toJson(writer, value_.bigPicUrl)
        writer.name("bigUnfoldPicUrl")
        stringAdapter.toJson(writer, value_.bigUnfoldPicUrl)
        writer.endObject()
    }
}
