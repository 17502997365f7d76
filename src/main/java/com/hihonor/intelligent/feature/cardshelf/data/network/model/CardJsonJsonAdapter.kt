/*
 * Converts between JSON objects and CardJson for Moshi. fromJson matches each key against a fixed
 * list of names and decodes its value with one of three shared nullable adapters. It also clears
 * one bit of a mask for each key it sees. The mask then chooses between the plain constructor and
 * a defaults constructor found by reflection and cached in constructorRef. toJson writes all
 * seventeen properties in a fixed order through the same adapters.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardJson>() {
    /**
     * A name's position in this list is the index selectName returns, and that index picks both
     * the when branch and the mask bit below. The order must therefore match cases 0 to 16 and
     * bits 0x1 through 0x10000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "type", "size",
            "isDefault", "showUrl", "showImgUrl", "adaptDevices", "showPackageName",
            "showClassName", "appName", "appIconUrl", "versionCode", "minVersion",
            "minAndroidApiLevel", "minPlatformVersion", "previewType", "oneTouchAddType")

    /**
     * One String adapter serves all thirteen string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "cardId")

    /**
     * The boxed Integer type lets a JSON null decode to a Kotlin null instead of failing as a
     * primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    /**
     * Building a parameterized List<String> type keeps the element type that erasure would lose,
     * so each adaptDevices entry is decoded as a String.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "adaptDevices")

    /**
     * Caches the reflective defaults constructor after its first lookup. It is volatile so a
     * lookup made on one thread is visible to others; if two threads race, the lookup simply runs
     * twice.
     */
    @Volatile
    private var constructorRef: Constructor<CardJson>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CardJson").append(')')
    }

    /**
     * Keys may arrive in any order. Each key present overwrites its local variable, and a repeated
     * key keeps the last value. An absent key leaves its local null and its mask bit set.
     */
    override fun fromJson(reader: JsonReader): CardJson {
        var cardId: String? = null
        var type: Int? = null
        var size: String? = null
        var isDefault: String? = null
        var showUrl: String? = null
        var showImgUrl: String? = null
        var adaptDevices: List<String>? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var appName: String? = null
        var appIconUrl: String? = null
        var versionCode: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var previewType: Int? = null
        var onTouchAddType: Int? = null
        // Starts with all 32 bits set. Bit n stands for the name at index n of options, so a bit
        // still set after the loop means that key never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched name's index in options, or -1 for a name not in the
            // list.
            when (reader.selectName(options)) {
                0 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit records that cardId was present even when its value was
                    // JSON null. An explicit null and a missing key therefore take different
                    // constructor paths below.
                    mask = mask and (0x1U).inv().toInt()
                }
                1 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x2U).inv().toInt()
                }
                2 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4U).inv().toInt()
                }
                3 -> {
                    isDefault = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x8U).inv().toInt()
                }
                4 -> {
                    showUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x10U).inv().toInt()
                }
                5 -> {
                    showImgUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x20U).inv().toInt()
                }
                6 -> {
                    adaptDevices = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (0x40U).inv().toInt()
                }
                7 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x80U).inv().toInt()
                }
                8 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x100U).inv().toInt()
                }
                9 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x200U).inv().toInt()
                }
                10 -> {
                    appIconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x400U).inv().toInt()
                }
                11 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x800U).inv().toInt()
                }
                12 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x1000U).inv().toInt()
                }
                13 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x2000U).inv().toInt()
                }
                14 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4000U).inv().toInt()
                }
                15 -> {
                    previewType = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x8000U).inv().toInt()
                }
                16 -> {
                    onTouchAddType = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x10000U).inv().toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys never break parsing.
                    reader.skipValue()
                }
            }
        }
        // This must follow the loop so the reader ends just past this object and an enclosing
        // adapter can continue from there.
        reader.endObject()
        // -131072 is -1 with its low seventeen bits cleared, meaning every key appeared, so the
        // plain constructor is enough. For example, if only "size" is missing, bit 0x4 stays set,
        // the mask is -131068, and the else branch runs.
        if (mask == -131072) {
            return CardJson(
                cardId = cardId,
                type = type,
                size = size,
                isDefault = isDefault,
                showUrl = showUrl,
                showImgUrl = showImgUrl,
                adaptDevices = adaptDevices,
                showPackageName = showPackageName,
                showClassName = showClassName,
                appName = appName,
                appIconUrl = appIconUrl,
                versionCode = versionCode,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                minPlatformVersion = minPlatformVersion,
                previewType = previewType,
                onTouchAddType = onTouchAddType
            )
        } else {
            // The defaults constructor takes the seventeen properties, then the mask as a
            // primitive int, then a DefaultConstructorMarker. These parameter types must match
            // CardJson's property types exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<CardJson> = this.constructorRef ?:
                    CardJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    List::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // For each bit still set, the defaults constructor ignores the value passed and uses
            // the declared default, which is null for every CardJson property. The trailing null
            // fills the marker slot.
            return localConstructor.newInstance(cardId, type, size, isDefault, showUrl, showImgUrl,
                    adaptDevices, showPackageName, showClassName, appName, appIconUrl, versionCode,
                    minVersion, minAndroidApiLevel, minPlatformVersion, previewType, onTouchAddType,
                    mask, null)
        }
    }

    /**
     * Writes each property under the same JSON name fromJson reads, including "oneTouchAddType"
     * for onTouchAddType, so the output can be read back. A null property goes to its adapter as
     * JSON null, and the writer's serializeNulls setting decides whether that name is emitted.
     */
    override fun toJson(writer: JsonWriter, json: CardJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        nullableStringAdapter.toJson(writer, json.cardId)
        writer.name("type")
        nullableIntAdapter.toJson(writer, json.type)
        writer.name("size")
        nullableStringAdapter.toJson(writer, json.size)
        writer.name("isDefault")
        nullableStringAdapter.toJson(writer, json.isDefault)
        writer.name("showUrl")
        nullableStringAdapter.toJson(writer, json.showUrl)
        writer.name("showImgUrl")
        nullableStringAdapter.toJson(writer, json.showImgUrl)
        writer.name("adaptDevices")
        nullableListOfStringAdapter.toJson(writer, json.adaptDevices)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, json.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, json.showClassName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("appIconUrl")
        nullableStringAdapter.toJson(writer, json.appIconUrl)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, json.versionCode)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, json.minVersion)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, json.minPlatformVersion)
        writer.name("previewType")
        nullableIntAdapter.toJson(writer, json.previewType)
        writer.name("oneTouchAddType")
        nullableIntAdapter.toJson(writer, json.onTouchAddType)
        writer.endObject()
    }
}
