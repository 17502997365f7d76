/*
 * Exposes a text property whose default getter returns an empty string.
 */
package unnamed

public interface TextProvider2 {
    public val text: String
        get() = ""
}
