/*
 * Converts JSON objects to and from AdvertiseLinkInfoJson for Moshi, whose only field, linkList,
 * goes through a list adapter for AdvertiseLinkListJson items. fromJson notes in a one-bit mask
 * whether linkList appeared. It uses the plain constructor if so, or the defaults-taking
 * constructor cached in constructorRef if not.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseLinkInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseLinkInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("linkList")

    /**
     * The parameterized type keeps the element type, so list items are decoded as
     * AdvertiseLinkListJson.
     */
    private val nullableListOfAdvertiseLinkListAdapter: JsonAdapter<List<AdvertiseLinkListJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AdvertiseLinkListJson::class.java)
            , emptySet(), "linkList")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkInfoJson>? = null

    public override fun fromJson(reader: JsonReader): AdvertiseLinkInfoJson {
        return reader.run {
            // Each field read from the input clears its bit
            var mask0 = -1
            var linkList: List<AdvertiseLinkListJson>? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        linkList = nullableListOfAdvertiseLinkListAdapter.fromJson(this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // skipName consumes the unknown name and skipValue its value, leaving the
                        // reader at the next name or the object's end.
                        skipValue()
                    }
                }
            }
            endObject()
            // Only bit 0x1 is tracked, so -2 means linkList was present, even as null.
            if (mask0 == -2) {
                AdvertiseLinkInfoJson(linkList = linkList)
            } else {
                // Missing fields are filled in by the synthetic defaults constructor
                val localConstructor: Constructor<AdvertiseLinkInfoJson> = constructorRef
                        ?: AdvertiseLinkInfoJson::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
                // An empty object {} leaves mask0 at -1, so linkList takes its null default; the
                // trailing null fills the marker parameter.
                localConstructor.newInstance(linkList, mask0, null)
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: AdvertiseLinkInfoJson?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("linkList")
            nullableListOfAdvertiseLinkListAdapter.toJson(this, value_.linkList)
            endObject()
        }
    }

    /**
     * 43 is 21 prefix characters, 21 for the class name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AdvertiseLinkInfoJson").append(')')
    }
}
