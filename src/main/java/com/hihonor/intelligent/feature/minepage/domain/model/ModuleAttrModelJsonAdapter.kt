/*
 * Converts ModuleAttrModel to and from a JSON object with the keys name, introduction and images.
 * fromJson accepts keys in any order and records which ones appeared in a bit mask. If all three
 * appeared, it calls the plain constructor. Otherwise it calls a reflective constructor that takes
 * the mask and fills in the missing values, and caches that constructor in constructorRef. toJson
 * writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ModuleAttrModelJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleAttrModel>() {
  /**
   * The position of each name here is the index selectName returns. The when branches and mask
   * bits below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "introduction", "images")

  /**
   * A single nullable String adapter serves both name and introduction.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imagesListAdapter: JsonAdapter<List<ImagesModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImagesModel::class.java),
      emptySet(), "images")

  /**
   * Volatile so that a constructor looked up on one thread is visible to other threads. The lookup
   * only happens when at least one key was absent.
   */
  @Volatile
  private var constructorRef: Constructor<ModuleAttrModel>? = null

  /**
   * The capacity 37 matches the result's length: 21 for the prefix, 15 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ModuleAttrModel").append(')') }

  public override fun fromJson(reader: JsonReader): ModuleAttrModel {
    var name: String? = null
    var introduction: String? = null
    var images: List<ImagesModel>? = null
    // Each cleared bit marks a parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          introduction = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          images = imagesListAdapter.fromJson(reader)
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
    // -8 is -1 with bits 0, 1 and 2 cleared (binary ...11111000), so it matches only when all
    // three keys appeared. JSON containing only name leaves the mask at -2 and takes the
    // reflective path.
    if (mask0 == -8) {
      // All parameters with defaults are set, call the constructor directly.
      return ModuleAttrModel(
          name = name,
          introduction = introduction,
          images =
          images
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing values.
    val localConstructor: Constructor<ModuleAttrModel> = this.constructorRef
        ?: ModuleAttrModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The mask tells the constructor which parameters to default, and the trailing null fills its
    // marker parameter.
    return localConstructor.newInstance(
        name,
        introduction,
        images,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: ModuleAttrModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("introduction")
    stringAdapter.toJson(writer, value.introduction)
    writer.name("images")
    imagesListAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
