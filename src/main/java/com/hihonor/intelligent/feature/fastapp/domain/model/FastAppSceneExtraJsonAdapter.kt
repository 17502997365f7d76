/*
 * Converts FastAppSceneExtra to and from JSON with Moshi, using camelCase keys. fromJson reads the
 * five known keys through one shared nullable String adapter, skips any other key, and tracks
 * which keys appeared in a bitmask to choose between the plain constructor and Kotlin's
 * default-argument constructor. Every property defaults to null, so an absent key and a null value
 * give the same result. toJson throws on a null object and writes all five keys in declaration
 * order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FastAppSceneExtraJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppSceneExtra>() {
    /**
     * The indices 0 to 4 that selectName returns follow this key order and must stay in step with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "sceneId",
            "sceneName", "appName", "sceneNo")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "clientId")

    @Volatile
    private var constructorRef: Constructor<FastAppSceneExtra>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("FastAppSceneExtra").append(')') }

    override fun fromJson(reader: JsonReader): FastAppSceneExtra {
        var clientId: String? = null
        var sceneId: String? = null
        var sceneName: String? = null
        var appName: String? = null
        var sceneNo: String? = null
        // Bit n stays set until key n is read. Five bits are used, so the value meaning all keys
        // were present is 0xffffffe0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sceneId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sceneName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sceneNo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are consumed so that the reader stays positioned
                    // at the next key. A key not in options, such as "sceneID", is dropped
                    // silently.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffffe0.toInt()) {
            return FastAppSceneExtra(
                 clientId = clientId,
                 sceneId = sceneId,
                 sceneName = sceneName,
                 appName = appName,
                 sceneNo = sceneNo,
            )
        } else {
            // For example, {"sceneId":"7"} leaves mask0 at 0xfffffffd, and this constructor
            // receives that mask and fills the other four properties with their null defaults. The
            // reflective lookup runs once, and its result is kept in the volatile constructorRef.
            val localConstructor = this.constructorRef ?:
                    FastAppSceneExtra::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                clientId,
                sceneId,
                sceneName,
                appName,
                sceneNo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FastAppSceneExtra?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("sceneId")
        nullableStringAdapter.toJson(writer, value_.sceneId)
        writer.name("sceneName")
        nullableStringAdapter.toJson(writer, value_.sceneName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("sceneNo")
        nullableStringAdapter.toJson(writer, value_.sceneNo)
        writer.endObject()
    }
}
