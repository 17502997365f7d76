/*
 * Holds a named Kodein DI module whose initializer only reports a section and adds no bindings.
 */
package unnamed

import org.kodein.di.DI

object FastAppDataModuleHolder {
    val fastAppDataModule: DI.Module = DI.Module("FastAppDataModule") {
        SectionReporter.reportSection("FastAppDataModule init")
    }
}
