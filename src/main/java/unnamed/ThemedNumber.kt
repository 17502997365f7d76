/*
 * Passes a ColorResolver theme and a number string straight to NumberBase and adds nothing.
 */
package unnamed

class ThemedNumber(theme: ColorResolver, number: String) : NumberBase(theme, number)
