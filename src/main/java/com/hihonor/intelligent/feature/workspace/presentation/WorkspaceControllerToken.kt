/*
 * A TypeToken subclass with its type argument fixed to WorkspaceController.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken
import hiboard.WorkspaceController

internal class WorkspaceControllerToken : TypeToken<WorkspaceController>()
