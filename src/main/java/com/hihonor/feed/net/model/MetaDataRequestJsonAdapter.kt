/*
 * Converts MetaDataRequest to and from JSON with Moshi. fromJson reads each known key into a local
 * and records in a bitmask which of five optional keys appeared. It then builds the object through
 * the plain constructor when all five appeared, or otherwise through a defaults constructor found
 * by reflection and cached in constructorRef, which fills in the rest. sessionStartMode is passed
 * to neither constructor; it is assigned afterwards, and only when its key was read. toJson writes
 * all seven keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [MetaDataRequest].
 * Handles serialization/deserialization with support for optional fields.
 */
class MetaDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MetaDataRequest>() {

    /**
     * The key order here fixes the indexes selectName returns, so the branches in fromJson must
     * follow the same order; keys not listed yield -1 and are skipped.
     */
    private val options = JsonReader.Options.of(
        "offPersonalRec", "machineType", "sceneCode", "filter", 
        "ueoSwitch", "sessionId", "sessionStartMode"
    )

    private val offPersonalRecAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "offPersonalRec")
    /**
     * Uses the boxed Int type so the adapter can return null; it is shared by machineType and
     * ueoSwitch, and the last argument only labels errors.
     */
    private val machineTypeAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "machineType")
    /**
     * Shared by sceneCode, sessionId and sessionStartMode.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "sceneCode")
    private val filterAdapter = moshi.adapter<MetaDataFilterRequest?>(MetaDataFilterRequest::class.java, emptySet(), "filter")

    override fun fromJson(reader: JsonReader): MetaDataRequest {
        reader.beginObject()
        
        // Variables to store parsed values with defaults
        var offPersonalRec: Int? = null
        var machineType: Int? = null
        var sceneCode: String? = null
        var filter: MetaDataFilterRequest? = null
        var ueoSwitch: Int? = null
        var sessionId: String? = null
        
        // Exclude sessionStartMode from initial construction
        var sessionStartMode: String? = null
        var hasSessionStartMode = false
        
        // Starts with every bit set; reading key i, for i from 1 to 5, clears bit i, so a bit
        // still set later marks that parameter as absent and due its default.
        var mask = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    offPersonalRec = offPersonalRecAdapter.fromJson(reader)
                    // offPersonalRec is a non-null Int, so an explicit JSON null is rejected here
                    // rather than being left for the constructor.
                    if (offPersonalRec == null) {
                        throw Util.unexpectedNull("offPersonalRec", "offPersonalRec", reader)
                    }
                }
                1 -> {
                    machineType = machineTypeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt() // Clear bit 1
                }
                2 -> {
                    sceneCode = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt() // Clear bit 2
                }
                3 -> {
                    filter = filterAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt() // Clear bit 3
                }
                4 -> {
                    ueoSwitch = machineTypeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt() // Clear bit 4
                }
                5 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt() // Clear bit 5
                }
                6 -> {
                    // sessionStartMode is not a constructor parameter; it is set after construction
                    sessionStartMode = stringAdapter.fromJson(reader)
                    // Records that the key appeared even when its value was null, so an explicit
                    // null still overwrites the object's value after construction.
                    hasSessionStartMode = true
                }
                -1 -> {
                    // Unlisted keys are consumed, name and value, so the reader stays positioned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val instance: MetaDataRequest
        // 0xFFFFFFC1 is all ones with bits 1 to 5 cleared (0x3E removed), which is reached only
        // when all five optional keys were read; bit 0 is never cleared.
        if (mask == 0xFFFFFFC1.toInt()) { // All optional fields present (bits 1-5 cleared)
             // A missing offPersonalRec key leaves the local null, and it fails as a missing
             // property in both branches.
             if (offPersonalRec == null) {
                throw Util.missingProperty("offPersonalRec", "offPersonalRec", reader)
            }
            // Use Kotlin constructor
             instance = MetaDataRequest(offPersonalRec, machineType, sceneCode, filter, ueoSwitch, sessionId)
        } else {
            // The defaults constructor takes the six values, the mask and a marker; it is looked
            // up once and stored, so later calls skip the reflective lookup.
            val constructor = constructorRef ?: run {
                // Constructor signature without sessionStartMode
                val params = arrayOf(
                    Int::class.java, // offPersonalRec
                    Int::class.javaObjectType, // machineType
                    String::class.java, // sceneCode
                    MetaDataFilterRequest::class.java, // filter
                    Int::class.javaObjectType, // ueoSwitch
                    String::class.java, // sessionId
                    Int::class.java, // mask
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                MetaDataRequest::class.java.getDeclaredConstructor(*params).also { constructorRef = it }
            }
            
            // Eight slots hold the six values, the mask at index 6 and index 7 left null for the
            // marker parameter. Example: if only sceneCode arrived, mask is 0xFFFFFFFB, so bits 1,
            // 3, 4 and 5 stay set and those parameters get their defaults.
            val args = arrayOfNulls<Any>(8)
            if (offPersonalRec == null) {
                throw Util.missingProperty("offPersonalRec", "offPersonalRec", reader)
            }
            args[0] = offPersonalRec
            args[1] = machineType
            args[2] = sceneCode
            args[3] = filter
            args[4] = ueoSwitch
            args[5] = sessionId
            args[6] = mask
            
            instance = constructor.newInstance(*args)
        }
        
        // Manually set sessionStartMode if present
        if (hasSessionStartMode) {
            instance.sessionStartMode = sessionStartMode
        }

        return instance
    }

    override fun toJson(writer: JsonWriter, structure: MetaDataRequest?) {
        if (structure == null) {
            // Callers that need to write null must wrap this adapter with nullSafe; the adapter
            // itself only writes objects.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written each time, including keys absent from the parsed input; null values
        // follow the writer's own null handling.
        writer.name("offPersonalRec")
        offPersonalRecAdapter.toJson(writer, structure.offPersonalRec)
        writer.name("machineType")
        machineTypeAdapter.toJson(writer, structure.machineType)
        writer.name("sceneCode")
        stringAdapter.toJson(writer, structure.sceneCode)
        writer.name("filter")
        filterAdapter.toJson(writer, structure.filter)
        writer.name("ueoSwitch")
        machineTypeAdapter.toJson(writer, structure.ueoSwitch)
        writer.name("sessionId")
        stringAdapter.toJson(writer, structure.sessionId)
        writer.name("sessionStartMode")
        stringAdapter.toJson(writer, structure.sessionStartMode)
        writer.endObject()
    }

    /**
     * Volatile so a constructor stored by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MetaDataRequest>? = null

    /**
     * 37 is the exact length of the resulting text and serves as the builder's starting capacity.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MetaDataRequest").append(')')
    }
}
