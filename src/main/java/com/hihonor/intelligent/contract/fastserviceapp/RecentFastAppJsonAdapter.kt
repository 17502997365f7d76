/*
 * Reads and writes RecentFastApp as a JSON object with the same streaming pattern as the entity
 * adapter, but with eight names and no clickTime. Unlike RecentFastAppEntity, whose actionlist is
 * one string, actionlist here is a nested JSON array decoded through a List<FastAppActionJson>
 * adapter. Only serviceId and categoryId are required; every other field may be absent or null.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RecentFastAppJsonAdapter(moshi: Moshi) : JsonAdapter<RecentFastApp>() {
    /**
     * Indices 0 to 7 from selectName map to the when branches below by position; this order
     * differs from the entity adapter's, so branch numbers cannot be copied between the two.
     */
    private val options = JsonReader.Options.of(
        "serviceId",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "brandName",
        "categoryId",
        "clickSource",
        "actionlist",
    )
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceId"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "picIconSmallUrl"
    )
    /**
     * Parameterized as List<FastAppActionJson> so that Moshi supplies an adapter for each array
     * element.
     */
    private val actionlistAdapter: JsonAdapter<List<FastAppActionJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FastAppActionJson::class.java), emptySet(), "actionlist")

    override fun fromJson(reader: JsonReader): RecentFastApp? {
        reader.beginObject()
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var categoryId: String? = null
        var clickSource: String? = null
        var actionlist: List<FastAppActionJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name and its whole value are skipped, so extra keys in the
                    // payload are ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    serviceId = nonNullStringAdapter.fromJson(reader)
                    // JSON null for serviceId or categoryId throws at once; leaving the key out is
                    // reported only after the object closes, through missingProperty.
                    serviceId ?: throw unexpectedNull("serviceId", "serviceId", reader)
                }

                1 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    categoryId = nonNullStringAdapter.fromJson(reader)
                    categoryId ?: throw unexpectedNull("categoryId", "categoryId", reader)
                }

                6 -> {
                    clickSource = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    // Any parse error inside an element propagates out of this call, aborting the
                    // whole RecentFastApp.
                    actionlist = actionlistAdapter.fromJson(reader)
                }

            }
        }
        reader.endObject()
        // A payload such as {"categoryId":"c"} reaches here with serviceId still null and throws
        // missingProperty for serviceId.
        return RecentFastApp(
            serviceId = serviceId ?: throw missingProperty(
                "serviceId",
                "serviceId",
                reader
            ),
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            categoryId = categoryId ?: throw missingProperty(
                "categoryId",
                "categoryId",
                reader
            ),
            clickSource = clickSource,
            actionlist = actionlist,
        )
    }

    /**
     * Writes the eight names in options order, with actionlist emitted as an array through the
     * list adapter; passing a null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: RecentFastApp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("serviceId")
            nonNullStringAdapter.toJson(writer, value.serviceId)
            writer.name("picIconSmallUrl")
            nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
            writer.name("cornerMarkUrl")
            nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
            writer.name("serviceName")
            nullableStringAdapter.toJson(writer, value.serviceName)
            writer.name("brandName")
            nullableStringAdapter.toJson(writer, value.brandName)
            writer.name("categoryId")
            nonNullStringAdapter.toJson(writer, value.categoryId)
            writer.name("clickSource")
            nullableStringAdapter.toJson(writer, value.clickSource)
            writer.name("actionlist")
            actionlistAdapter.toJson(writer, value.actionlist)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 35 is the exact length of "GeneratedJsonAdapter(RecentFastApp)": 21 + 13 + 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("RecentFastApp")
            append(')')
        }
    }
}
