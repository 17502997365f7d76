/*
 * Concrete TypeToken subclass fixing IPermanentManager as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.TypeToken

internal class PermanentManagerType : TypeToken<IPermanentManager>()
