/*
 * Holds the given AttributesMapper list in a val; it has no logic.
 */
package unnamed

class TranslatorConfig(
    val translators: List<AttributesMapper>
)
