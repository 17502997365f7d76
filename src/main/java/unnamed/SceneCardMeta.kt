/*
 * Class annotation kept at runtime so reflection can read its name, title, codes, category and
 * level.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SceneCardMeta(
    val name: String = "",
    val title: String = "",
    val codes: IntArray = [],
    val category: String = "",
    val level: Int = 1
)
