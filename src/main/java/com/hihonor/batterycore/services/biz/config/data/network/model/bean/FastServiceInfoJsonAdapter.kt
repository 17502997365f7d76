/*
 * Converts FastServiceInfo to and from JSON, requiring serviceId and categoryId as non-null
 * strings and treating the other string keys as optional. fromJson reads keys into locals and
 * fails on a null or missing required value. It tracks in mask0 only clickTime and actionlist, the
 * two JSON-backed properties with defaults. When both are present the primary constructor is
 * called; otherwise a cached default-arguments constructor fills them in. The list property is
 * never read or written, so it is null after every read.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FastServiceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastServiceInfo>() {
    /**
     * list has no entry here, so a "list" key in the input falls into the -1 branch and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "picIconSmallUrl",
        "cornerMarkUrl", "serviceName", "brandName", "categoryId", "clickSource",
        "clickTime", "actionlist")

    /**
     * Typed as non-null, but it can still return null for a JSON null, which the required-field
     * branches turn into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "picIconSmallUrl")

    @Volatile
    private var constructorRef: Constructor<FastServiceInfo>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("FastServiceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): FastServiceInfo {
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var categoryId: String? = null
        var clickSource: String? = null
        var clickTime: String? = null
        var actionlist: String? = null
        // Only properties with defaults clear a bit; set bits fall back to constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for serviceId throws at once through unexpectedNull; an absent
                    // key is caught later by missingProperty.
                    serviceId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("serviceId", "serviceId", reader)
                }
                1 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    categoryId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("categoryId", "categoryId", reader)
                }
                6 -> {
                    clickSource = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    // Bit 8 matches clickTime's position in the constructor, not its index in
                    // options, because list sits at position 7. An explicit JSON null still clears
                    // the bit and keeps null instead of the default empty string.
                    clickTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                8 -> {
                    actionlist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -769 is -1 with bits 8 and 9 (0x300) cleared, so both clickTime and actionlist were
        // present; bit 7 for list is never cleared here.
        if (mask0 == -769) {
            return FastServiceInfo(
                serviceId = serviceId
                    ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                picIconSmallUrl = picIconSmallUrl,
                cornerMarkUrl = cornerMarkUrl,
                serviceName = serviceName,
                brandName = brandName,
                categoryId = categoryId
                    ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                clickSource = clickSource,
                list = null,
                clickTime = clickTime,
                actionlist = actionlist
            )
        } else {
            // Reached when clickTime or actionlist is absent. With only clickTime present, mask0
            // is -257, so actionlist takes its default empty string and list its default null.
            val localConstructor: Constructor<FastServiceInfo> = this.constructorRef ?:
            FastServiceInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // The required values are checked before the reflective call, so a missing serviceId
            // or categoryId throws missingProperty without creating an instance.
            return localConstructor.newInstance(
                serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                picIconSmallUrl,
                cornerMarkUrl,
                serviceName,
                brandName,
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                clickSource,
                null,
                clickTime,
                actionlist,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FastServiceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        // Keys are written in the same order as options, with list left out, and the two required
        // fields go through stringAdapter.
        writer.beginObject()
        writer.name("serviceId")
        this.stringAdapter.toJson(writer, value.serviceId)
        writer.name("picIconSmallUrl")
        this.nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        this.nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("serviceName")
        this.nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        this.nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value.categoryId)
        writer.name("clickSource")
        this.nullableStringAdapter.toJson(writer, value.clickSource)
        writer.name("clickTime")
        this.nullableStringAdapter.toJson(writer, value.clickTime)
        writer.name("actionlist")
        this.nullableStringAdapter.toJson(writer, value.actionlist)
        writer.endObject()
    }
}
