/*
 * Concrete TypeToken subclass fixing IMainPage as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.servicecore.utils.TypeToken

internal class MainPageType : TypeToken<IMainPage>()
