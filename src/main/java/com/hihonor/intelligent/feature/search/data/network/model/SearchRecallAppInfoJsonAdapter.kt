/*
 * Reads and writes SearchRecallAppInfo as a JSON object with six string-valued keys, and one
 * string adapter handles every property. fromJson clears a mask bit for each key it reads. It then
 * uses the primary constructor when all six keys were seen, or else a defaults constructor found
 * by reflection and cached in constructorRef, passing the mask so unread properties get their
 * declared defaults. toJson writes every key in a fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRecallAppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SearchRecallAppInfo>() {
    /**
     * The position here is the index selectName returns, from 0 for appId to 5 for
     * serviceCardType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appId", 
        "appName", 
        "appIconUrl", 
        "appDisplayName", 
        "packageName", 
        "serviceCardType"
    )

    /**
     * Shared by every property, because all six have the same nullable String type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), 
        "appId")


    @Volatile
    private var constructorRef: Constructor<SearchRecallAppInfo>? = null

    override fun fromJson(reader: JsonReader): SearchRecallAppInfo {
        reader.beginObject()
        var appId: String? = null
        var appName: String? = null
        var appIconUrl: String? = null
        var appDisplayName: String? = null
        var packageName: String? = null
        var serviceCardType: String? = null
        // Bits 0 to 5 follow the option order and are cleared as each key is read; the bits above
        // 5 always stay set.
        var mask0 = -1

        while (reader.hasNext()) {
            // An unmatched key gives -1; its name and value are skipped, so unknown fields are
            // tolerated.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { // appId
                    appId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv() 
                }
                1 -> { // appName
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv() 
                }
                2 -> { // appIconUrl
                    appIconUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv() 
                }
                3 -> { // appDisplayName
                    appDisplayName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv() 
                }
                4 -> { // packageName
                    packageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv() 
                }
                5 -> { // serviceCardType
                    serviceCardType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv() 
                }
            }
        }
        // Example: with all six keys read the mask is 0xFFFFFFC0. If packageName is missing, bit 4
        // stays set and the mask is 0xFFFFFFD0, so the defaults path runs.
        reader.endObject()

        // All six properties were present, so the primary constructor can be used directly
        if (mask0 == 0xffffffc0.toInt()) { 
            return SearchRecallAppInfo(
                appId = appId,
                appName = appName,
                appIconUrl = appIconUrl,
                appDisplayName = appDisplayName,
                packageName = packageName,
                serviceCardType = serviceCardType
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            var localConstructor: Constructor<SearchRecallAppInfo>? = constructorRef
            if (localConstructor == null) {
                // Six String slots for the properties, an int for the mask, then the marker class,
                // in that order.
                val paramTypes = arrayOf<Class<*>?>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = SearchRecallAppInfo::class.java.getDeclaredConstructor(*paramTypes)
                constructorRef = localConstructor
            }
            // Unread properties are still null at this point; the set bits in mask0 make the
            // constructor replace them with their defaults.
            return localConstructor.newInstance(
                appId,
                appName,
                appIconUrl,
                appDisplayName,
                packageName,
                serviceCardType,
                mask0, 
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nulls wrap the adapter
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: SearchRecallAppInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appIconUrl")
        stringAdapter.toJson(writer, value.appIconUrl)
        writer.name("appDisplayName")
        stringAdapter.toJson(writer, value.appDisplayName)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("serviceCardType")
        stringAdapter.toJson(writer, value.serviceCardType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchRecallAppInfo)"
}
