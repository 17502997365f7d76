/*
 * A Declaration that exposes a Name, giving named declarations a common type.
 */
package unnamed

interface NamedEntity: Declaration {
    val name: Name
}
