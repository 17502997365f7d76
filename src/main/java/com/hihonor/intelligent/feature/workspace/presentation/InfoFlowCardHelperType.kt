/*
 * Concrete TypeToken subclass that fixes IInfoFlowCardHelper as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import com.hihonor.servicecore.utils.TypeToken

internal class InfoFlowCardHelperType : TypeToken<IInfoFlowCardHelper>()
