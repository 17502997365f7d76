/*
 * Captures IMainPage as a Kodein TypeReference for generic type lookups.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import com.hihonor.intelligent.contract.maipage.IMainPage
import org.kodein.type.TypeReference

class MainPageTypeToken : TypeReference<IMainPage>()
