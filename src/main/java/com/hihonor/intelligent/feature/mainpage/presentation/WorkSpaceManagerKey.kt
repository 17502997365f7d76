/*
 * Captures the IWorkSpaceManager type as a Kodein TypeReference through subclassing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import org.kodein.type.TypeReference

internal class WorkSpaceManagerKey : TypeReference<IWorkSpaceManager>()
