/*
 * Reads and writes UploadSwitchesRequest with Moshi, handling the switches list through a
 * List<SwitchJson> adapter taken from the same Moshi instance. Unknown names are skipped. The mask
 * tracks whether switches appeared, so that the matching constructor can be chosen.
 */
package com.hihonor.intelligent.feature.person.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UploadSwitchesRequestJsonAdapter(
	moshi: Moshi
) : JsonAdapter<UploadSwitchesRequest>() {
	private val options: JsonReader.Options = JsonReader.Options.of("switches")

	private val switchesAdapter: JsonAdapter<List<SwitchJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
			SwitchJson::class.java), emptySet(), "switches")

	@Volatile
	private var constructorRef: Constructor<UploadSwitchesRequest>? = null

	override fun fromJson(reader: JsonReader): UploadSwitchesRequest {
		var switches: List<SwitchJson>? = null
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					switches = switchesAdapter.fromJson(reader)
					// Clearing bit 0 marks switches as given, even when its JSON value is null.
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
		// Only an object that contains switches reaches the plain constructor. An empty object {}
		// keeps the mask at -1 and goes through the constructor that applies defaults, which sets
		// switches to its default.
		return if (mask0 == 0xfffffffe.toInt()) {
			UploadSwitchesRequest(
				switches = switches
			)
		}
		else {
			// The reflective constructor lookup is stored in the volatile field, so later calls
			// reuse it.
			val localConstructor: Constructor<UploadSwitchesRequest> = this.constructorRef ?:
					UploadSwitchesRequest::class.java.getDeclaredConstructor(List::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
				switches,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: UploadSwitchesRequest?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("switches")
		switchesAdapter.toJson(writer, value.switches)
		writer.endObject()
	}

	override fun toString(): String = buildString(48) {
			append("GeneratedJsonAdapter(").append("UploadSwitchesRequest").append(')') }
}
