/*
 * Contributes a Kodein module named QuickEngineModule that pulls in QuickEngineDataModule once;
 * lint restricts use to API level N and above.
 */
package com.hihonor.intelligent.feature.quickengine

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

@RequiresApi(Build.VERSION_CODES.N)
internal object FeatureDIModule : DIModuleProvider {

    override val diModule = DI.Module(name = "QuickEngineModule") {

        importOnce(QuickEngineDataModule.module)

    }

}
