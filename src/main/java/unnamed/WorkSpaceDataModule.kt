package unnamed

/**
 * Built with an empty block, so it adds no definitions of its own.
 */
val workSpaceModule = ug1.h("WorkSpaceDataModule") {
}
