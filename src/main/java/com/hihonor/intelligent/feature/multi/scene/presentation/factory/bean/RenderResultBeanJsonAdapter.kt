/*
 * Moshi adapter that turns RenderResultBean into JSON and back. fromJson walks the object key by
 * key, matches each name against options by index, reads each value through stringAdapter and
 * records in a bitmask which keys appeared. toJson writes all three keys in a fixed order.
 * constructorRef caches a reflective constructor that is needed only when some keys were absent.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.factory.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RenderResultBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RenderResultBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "abilityKey", "msg")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<RenderResultBean>? = null

    override fun fromJson(reader: JsonReader): RenderResultBean {
        var status: String? = null
        var abilityKey: String? = null
        var msg: String? = null
        // All bits start set, and each key that is read clears its bit (1 status, 2 abilityKey, 4
        // msg). Any bit still set marks a field left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so extra keys
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    abilityKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    msg = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means all three low bits are cleared, since -1 and not 1, not 2 and not 4 gives -8.
        // In that case every key was present and the plain constructor is used.
        if (mask0 == -8) {
            return RenderResultBean(status, abilityKey, msg)
        } else {
            // The defaults constructor takes the mask so that absent fields get their declared
            // defaults. For example, only status seen gives a mask of -2. It is looked up once and
            // stored for later calls.
            val localConstructor: Constructor<RenderResultBean> = this.constructorRef ?:
                RenderResultBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                status,
                abilityKey,
                msg,
                mask0,
                null) 
        }
    }

    override fun toJson(writer: JsonWriter, bean: RenderResultBean?) {
        if (bean == null) {
            // A null bean is rejected here; callers must wrap the adapter with nullSafe to write
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, bean.status)
        writer.name("abilityKey")
        stringAdapter.toJson(writer, bean.abilityKey)
        writer.name("msg")
        stringAdapter.toJson(writer, bean.msg)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RenderResultBean").append(')')
    }
}
