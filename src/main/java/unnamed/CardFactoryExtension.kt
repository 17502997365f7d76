/*
 * Card factory extensions are DiProviders that add no members of their own.
 */
package unnamed

interface CardFactoryExtension : DiProvider
