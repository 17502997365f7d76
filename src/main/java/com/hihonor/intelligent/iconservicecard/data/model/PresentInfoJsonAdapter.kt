/*
 * Converts PresentInfo to and from a JSON object with six string keys, all handled by one string
 * adapter taken from the Moshi instance. fromJson reads keys in any order, skips unknown ones and
 * tracks in a bit mask which of the six appeared. If all did, it calls the constructor directly;
 * otherwise it calls the cached reflective defaults constructor, so missing keys get the declared
 * defaults. toJson writes the six keys in declaration order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PresentInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresentInfo>() {
  /**
   * Positions 0 to 5 match the when branches and the mask bits 0x1 through 0x20 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "brandName",
      "iconUrl", "brief", "picIconSmallUrl", "cornerMarkLargeUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceName")

  /**
   * Filled by the first call that needs the defaults constructor and reused after that; volatile
   * so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<PresentInfo>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(PresentInfo)"

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PresentInfo {
    reader.beginObject()
    var serviceName: String? = null
    var brandName: String? = null
    var iconUrl: String? = null
    var brief: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkLargeUrl: String? = null
    var mask0: Int = -1
    // A duplicated key overwrites the earlier value, and an unknown key is skipped together with
    // its whole value, nested or not.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          serviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          brandName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          iconUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          brief = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          picIconSmallUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          cornerMarkLargeUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0x1 to 0x20 are all clear. Example: input with only serviceName and
    // iconUrl leaves 0xfffffffa, so brandName, brief, picIconSmallUrl and cornerMarkLargeUrl come
    // from their defaults through the reflective path.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PresentInfo(
          serviceName = serviceName,
          brandName = brandName,
          iconUrl = iconUrl,
          brief = brief,
          picIconSmallUrl = picIconSmallUrl,
          cornerMarkLargeUrl = cornerMarkLargeUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PresentInfo> =
          this.constructorRef ?: PresentInfo::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask fills the int parameter and null fills the marker; a set bit makes the
      // constructor use that parameter's default instead of the passed value.
      return localConstructor.newInstance(
          serviceName,
          brandName,
          iconUrl,
          brief,
          picIconSmallUrl,
          cornerMarkLargeUrl,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, info: PresentInfo?) {
    // Null input is rejected here; callers who need null output must use the nullSafe wrapper of
    // this adapter.
    if (info == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceName")
    stringAdapter.toJson(writer, info.serviceName)
    writer.name("brandName")
    stringAdapter.toJson(writer, info.brandName)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, info.iconUrl)
    writer.name("brief")
    stringAdapter.toJson(writer, info.brief)
    writer.name("picIconSmallUrl")
    stringAdapter.toJson(writer, info.picIconSmallUrl)
    writer.name("cornerMarkLargeUrl")
    stringAdapter.toJson(writer, info.cornerMarkLargeUrl)
    writer.endObject()
  }
}
