package com.hihonor.intelligent.feature.push.domain.model

import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.ry1

class CardParamsJsonAdapter(moshi: ry1) : fa1<CardParams>() {
    /**
     * Index 0 in fromJson refers to "url", the only entry here.
     */
    private val options: ka1.a = ka1.a.a("url")

    private val stringAdapter: fa1<String?> = moshi.c(String::class.java, emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(CardParams)"

    override fun fromJson(reader: ka1): CardParams {
        var urlValue: String? = null

        reader.b()
        while (reader.e()) {
            when (reader.o(options)) {
                // With no "url" key the result is CardParams(null). A repeated key keeps the last
                // value.
                0 -> urlValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.q()
                    reader.r()
                }
            }
        }
        reader.d()
        return CardParams(
            urlValue,
        )
    }

    override fun toJson(writer: qa1, value: CardParams?) {
        // Passing null throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("url")
        stringAdapter.toJson(writer, value.url)
        writer.e()
    }
}
