package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.TypeToken
import hiboard.WorkspaceController

/**
 * The subclass fixes WorkspaceController as the type argument, where generic erasure cannot drop
 * it.
 */
internal class WorkspaceControllerToken : TypeToken<WorkspaceController>()
