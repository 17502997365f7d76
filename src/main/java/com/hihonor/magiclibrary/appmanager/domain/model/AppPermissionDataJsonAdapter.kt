/*
 * Converts AppPermissionData to and from a JSON object with the keys packageName and permissions.
 * Each value is handed to a Moshi adapter for String or List<String>, both obtained once from the
 * Moshi instance given to the constructor. Reading accepts the keys in any order and skips unknown
 * ones, but fails when either key is absent or holds JSON null. Writing emits both keys in a fixed
 * order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AppPermissionDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppPermissionData>() {
    /**
     * selectName returns a position in this list, so 0 maps to packageName and 1 to permissions;
     * reordering these names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "permissions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "packageName")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "permissions")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("AppPermissionData")
        append(')')
    }

    /**
     * Both locals start null so that absence can be detected after the loop; for
     * {"packageName":"a"} the loop ends with permissions still null, and construction throws a
     * missing-property error.
     */
    override fun fromJson(reader: JsonReader): AppPermissionData {
        var packageName: String? = null
        var permissions: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> packageName = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("packageName", "packageName", reader)
                1 -> permissions = listOfStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("permissions", "permissions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that appears twice keeps its last value, because each branch overwrites the local.
        return AppPermissionData(
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName",
                        reader),
                permissions = permissions ?: throw Util.missingProperty("permissions", "permissions",
                        reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: AppPermissionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("permissions")
        listOfStringAdapter.toJson(writer, value.permissions)
        writer.endObject()
    }
}
