/*
 * Declares lookups taking m95 or pz0 with se5. Results are of sealed type a: b carries dj5 and
 * optional bytes, while a_2 holds content.
 */
package unnamed

interface aj5 : gj5 {
    fun b(
        kotlinClass: m95,
        metadataVersion: se5,
    ): a?

    fun c(
        classId: pz0,
        metadataVersion: se5,
    ): a?

    sealed class a {
        public class b(
            val kotlinJvmBinaryClass: dj5,
            val fileContent: ByteArray? = null,
        ) : a()

        public class a_2 : a() {
            lateinit var content: ByteArray
        }

        fun a(): dj5? = (this as? b)?.kotlinJvmBinaryClass
    }
}
