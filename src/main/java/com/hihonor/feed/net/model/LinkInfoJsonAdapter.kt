/*
 * Reads and writes LinkInfo as a JSON object with two list keys, using one List<MaterialLink>
 * adapter for both. fromJson records in a bit mask which keys appeared. It uses the plain
 * constructor only when both keys appeared, and otherwise uses a defaults constructor found by
 * reflection and cached in a volatile field.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "unused",
    "KotlinArgumentsDontMatchDestructuringDeclaration", "EXPERIMENTAL_API_USAGE",
    "NewApi", "RedundantInnerClassModifier" , "SENSELESS_COMPARISON"
)
class LinkInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinkInfo>() {
  /**
   * Positions 0 and 1 are the selectName results handled by the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("linkList", "materialLinkList")

  private val linkListAdapter: JsonAdapter<List<MaterialLink>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      MaterialLink::class.java), emptySet(), "linkList")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LinkInfo").append(')')
    }

  @Volatile
  private var constructorRef: Constructor<LinkInfo>? = null

  override fun fromJson(reader: JsonReader): LinkInfo {
    var linkList: List<MaterialLink>? = null
    var materialLinkList: List<MaterialLink>? = null
    // Bit 0 stands for linkList and bit 1 for materialLinkList; a bit stays set while its key is
    // absent, so the defaults constructor substitutes that list's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          linkList = linkListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          materialLinkList = linkListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared. Example: JSON with only linkList gives 0xfffffffe,
    // fails this test, and goes through the defaults constructor with materialLinkList left at its
    // default.
    return if (mask0 == 0xfffffffc.toInt()) {
      LinkInfo(
        linkList = linkList,
        materialLinkList = materialLinkList
      )
    }
    else {
      // Looked up on first need and stored in constructorRef, so later calls skip the reflective
      // lookup.
      val localConstructor: Constructor<LinkInfo> = this.constructorRef ?: LinkInfo::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        linkList,
        materialLinkList,
        mask0,
        null
      )
    }
  }

  /**
   * Both keys are always written; null lists appear in the output only if the writer serializes
   * nulls.
   */
  override fun toJson(writer: JsonWriter, value_: LinkInfo?) {
    if (value_ == null) {
      throw
          NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkList")
    this.linkListAdapter.toJson(writer, value_.linkList)
    writer.name("materialLinkList")
    this.linkListAdapter.toJson(writer, value_.materialLinkList)
    writer.endObject()
  }
}
