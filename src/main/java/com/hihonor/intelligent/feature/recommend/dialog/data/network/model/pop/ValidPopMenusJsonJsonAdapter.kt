/*
 * Converts JSON objects to and from ValidPopMenusJson using Moshi. fromJson reads the five string
 * keys through one shared adapter and clears one mask bit for each key it sees. After the object
 * closes, a full mask goes to the plain constructor. A partial mask goes to a cached
 * default-arguments constructor that fills the missing fields. toJson writes all five keys in the
 * same order as options.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ValidPopMenusJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopMenusJson>() {
    /**
     * Positions 0 to 4 in this list are the selectName results handled by the when below and the
     * mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemName",
            "link",
            "itemIconUrl",
            "linkType",
            "menuType")

    /**
     * This shared adapter handles every field, because all five are nullable Strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "itemName")

    @Volatile
    private var constructorRef: Constructor<ValidPopMenusJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopMenusJson {
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        // Begins as -1, every bit set; bit i is cleared when the key at options index i is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    link = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    itemIconUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    linkType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    menuType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader in step for the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, so all five keys appeared. If only itemName
        // and link arrive, the mask is 0xfffffffc, the test fails, and itemIconUrl, linkType and
        // menuType take their defaults through the reflective path.
        if (mask0 == 0xffffffe0.toInt()) {
            return ValidPopMenusJson(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType)
        }
        // The constructor is found once and cached; a race between threads only repeats the lookup
        // and stores an identical result.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef =
                    ValidPopMenusJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Set bits in mask0 tell this constructor to ignore the passed null for those fields and
        // use their declared defaults; the trailing null fills the marker parameter.
        val localInstance = constructorRef!!.newInstance(itemName, link, itemIconUrl, linkType,
                menuType, mask0, null)
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopMenusJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written even when its value is null, in the same order as options.
        writer.beginObject()
        writer.name("itemName")
        stringAdapter.toJson(writer, value_.itemName)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("itemIconUrl")
        stringAdapter.toJson(writer, value_.itemIconUrl)
        writer.name("linkType")
        stringAdapter.toJson(writer, value_.linkType)
        writer.name("menuType")
        stringAdapter.toJson(writer, value_.menuType)
        writer.endObject()
    }

    /**
     * 39 = 21 for "GeneratedJsonAdapter(" + 17 for "ValidPopMenusJson" + 1 for ')'.
     */
    override fun toString(): String = buildString(
            capacity = 39) {
        append("GeneratedJsonAdapter(").append("ValidPopMenusJson").append(')') }
}
