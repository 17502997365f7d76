/*
 * A TypeToken subclass with its type argument fixed to WorkspaceService.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken
import hiboard.WorkspaceService

internal class WorkspaceServiceToken : TypeToken<WorkspaceService>()
