/*
 * A TypeToken subclass with its type argument fixed to WorkspaceDataSource.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken
import hiboard.WorkspaceDataSource

internal class WorkspaceDataSourceToken : TypeToken<WorkspaceDataSource>()
