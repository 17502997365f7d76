package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.mainpage.IMainPage
import hiboard.TypeToken

/**
 * The subclass fixes IMainPage as the type argument, where generic erasure cannot drop it.
 */
internal class MainPageToken : TypeToken<IMainPage>()
