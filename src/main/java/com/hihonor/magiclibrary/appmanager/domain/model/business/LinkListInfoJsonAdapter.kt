/*
 * Maps LinkListInfo to and from a JSON object whose only key, "linkList", holds an array of
 * LinkItemInfo objects. Elements are converted by a list adapter that Moshi resolves from the
 * parameterized List<LinkItemInfo> type. fromJson uses the same presence mask as the other
 * adapters to choose between the primary constructor and the reflected defaults constructor.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkListInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkListInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("linkList")

    /**
     * The parameterized type carries the element class. A bare List::class.java would leave Moshi
     * without the LinkItemInfo element type.
     */
    private val linkListAdapter: JsonAdapter<List<LinkItemInfo>?> =
            moshi.adapter<List<LinkItemInfo>?>(Types.newParameterizedType(List::class.java,
            LinkItemInfo::class.java), emptySet(), "linkList")

    public override fun toString(): String = "GeneratedJsonAdapter(${"LinkListInfo"})"

    @Volatile
    private var constructorRef: Constructor<LinkListInfo>? = null

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): LinkListInfo {
        var linkList: List<LinkItemInfo>? = null
        // Bit 0 records whether "linkList" was read.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    linkList = this.linkListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} leaves mask0 at -1, so this test fails and the reflective constructor
        // applies linkList's default of null.
        return if (mask0 == 0xfffffffe.toInt()) {
            LinkListInfo(
                linkList = linkList
            )
        } else {
            // The raw List class matches the erased constructor parameter, and the int mask and
            // marker follow it.
            val localConstructor = this.constructorRef ?: LinkListInfo::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                linkList,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, info: LinkListInfo?) {
        // Null input is refused; use nullSafe() to permit it.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkList")
        this.linkListAdapter.toJson(writer, info.linkList)
        writer.endObject()
    }
}
