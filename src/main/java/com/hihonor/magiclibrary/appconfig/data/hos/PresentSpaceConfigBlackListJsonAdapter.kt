/*
 * Reads and writes PresentSpaceConfigBlackList for Moshi, decoding its single pkgNameBlackList key
 * as a List of String. fromJson uses a one-bit mask to tell whether the key appeared. If it did
 * not, the object is built through the defaults-aware constructor, which is cached in
 * constructorRef after the first lookup.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresentSpaceConfigBlackListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresentSpaceConfigBlackList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pkgNameBlackList")

    /**
     * The parameterized type makes Moshi choose an adapter for a list of strings, and that adapter
     * accepts null.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "pkgNameBlackList")

    @Volatile
    private var constructorRef: Constructor<PresentSpaceConfigBlackList>? = null

    override fun fromJson(reader: JsonReader): PresentSpaceConfigBlackList {
        var pkgNameBlackList: List<String>? = null
        // Bit 1 set means the key was absent; reading the key, even with a JSON null value, clears
        // the bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    pkgNameBlackList = this.listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an empty object leaves mask0 at -1, so the else branch passes -1 and the
        // constructor applies the default null. An object holding pkgNameBlackList leaves 1.inv()
        // and takes this branch.
        if (mask0 == 1.inv()) {
            return PresentSpaceConfigBlackList(pkgNameBlackList)
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = PresentSpaceConfigBlackList::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(pkgNameBlackList, mask0, null)
        }
    }

    /**
     * Always writes the key; a null list goes to the list adapter as null, while a null value_
     * throws.
     */
    override fun toJson(writer: JsonWriter, value_: PresentSpaceConfigBlackList?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkgNameBlackList")
        this.listOfStringAdapter.toJson(writer, value_.pkgNameBlackList)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PresentSpaceConfigBlackList").append(')')
    }
}
