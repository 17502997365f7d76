/*
 * Converts JSON objects to and from ValidPopWidgetParamJson, whose five fields are all nullable
 * strings read and written through one shared String adapter. fromJson accepts the fields in any
 * order and skips unknown keys. Each field it sees clears one bit of a mask. If all five appeared,
 * it calls the constructor directly. Otherwise it calls the Kotlin default-argument constructor
 * through reflection, passing the mask so that unseen fields take their declared defaults. That
 * constructor is looked up once and cached. toJson always writes all five names in a fixed order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ValidPopWidgetParamJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopWidgetParamJson>() {
    /**
     * The prefix "GeneratedJsonAdapter" plus the two parentheses is 22 characters, so the builder
     * is sized exactly for the final text.
     */
    public override fun toString(): String = buildString(22 +
            "ValidPopWidgetParamJson".length) {
        append("GeneratedJsonAdapter").append('(').append("ValidPopWidgetParamJson").append(')')
    }

    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on that position, so the order here must match them (showPackageName is 0 and
     * minAndroidApiLevel is 4).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showPackageName",
            "showClassName", "minVersion", "versionCode", "minAndroidApiLevel")

    /**
     * A single nullable String adapter serves all five fields, so an explicit JSON null is stored
     * as null rather than rejected; the name passed is only a label.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "showPackageName")

    /**
     * Volatile so a constructor cached by one thread is visible to others; if two threads race,
     * both just look it up and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<ValidPopWidgetParamJson>? = null

    public override fun fromJson(reader: JsonReader): ValidPopWidgetParamJson {
        var showPackageName: String? = null
        var showClassName: String? = null
        var minVersion: String? = null
        var versionCode: String? = null
        var minAndroidApiLevel: String? = null
        // Starts with every bit set; bit i is cleared when option i is read, even if its value is
        // null. For example, with only showPackageName and minVersion present, the mask is -1 and
        // ~1 and ~4, which is -6.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // showPackageName
                    showPackageName = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    // showClassName
                    showClassName = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    // minVersion
                    minVersion = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    // versionCode
                    versionCode = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    // minAndroidApiLevel
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every field was present, so no
        // defaults are needed.
        return if (mask == -32) {
            ValidPopWidgetParamJson(showPackageName = showPackageName, showClassName =
                    showClassName, minVersion = minVersion, versionCode = versionCode,
                    minAndroidApiLevel = minAndroidApiLevel)
        } else {
            // Reuses the cached constructor, or looks up the one taking five Strings, the int mask
            // and the marker, and caches it.
            val localConstructor: Constructor<ValidPopWidgetParamJson> = this.constructorRef ?:
                    ValidPopWidgetParamJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker parameter, which exists only to make this
            // constructor's signature distinct.
            localConstructor.newInstance(showPackageName, showClassName, minVersion, versionCode,
                    minAndroidApiLevel, mask, null)
        }
    }

    /**
     * A null top-level value throws instead of writing JSON null; a nullable value must go through
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: ValidPopWidgetParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value_.showPackageName)

        writer.name("showClassName")
        stringAdapter.toJson(writer, value_.showClassName)

        writer.name("minVersion")
        stringAdapter.toJson(writer, value_.minVersion)

        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)

        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)

        writer.endObject()
    }
}
