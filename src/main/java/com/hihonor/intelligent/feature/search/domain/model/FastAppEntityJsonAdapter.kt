/*
 * Reads and writes FastAppEntity as a JSON object with Moshi, passing each value to a string
 * adapter or to a List<FastAppActionEntity> adapter. fromJson gathers the eight fields into locals
 * and records in a bit mask which optional ones appeared. It then calls either the plain
 * constructor or a Kotlin default-arguments constructor found by reflection and cached in
 * constructorRef. toJson always writes all eight keys in one fixed order.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class FastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppEntity>() {
    /**
     * Key order fixes the indexes that selectName returns, so the when branches in fromJson must
     * stay in step with this list.
     */
    private val options = JsonReader.Options.of(
        "serviceId", "picIconSmallUrl", "cornerMarkUrl", "serviceName",
        "categoryId", "brandName", "clickSource", "actionList"
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "serviceId")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "picIconSmallUrl")
    private val actionListAdapter =
        moshi.adapter<List<FastAppActionEntity>>(Types.newParameterizedType(List::class.java, FastAppActionEntity::class.java), emptySet(), "actionList")

    @Volatile
    private var constructorRef: Constructor<FastAppEntity>? = null

    override fun fromJson(reader: JsonReader): FastAppEntity {
        reader.beginObject()
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var clickSource: String? = null
        var actionList: List<FastAppActionEntity>? = null
        // Starts with all bits set. Reading an optional field clears the bit at its constructor
        // position, from bit 2 for picIconSmallUrl to bit 128 for actionList, while the required
        // serviceId and categoryId clear no bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for this required key fails at once, while a missing key
                // is only caught after the loop.
                0 -> serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                1 -> { picIconSmallUrl = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { cornerMarkUrl = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { serviceName = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                5 -> { brandName = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { clickSource = nullableStringAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> { actionList = actionListAdapter.fromJson(reader); mask = mask and 128.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -239 is -1 with bits 2, 4, 8, 32, 64 and 128 cleared (their sum is 238), meaning all six
        // optional keys were present and no defaults are needed. If only serviceId, categoryId and
        // picIconSmallUrl arrive, the mask is -3 and the else branch runs.
        if (mask == -239) {
            return FastAppEntity(
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                picIconSmallUrl = picIconSmallUrl,
                cornerMarkUrl = cornerMarkUrl,
                serviceName = serviceName,
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                brandName = brandName,
                clickSource = clickSource,
                actionList = actionList
            )
        } else {
            // The extra Int receives the mask, whose set bits tell the constructor which
            // parameters take their declared defaults, and the trailing marker parameter receives
            // null.
            @Suppress("UNCHECKED_CAST")
            val constructor = (constructorRef ?: FastAppEntity::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it })

            return constructor.newInstance(
                serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                picIconSmallUrl,
                cornerMarkUrl,
                serviceName,
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                brandName,
                clickSource,
                actionList,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FastAppEntity?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("serviceId").also { stringAdapter.toJson(writer, value_!!.serviceId) }
        writer.name("picIconSmallUrl").also { nullableStringAdapter.toJson(writer, value_!!.picIconSmallUrl) }
        writer.name("cornerMarkUrl").also { nullableStringAdapter.toJson(writer, value_!!.cornerMarkUrl) }
        writer.name("serviceName").also { nullableStringAdapter.toJson(writer, value_!!.serviceName) }
        writer.name("categoryId").also { stringAdapter.toJson(writer, value_!!.categoryId) }
        writer.name("brandName").also { nullableStringAdapter.toJson(writer, value_!!.brandName) }
        writer.name("clickSource").also { nullableStringAdapter.toJson(writer, value_!!.clickSource) }
        writer.name("actionList").also { actionListAdapter.toJson(writer, value_!!.actionList) }
        writer.endObject()
    }

    /**
     * Capacity 35 is exactly the length of GeneratedJsonAdapter(FastAppEntity).
     */
    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(").append("FastAppEntity").append(')').toString()
}
