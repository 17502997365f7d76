/*
 * Reads and writes FastService as a JSON object with Moshi. fromJson gathers each known key into a
 * local, skips unknown names, and builds the object once the object closes; toJson writes all
 * twelve fields in declaration order. Delegate adapters for non-null strings, nullable strings and
 * Int come from the Moshi instance at construction. The reflective default-argument constructor is
 * looked up only when needed and cached in constructorRef.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class FastServiceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastService>() {
    /**
     * The index of each name here is the branch number in fromJson's when, from id at 0 to
     * dedupClusterId at 11, so the order must match those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "servicedID",
        "hosBannerUID", "hwTitleCn", "packageName", "serviceChannel", "serviceDataType",
        "removeTime", "ext1", "ext2", "ext3", "dedupClusterId")

    /**
     * Reused for the non-null String fields id, serviceChannel and removeTime; a null result from
     * it makes fromJson throw unexpectedNull.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "servicedID")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "serviceDataType")

    /**
     * Volatile so a constructor stored by one thread is visible to others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FastService>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FastService)"

    override fun fromJson(reader: JsonReader): FastService {
        var id: String? = null
        var servicedId: String? = null
        var hosBannerUid: String? = null
        var hwTitleCn: String? = null
        var packageName: String? = null
        var serviceChannel: String? = null
        var serviceDataType: Int? = null
        var removeTime: String? = null
        var ext1: String? = null
        var ext2: String? = null
        var ext3: String? = null
        var dedupClusterId: String? = null
        // Bits 8 to 11 stand for ext1, ext2, ext3 and dedupClusterId, the parameters with
        // defaults. All bits start set, meaning "use the default", and each bit is cleared when
        // its key is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, so unknown keys and their values
            // are skipped instead of failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null field throws here at once; an absent
                    // key throws missingProperty only after the object ends.
                    id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                // Nullable fields without defaults treat a JSON null and an absent key alike, as
                // null.
                1 -> servicedId = nullableStringAdapter.fromJson(reader)
                2 -> hosBannerUid = nullableStringAdapter.fromJson(reader)
                3 -> hwTitleCn = nullableStringAdapter.fromJson(reader)
                4 -> packageName = nullableStringAdapter.fromJson(reader)
                5 -> {
                    serviceChannel = idAdapter.fromJson(reader) ?: throw unexpectedNull("serviceChannel",
                        "serviceChannel", reader)
                }
                6 -> {
                    serviceDataType = intAdapter.fromJson(reader) ?: throw unexpectedNull("serviceDataType",
                        "serviceDataType", reader)
                }
                7 -> {
                    removeTime = idAdapter.fromJson(reader) ?: throw unexpectedNull("removeTime",
                        "removeTime", reader)
                }
                8 -> {
                    ext1 = nullableStringAdapter.fromJson(reader)
                    // Clears only bit 8, so a present ext1, even with a null value, is passed as
                    // read and not replaced by its default.
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    ext2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    ext3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    dedupClusterId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // This holds only when all four defaulted keys appeared: -1 with bits 8 to 11 cleared is
        // 0xfffff0ff, so the primary constructor can take every value directly.
        if (mask == 0xfffff0ff.toInt()) {
            return FastService(
                id = id ?: throw missingProperty("id", "id", reader),
                servicedID = servicedId,
                hosBannerUID = hosBannerUid,
                hwTitleCn = hwTitleCn,
                packageName = packageName,
                serviceChannel = serviceChannel ?: throw missingProperty("serviceChannel", "serviceChannel", reader),
                serviceDataType = serviceDataType
                    ?: throw missingProperty("serviceDataType", "serviceDataType", reader),
                removeTime = removeTime ?: throw missingProperty("removeTime", "removeTime", reader),
                ext1 = ext1,
                ext2 = ext2,
                ext3 = ext3,
                dedupClusterId = dedupClusterId
            )
        } else {
            // The synthetic constructor takes the twelve properties, then the Int mask, then a
            // marker. Example: if only ext1 appeared, mask is 0xfffffeff, bits 9 to 11 stay set,
            // and ext2, ext3 and dedupClusterId get their null defaults.
            val localConstructor: Constructor<FastService> = constructorRef ?: FastService::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Required values are checked on this path too, so a missing id, serviceChannel,
            // serviceDataType or removeTime still throws missingProperty. The trailing null fills
            // the marker slot.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                servicedId,
                hosBannerUid,
                hwTitleCn,
                packageName,
                serviceChannel ?: throw missingProperty("serviceChannel", "serviceChannel", reader),
                serviceDataType ?: throw missingProperty("serviceDataType", "serviceDataType", reader),
                removeTime ?: throw missingProperty("removeTime", "removeTime", reader),
                ext1,
                ext2,
                ext3,
                dedupClusterId,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected; callers that need null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FastService?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("servicedID")
        nullableStringAdapter.toJson(writer, value_.servicedID)
        writer.name("hosBannerUID")
        nullableStringAdapter.toJson(writer, value_.hosBannerUID)
        writer.name("hwTitleCn")
        nullableStringAdapter.toJson(writer, value_.hwTitleCn)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("serviceChannel")
        idAdapter.toJson(writer, value_.serviceChannel)
        writer.name("serviceDataType")
        intAdapter.toJson(writer, value_.serviceDataType)
        writer.name("removeTime")
        idAdapter.toJson(writer, value_.removeTime)
        writer.name("ext1")
        nullableStringAdapter.toJson(writer, value_.ext1)
        writer.name("ext2")
        nullableStringAdapter.toJson(writer, value_.ext2)
        writer.name("ext3")
        nullableStringAdapter.toJson(writer, value_.ext3)
        writer.name("dedupClusterId")
        nullableStringAdapter.toJson(writer, value_.dedupClusterId)
        writer.endObject()
    }
}
