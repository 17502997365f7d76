/*
 * Converts between a JSON object and ValidPopCardMenuJson with Moshi. Only the menuList key is
 * read. Its array is parsed by a list adapter built from List and ValidPopMenusJson, and every
 * other key is skipped. Whether menuList appeared decides between the primary constructor and the
 * cached default-arguments constructor.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopCardMenuJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardMenuJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("menuList")

    /**
     * The parameterized List type makes Moshi parse each array element with the ValidPopMenusJson
     * adapter.
     */
    private val nullableListOfValidPopMenusJsonAdapter:
            JsonAdapter<List<ValidPopMenusJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ValidPopMenusJson::class.java),
            emptySet(), "menuList")

    @Volatile
    private var constructorRef: Constructor<ValidPopCardMenuJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopCardMenuJson {
        var result: ValidPopCardMenuJson? = null
        // Bit 0 is cleared when menuList is read, even if its value is JSON null.
        var mask0 = -1
        reader.beginObject()
        var menuList: List<ValidPopMenusJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    menuList = this.nullableListOfValidPopMenusJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means menuList was present. An empty object leaves mask0 at -1, so the else
        // branch runs and menuList takes its default of null.
        if (mask0 == 0xfffffffe.toInt()) {
            result = ValidPopCardMenuJson(
                menuList = menuList
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Only the raw List class is passed, because the element type is not part of the
                // constructor's signature.
                localConstructor =
                    ValidPopCardMenuJson::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The mask marks menuList for its default. The trailing null fills the marker
            // parameter.
            result = localConstructor.newInstance(
                menuList,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopCardMenuJson?): Unit = Unit.also {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("menuList")
        // The list adapter writes a JSON array, or a null value when menuList is null.
        this.nullableListOfValidPopMenusJsonAdapter.toJson(writer, value_.menuList)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ValidPopCardMenuJson")
            .append(')')
    }
}
