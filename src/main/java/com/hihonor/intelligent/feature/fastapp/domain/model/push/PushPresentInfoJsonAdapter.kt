/*
 * Converts between JSON objects and PushPresentInfo with Moshi. fromJson reads the six known
 * string keys in any order, skips all other keys, and builds the object. toJson writes every field
 * under its key. A bit mask records which keys were seen, so that absent ones fall back to the
 * constructor's defaults; the reflective constructor needed for that case is looked up once and
 * kept in constructorRef.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 推送扩展数据presentInfo
 */
class PushPresentInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushPresentInfo>() {
    /**
     * The position of each name here is what selectName returns, so this order must match the when
     * branches below; an unknown key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "brandName",
        "iconUrl", "brief", "picIconSmallUrl", "cornerMarkLargeUrl")

    /**
     * All six fields are String?, so this one adapter serves every field and turns JSON null into
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceName")

    @Volatile
    private var constructorRef: Constructor<PushPresentInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "PushPresentInfo" + ")"

    override fun fromJson(reader: JsonReader): PushPresentInfo {
        var serviceName: String? = null
        var brandName: String? = null
        var iconUrl: String? = null
        var brief: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkLargeUrl: String? = null
        // All bits start set, and reading a key clears its bit (serviceName is bit 0 through
        // cornerMarkLargeUrl at bit 5), so a bit still set marks a key that never appeared; an
        // explicit JSON null still clears it.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    serviceName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    brandName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    iconUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    brief = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    picIconSmallUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    cornerMarkLargeUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the loop
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every key was present. Example: if only
        // serviceName and brief are present, the mask is -1 & ~1 & ~8 = -10, which takes the else
        // branch.
        if (mask == -64) {
            return PushPresentInfo(serviceName, brandName, iconUrl, brief, picIconSmallUrl,
                cornerMarkLargeUrl)
        } else {
            // Read once into a local so the null check and the use see the same value; concurrent
            // first calls may each look the constructor up.
            val localConstructor = this.constructorRef
            val constructor: Constructor<PushPresentInfo>
            if (localConstructor == null) {
                // Takes the six strings, an int mask whose set bits select which parameters get
                // their declared defaults, and the marker type.
                constructor = PushPresentInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            } else {
                constructor = localConstructor
            }
            val result = constructor.newInstance(
                serviceName,
                brandName,
                iconUrl,
                brief,
                picIconSmallUrl,
                cornerMarkLargeUrl,
                mask,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushPresentInfo?) {
        // Null input is rejected; wrap this adapter with nullSafe() to accept it.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written even when its value is null; whether the null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("serviceName")
        this.nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        this.nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("iconUrl")
        this.nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("brief")
        this.nullableStringAdapter.toJson(writer, value.brief)
        writer.name("picIconSmallUrl")
        this.nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkLargeUrl")
        this.nullableStringAdapter.toJson(writer, value.cornerMarkLargeUrl)
        writer.endObject()
    }
}
