/*
 * Converts AgCardAppInfoJson to and from JSON with Moshi's streaming reader and writer. Reading
 * walks the object key by key and matches each key to an index in a fixed option list. It stores
 * the value in a local and clears that field's bit in an int mask. Once the object ends, the mask
 * decides between calling the primary constructor directly and calling the Kotlin defaults
 * constructor to fill in keys that never appeared. Writing emits all 23 keys in declaration order.
 * One string adapter and one boolean adapter serve every field, and the defaults constructor is
 * looked up once and then cached.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardAppInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgCardAppInfoJson>() {
    /**
     * Option indexes 0 through 22 follow this order. They must match both the when branches in
     * fromJson and the constructor's parameter order, because adding a name in the middle shifts
     * every later index and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "packageName", "appName",
        "appVersion", "pkgChannel", "subChannel", "deeplink", "iconUrl", "appType", "isAdRecommend",
        "landingPageUrl", "landingPageType", "permissionsUrl", "privacyAgreementUrl", "homePage",
        "developerName", "packageUrl", "pkgSizeBytes", "pkgSign", "pkgType", "installPkgType",
        "appIntro", "introUrl")

    /**
     * This one adapter is shared by all 22 string fields, so a JSON null, or a missing key, leaves
     * that field null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "appId")

    /**
     * Looked up for the primitive boolean type, matching the non-null isAdRecommend property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isAdRecommend")

    /**
     * Caches the defaults constructor after its first reflective lookup. Volatile makes the stored
     * value visible to other threads. If two threads race on the first lookup, each stores an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AgCardAppInfoJson>? = null

    /**
     * The capacity 39 is the exact length of the result, GeneratedJsonAdapter(AgCardAppInfoJson).
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AgCardAppInfoJson").append(')')
        }

    /**
     * Reads one JSON object into an AgCardAppInfoJson. The reader must be positioned at the start
     * of an object, or beginObject fails.
     */
    public override fun fromJson(reader: JsonReader): AgCardAppInfoJson {
        var appId: String? = null
        var packageName: String? = null
        var appName: String? = null
        var appVersion: String? = null
        var pkgChannel: String? = null
        var subChannel: String? = null
        var deeplink: String? = null
        var iconUrl: String? = null
        var appType: String? = null
        // Starts as false, but this value only reaches the result when the key was present. When
        // the key is absent, bit 9 stays set and the constructor applies the property's own
        // default instead.
        var isAdRecommend: Boolean? = false
        var landingPageUrl: String? = null
        var landingPageType: String? = null
        var permissionsUrl: String? = null
        var privacyAgreementUrl: String? = null
        var homePage: String? = null
        var developerName: String? = null
        var packageUrl: String? = null
        var pkgSizeBytes: String? = null
        var pkgSign: String? = null
        var pkgType: String? = null
        var installPkgType: String? = null
        var appIntro: String? = null
        var introUrl: String? = null
        // Bit i, for i from 0 to 22, stays 1 until option i is read, so all ones means nothing has
        // been read yet. Only the low 23 bits are ever cleared; the upper 9 always stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index of the next key, or -1 when the key is not in
            // options. A key seen twice overwrites the earlier value and leaves its bit cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // unknown keys do not disturb parsing of the remaining ones.
                    reader.skipValue()
                }
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    // Clears bit 0: 0xfffffffe is -1 with only the lowest bit off. Each later
                    // branch clears bit n for option n in the same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    packageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pkgChannel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    subChannel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    deeplink = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    iconUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    appType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // A null result is not stored. Instead it becomes a JsonDataException that
                    // names the field and the reader's current path.
                    isAdRecommend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdRecommend",
                            "isAdRecommend", reader)
                    // Clears bit 9, which is 0x200.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    landingPageType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    permissionsUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    privacyAgreementUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    homePage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    developerName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    packageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    pkgSizeBytes = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    pkgSign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    pkgType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    installPkgType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    appIntro = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    introUrl = stringAdapter.fromJson(reader)
                    // Clears bit 22, the last of the 23 options.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
            }
        }
        // Consumes the closing brace so that the caller's reader is positioned after this object.
        reader.endObject()
        // 0xff800000 has all 23 low bits cleared, which happens only when every key appeared at
        // least once. Example: if only appId and isAdRecommend arrive, mask0 is 0xfffffdfe, which
        // differs, so the defaults path below is taken.
        return if (mask0 == 0xff800000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AgCardAppInfoJson(
                appId = appId,
                packageName = packageName,
                appName = appName,
                appVersion = appVersion,
                pkgChannel = pkgChannel,
                subChannel = subChannel,
                deeplink = deeplink,
                iconUrl = iconUrl,
                appType = appType,
                isAdRecommend = isAdRecommend!!,
                landingPageUrl = landingPageUrl,
                landingPageType = landingPageType,
                permissionsUrl = permissionsUrl,
                privacyAgreementUrl = privacyAgreementUrl,
                homePage = homePage,
                developerName = developerName,
                packageUrl = packageUrl,
                pkgSizeBytes = pkgSizeBytes,
                pkgSign = pkgSign,
                pkgType = pkgType,
                installPkgType = installPkgType,
                appIntro = appIntro,
                introUrl = introUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AgCardAppInfoJson> = this.constructorRef ?:
                AgCardAppInfoJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the looked-up constructor so that later calls skip the reflective lookup.
                this.constructorRef = it
            }
            // Arguments follow the property order, then mask0, then null for the trailing marker
            // parameter. The set bits in mask0 tell the defaults constructor which parameters to
            // replace with their declared defaults. With mask0 0xfffffdfe, appId and isAdRecommend
            // keep the values read, and every other parameter takes its default of null.
            localConstructor.newInstance(appId, packageName, appName, appVersion, pkgChannel,
                    subChannel, deeplink, iconUrl, appType, isAdRecommend, landingPageUrl,
                    landingPageType, permissionsUrl, privacyAgreementUrl, homePage, developerName,
                    packageUrl, pkgSizeBytes, pkgSign, pkgType, installPkgType, appIntro, introUrl,
                    mask0, null)
        }
    }

    /**
     * Writes all 23 properties as one JSON object in declaration order. A null value throws, so
     * callers that need null support must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, `value`: AgCardAppInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        // A null string is passed to the writer as JSON null. Whether that key then appears in the
        // output depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.appId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("pkgChannel")
        stringAdapter.toJson(writer, value.pkgChannel)
        writer.name("subChannel")
        stringAdapter.toJson(writer, value.subChannel)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value.deeplink)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("appType")
        stringAdapter.toJson(writer, value.appType)
        writer.name("isAdRecommend")
        // The flag is always written as true or false, since the property cannot be null.
        booleanAdapter.toJson(writer, value.isAdRecommend)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("landingPageType")
        stringAdapter.toJson(writer, value.landingPageType)
        writer.name("permissionsUrl")
        stringAdapter.toJson(writer, value.permissionsUrl)
        writer.name("privacyAgreementUrl")
        stringAdapter.toJson(writer, value.privacyAgreementUrl)
        writer.name("homePage")
        stringAdapter.toJson(writer, value.homePage)
        writer.name("developerName")
        stringAdapter.toJson(writer, value.developerName)
        writer.name("packageUrl")
        stringAdapter.toJson(writer, value.packageUrl)
        writer.name("pkgSizeBytes")
        stringAdapter.toJson(writer, value.pkgSizeBytes)
        writer.name("pkgSign")
        stringAdapter.toJson(writer, value.pkgSign)
        writer.name("pkgType")
        stringAdapter.toJson(writer, value.pkgType)
        writer.name("installPkgType")
        stringAdapter.toJson(writer, value.installPkgType)
        writer.name("appIntro")
        stringAdapter.toJson(writer, value.appIntro)
        writer.name("introUrl")
        stringAdapter.toJson(writer, value.introUrl)
        // Closes the object opened by beginObject above. Every name written before it has been
        // followed by its value.
        writer.endObject()
    }
}
