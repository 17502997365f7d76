/*
 * Provides an empty Kodein DI module named WelcomeDataModule, with no bindings.
 */
package unnamed

import org.kodein.di.DI

object WelcomeDataModuleHolder {
    val welcomeModule = DI.Module("WelcomeDataModule") {
        // 无绑定
    }
}
