package com.hihonor.intelligent.feature.push.domain.model

import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.ry1

class ExtraInfoJsonAdapter(moshi: ry1) : fa1<ExtraInfo>() {
    /**
     * Branch 0 reads "type" and branch 1 reads "cardParams", matching this order.
     */
    private val options: ka1.a = ka1.a.a("type", "cardParams")

    private val stringAdapter: fa1<String> = moshi.c(String::class.java, emptySet(), "type")

    /**
     * The nested cardParams object is read and written through the CardParams adapter obtained
     * from moshi.
     */
    private val cardParamsAdapter: fa1<CardParams?> = moshi.c(CardParams::class.java,
            emptySet(), "cardParams")

    override fun toString(): String = "GeneratedJsonAdapter(ExtraInfo)"

    override fun fromJson(reader: ka1): ExtraInfo {
        var typeValue: String? = null
        var cardParamsValue: CardParams? = null

        reader.b()
        while (reader.e()) {
            // Missing keys leave null fields. A repeated key keeps its last value.
            when (reader.o(options)) {
                0 -> typeValue = stringAdapter.fromJson(reader)
                1 -> cardParamsValue = cardParamsAdapter.fromJson(reader)
                -1 -> {
                    reader.q()
                    reader.r()
                }
            }
        }
        reader.d()
        return ExtraInfo(
            typeValue,
            cardParamsValue
        )
    }

    override fun toJson(writer: qa1, value: ExtraInfo?) {
        // A null ExtraInfo throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("type")
        stringAdapter.toJson(writer, value.type)

        writer.f("cardParams")
        cardParamsAdapter.toJson(writer, value.cardParams)

        writer.e()
    }
}
