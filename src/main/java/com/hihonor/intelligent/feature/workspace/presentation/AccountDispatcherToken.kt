/*
 * A TypeToken subclass with its type argument fixed to AccountDispatcher.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken

internal class AccountDispatcherToken : TypeToken<AccountDispatcher>()
