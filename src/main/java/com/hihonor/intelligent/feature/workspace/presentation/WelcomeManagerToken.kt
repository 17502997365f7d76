/*
 * A TypeToken subclass with its type argument fixed to IWelcomeManager.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import com.hihonor.servicecore.utils.TypeToken

internal class WelcomeManagerToken : TypeToken<IWelcomeManager>()
