/*
 * A TypeToken subclass with its type argument fixed to IWorkSpaceManager.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.utils.TypeToken

internal class WorkSpaceManagerToken : TypeToken<IWorkSpaceManager>()
