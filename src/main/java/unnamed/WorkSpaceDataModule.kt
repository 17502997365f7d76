/*
 * Defines a Kodein DI module named WorkSpaceDataModule with no bindings.
 */
package unnamed

import org.kodein.di.DI

object WorkSpaceDataModule {
    val workSpaceModule = DI.Module("WorkSpaceDataModule") {
    }
}
