/*
 * Maps SdkAction to and from JSON with Moshi; a single String adapter serves all four fields.
 * fromJson records which defaulted fields were present in a bitmask. Then it either calls the
 * constructor directly or calls the cached default-argument constructor with that mask. toJson
 * writes all four names in a fixed order.
 */
package com.hihonor.intelligent.base.presentation.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SdkActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SdkAction>() {
    /**
     * These indices drive the when branches in fromJson, so the order has to stay in step with
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "appId", "path", "key")

    private val stringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter<kotlin.String?>(kotlin.String::class.java,
            emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<SdkAction>? = null

    /**
     * 31 is the length of "GeneratedJsonAdapter(SdkAction)": 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SdkAction").append(')')
    }

    override fun fromJson(reader: JsonReader): SdkAction {
        var type: kotlin.String? = null
        var appId: kotlin.String? = null
        var path: kotlin.String? = null
        var key: kotlin.String? = null
        // A set bit means the parameter takes its default. Bits 1 to 3 stand for appId, path and
        // key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // type has no default, so it clears no bit and stays null when absent.
                0 -> type = this.stringAdapter.fromJson(reader)
                1 -> {
                    appId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    path = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    key = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 means appId, path and key were all read. With only type and key present the
        // mask is 0xfffffff7, and appId and path default to null.
        return if (mask0 == 0xfffffff1.toInt()) {
            SdkAction(
                type = type,
                appId = appId,
                path = path,
                key = key,
            )
        } else {
            // Looked up once and cached in the volatile field; the trailing Int and marker types
            // must match the default-argument constructor's signature.
            val localConstructor: Constructor<SdkAction> = this.constructorRef ?:
                    SdkAction::class.java.getDeclaredConstructor(kotlin.String::class.java,
                            kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
                            kotlin.Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                     this.constructorRef = it }
            localConstructor.newInstance(type, appId, path, key, mask0, null)
        }
    }

    /**
     * Throws on a null object. Null fields are still named, and Moshi's writer omits them unless
     * serializeNulls is set.
     */
    override fun toJson(writer: JsonWriter, value_: SdkAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("appId")
        this.stringAdapter.toJson(writer, value_.appId)
        writer.name("path")
        this.stringAdapter.toJson(writer, value_.path)
        writer.name("key")
        this.stringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }
}
