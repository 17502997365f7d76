/*
 * Bundles the person feature's Kodein bindings into one module named "PersonModule". It imports
 * the database and network modules and lets the settings flag module override their bindings.
 */
package com.hihonor.intelligent.feature.person

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.DatabaseModule
import unnamed.NetworkModule
import unnamed.PersonSettings

object FeatureDIModule : com.hihonor.intelligent.contract.feature.DIModuleProvider {
     override val diModule: DI.Module = DI.Module(name = "PersonModule") {
         import(DatabaseModule.module)
         import(NetworkModule.module)
         import(PersonSettings.flag, allowOverride = true)
     }
 }
