/*
 * A TypeToken subclass with its type argument fixed to WorkspaceRepository.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken
import hiboard.WorkspaceRepository

internal class WorkspaceRepositoryToken : TypeToken<WorkspaceRepository>()
