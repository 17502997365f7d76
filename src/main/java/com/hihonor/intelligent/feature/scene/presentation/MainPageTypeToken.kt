/*
 * Kodein type token carrying the full IMainPage type for dependency lookup.
 */
package com.hihonor.intelligent.feature.scene.presentation

import com.hihonor.intelligent.contract.maipage.IMainPage
import org.kodein.type.TypeReference

class MainPageTypeToken : TypeReference<IMainPage>()
