/*
 * Presents a loaded Class as a MessageBridge entry whose key is its path form, so a.b.C becomes
 * a/b/C.class. Both message methods ignore the byte array and read straight from the class through
 * ClassStructure. Factory.create first reads the annotations into a SessionVisitor and keeps the
 * session it finds as the location.
 */
package unnamed

class ReflectClassFile(
    val klass: Class<*>,
    private val location: ClassHeader
) : MessageBridge {

    override val key = "${klass.name.replace('.', '/')}.class"

    override fun session() = location

    override fun sendMessage(visitor: MessageBridge.Sink, bs: ByteArray?) {
        ClassStructure.readAnnotations(klass, visitor)
    }

    override fun receiveMessage(visitor: MessageBridge.ChannelFactory, bs: ByteArray?) {
        ClassStructure.readMembers(klass, visitor)
    }

    override fun getClassId(): ClassId {
        return ClassIdResolver.classIdOf(klass)
    }

    /**
     * Equality and hashing use only klass, so two instances with different locations still compare
     * equal.
     */
    override fun equals(other: Any?) = other is ReflectClassFile && klass == other.klass

    override fun hashCode() =  klass.hashCode()

    override fun toString() = "${ReflectClassFile::class.java.name}: $klass"

    companion object Factory {
        // Returns null when reading the class annotations yields no header.
        fun create(klass: Class<*>): ReflectClassFile? {
            val collector = SessionVisitor()
            ClassStructure.readAnnotations(klass, collector)
            val location = collector.session() ?: return null
            return ReflectClassFile(klass, location)
        }
    }
}
