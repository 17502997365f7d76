/*
 * Converts CoverImageJson to and from a JSON object with the keys coverMode and coverImageList.
 * Each value is handed to a Moshi adapter that is obtained once in the constructor. Reading fills
 * nullable locals, skips unknown keys and builds the object at the end, so a missing key leaves
 * its property null. Writing emits both keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CoverImageJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoverImageJson>() {
  /**
   * The index of each name here is what selectName returns, so case 0 is coverMode and case 1 is
   * coverImageList; reordering these strings means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coverMode", "coverImageList")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "coverMode")

  private val listOfCoverImageListJsonAdapter: JsonAdapter<List<CoverImageListJson>?> =
      moshi.adapter<List<CoverImageListJson>?>(Types.newParameterizedType(List::class.java,
      CoverImageListJson::class.java), emptySet(), "coverImageList")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CoverImageJson").append(')') }

  public override fun fromJson(reader: JsonReader): CoverImageJson {
      var coverMode: Int? = null
      var coverImageList: List<CoverImageListJson>? = null
      reader.beginObject()
      // If a key appears twice, the later value overwrites the earlier one.
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          0 -> coverMode = this.intAdapter.fromJson(reader)
          1 -> coverImageList = this.listOfCoverImageListJsonAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return CoverImageJson(
          coverMode = coverMode,
          coverImageList = coverImageList,
      )
  }

  public override fun toJson(writer: JsonWriter, `value`: CoverImageJson?) {
      // A null value is rejected here rather than written as JSON null.
      if (`value` == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
           }
      writer.beginObject()
      writer.name("coverMode")
      this.intAdapter.toJson(writer, `value`.coverMode)
      writer.name("coverImageList")
      this.listOfCoverImageListJsonAdapter.toJson(writer, `value`.coverImageList)
      writer.endObject()
  }
}
