/*
 * A TypeToken subclass bound to AccountDispatcher, the same type argument as
 * AccountDispatcherToken.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken

internal class WorkSpaceAccountDispatcherToken : TypeToken<AccountDispatcher>()
