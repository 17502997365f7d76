/*
 * Converts ServiceInfoBean to and from JSON with Moshi. fromJson reads the twelve keys in any
 * order into locals. For each key whose constructor parameter has a default, it clears that
 * parameter's bit in a mask. If every such key was seen, it calls the primary constructor
 * directly. Otherwise it looks up Kotlin's default-arguments constructor by reflection once,
 * caches it in constructorRef, and calls it with the mask so that absent fields take their
 * declared defaults. toJson writes the twelve fields in a fixed order, with skipUrls under
 * "actionlist".
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [ServiceInfoBean]
 */
@Suppress("unchecked_cast")
class ServiceInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfoBean>() {
    /**
     * A name's position is both its branch number in fromJson and its constructor parameter index,
     * which is also its bit in the mask; "actionlist" is the JSON name for skipUrls.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId", "serviceName", "picIconSmallUrl", "cornerMarkUrl",
        "brandName", "actionlist", "id", "weight", "clientId", "categoryId",
        "pState", "machineCodes",
    )
    /**
     * This one adapter reads and writes all ten string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "serviceId")
    /**
     * The list adapter resolves its element type through this Moshi instance, so each entry is
     * read by whatever adapter Moshi provides for SkipUrlsInfoBean.
     */
    private val skipUrlsAdapter: JsonAdapter<List<SkipUrlsInfoBean>?> =
        moshi.adapter<List<SkipUrlsInfoBean>?>(
            Types.newParameterizedType(MutableList::class.java, SkipUrlsInfoBean::class.java),
            emptySet(),
            "skipUrls"
        )
    private val machineCodesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "machineCodes"
        )

    /**
     * Filled on first use so later parses skip the reflective lookup; volatile makes a constructor
     * stored by one thread visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ServiceInfoBean>? = null

    override fun toString(): String {
        val sb = StringBuilder(37).append("GeneratedJsonAdapter(").append("ServiceInfoBean").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ServiceInfoBean? {
        reader.beginObject()
        var serviceId: String? = null
        var serviceName: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var brandName: String? = null
        var skipUrls: List<SkipUrlsInfoBean>? = null
        var id: String? = null
        var weight: String? = null
        var clientId: String? = null
        var categoryId: String? = null
        var pState: String? = null
        var machineCodes: List<String>? = null
        // Starts with all 32 bits set, and a set bit tells the default-arguments constructor to
        // use that parameter's default. Bits are cleared only for the six defaulted fields (5, 6,
        // 7, 8, 10, 11); bits for fields without defaults stay set and have no effect.
        var mask1 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    serviceId = this.stringAdapter.fromJson(reader)
                }

                1 -> {
                    serviceName = this.stringAdapter.fromJson(reader)
                }

                2 -> {
                    picIconSmallUrl = this.stringAdapter.fromJson(reader)
                }

                3 -> {
                    cornerMarkUrl = this.stringAdapter.fromJson(reader)
                }

                4 -> {
                    brandName = this.stringAdapter.fromJson(reader)
                }

                5 -> {
                    skipUrls = this.skipUrlsAdapter.fromJson(reader)
                    // Clearing bit 5 (0x20) marks actionlist as present even when its value was
                    // JSON null, so that explicit null is passed instead of the default.
                    mask1 = mask1 and 0x20.inv()
                }

                6 -> {
                    id = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }

                7 -> {
                    weight = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }

                8 -> {
                    clientId = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100.inv()
                }

                9 -> {
                    // categoryId has no default, so no bit is cleared and an absent key simply
                    // passes null.
                    categoryId = this.stringAdapter.fromJson(reader)
                }

                10 -> {
                    pState = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }

                11 -> {
                    machineCodes = this.machineCodesAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<ServiceInfoBean>? = this.constructorRef
        // every property that has a default value was present in the JSON
        if (mask1 == -3553) {
            return ServiceInfoBean(
                serviceId,
                serviceName,
                picIconSmallUrl,
                cornerMarkUrl,
                brandName,
                skipUrls,
                id,
                weight,
                clientId,
                categoryId,
                pState,
                machineCodes
            )
        } else {
            if (localConstructor == null) {
                // The parameter types are the twelve fields, followed by the Int mask and the
                // marker type that Kotlin's default-arguments constructor takes.
                localConstructor = ServiceInfoBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Null fills the marker slot; the mask decides which of the passed values are replaced
            // by their defaults.
            val instance: ServiceInfoBean = localConstructor!!.newInstance(
                serviceId,
                serviceName,
                picIconSmallUrl,
                cornerMarkUrl,
                brandName,
                skipUrls,
                id,
                weight,
                clientId,
                categoryId,
                pState,
                machineCodes,
                mask1,
                null
            )
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: ServiceInfoBean?) {
        if (value == null) {
            // Null input is refused here, so callers that need to write null must wrap this
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order; with the writer's default settings a null field is
        // dropped along with its name.
        writer.beginObject()
        writer.name("serviceId")
        this.stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceName")
        this.stringAdapter.toJson(writer, value.serviceName)
        writer.name("picIconSmallUrl")
        this.stringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        this.stringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("brandName")
        this.stringAdapter.toJson(writer, value.brandName)
        writer.name("actionlist")
        this.skipUrlsAdapter.toJson(writer, value.skipUrls)
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("weight")
        this.stringAdapter.toJson(writer, value.weight)
        writer.name("clientId")
        this.stringAdapter.toJson(writer, value.clientId)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value.categoryId)
        writer.name("pState")
        this.stringAdapter.toJson(writer, value.pState)
        writer.name("machineCodes")
        this.machineCodesAdapter.toJson(writer, value.machineCodes)
        writer.endObject()
    }
}
