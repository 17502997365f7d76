/*
 * Converts ValidPopCardMenuJson to and from JSON with Moshi, using one key, menuList, whose
 * elements are read by a list adapter. A one-bit mask records whether the key appeared. If it did,
 * the plain constructor is used. If not, a cached reflective constructor fills the default.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ValidPopCardMenuJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardMenuJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("menuList")

    /**
     * The type is built as List of ValidPopMenusJson, so Moshi picks up the element adapter for
     * each entry.
     */
    private val menuListAdapter: JsonAdapter<List<ValidPopMenusJson>?> =
            moshi.adapter<List<ValidPopMenusJson>?>(Types.newParameterizedType(List::class.java,
            ValidPopMenusJson::class.java), emptySet(), "menuList")

    @Volatile
    private var cachedConstructor: Constructor<ValidPopCardMenuJson>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ValidPopCardMenuJson {
        var menuList: List<ValidPopMenusJson>? = null
        // Only bit 0 is used, and it is cleared when menuList is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    menuList = this.menuListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without menuList still has every bit set, so it takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ValidPopCardMenuJson(
                menuList)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ValidPopCardMenuJson> =
                this.cachedConstructor
                    ?: ValidPopCardMenuJson::class.java.getDeclaredConstructor(
                        MutableList::class.java, Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java)
                        .also { this.cachedConstructor = it }
            // The mask marks menuList for its default. The parameter is looked up as MutableList,
            // which is the same java.util.List class the constructor declares.
            return localConstructor.newInstance(
                menuList,
                mask0,
                null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ValidPopCardMenuJson?) {
        // A null top-level value is rejected with an exception rather than written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("menuList")
        this.menuListAdapter.toJson(writer, value_.menuList)
        writer.endObject()
    }

    /**
     * The capacity of 42 equals the 21 + 20 + 1 characters appended.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ValidPopCardMenuJson")
                .append(')')
        }
}
