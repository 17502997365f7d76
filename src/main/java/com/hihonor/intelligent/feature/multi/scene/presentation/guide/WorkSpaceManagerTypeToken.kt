/*
 * Captures IWorkSpaceManager as a Kodein TypeReference for generic type lookups.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import org.kodein.type.TypeReference

class WorkSpaceManagerTypeToken : TypeReference<IWorkSpaceManager>()
