/*
 * Reads and writes SearchFullTextRequest as a JSON object with the keys keyWord, excludedTypes and
 * privacySwitch. fromJson reads the object once, keeping each known value and clearing one bit of
 * mask0 for each key it sees. When every key appeared it calls the primary constructor; otherwise
 * it calls a defaults constructor found by reflection and passes it the mask, so the unseen
 * positions take the class defaults. That constructor is looked up once and cached in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchFullTextRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFullTextRequest>() {
    /**
     * The order here sets the index selectName returns: 0 for keyWord, 1 for excludedTypes, 2 for
     * privacySwitch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "keyWord", 
        "excludedTypes", 
        "privacySwitch"
    )

    private val keyWordAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), 
        "keyWord")

    /**
     * The element type is boxed Integer, so the list may hold JSON nulls; a null for the list
     * itself is rejected in fromJson.
     */
    private val excludedTypesAdapter: JsonAdapter<List<Int?>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), 
        "excludedTypes")

    private val privacySwitchAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), 
        "privacySwitch")


    /**
     * Volatile so that a constructor cached by one thread is seen by other threads; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchFullTextRequest>? = null

    override fun fromJson(reader: JsonReader): SearchFullTextRequest {
        reader.beginObject()
        var keyWord: String? = null
        var excludedTypes: List<Int?>? = null
        var privacySwitch: Int? = null
        // Starts with all bits set, and bits 0, 1 and 2 stay set until keyWord, excludedTypes and
        // privacySwitch are read. For example, if only keyWord is present the mask ends as
        // 0xFFFFFFFE, so the defaults path runs.
        var mask0 = -1

        while (reader.hasNext()) {
            // Unknown keys give -1, and their names and values are skipped, so extra fields do not
            // fail parsing.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { // keyWord
                    keyWord = keyWordAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv() 
                }
                1 -> { // excludedTypes
                    excludedTypes = excludedTypesAdapter.fromJson(reader)
                    // An explicit null for excludedTypes is an error, but a missing key is not:
                    // that case leaves bit 1 set so the default is used.
                    if (excludedTypes == null) {
                        throw Util.unexpectedNull(
                            "excludedTypes", 
                            "excludedTypes", 
                            reader)
                    }
                    mask0 = mask0 and 2.inv() 
                }
                2 -> { // privacySwitch
                    privacySwitch = privacySwitchAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv() 
                }
            }
        }
        reader.endObject()

        // All three properties were present, so the primary constructor can be used directly
        if (mask0 == 0xfffffff8.toInt()) { 
            return SearchFullTextRequest(
                keyWord = keyWord,
                excludedTypes = excludedTypes as List<Int>,
                privacySwitch = privacySwitch
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            var localConstructor: Constructor<SearchFullTextRequest>? = constructorRef
            if (localConstructor == null) {
                // These match the Kotlin defaults constructor: the three properties, then the int
                // mask, then the marker type.
                val paramTypes = arrayOf<Class<*>?>(
                    String::class.java,
                    List::class.java, 
                    Int::class.javaObjectType,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = SearchFullTextRequest::class.java.getDeclaredConstructor(*paramTypes)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                keyWord,
                excludedTypes, 
                privacySwitch,
                mask0, 
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchFullTextRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyWord")
        keyWordAdapter.toJson(writer, value.keyWord)
        writer.name("excludedTypes")
        excludedTypesAdapter.toJson(writer, value.excludedTypes)
        writer.name("privacySwitch")
        privacySwitchAdapter.toJson(writer, value.privacySwitch)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchFullTextRequest)"
}
