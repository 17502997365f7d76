/*
 * Room entity for one remote config row, keyed by configKey, which can also build itself from
 * JSON. parse runs the shared gson, which sends ConfigItem through ConfigValueDeserializer. It
 * falls back to an empty item when the text is malformed or parses to null.
 */
package com.hihonor.hm.remoteconfig.entity

import android.util.Log
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

@Keep
@Entity(tableName = "RemoteConfigs")
internal class ConfigItem @Ignore constructor(
    @ColumnInfo(name = "configKey") @PrimaryKey var key: String = "",
    @ColumnInfo(name = "configValue") var value: String = "",
    @ColumnInfo(name = "groupName") var groupName: String? = "",
) {
    companion object {
        private const val TAG = "ConfigValues"

        /**
         * Built lazily on first use and then shared. Because the deserializer is registered, every
         * fromJson call for ConfigItem goes through it instead of field reflection.
         */
        val gson: Gson by lazy {
            Gson().newBuilder()
                .registerTypeAdapter(ConfigItem::class.java, ConfigValueDeserializer())
                .create()
        }

        fun parse(responseBody: String): ConfigItem = try {
            gson.fromJson(responseBody, ConfigItem::class.java) ?: ConfigItem()
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "Json parsing exception", e)
            ConfigItem()
        }

        class ConfigValueDeserializer : JsonDeserializer<ConfigItem> {
            override fun deserialize(
                element: JsonElement?,
                type: Type?,
                context: JsonDeserializationContext?
            ): ConfigItem {
                if (element == null || element.isJsonNull) {
                    return ConfigItem()
                }
                // Only a JSON object yields data. For {"key":"k","value":"v"}, the result has key
                // k, value v and groupName "". Any other element, such as an array or a bare
                // string, gives an empty item.
                if (element.isJsonObject) {
                    val configItem = element.asJsonObject
                    val key = configItem.asJsonObject.get("key").asJsonPrimitive.asString
                    val value = configItem.asJsonObject.get("value").asJsonPrimitive.asString
                    // A groupName that is absent or JSON null becomes an empty string, never null.
                    val groupName =
                        if (configItem.asJsonObject.has("groupName") && !configItem.asJsonObject.get(
                                "groupName"
                            ).isJsonNull
                        ) {
                            configItem.asJsonObject.get("groupName").asJsonPrimitive.asString
                        } else {
                            ""
                        }
                    return ConfigItem(key, value, groupName)
                }
                return ConfigItem()
            }
        }
    }
}
