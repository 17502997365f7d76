package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.rt3
import unnamed.ry1
import unnamed.z90

internal class FastServicesJsonJsonAdapter(moshi: ry1) : fa1<FastServicesJson>() {
    private val options: ka1.a = ka1.a.a(
        "position",
        "owner",
    )

    /**
     * One String adapter serves both fields; the name passed when creating it belongs to the first
     * field only.
     */
    private val stringAdapter: fa1<String?> = moshi.c(
        String::class.java,
        z90.a,
        "position",
    )

    @Volatile
    private var constructorRef: Constructor<FastServicesJson>? = null

    override fun fromJson(reader: ka1): FastServicesJson? {
        reader.b()
        var position: String? = null
        var owner: String? = null
        // Bit 0 tracks "position" and bit 1 tracks "owner"; each bit is cleared once its key is
        // read.
        var mask0 = -1
        while (reader.e()) {
            when (reader.o(options)) {
                -1 -> {
                    reader.q()
                    reader.r()
                }
                0 -> {
                    position = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    owner = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }

        reader.d()
        // 0xfffffffc has bits 0 and 1 clear, so both keys were read. With only "owner" read the
        // mask is 0xfffffffe and the extended constructor is used instead.
        return if (mask0 == 0xfffffffc.toInt()) {
            FastServicesJson(
                position = position,
                owner = owner,
            )
        } else {
            val localConstructor = constructorRef ?: FastServicesJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                rt3.c,
            ).also { constructorRef = it }
            // The mask sits after the two Strings, and the trailing null fills the final
            // constructor parameter.
            localConstructor.newInstance(
                position,
                owner,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: qa1, value: FastServicesJson?): Unit = Objects.requireNonNull(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { FastServicesJson ->
        writer.b()
        // "position" is always written before "owner", even when either value is null.
        writer.f("position")
        stringAdapter.toJson(writer, FastServicesJson.position)
        writer.f("owner")
        stringAdapter.toJson(writer, FastServicesJson.owner)
        writer.e()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FastServicesJson").append(')')
    }
}
