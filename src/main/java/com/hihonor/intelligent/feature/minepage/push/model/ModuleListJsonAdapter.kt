/*
 * Converts ModuleList to and from a JSON object with the single key moduleCode. Reading records in
 * a one-bit mask whether that key appeared, then builds the object either directly or through a
 * cached reflective constructor that applies the declared default.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ArrayInDataClass", "DEPRECATION")
class ModuleListJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("moduleCode")

    private val moduleCodeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "moduleCode"
    )

    /**
     * Looked up on the first read that lacks moduleCode and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<ModuleList>? = null

    override fun fromJson(reader: JsonReader): ModuleList {
        reader.beginObject()
        var moduleCode: String? = null
        // Bit 0 stands for moduleCode; it is cleared when the key is read, even when the value is
        // null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    moduleCode = moduleCodeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means the key was seen; otherwise the mask stays -1, bit 0 makes Kotlin apply
        // the default, and moduleCode still ends up null.
        return if (mask == 0xfffffffe.toInt()) {
            ModuleList(
                moduleCode = moduleCode
            )
        } else {
            val localConstructor = this.constructorRef
            val constructorToUse =
                localConstructor ?: ModuleList::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructorToUse.newInstance(
                moduleCode,
                mask,
                null
            )
        }
    }

    /**
     * Always names moduleCode; a null value is dropped or written as null depending on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModuleList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moduleCode")
        moduleCodeAdapter.toJson(writer, value.moduleCode)
        writer.endObject()
    }

    /**
     * 32 is the length of GeneratedJsonAdapter(ModuleList).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ModuleList").append(')')
    }
}
