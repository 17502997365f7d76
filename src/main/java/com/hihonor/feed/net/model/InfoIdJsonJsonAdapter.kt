package com.hihonor.feed.net.model

import recall.eh2
import recall.fg2
import recall.tg2
import recall.x13

/**
 * GeneratedJsonAdapter for [InfoIdJson]
 */
class InfoIdJsonJsonAdapter(moshi: x13) : fg2<InfoIdJson>() {
    val options: tg2.a = tg2.a.a("groupId", "itemId")
    val stringAdapter: fg2<String?> = moshi.f(String::class.java, emptySet(), "groupId")

    /**
     * Invokes the constructor [InfoIdJson].
     */
    override fun fromJson(reader: tg2): InfoIdJson {
        reader.b()
        var groupIdValue: String? = null
        var itemIdValue: String? = null
        // Names not in options give -1. Absent keys leave the field null, and a repeated key keeps
        // its last value.
        while (reader.i()) {
            when (reader.A(options)) {
                -1 -> {
                    reader.G()
                    reader.H()
                }

                0 -> groupIdValue = stringAdapter.fromJson(reader)

                1 -> itemIdValue = stringAdapter.fromJson(reader)

                else -> {}
            }
        }
        reader.f()
        return InfoIdJson(groupIdValue, itemIdValue)
    }

    override fun toJson(writer: eh2, value: InfoIdJson?) {
        // Null is rejected, not written. Callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Both keys are always written, even when their values are null.
        writer.m("groupId")
        stringAdapter.toJson(writer, value.groupId)
        writer.m("itemId")
        stringAdapter.toJson(writer, value.itemId)
        writer.g()
    }

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("InfoIdJson").append(')')
            .toString()
    }
}
