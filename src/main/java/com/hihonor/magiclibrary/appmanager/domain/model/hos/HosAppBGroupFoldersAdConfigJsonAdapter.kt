/*
 * Reads and writes HosAppBGroupFoldersAdConfig as a JSON object with three keys, using one Moshi
 * sub-adapter per property. fromJson skips unknown names and records in a bitmask which keys it
 * has read. If all keys were read it calls the primary constructor; otherwise it calls Kotlin's
 * default-argument constructor, found by reflection and cached. toJson writes the same three names
 * in a fixed order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JsonAdapter for [HosAppBGroupFoldersAdConfig]. */
@Suppress("MaxLineLength")
public class HosAppBGroupFoldersAdConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HosAppBGroupFoldersAdConfig>() {
  /**
   * The order here fixes the indexes that selectName returns: 0 is folders, 1 is homePageAdMaxNum
   * and 2 is deduplicateFromAdviceFolder.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("resourceLibClassifyFoldersAdConfig", "homePageAdMaxNum",
      "deduplicateFromAdviceFolder")

  private val foldersAdapter: JsonAdapter<List<HosAppBGroupFoldersConfig>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HosAppBGroupFoldersConfig::class.java),
      emptySet(), "resourceLibClassifyFoldersAdConfig")

  private val homePageAdMaxNumAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "homePageAdMaxNum")

  private val deduplicateAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "deduplicateFromAdviceFolder")

  /**
   * Looked up on first need. Racing first calls may each look it up, and the volatile write
   * publishes whichever finishes last.
   */
  @Volatile
  private var constructorRef: Constructor<HosAppBGroupFoldersAdConfig>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("HosAppBGroupFoldersAdConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): HosAppBGroupFoldersAdConfig {
    var folders: List<HosAppBGroupFoldersConfig>? = null
    // These start at 0 and false rather than null, so reflective newInstance can unbox them into
    // primitive parameters even when the mask makes the constructor ignore them.
    var homePageAdMaxNum: Int? = 0
    var deduplicateAd: Boolean? = false
    // With all bits set, every property starts out marked to take its default; each key that is
    // read clears its bit.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          folders = foldersAdapter.fromJson(reader)
          mask = mask and 0x1.inv() // Unset bit 0.
        }
        1 -> {
          // An explicit JSON null throws here instead of falling back to 0, because the property
          // is non-null.
          homePageAdMaxNum = homePageAdMaxNumAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("homePageAdMaxNum", "homePageAdMaxNum", reader)
          mask = mask and 0x2.inv() // Unset bit 1.
        }
        2 -> {
          deduplicateAd = deduplicateAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deduplicateFromAdviceFolder", "deduplicateFromAdviceFolder",
              reader)
          mask = mask and 0x4.inv() // Unset bit 2.
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -8, which has only bits 0 to 2 cleared, so all three keys were read. For
    // example, if only homePageAdMaxNum was read, the mask is -1 and ~2 = -3. Bits 0 and 2 stay
    // set, so the constructor supplies null folders and false deduplication.
    if (mask == 0xfffffff8UL.toInt()) {
      return HosAppBGroupFoldersAdConfig(
          folders = folders,
          homePageAdMaxNum = homePageAdMaxNum!!,
          deduplicateFromAdviceFolder = deduplicateAd!!
      )
    } else {
      val localConstructor: Constructor<HosAppBGroupFoldersAdConfig> = this.constructorRef ?:
          HosAppBGroupFoldersAdConfig::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          folders,
          homePageAdMaxNum,
          deduplicateAd,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HosAppBGroupFoldersAdConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resourceLibClassifyFoldersAdConfig")
    foldersAdapter.toJson(writer, value_.folders)
    writer.name("homePageAdMaxNum")
    homePageAdMaxNumAdapter.toJson(writer, value_.homePageAdMaxNum)
    writer.name("deduplicateFromAdviceFolder")
    deduplicateAdapter.toJson(writer, value_.deduplicateFromAdviceFolder)
    writer.endObject()
  }
}
