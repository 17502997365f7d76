/*
 * Concrete TypeToken subclass fixing AppPage as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.AppPage
import com.hihonor.servicecore.utils.TypeToken

internal class AppPageType : TypeToken<AppPage>()
