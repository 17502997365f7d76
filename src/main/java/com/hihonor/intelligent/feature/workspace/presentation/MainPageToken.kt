/*
 * A TypeToken subclass with its type argument fixed to IMainPage.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.servicecore.utils.TypeToken

internal class MainPageToken : TypeToken<IMainPage>()
