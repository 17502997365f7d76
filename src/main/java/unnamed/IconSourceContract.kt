/*
 * Combines AnnotatedDeclaration and NamedEntity and adds no members of its own.
 */
package unnamed

interface IconSourceContract : AnnotatedDeclaration, NamedEntity
