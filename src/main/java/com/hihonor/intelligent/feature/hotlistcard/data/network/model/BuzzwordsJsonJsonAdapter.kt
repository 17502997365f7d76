/*
 * Converts between JSON objects and BuzzwordsJson values using Moshi. fromJson walks the object
 * key by key. It matches each key against the options table, reads the value with a shared String,
 * List<String> or Long adapter, and clears one bit of an int mask to record that the key was seen.
 * If all sixteen keys appeared, it calls the constructor directly; otherwise it passes the mask to
 * Kotlin's default-argument constructor, found by reflection and cached, so absent properties take
 * their declared defaults. toJson writes all sixteen properties back under the same names in table
 * order.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BuzzwordsJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BuzzwordsJson>() {

    /**
     * Index order here is the contract for fromJson: the key at index i is handled by branch i,
     * clears bit 1 shl i, and must be the i-th constructor parameter, so adding or moving a key
     * means renumbering the branches, the bits and the reflective parameter list together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "tag",
        "tagUrl",
        "deepLinkUrl",
        "h5Url",
        "quickAppUrl",
        "clickUrl",
        "exposureUrl",
        "displayImageUrl",
        "heatSearchText",
        "subTitle",
        "invalidTime",
        "id",
        "wordId",
        "pkgName",
        "minVersion",
    )

    /**
     * This one String adapter reads and writes all thirteen String properties, not only name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * List<String> is a parameterized type, so the Type is built with Types.newParameterizedType;
     * the adapter serves both clickUrl and exposureUrl.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "clickUrl",
    )

    /**
     * Uses the boxed Long type, matching the Long::class.javaObjectType entry in the reflective
     * constructor lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "invalidTime")

    /**
     * Caches the reflective constructor; volatile makes a stored value visible to other threads,
     * and concurrent first calls may each do the lookup, with the last write kept.
     */
    @Volatile
    private var constructorRef: Constructor<BuzzwordsJson>? = null

    override fun fromJson(reader: JsonReader): BuzzwordsJson {
        // All 32 bits start set, meaning use the default; each key read clears its bit, so reading
        // only name and invalidTime gives -1 and 1.inv() and 2048.inv() = -2050.
        var mask = -1
        var name: String? = null
        var tag: String? = null
        var tagUrl: String? = null
        var deepLinkUrl: String? = null
        var h5Url: String? = null
        var quickAppUrl: String? = null
        var clickUrl: List<String>? = null
        var exposureUrl: List<String>? = null
        var displayImageUrl: String? = null
        var heatSearchText: String? = null
        var subTitle: String? = null
        var invalidTime: Long? = null
        var id: String? = null
        var wordId: String? = null
        var pkgName: String? = null
        var minVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    mask = mask and 1.inv()
                }

                1 -> {
                    tag = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    tagUrl = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    deepLinkUrl = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    h5Url = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    quickAppUrl = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    clickUrl = stringListAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    exposureUrl = stringListAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    displayImageUrl = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    heatSearchText = stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    subTitle = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    invalidTime = longAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    wordId = stringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    minVersion = stringAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }

                -1 -> {
                    // On a miss selectName leaves the name unconsumed, so both the name and its
                    // value are skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was read, so no default values are needed
        if (mask == -65536) {
            // Reached when mask is -65536, which is -1 with the low sixteen bits (indexes 0 to 15)
            // cleared.
            return BuzzwordsJson(
                name = name,
                tag = tag,
                tagUrl = tagUrl,
                deepLinkUrl = deepLinkUrl,
                h5Url = h5Url,
                quickAppUrl = quickAppUrl,
                clickUrl = clickUrl,
                exposureUrl = exposureUrl,
                displayImageUrl = displayImageUrl,
                heatSearchText = heatSearchText,
                subTitle = subTitle,
                invalidTime = invalidTime,
                id = id,
                wordId = wordId,
                pkgName = pkgName,
                minVersion = minVersion,
            )
        }

        // The parameter types mirror the constructor's declared parameters in order, followed by
        // the int mask and the DefaultConstructorMarker Kotlin adds for default arguments; any
        // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val ctor = constructorRef
            ?: (
                BuzzwordsJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
                )

        // Set bits in mask tell the constructor which positions to replace with their defaults, so
        // the nulls passed there are not used; the final null fills the marker parameter.
        return ctor.newInstance(
            name,
            tag,
            tagUrl,
            deepLinkUrl,
            h5Url,
            quickAppUrl,
            clickUrl,
            exposureUrl,
            displayImageUrl,
            heatSearchText,
            subTitle,
            invalidTime,
            id,
            wordId,
            pkgName,
            minVersion,
            mask,
            null,
        )
    }

    /**
     * Properties are written in options order, and each one is handed to its adapter even when it
     * holds null.
     */
    override fun toJson(writer: JsonWriter, value: BuzzwordsJson?) {
        // A null value is rejected here instead of written, so callers holding a possibly null
        // value need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("tagUrl")
        stringAdapter.toJson(writer, value.tagUrl)
        writer.name("deepLinkUrl")
        stringAdapter.toJson(writer, value.deepLinkUrl)
        writer.name("h5Url")
        stringAdapter.toJson(writer, value.h5Url)
        writer.name("quickAppUrl")
        stringAdapter.toJson(writer, value.quickAppUrl)
        writer.name("clickUrl")
        stringListAdapter.toJson(writer, value.clickUrl)
        writer.name("exposureUrl")
        stringListAdapter.toJson(writer, value.exposureUrl)
        writer.name("displayImageUrl")
        stringAdapter.toJson(writer, value.displayImageUrl)
        writer.name("heatSearchText")
        stringAdapter.toJson(writer, value.heatSearchText)
        writer.name("subTitle")
        stringAdapter.toJson(writer, value.subTitle)
        writer.name("invalidTime")
        longAdapter.toJson(writer, value.invalidTime)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("wordId")
        stringAdapter.toJson(writer, value.wordId)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersion")
        stringAdapter.toJson(writer, value.minVersion)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 35 is exactly the result length: 21 for "GeneratedJsonAdapter(", 13 for
        // "BuzzwordsJson" and 1 for the closing parenthesis.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("BuzzwordsJson").append(')')
        return sb.toString()
    }
}
