/*
 * Converts a ConfigRequest to and from a JSON object with a single key, types, holding a list of
 * strings. Reading tracks whether that key appeared using one mask bit. If it appeared, the plain
 * constructor is used; if not, a reflected default-filling constructor is used, so the declared
 * default applies. That constructor is cached in a volatile field once found. Writing always emits
 * the types key.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON Adapter for [ConfigRequest] data class.
 * Handles serialization and deserialization of the ConfigRequest data class from JSON.
 */
class ConfigRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigRequest>() {
    
    companion object {
        // Field names as they appear in JSON
        private const val TYPES_FIELD = "types"
    }

    private val options: JsonReader.Options = JsonReader.Options.of(TYPES_FIELD)

    /**
     * Built from the parameterized type List<String>, so Moshi supplies a list adapter that reads
     * each element as a string.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), TYPES_FIELD
    )

    // Cached synthetic constructor that fills in default values
    @Volatile
    private var constructorRef: Constructor<ConfigRequest>? = null
    
    override fun fromJson(reader: JsonReader): ConfigRequest {
        var types: List<String>? = null
        // Cleared bits mark the fields that were present in the JSON
        var mask = -1
        
        reader.beginObject()
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    types = nullableListOfStringAdapter.fromJson(reader)
                    // Clears bit 0 whenever the key appears, including when its value is JSON
                    // null.
                    mask = mask and 1.inv()
                }
                else -> {
                    // Unknown field, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        // -2 is -1 with bit 0 cleared, so types came from the JSON and the plain constructor is
        // enough.
        if (mask == -2) {
            return ConfigRequest(types = types)
        }
        val localConstructor: Constructor<ConfigRequest> = this.constructorRef
            ?: ConfigRequest::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {}, the mask stays -1, so newInstance(null, -1, null) lets the constructor apply the
        // declared default for types, which is null.
        return localConstructor.newInstance(types, mask, null)
    }
    
    override fun toJson(writer: JsonWriter, value: ConfigRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        
        writer.name(TYPES_FIELD)
        nullableListOfStringAdapter.toJson(writer, value.types)
        
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(ConfigRequest)"
    }
}
