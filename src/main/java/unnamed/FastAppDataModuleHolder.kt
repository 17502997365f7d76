package unnamed

object FastAppDataModuleHolder {
    /**
     * Built once, when the holder object is first accessed.
     */
    val fastAppDataModule: ModuleInfo = ModuleInfo("FastAppDataModule") {
        SectionReporter.reportSection("FastAppDataModule init")
    }
}
