/*
 * Moshi adapter that turns JSON objects into PushAppInfoForUpdaterJson and back. While reading, it
 * notes in a bit mask which of the ten known keys appeared. With all ten present it calls the
 * primary constructor directly. Otherwise it calls the Kotlin defaults constructor, found once by
 * reflection and then cached, so that absent keys fall back to their declared defaults. Writing
 * emits the ten keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushAppInfoForUpdaterJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushAppInfoForUpdaterJson>() {
    /**
     * selectName returns each key's position in this list, from 0 for appName to 9 for
     * landingPageUrl, and both the when branches and the mask bits in fromJson are keyed to those
     * positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appPkgName", "appIcon", "apkSize",
        "apkVersion", "officialWebsiteUrl", "apkDownloadUrl", "apkSign", "sdkUser", "landingPageUrl")

    /**
     * Shared by the nine String? properties; the apkSize property alone uses the Long adapter
     * below.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appName")

    /**
     * Asking for the object Long type keeps apkSize nullable, so a JSON null reads as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "apkSize")

    /**
     * Filled lazily on the first object that lacks some key; the volatile write lets other threads
     * reuse it, and a concurrent double lookup only stores the same constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<PushAppInfoForUpdaterJson>? = null

    /**
     * 47 equals the 21-character prefix plus the 25-character class name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("PushAppInfoForUpdaterJson").append(')')
        }

    override fun fromJson(reader: JsonReader): PushAppInfoForUpdaterJson {
        var appName: String? = null
        var appPkgName: String? = null
        var appIcon: String? = null
        var apkSize: Long? = null
        var apkVersion: String? = null
        var officialWebsiteUrl: String? = null
        var apkDownloadUrl: String? = null
        var apkSign: String? = null
        var sdkUser: String? = null
        var landingPageUrl: String? = null
        // -1 has every bit set, meaning "all keys absent"; each recognised key clears its own bit,
        // and a key that appears twice still leaves only that one bit cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside options, and their values however deeply nested, are consumed
                    // and discarded, so extra fields never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    appPkgName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    appIcon = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // Bit 3 matches options index 3; a non-numeric apkSize value makes the Long
                    // adapter throw, and fromJson stops there.
                    apkSize = this.nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    apkVersion = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    officialWebsiteUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    apkDownloadUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    apkSign = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    sdkUser = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    landingPageUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // Equality holds only when bits 0 to 9 are all clear; for example, a payload missing just
        // landingPageUrl leaves bit 9 set, giving 0xfffffe00, and goes through the reflective
        // path.
        if (mask == 0xfffffc00.toInt()) {
            return PushAppInfoForUpdaterJson(
                appName, appPkgName, appIcon, apkSize,
                apkVersion, officialWebsiteUrl, apkDownloadUrl,
                apkSign, sdkUser, landingPageUrl
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The last two parameter types are the int mask and the marker class that Kotlin
                // adds to a defaults constructor; ten fields fit in one int mask.
                constructorRef =
                    PushAppInfoForUpdaterJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Long::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = constructorRef
            }
            // Since every property of PushAppInfoForUpdaterJson defaults to null, an absent key
            // and an explicit JSON null both end up as null here; the final null argument fills
            // the marker parameter.
            val instance = constructorRef.newInstance(
                appName, appPkgName, appIcon, apkSize,
                apkVersion, officialWebsiteUrl, apkDownloadUrl,
                apkSign, sdkUser, landingPageUrl, mask, null
            )
            return instance as PushAppInfoForUpdaterJson
        }
    }

    override fun toJson(writer: JsonWriter, json: PushAppInfoForUpdaterJson?) {
        // A null top-level value cannot be written by this adapter directly and raises
        // NullPointerException.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // The key order matches options, and each value goes through the same adapter used for
            // reading it; null properties are omitted by JsonWriter unless serializeNulls is
            // enabled.
            writer.beginObject()
            writer.name("appName")
            this.nullableStringAdapter.toJson(writer, json.appName)
            writer.name("appPkgName")
            this.nullableStringAdapter.toJson(writer, json.appPkgName)
            writer.name("appIcon")
            this.nullableStringAdapter.toJson(writer, json.appIcon)
            writer.name("apkSize")
            this.nullableLongAdapter.toJson(writer, json.apkSize)
            writer.name("apkVersion")
            this.nullableStringAdapter.toJson(writer, json.apkVersion)
            writer.name("officialWebsiteUrl")
            this.nullableStringAdapter.toJson(writer, json.officialWebsiteUrl)
            writer.name("apkDownloadUrl")
            this.nullableStringAdapter.toJson(writer, json.apkDownloadUrl)
            writer.name("apkSign")
            this.nullableStringAdapter.toJson(writer, json.apkSign)
            writer.name("sdkUser")
            this.nullableStringAdapter.toJson(writer, json.sdkUser)
            writer.name("landingPageUrl")
            this.nullableStringAdapter.toJson(writer, json.landingPageUrl)
            writer.endObject()
        }
    }
}
