/*
 * Reads and writes QueryResourceByBizCodeJson as a JSON object with Moshi. Its three properties
 * are matched by their index in options and decoded by their own nullable delegates. fromJson
 * clears one mask0 bit for each key it sees. When all three keys appear it calls the primary
 * constructor; otherwise a cached synthetic constructor lets Kotlin apply the declared defaults to
 * the rest.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushResourceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Codegen adapter
 *
 * @param moshi moshi 实例
 */
@Suppress("RedundantVisibilityModifier")
public class QueryResourceByBizCodeJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QueryResourceByBizCodeJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bizCode", "hasMore",
        "resources"
    )

    private val bizCodeAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bizCode")

    private val hasMoreAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    /**
     * The list type is built with Types.newParameterizedType, so Moshi resolves an adapter for a
     * List of PushResourceJson rather than a raw List.
     */
    private val resourcesAdapter: JsonAdapter<List<PushResourceJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PushResourceJson::class.java),
            emptySet(), "resources"
        )

    /**
     * Synthetic default-argument constructor, looked up the first time it is needed and then
     * reused.
     */
    @Volatile
    private var constructorRef: Constructor<QueryResourceByBizCodeJson>? = null

    override fun fromJson(reader: JsonReader): QueryResourceByBizCodeJson {
        // Bits 0, 1 and 2 track bizCode, hasMore and resources; a set bit means that property
        // takes its default.
        var mask0 = -1
        reader.beginObject()
        var bizCode: String? = null
        var hasMore: Boolean? = null
        var resources: List<PushResourceJson>? = null
        while (reader.hasNext()) {
            // A result of -1 is a key not in options, skipped along with its value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bizCode = this.bizCodeAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so the explicit null is
                    // passed instead of the default.
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    hasMore = this.hasMoreAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    resources = this.resourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys were present. For example, {"hasMore":true} gives mask0
        // = 0xfffffffd, so bits 0 and 2 stay set and bizCode and resources take their defaults. An
        // empty object also takes the else branch and gets every default.
        if (mask0 == 0xfffffff8.toInt()) {
            return QueryResourceByBizCodeJson(
                bizCode = bizCode,
                hasMore = hasMore,
                resources = resources
            )
        } else {
            // No property is required, so no missingProperty check is made; the constructor takes
            // the three values, the int mask and the marker.
            @Suppress("LocalVariableName")
            val localConstructor: Constructor<QueryResourceByBizCodeJson> =
                this.constructorRef ?: QueryResourceByBizCodeJson::class.java.getDeclaredConstructor(
                    String::class.java, Boolean::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(bizCode, hasMore, resources, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, json: QueryResourceByBizCodeJson?) {
        if (json == null) {
            // Null is refused; wrap the adapter with nullSafe to write a null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        this.bizCodeAdapter.toJson(writer, json.bizCode)
        writer.name("hasMore")
        this.hasMoreAdapter.toJson(writer, json.hasMore)
        writer.name("resources")
        this.resourcesAdapter.toJson(writer, json.resources)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("QueryResourceByBizCodeJson")
        append(')')
    }
}
