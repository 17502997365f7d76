/*
 * Reads and writes RapidFastAppJson for Moshi, delegating to string, nullable-string and
 * action-list adapters obtained from Moshi at construction. fromJson collects every key into a
 * local and rejects a null or missing serviceId or categoryCode. It also records in a bit mask
 * which defaulted keys appeared. When both defaulted keys were read it calls the primary
 * constructor; otherwise it calls the reflective defaults constructor, which is looked up once and
 * cached in constructorRef. toJson writes all thirteen keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

// 自动生成的适配器，用于 Moshi
internal class RapidFastAppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RapidFastAppJson>() {

    /**
     * Indexes 0 to 12 follow this order, and the when branches in fromJson rely on it. Reordering
     * an entry here means changing the matching branch too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId", "recallChannel", "picIconSmallUrl", "cornerMarkUrl", "serviceName",
        "brandName", "categoryCode", "skipUrls", "algoId", "reqId", "algoTraceId", "expectIndex",
        "indexWeight"
    )

    /**
     * Typed as non-null String and used only for serviceId and categoryCode, whose values are
     * checked for null right after reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "serviceId"
    )

    /**
     * Serves the ten other string fields, where a JSON null is accepted and stored.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "recallChannel"
    )

    /**
     * Built for the parameterized type List<RapidFastAppActionJson>, so each element is decoded by
     * the adapter Moshi supplies for RapidFastAppActionJson.
     */
    private val listOfRapidFastAppActionJsonAdapter:
        JsonAdapter<List<RapidFastAppActionJson>?> = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RapidFastAppActionJson::class.java
            ), emptySet(), "actionList"
        )

    /**
     * Caches the defaults constructor. Volatile makes a stored value visible to other threads, and
     * threads racing here at worst repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RapidFastAppJson>? = null

    override fun fromJson(reader: JsonReader): RapidFastAppJson {
        reader.beginObject()

        var serviceId: String? = null
        var recallChannel: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var categoryCode: String? = null
        var skipUrls: List<RapidFastAppActionJson>? = null
        var algoId: String? = null
        var reqId: String? = null
        var algoTraceId: String? = null
        var expectIndex: String? = null
        var indexWeight: String? = null

        // All bits start set. Reading expectIndex clears bit 11 (0x800), and reading indexWeight
        // clears bit 12 (0x1000). A set bit tells the defaults constructor to use that parameter's
        // default, so a key given as JSON null still clears its bit and stores null explicitly.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    // A serviceId that is present but null fails here with unexpectedNull. An
                    // absent one fails only after the loop, with missingProperty.
                    if (serviceId == null) {
                        throw Util.unexpectedNull("serviceId", "serviceId", reader)
                    }
                }
                1 -> recallChannel = nullableStringAdapter.fromJson(reader)
                2 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                3 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                4 -> serviceName = nullableStringAdapter.fromJson(reader)
                5 -> brandName = nullableStringAdapter.fromJson(reader)
                6 -> {
                    categoryCode = stringAdapter.fromJson(reader)
                    // The error names both the property categoryId and the JSON key categoryCode,
                    // since the two differ.
                    if (categoryCode == null) {
                        throw Util.unexpectedNull("categoryId", "categoryCode", reader)
                    }
                }
                7 -> skipUrls = listOfRapidFastAppActionJsonAdapter.fromJson(reader)
                8 -> algoId = nullableStringAdapter.fromJson(reader)
                9 -> reqId = nullableStringAdapter.fromJson(reader)
                10 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                11 -> {
                    expectIndex = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    indexWeight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so reading resumes
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask0 == -0x1801) {
            // These elvis throws fire only when a required key never appeared, because a null
            // value was already rejected inside the loop.
            return RapidFastAppJson(
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                recallChannel = recallChannel,
                picIconSmallUrl = picIconSmallUrl,
                cornerMarkUrl = cornerMarkUrl,
                serviceName = serviceName,
                brandName = brandName,
                categoryId = categoryCode ?: throw Util.missingProperty("categoryId", "categoryCode", reader),
                actionList = skipUrls,
                algoId = algoId,
                reqId = reqId,
                algoTraceId = algoTraceId,
                expectIndex = expectIndex,
                indexWeight = indexWeight
            )
        }

        // Otherwise the synthetic defaults constructor fills in the missing values from the mask
        var constructor = constructorRef
        // The reflective lookup runs only on the first call that needs defaults; later calls reuse
        // constructorRef.
        if (constructor == null) {
            // The types must match the thirteen constructor parameters in order, followed by the
            // Int mask and the marker type, or the lookup throws.
            constructor = RapidFastAppJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // mask0 tells the constructor which of expectIndex and indexWeight to replace with
        // defaults. The trailing null fills the marker parameter.
        return constructor.newInstance(
            serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            recallChannel,
            picIconSmallUrl,
            cornerMarkUrl,
            serviceName,
            brandName,
            categoryCode ?: throw Util.missingProperty("categoryId", "categoryCode", reader),
            skipUrls,
            algoId,
            reqId,
            algoTraceId,
            expectIndex,
            indexWeight,
            mask0,
            null as Nothing?
        )
    }

    override fun toJson(writer: JsonWriter, value: RapidFastAppJson?) {
        // A null value throws here, before anything is written.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        val nonNullValue = value!!

        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, nonNullValue.serviceId)
        writer.name("recallChannel")
        nullableStringAdapter.toJson(writer, nonNullValue.recallChannel)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, nonNullValue.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, nonNullValue.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, nonNullValue.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, nonNullValue.brandName)
        writer.name("categoryCode")
        stringAdapter.toJson(writer, nonNullValue.categoryId)
        writer.name("skipUrls")
        listOfRapidFastAppActionJsonAdapter.toJson(writer, nonNullValue.actionList)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, nonNullValue.algoId)
        writer.name("reqId")
        nullableStringAdapter.toJson(writer, nonNullValue.reqId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, nonNullValue.algoTraceId)
        writer.name("expectIndex")
        nullableStringAdapter.toJson(writer, nonNullValue.expectIndex)
        writer.name("indexWeight")
        nullableStringAdapter.toJson(writer, nonNullValue.indexWeight)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the result: 21 characters of prefix, 16 of class name and the
        // closing parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("RapidFastAppJson").append(')')
        return sb.toString()
    }
}
