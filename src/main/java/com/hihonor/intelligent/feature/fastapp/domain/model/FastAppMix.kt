package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.presentation.click.ClickAction

/**
 * Goes through FastAppAction, so only the fields that ClickAction holds survive. appName from a
 * "5" link is dropped.
 */
internal fun Link.toClickActionDomainModel(): ClickAction {
    return this.toFastAppAction().toClickAction()
}
