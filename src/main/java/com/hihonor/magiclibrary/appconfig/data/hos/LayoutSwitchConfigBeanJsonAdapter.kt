/*
 * Converts LayoutSwitchConfigBean to and from a JSON object with the key "switchStatus". Because
 * that constructor parameter has a default, fromJson records in mask0 whether the key was seen. It
 * then picks between the plain constructor and Kotlin's synthetic defaults constructor, whose
 * lookup is cached in constructorRef. toJson writes the single key back.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutSwitchConfigBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LayoutSwitchConfigBean>() {
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("LayoutSwitchConfigBean").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("switchStatus")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "switchStatus")

  /**
   * Volatile, so a constructor found on one thread is visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LayoutSwitchConfigBean>? = null

  public override fun fromJson(reader: JsonReader): LayoutSwitchConfigBean {
    var switchStatus: String? = null
    // Each set bit marks a defaulted parameter not yet read; -1 starts with all bits set, and bit
    // 0 stands for switchStatus.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
            switchStatus = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"switchStatus":"1"} clears bit 0, giving 0xfffffffe and the direct call. {} leaves
    // -1, so the set bit 0 tells the defaults constructor to use its null default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LayoutSwitchConfigBean(
          switchStatus = switchStatus)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      var localConstructor: Constructor<LayoutSwitchConfigBean>? = this.constructorRef
      if (localConstructor == null) {
        localConstructor = LayoutSwitchConfigBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor!!.newInstance(
          switchStatus,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LayoutSwitchConfigBean?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("switchStatus")
      stringAdapter.toJson(writer, value_.switchStatus)
      writer.endObject()
  }
}
