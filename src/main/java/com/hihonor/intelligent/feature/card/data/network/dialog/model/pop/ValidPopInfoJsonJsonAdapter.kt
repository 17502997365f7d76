/*
 * Reads and writes ValidPopInfoJson objects for Moshi, handing each of the four JSON keys to its
 * own delegate adapter. fromJson scans the object once, storing each recognised value and clearing
 * that key's bit in a mask. The mask then picks either the plain constructor or Kotlin's
 * default-argument constructor, which is found by reflection and cached in constructorRef. toJson
 * writes the same four keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopInfoJson>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "baseInfo",
        "resources", "reportId", "abtestExpRule"
    )

    private val baseInfoAdapter: JsonAdapter<ValidPopBaseInfoJson?> =
        moshi.adapter(
            ValidPopBaseInfoJson::class.java, emptySet(),
            "baseInfo"
        )

    /**
     * Parameterising MutableList with ValidPopResourcesJson gives java.util.List, so Moshi
     * supplies its collection adapter, which uses the element type's adapter.
     */
    private val resourcesAdapter: JsonAdapter<List<ValidPopResourcesJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ValidPopResourcesJson::class.java
            ), emptySet(), "resources"
        )

    private val reportIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reportId")

    private val abtestExpRuleAdapter: JsonAdapter<ValidPopAbtestExpRuleJson?> =
        moshi.adapter(
            ValidPopAbtestExpRuleJson::class.java, emptySet(),
            "abtestExpRule"
        )

    /**
     * Cached reflective constructor, marked volatile so a lookup stored by one thread is seen by
     * others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ValidPopInfoJson>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ValidPopInfoJson"})"
    }

    override fun fromJson(reader: JsonReader): ValidPopInfoJson {
        var baseInfo: ValidPopBaseInfoJson? = null
        var resources: List<ValidPopResourcesJson>? = null
        var reportId: String? = null
        var abtestExpRule: ValidPopAbtestExpRuleJson? = null
        // With all bits set, every field takes its declared default; each branch below clears one
        // bit when its key is read, even if the value is JSON null. A repeated key overwrites the
        // earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    baseInfo = baseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    resources = resourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    reportId = reportIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    abtestExpRule = abtestExpRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits were cleared, so every key was present. Example:
        // reading only baseInfo and reportId gives -1 and ~0x1 and ~0x4 = 0xfffffffa, which leaves
        // 0x2 and 0x8 set, so the else branch runs.
        return if (mask0 == 0xfffffff0.toInt()) {
            ValidPopInfoJson(
                baseInfo = baseInfo,
                resources = resources,
                reportId = reportId,
                abtestExpRule = abtestExpRule
            )
        } else {
            // Kotlin's default-argument constructor takes the four values, an Int mask whose set
            // bits select the declared defaults, and a marker parameter that is passed as null.
            val localConstructor: Constructor<ValidPopInfoJson> =
                constructorRef
                    ?: ValidPopInfoJson::class.java.getDeclaredConstructor(
                        ValidPopBaseInfoJson::class.java, MutableList::class.java,
                        String::class.java,
                        ValidPopAbtestExpRuleJson::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            localConstructor.newInstance(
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
     * Every property name is written in declaration order, and how a null value is rendered is
     * left to each delegate adapter and the writer.
     */
    override fun toJson(writer: JsonWriter, value: ValidPopInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("baseInfo")
        baseInfoAdapter.toJson(writer, value.baseInfo)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value.resources)
        writer.name("reportId")
        reportIdAdapter.toJson(writer, value.reportId)
        writer.name("abtestExpRule")
        abtestExpRuleAdapter.toJson(writer, value.abtestExpRule)
        writer.endObject()
    }
}
