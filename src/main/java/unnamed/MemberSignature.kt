/*
 * Builds string keys that identify class members and compares them by that string alone. Method
 * signatures join name and descriptor directly, field signatures separate them with '#', and
 * appendIndex adds '@' and an index to an existing key. Equal strings give equal, equally hashed
 * instances, so the keys work in hash maps and sets.
 */
package unnamed

class MemberSignature private constructor(val signature: String) {

    companion object {

        fun create(signature: MemberSignature2): MemberSignature {
            val result: MemberSignature
            if (signature is MemberSignature2.MethodSignature) {
                result = fromConcatenated(signature.name, signature.descriptor)
            } else {
                // Any variant other than the method and field ones throws AppRuntimeException.
                if (signature !is MemberSignature2.FieldSignature) {
                    throw AppRuntimeException()
                }
                result = fromNameAndDesc(signature.name, signature.descriptor)
            }
            return result
        }

        // Field signatures keep name and descriptor apart with '#'
        fun fromNameAndDesc(name: String, desc: String): MemberSignature {
            return MemberSignature(name + "#" + desc)
        }

        fun fromProto(nameResolver: StringTable, signature: ProtoDefs.MethodSignature): MemberSignature {
            // Both strings are looked up in the string table by their indices and then joined like
            // a method signature.
            return fromConcatenated(nameResolver.getString(signature.nameIndex), nameResolver.getString(signature.descIndex))
        }

        fun fromConcatenated(name: String, desc: String): MemberSignature {
            return MemberSignature(name + desc)
        }

        fun appendIndex(signature: MemberSignature, i: Int): MemberSignature {
            // Example: foo(I)V with index 2 becomes foo(I)V@2.
            return MemberSignature(signature.signature + "@" + i)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false
        val otherSignature: MemberSignature = other
        if (signature != otherSignature.signature) return false
        return true
    }

    override fun hashCode(): Int {
        return this.signature.hashCode()
    }

    override fun toString(): String {
        return "MemberSignature(signature=" + this.signature + ")"
    }
}
