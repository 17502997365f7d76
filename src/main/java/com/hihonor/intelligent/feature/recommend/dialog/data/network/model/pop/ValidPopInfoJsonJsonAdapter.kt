/*
 * Decodes and encodes ValidPopInfoJson, whose JSON keys baseInfo, resources, reportId and
 * abtestExpRule each go through their own adapter from Moshi, with resources read as a typed list.
 * fromJson reads only the keys listed in options and skips the rest, clearing one mask bit per key
 * it sees. Afterwards the mask decides between the direct constructor and a default-arguments
 * constructor that is looked up once and cached in constructorRef. toJson writes the four keys
 * back in the same order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * 描述 ValidPopInfoJson
 *
 */
@Suppress("SyntheticAccessor", "REDUNDANT_VISIBILITY_MODIFIER", "UnusedImports")
public class ValidPopInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("baseInfo", "resources",
        "reportId", "abtestExpRule")

    private val baseInfoAdapter: JsonAdapter<ValidPopBaseInfoJson?> =
        moshi.adapter(ValidPopBaseInfoJson::class.java, emptySet(), "baseInfo")

    /**
     * The parameterized type keeps the element type, so each list item is decoded as
     * ValidPopResourcesJson rather than as a generic map.
     */
    private val resourcesAdapter: JsonAdapter<List<ValidPopResourcesJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ValidPopResourcesJson::class.java),
        emptySet(), "resources")

    private val reportIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "reportId")

    private val abtestExpRuleAdapter: JsonAdapter<ValidPopAbtestExpRuleJson?> =
        moshi.adapter(ValidPopAbtestExpRuleJson::class.java, emptySet(), "abtestExpRule")

    @Volatile
    private var constructorRef: Constructor<ValidPopInfoJson>? = null

    /**
     * 21 + 16 + 1 characters give the capacity of 38.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ValidPopInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ValidPopInfoJson {
        var baseInfo: ValidPopBaseInfoJson? = null
        var resources: List<ValidPopResourcesJson>? = null
        var reportId: String? = null
        var abtestExpRule: ValidPopAbtestExpRuleJson? = null
        // Bits 0 to 3 follow the order of the options list, from baseInfo up to abtestExpRule.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    baseInfo = baseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    resources = resourcesAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
                2 -> {
                    reportId = reportIdAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4u.inv()).toInt()
                }
                3 -> {
                    abtestExpRule = abtestExpRuleAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8u.inv()).toInt()
                }
            }
        }
        reader.endObject()
        // Only when all four keys appeared does the mask reach 0xFFFFFFF0, and the plain
        // constructor is then called.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValidPopInfoJson(
                baseInfo = baseInfo,
                resources = resources,
                reportId = reportId,
                abtestExpRule = abtestExpRule
            )
        } else {
            // The JVM signature erases List<ValidPopResourcesJson> to the raw List, so
            // List::class.java is what finds the constructor.
            val localConstructor: Constructor<ValidPopInfoJson> = this.constructorRef ?:
                    ValidPopInfoJson::class.java.getDeclaredConstructor(ValidPopBaseInfoJson::class.java,
                        List::class.java, String::class.java, ValidPopAbtestExpRuleJson::class.java,
                        Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                baseInfo,
                resources,
                reportId,
                abtestExpRule,
                mask0,
                null
            )
        }
    }

    /**
     * Non-null input only; each key is named and then its value is written, so the output key
     * order is fixed whatever order the input had.
     */
    override fun toJson(writer: JsonWriter, value_: ValidPopInfoJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("baseInfo")
        baseInfoAdapter.toJson(writer, value_.baseInfo)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value_.resources)
        writer.name("reportId")
        reportIdAdapter.toJson(writer, value_.reportId)
        writer.name("abtestExpRule")
        abtestExpRuleAdapter.toJson(writer, value_.abtestExpRule)
        writer.endObject()
    }
}
