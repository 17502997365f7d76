/*
 * Maps JSON objects to and from PushAppInfoForUpdaterInfoJson with Moshi, covering ten optional
 * fields: nine strings and one Long. fromJson reads keys in any order through a prebuilt option
 * table and records which keys appeared in an int bit mask. It then builds the object with the
 * primary constructor when every key appeared, or otherwise through Kotlin's defaults constructor,
 * which it finds by reflection once and caches. toJson writes the same ten keys back in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushAppInfoForUpdaterInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushAppInfoForUpdaterInfoJson>() {
    /**
     * The key order here fixes the index that selectName returns, so appName is 0 and
     * landingPageUrl is 9; each when branch and each mask bit relies on this order, so adding or
     * moving a key means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appPkgName", "appIcon",
"apkSize", "apkVersion", "officialWebsiteUrl", "apkDownloadUrl", "apkSign", "sdkUser", "landingPageUrl")

    /**
     * A single adapter serves all nine String? fields, so reading and writing them follows
     * whatever String handling the given Moshi instance supplies.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appName")

    /**
     * Long::class.javaObjectType asks for the boxed java.lang.Long adapter, so a JSON null for
     * apkSize comes back as null rather than failing as a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "apkSize")

    @Volatile
    private var constructorRef: Constructor<PushAppInfoForUpdaterInfoJson>? = null

    /**
     * 51 is the exact result length: 21 characters of prefix, 29 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("PushAppInfoForUpdaterInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): PushAppInfoForUpdaterInfoJson {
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
        // All 32 bits start set, and reading key i clears bit i even when its value is an explicit
        // null, so a bit still set later means that key was absent; a duplicate key overwrites the
        // earlier value and leaves its bit cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName gives -1 for any key not in options; the name and its whole
                    // value, nested objects included, are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appName = this.nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe has only bit 0 clear, which marks appName as seen; each later
                    // branch clears the next bit up, ending with bit 9 for landingPageUrl.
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
        // 0xfffffc00 is every bit set except the low ten, which means all ten keys were seen and
        // the read values can go straight to the constructor; input with only appName and apkSize
        // leaves 0xfffffff6 and takes the else branch.
        if (mask == 0xfffffc00.toInt()) {
            return PushAppInfoForUpdaterInfoJson(
                appName, appPkgName, appIcon, apkSize, apkVersion, officialWebsiteUrl,
                apkDownloadUrl, apkSign, sdkUser, landingPageUrl
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The signature is the ten field types followed by the int mask and Moshi's marker
                // class for Kotlin's defaults constructor; getDeclaredConstructor throws
                // NoSuchMethodException if the class has no such constructor.
                constructorRef =
                    PushAppInfoForUpdaterInfoJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Long::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = constructorRef
            }
            // A set bit in mask tells the constructor to use that parameter's declared default
            // instead of the passed value, so absent keys get defaults while present ones, even
            // null, keep what was read; the trailing null fills the marker slot.
            val instance = constructorRef.newInstance(
                appName, appPkgName, appIcon,
                apkSize, apkVersion, officialWebsiteUrl,
                apkDownloadUrl, apkSign, sdkUser,
                landingPageUrl, mask, null
            )
            return instance as PushAppInfoForUpdaterInfoJson
        }
    }

    override fun toJson(writer: JsonWriter, json: PushAppInfoForUpdaterInfoJson?) {
        // Only a non-null object can be written; a nullable value has to go through nullSafe(), as
        // the message says.
        if (json == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        } else {
            // All ten names are written every time, in the same order as options; a null field is
            // still passed to its adapter, and Moshi's JsonWriter drops that name/value pair
            // unless serializeNulls is on.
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
