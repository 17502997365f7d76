/*
 * Holds one named Kodein DI module with no bindings, created with the object and returned by
 * getModule.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import org.kodein.di.DI

object QuickEnginePresentationModule {

    @RequiresApi(Build.VERSION_CODES.N)
    private val module = DI.Module(
        name = "QuickEnginePresentationModule",
    ) {

    }

    fun getModule() = module
}
