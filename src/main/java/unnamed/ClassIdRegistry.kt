/*
 * Holds a fixed, ordered set of top-level class ids built from zd5 entries and checks whether a
 * class carries one specific annotation, by visiting its annotations through a MessageBridge sink
 * that sets a local flag on a match.
 */
package unnamed

object ClassIdRegistry {
    /**
     * mapTo into a LinkedHashSet keeps the listed order and merges any duplicate entry into one.
     */
    val classIds: Set<ClassId> =
        listOf(zd5.a, zd5.l, zd5.m, zd5.d, zd5.f, zd5.i).mapTo(LinkedHashSet()) { clazz ->
            ClassId.topLevel(clazz)
        }
    val annotationClassId: ClassId = ClassId.topLevel(zd5.j)

    /**
     * 通过 [MessageBridge] 遍历类上的注解，判断类是否带有 [yd5.a] 提供的注解
     */
    fun containsRequiredAnnotation(klass: MessageBridge): Boolean {
        var containsHideNavigateUp = false
        klass.sendMessage(
            visitor =
            object : MessageBridge.Sink {
                override fun close() {}

                override fun openStream(
                    classId: ClassId,
                    source: SourceElement
                ) = if (classId == yd5.a.a()) {
                    containsHideNavigateUp = true
                    null
                } else {
                    null
                }
            },
            data = null
        )
        return containsHideNavigateUp
    }
}
