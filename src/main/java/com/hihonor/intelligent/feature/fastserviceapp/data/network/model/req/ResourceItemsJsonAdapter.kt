/*
 * Reads and writes ResourceItems JSON for Moshi, using one nullable String delegate for all four
 * properties. fromJson tracks in a bit mask which properties appeared. When all four appeared, it
 * calls the primary constructor; otherwise it uses the default-argument constructor, found by
 * reflection and cached in constructorRef. toJson writes the four names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ResourceItemsJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceItems>() {
  /**
   * Index i maps to case i in fromJson and to mask bit 1 shl i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resourceId", "algoTraceId",
      "algoId", "algoGroupId")

  /**
   * Shared by all four properties, so JSON null is accepted for each.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "resourceId")

  @Volatile
  private var constructorRef: Constructor<ResourceItems>? = null

  /**
   * 35 = 21 for the prefix, 13 for "ResourceItems" and 1 for ')'.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ResourceItems").append(')') }

  override fun fromJson(reader: JsonReader): ResourceItems {
    var constructorRef = this.constructorRef
    var resourceId: String? = null
    var algoTraceId: String? = null
    var algoId: String? = null
    var algoGroupId: String? = null
    // Set bits mark absent properties; each case clears its bit even when the value read is null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped along with their values; a repeated name overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue() }
        0 -> { resourceId = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv() }
        1 -> { algoTraceId = nullableStringAdapter.fromJson(reader)
               mask = mask and 2.inv() }
        2 -> { algoId = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv() }
        3 -> { algoGroupId = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv() }
      } }
    reader.endObject()
    // -16 is -1 with bits 1, 2, 4 and 8 cleared, so all four keys were present; JSON with only
    // resourceId gives -2, which falls through so the other three take their defaults.
    if (mask == -16) {
        return ResourceItems(resourceId, algoTraceId, algoId, algoGroupId)
    }
    // Reflective lookup happens only while the cache is empty; the trailing arguments are the mask
    // and a null marker.
    return (constructorRef ?: ResourceItems::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }).newInstance(resourceId, algoTraceId, algoId, algoGroupId, mask,
        null) }

  /**
   * A null argument throws before writing; otherwise all four names are written, with nulls
   * handled by the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, items: ResourceItems?) {
      Objects.requireNonNull(items, "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      items?.also {
          writer.name("resourceId")
          nullableStringAdapter.toJson(writer, it.resourceId)
          writer.name("algoTraceId")
          nullableStringAdapter.toJson(writer, it.algoTraceId)
          writer.name("algoId")
          nullableStringAdapter.toJson(writer, it.algoId)
          writer.name("algoGroupId")
          nullableStringAdapter.toJson(writer, it.algoGroupId) }
      writer.endObject() } }
