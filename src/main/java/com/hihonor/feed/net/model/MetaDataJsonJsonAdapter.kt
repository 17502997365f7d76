/*
 * Converts MetaDataJson to and from JSON; all three fields are nullable. fromJson reads keys in
 * any order into local variables and tracks in mask0 which defaulted fields, experiment and
 * sessionId, were seen. When both were seen, it calls the constructor directly. Otherwise it
 * passes the mask to Kotlin's synthetic default-argument constructor, so unseen fields take their
 * declared defaults. A missing categoryList simply becomes null, because nothing checks for it.
 * toJson writes all three names in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [MetaDataJson]
 */
class MetaDataJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MetaDataJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryList", "experiment", "sessionId")
    private val categoryListAdapter: JsonAdapter<List<CategoryListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryListJson::class.java), emptySet(),
        "categoryList")
    private val experimentAdapter: JsonAdapter<ExperimentJson?> = moshi.adapter(ExperimentJson::class.java,
        emptySet(), "experiment")
    private val sessionIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "sessionId")

    /**
     * Filled on the first fromJson call that needs defaults and reused afterwards; volatile so
     * that other threads see the cached value.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<MetaDataJson>? = null

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): MetaDataJson {
        var categoryList: List<CategoryListJson>? = null
        var experiment: ExperimentJson? = null
        var sessionId: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No mask bit is cleared here because categoryList has no default value, so its
                // bit 0 stays set in every case.
                0 -> categoryList = categoryListAdapter.fromJson(reader)
                1 -> {
                    experiment = experimentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sessionId = sessionIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 has bits 1 and 2 cleared. Example: only sessionId present gives 0xfffffffb,
        // which differs, so the reflective call lets experiment fall back to null.
        if (mask0 == 0xfffffff9.toInt()) {
            return MetaDataJson(
                categoryList,
                experiment,
                sessionId
            )
        }
        val localConstructor = constructorRef ?:
            MetaDataJson::class.java.getDeclaredConstructor(List::class.java,
            ExperimentJson::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot that the synthetic
        // constructor's signature requires.
        return localConstructor.newInstance(
            categoryList,
            experiment,
            sessionId,
            mask0,
            null
        )
    }

    @Suppress("NullableProblems")
    override fun toJson(writer: JsonWriter, json: MetaDataJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryList")
        categoryListAdapter.toJson(writer, json.categoryList)
        writer.name("experiment")
        experimentAdapter.toJson(writer, json.experiment)
        writer.name("sessionId")
        sessionIdAdapter.toJson(writer, json.sessionId)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("MetaDataJson").append(')')
    }
}
