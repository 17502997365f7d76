/*
 * Converts SkipUrlsInfoBean to and from a JSON object through Moshi, using the eight property
 * names as keys. Reading matches each name by its index in options and passes the value to the
 * String or SdkAction adapter taken from the Moshi instance; toJson writes the same names in the
 * same order. Whether sdkAction appeared decides between the primary constructor and a reflected
 * default-argument constructor, which is cached.
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SkipUrlsInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SkipUrlsInfoBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "actionType", "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion", "sdkAction")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deepLink")

    private val sdkActionAdapter: JsonAdapter<SdkAction?> = moshi.adapter(SdkAction::class.java, emptySet(), "sdkAction")

    /**
     * Set by construictor on first need and volatile so other threads see it; two racing lookups
     * each store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SkipUrlsInfoBean>? = null
    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(").append("SkipUrlsInfoBean").append(')').toString()

    override fun fromJson(reader: JsonReader): SkipUrlsInfoBean {
        // Mask of parameters still needing their default: -1 sets every bit, and only bit 7, for
        // sdkAction, is ever cleared.
        var argCount = -1
        reader.beginObject()
        var deepLink: String? = null
        var actionType: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var sdkAction: SdkAction? = null
        // An absent key leaves its local null, which the nullable properties accept, so no key is
        // required; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deepLink = stringAdapter.fromJson(reader)
                1 -> actionType = stringAdapter.fromJson(reader)
                2 -> appName = stringAdapter.fromJson(reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                4 -> minVersionCode = stringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                6 -> minPlatformVersion = stringAdapter.fromJson(reader)
                7 -> {
                    sdkAction = sdkActionAdapter.fromJson(reader)
                    // Marks sdkAction as supplied even when its JSON value is null: -1 and
                    // 0xffffff7f gives 0xffffff7f.
                    argCount = argCount and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Holds exactly when the sdkAction key was read, so every argument is already known.
        if (argCount == 0xffffff7f.toInt()) {
            return SkipUrlsInfoBean(deepLink, actionType, appName, pkgName, minVersionCode, minAndroidApiLevel, minPlatformVersion, sdkAction)
        }
        // sdkAction was absent, so the set bit 7 makes this constructor use sdkAction's declared
        // default; the trailing null fills the marker parameter.
        val localConstructor = construictor()
        return localConstructor.newInstance(deepLink, actionType, appName, pkgName, minVersionCode, minAndroidApiLevel, minPlatformVersion, sdkAction, argCount, null)
    }

    override fun toJson(writer: JsonWriter, value: SkipUrlsInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("sdkAction")
        sdkActionAdapter.toJson(writer, value.sdkAction)
        writer.endObject()
    }

    /**
     * Finds the constructor taking the eight properties, an int mask and the marker type, and
     * reuses the cached one after the first call.
     */
    private fun construictor(): Constructor<SkipUrlsInfoBean> {
        var initRef = constructorRef
        if (initRef == null) {
            initRef = SkipUrlsInfoBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, SdkAction::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = initRef
        }
        return initRef
    }
}
