/*
 * Serializes FolderLayoutConfigBean. On parse, it tracks in a bit mask which properties were
 * present, so absent ones get the data class default. When every property is present it calls the
 * plain constructor. Otherwise it calls the synthetic defaults constructor through reflection and
 * caches that constructor.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FolderLayoutConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FolderLayoutConfigBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classifyFoldersLayoutType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
	  emptySet(), "classifyFoldersLayoutType")

  /**
   * Cache for the reflective lookup; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FolderLayoutConfigBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FolderLayoutConfigBean)"

  override fun fromJson(reader: JsonReader): FolderLayoutConfigBean {
    var classifyFoldersLayoutType: String? = null
    // Each set bit marks a property still missing. Reading classifyFoldersLayoutType clears bit 0,
    // which turns -1 into -2.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          classifyFoldersLayoutType = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} leaves mask at -1 and takes the synthetic path, while
    // {"classifyFoldersLayoutType":null} gives -2 and the direct call. Both yield a null field
    // here, because the default is also null.
    if (mask == -2) {
      return FolderLayoutConfigBean(
          classifyFoldersLayoutType = classifyFoldersLayoutType
      )
    }
    // Absent properties take their default values through the synthetic constructor.
    val localConstructor: Constructor<FolderLayoutConfigBean> = constructorRef
        ?: FolderLayoutConfigBean::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(classifyFoldersLayoutType, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: FolderLayoutConfigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifyFoldersLayoutType")
    nullableStringAdapter.toJson(writer, value_.classifyFoldersLayoutType)
    writer.endObject()
  }
}
