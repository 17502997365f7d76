/*
 * Serializes a map through Externalizable as a zero flag byte, the entry count, then each key and
 * value. Reading rebuilds the map, and readResolve substitutes it for the wrapper, so
 * deserialization yields a plain Map.
 */
package unnamed

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

internal class SerializableMap(var map: Map<*, *>) : Externalizable {

    /**
     * Externalizable needs this no-argument constructor to create the instance before readExternal
     * fills it.
     */
    constructor() : this(emptyMap<Any?, Any?>())

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        output.writeInt(map.size)
        for (e in map.entries) {
            output.writeObject(e.key)
            output.writeObject(e.value)
        }
    }

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte().toInt()
        // A nonzero flag byte or a negative size is rejected with InvalidObjectException before
        // any entry is read.
        if (flags != 0) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }
        val size = input.readInt()
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        map = buildMap<Any?, Any?>(size) {
            repeat(size) {
                val k = input.readObject()
                val v = input.readObject()
                put(k, v)
            }
        }
    }

    private fun readResolve(): Any = map

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
