/*
 * Maps cardDisplayType codes to checks: 2 is wide, 0 narrow, 1 medium.
 */
package unnamed

public val CardEntity2.isDisplayTypeWide: Boolean get() = cardDisplayType == 2

public val CardEntity2.isDisplayTypeNarrow: Boolean get() = cardDisplayType == 0

public val CardEntity2.isDisplayTypeMedium:Boolean get() = cardDisplayType == 1
