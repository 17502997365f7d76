/*
 * Carries the generic type List<ClickAction?>? for building the Moshi adapter that parses router
 * actions.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.TypeToken

internal class ClickActionListTypeToken : TypeToken<List<ClickAction?>?>()
