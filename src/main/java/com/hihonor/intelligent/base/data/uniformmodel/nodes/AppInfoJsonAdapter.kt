/*
 * Reads and writes AppInfo as a JSON object with two required members, "appBaseInfo" and
 * "presentInfo". The second is stored in the presentAppInfo property. Each member is parsed by a
 * nested adapter fetched from Moshi. Parsing fails if either member is absent or explicitly null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
    /**
     * Index 0 is "appBaseInfo" and index 1 is "presentInfo". The second JSON key differs from its
     * property name, so a rename must be kept in step here, in the error labels and in toJson.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("appBaseInfo", "presentInfo")

    private val appBaseInfoAdapter: JsonAdapter<AppBaseInfo> = moshi.adapter(
        AppBaseInfo::class.java, emptySet(), "appBaseInfo")

    private val presentAppInfoAdapter: JsonAdapter<PresentAppInfo?> = moshi.adapter(
        PresentAppInfo::class.java, emptySet(), "presentAppInfo")

    override fun fromJson(reader: JsonReader): AppInfo {
        var appBaseInfo: AppBaseInfo? = null
        var presentAppInfo: PresentAppInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> {
                    // An explicit JSON null is rejected at once through Util.unexpectedNull, which
                    // names both the property and the JSON key.
                    appBaseInfo =
                        appBaseInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appBaseInfo", "appBaseInfo", reader)
                }
                1 -> {
                    // The delegate is typed nullable, but a null result is refused here just as
                    // for appBaseInfo.
                    presentAppInfo = presentAppInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("presentAppInfo", "presentInfo", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null. Util.missingProperty turns that into an
        // error instead of building a partial AppInfo.
        return AppInfo(
            appBaseInfo = appBaseInfo ?: throw Util.missingProperty(
                "appBaseInfo", "appBaseInfo", reader),
            presentAppInfo = presentAppInfo ?: throw Util.missingProperty(
                "presentAppInfo", "presentInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, appInfo: AppInfo?) {
        if (appInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appBaseInfo")
        appBaseInfoAdapter.toJson(writer, appInfo.appBaseInfo)
        writer.name("presentInfo")
        presentAppInfoAdapter.toJson(writer, appInfo.presentAppInfo)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact output length: 21 + 7 for "AppInfo" + 1.
     */
    override fun toString(): String = StringBuilder(29)
        .append("GeneratedJsonAdapter(").append("AppInfo").append(')')
        .toString()
}
