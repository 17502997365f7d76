package com.hihonor.intelligent.feature.workspace.presentation

/** The board builds its pages only while parental control leaves it unrestricted. */
object PageInitChecker {
    fun canInitPage(): Boolean = !RestrictionHelper.isHiBoardRestricted()
}
