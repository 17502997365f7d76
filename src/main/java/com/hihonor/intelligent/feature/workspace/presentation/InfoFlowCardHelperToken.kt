/*
 * A TypeToken subclass with its type argument fixed to IInfoFlowCardHelper.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import com.hihonor.servicecore.utils.TypeToken

internal class InfoFlowCardHelperToken : TypeToken<IInfoFlowCardHelper>()
