/*
 * Converts StressStatisticList to and from JSON with the keys stressStatisticList and dataType.
 * The list key clears bit 0 of a mask. A mask of -2 selects the direct constructor, and any other
 * value goes through the cached reflective default-argument constructor, which leaves the list at
 * its null default. dataType is assigned to the built object afterwards, and toJson writes it back
 * next to the list.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class StressStatisticListJsonAdapter(moshi: Moshi) : JsonAdapter<StressStatisticList>() {

	private val options = JsonReader.Options.of("stressStatisticList", "dataType")
	private val stressStatisticListAdapter = moshi.adapter<List<StressStatistic>?>(
		Types.newParameterizedType(MutableList::class.java, StressStatistic::class.java), setOf(), "stressStatisticList"
	)
	/**
	 * The adapter is requested for the boxed Integer type, and a JSON null still fails below
	 * through Util.unexpectedNull.
	 */
	private val dataTypeAdapter = moshi.adapter<Int>(Int::class.java, setOf(), "dataType")
	@Volatile
	private var constructorRef: Constructor<StressStatisticList>? = null

	override fun fromJson(reader: JsonReader): StressStatisticList {
		reader.beginObject()
		var stressStatisticList: List<StressStatistic>? = null
		var dataType: Int? = null
		// Each bit still set marks a constructor parameter that was absent from the JSON
		var mask0:Int = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					stressStatisticList = stressStatisticListAdapter.fromJson(reader); mask0 = mask0 and 1.inv()
				}
				1 -> dataType = dataTypeAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("dataType", "dataType", reader)
				-1 -> {
					reader.skipName(); reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Seeing the key with a null value still clears the bit, so the direct path can receive a
		// null list.
		return if (mask0 == -2) {
			val result = StressStatisticList(stressStatisticList)
			result.dataType = dataType ?: result.dataType
			result
		} else {
			// Missing values: go through the synthetic constructor that applies the defaults
			var constructorRef = this.constructorRef
			if (constructorRef == null) {
				constructorRef =
						StressStatisticList::class.java.getDeclaredConstructor(
							MutableList::class.java, Int::class.javaPrimitiveType,
							Util.DEFAULT_CONSTRUCTOR_MARKER
						); this.constructorRef = constructorRef
			}
			// mask0 can only be -1 here, so the constructor substitutes the default null for the
			// list argument.
			val result = constructorRef.newInstance(stressStatisticList, mask0, null)
			result.dataType = dataType ?: result.dataType
			result
		}
	}

	override fun toJson(writer: JsonWriter, value: StressStatisticList?) {
		Objects.requireNonNull<StressStatisticList>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
			.run {
				writer.beginObject()
				writer.name("stressStatisticList")
				stressStatisticListAdapter.toJson(writer, stressStatisticList)
				writer.name("dataType")
				dataTypeAdapter.toJson(writer, dataType)
				writer.endObject()
			}
	}

	override fun toString(): String =
		StringBuilder(41).append("GeneratedJsonAdapter(").append("StressStatisticList")
			.append(')').toString()
}
