/*
 * Concrete TypeToken subclass fixing IWelcomePage as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.servicecore.utils.TypeToken

internal class WelcomePageType : TypeToken<IWelcomePage>()
