/*
 * Reads and writes MaterialContent as a JSON object with the keys imgUrl, title and subTitle, all
 * handled by one nullable string adapter. fromJson clears one mask bit for each key it finds. When
 * all three keys appear it calls the constructor directly; otherwise it passes the mask to the
 * reflective default-argument constructor and caches that constructor for later calls.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MaterialContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MaterialContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imgUrl", "title", "subTitle")

  /**
   * One adapter serves all three keys because each field is a nullable String.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      setOf(), "imgUrl")

  @Volatile
  private var constructorRef: Constructor<MaterialContent>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MaterialContent").append(')')
  }

  override fun fromJson(reader: JsonReader): MaterialContent {
    var imgUrl: String? = null
    var title: String? = null
    var subTitle: String? = null
    // Bit 0 tracks imgUrl, bit 1 tracks title and bit 2 tracks subTitle; a bit that is still set
    // means that parameter takes its default.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            imgUrl = stringAdapter.fromJson(reader)
            // null-value expected
            mask0 = mask0 and 1.inv()
        }
        1 -> {
            title = stringAdapter.fromJson(reader)
            // null-value expected
            mask0 = mask0 and 2.inv()
        }
        2 -> {
            subTitle = stringAdapter.fromJson(reader)
            // null-value expected
            mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 is -1 with the low three bits cleared. Example: a body with only title gives -1
    // and 2.inv(), which is 0xFFFFFFFD, so the reflective path runs and imgUrl and subTitle get
    // their defaults.
    if (mask0 == 0xFFFFFFF8.toInt()) {
        // All parameters with defaults are set and constructor supports default parameter
        return MaterialContent(
            imgUrl = imgUrl, 
            title = title, 
            subTitle = subTitle
        )
    } else {
        // Concurrent first calls may each look up the constructor, and either result is stored.
        val localConstructor = this.constructorRef ?: run {
            MaterialContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                this.constructorRef = it
            }
        }

        return localConstructor.newInstance(
            imgUrl, 
            title, 
            subTitle, 
            mask0, 
            null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MaterialContent?) {
    if(value_ == null){
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes all three names in a fixed order.
    writer.beginObject()
    writer.name("imgUrl")
    stringAdapter.toJson(writer, value_.imgUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subTitle")
    stringAdapter.toJson(writer, value_.subTitle)
    writer.endObject()
  }
}
