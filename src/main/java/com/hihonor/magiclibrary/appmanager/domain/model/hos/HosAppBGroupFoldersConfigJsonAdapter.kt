/*
 * Reads and writes HosAppBGroupFoldersConfig as a JSON object with folderId and adPositions, each
 * through its own Moshi sub-adapter. fromJson clears one mask bit per key it reads and skips
 * unknown keys. If both keys were read it calls the primary constructor; otherwise the cached
 * reflective default-argument constructor fills the missing properties with null.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JsonAdapter for [HosAppBGroupFoldersConfig]. */
@Suppress("MaxLineLength", "RedundantVisibilityModifier")
public class HosAppBGroupFoldersConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HosAppBGroupFoldersConfig>() {
  /**
   * Index 0 is folderId and index 1 is adPositions, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folderId", "adPositions")

  private val folderIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "folderId")

  private val adPositionsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "adPositions")

  @Volatile
  private var constructorRef: Constructor<HosAppBGroupFoldersConfig>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HosAppBGroupFoldersConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): HosAppBGroupFoldersConfig {
    var folderId: String? = null
    var adPositions: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted and still clears the bit, because both properties
          // are nullable.
          folderId = folderIdAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv() // Unset bit 0.
        }
        1 -> {
          adPositions = adPositionsAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv() // Unset bit 1.
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -4, which has bits 0 and 1 cleared. For example, if only folderId was read,
    // the mask is -2 with bit 1 still set, so adPositions takes its default of null.
    if (mask0 == 0xfffffffc.toInt()) {
      return HosAppBGroupFoldersConfig(
          folderId = folderId,
          adPositions = adPositions
      )
    } else {
      // Looked up once and cached in the volatile field. The trailing Int parameter receives the
      // mask, and the marker argument is passed as null.
      val localConstructor: Constructor<HosAppBGroupFoldersConfig> = this.constructorRef ?:
          HosAppBGroupFoldersConfig::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          folderId,
          adPositions,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HosAppBGroupFoldersConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written in a fixed order, whichever keys the input had.
    writer.beginObject()
    writer.name("folderId")
    folderIdAdapter.toJson(writer, value_.folderId)
    writer.name("adPositions")
    adPositionsAdapter.toJson(writer, value_.adPositions)
    writer.endObject()
  }
}
